/*
 * Reaches screens the way a user does. It loads the sample event and opens the main screen, or
 * clicks a drawer entry by its title and returns the activity that entry started. It also sends
 * raw touch sequences through a view's window root, so the app's own touch handling decides what
 * they mean. system.step() is called between actions, before any result is read.
 */
package cz.dalrodor.eventlist;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.bean.MenuModel;
import cz.dalrodor.eventlist.core.ui.view.MenuView;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Reaches a screen as a user does: the sample event loaded, the main screen, a drawer entry. */
public final class Screens {

    private Screens() {
    }

    /** Loads the sample event through the full sync and shows the main screen of a returning user. */
    public static MainActivity main(AndroidSystem system) {
        UserSteps.loadSampleEvent(system);
        return UserSteps.startMain();
    }

    /** Clicks the drawer entry with this title and returns the activity it starts. */
    public static Intent drawer(AndroidSystem system, Activity activity, String title) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        system.step();
        MenuView menu = (MenuView) activity.findViewById(R.id.sidemenu);
        // Every group whose title equals the given one is clicked at its flat list position. A
        // title that matches nothing clicks nothing, and the assertNotNull below then fails with
        // the title as its message.
        for (int group = 0; group < menu.getMenuAdapter().getGroupCount(); group++) {
            if (title.equals(((MenuModel) menu.getMenuAdapter().getGroup(group)).getMenuItemTitle())) {
                menu.performItemClick(null, menu.getFlatListPosition(MenuView.getPackedPositionForGroup(group)), 0);
            }
        }
        // Robolectric draws no frames, so the drawer's closing slide is finished at once.
        drawer.closeDrawer(Gravity.START, false);
        system.step();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(title, started);
        return started;
    }

    /** A finger's tap on the centre of the view, delivered to the root of its window. */
    public static void tap(View view) {
        touch(view, 0);
    }

    /** A finger's swipe from the centre of the view to the left edge of its window. */
    public static void swipeLeft(View view) {
        touch(view, 10);
    }

    private static void touch(View view, int moves) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= moves; step++) {
            // Each move goes a tenth further left, 10 ms apart. With x at 180 and 10 moves, the
            // events fall at 162, 144 and so on down to 0, the window's left edge. With moves at 0
            // the loop never runs, so x / moves is never evaluated.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, x - step * x / moves, y, 0));
        }
        // The lift comes 50 ms after the last move, or after the press for a tap. It lands at x
        // for a tap and at 0 for a swipe.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * moves + 50, MotionEvent.ACTION_UP, moves == 0 ? x : 0, y, 0));
    }
}
