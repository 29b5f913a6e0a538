/*
 * Steps that tests compose. They load the sample event by running the app's full sync and waiting
 * for its finish broadcast, and build MainActivity as a returning user sees it. They also pick a
 * drawer entry by sort type, tap a view, and search a window's views for a visible text.
 * fromDrawer and tap idle the main looper before returning, so results can be read at once.
 */
package cz.dalrodor.eventlist;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.bean.MenuModel;
import cz.dalrodor.eventlist.core.ui.view.MenuView;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a user does in the tests: load the sample event, open the main screen, the drawer, tap. */
public final class UserSteps {

    /** Loads the whole sample event as the app does and waits for the full sync's broadcast. */
    public static void loadSampleEvent(AndroidSystem system) {
        Application app = RuntimeEnvironment.getApplication();
        // An AtomicBoolean, since the receiver and the runUntil condition share one flag and
        // captured locals must be final.
        final AtomicBoolean done = new AtomicBoolean();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.set(true);
            }
        }, new IntentFilter("cz.dalrodor.eventlist.ACTION_SYNC_EVENT_FULL_FINISHED"));
        SyncUtils.syncEvent(app, true);
        // Fails when the broadcast has not arrived within the 30000 ms given to runUntil.
        assertTrue(system.runUntil(done::get, 30000));
    }

    /** The main screen as the load screen opens it, after the intro was seen. */
    public static MainActivity startMain() {
        // commit writes synchronously, unlike apply, so the flag is stored before the activity is
        // built and set up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_intro_first_start", false).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the drawer, taps the entry of the given sort type and returns the activity it starts. */
    public static Intent fromDrawer(Activity activity, String sortType) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        MenuView menu = (MenuView) activity.findViewById(R.id.sidemenu);
        drawer.openDrawer(GravityCompat.START, false);
        // Each group whose MenuModel sort type equals sortType is clicked. With no match nothing
        // is clicked, and unless something else started an activity, null comes back.
        for (int group = 0; group < menu.getMenuAdapter().getGroupCount(); group++) {
            if (sortType.equals(((MenuModel) menu.getMenuAdapter().getGroup(group)).getSortType())) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
            }
        }
        drawer.closeDrawer(GravityCompat.START, false); // the closing slide has ended
        // Idling runs the work that the click and the close posted, so the started activity is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A finger tap on the middle of the view, dispatched through its window's root. */
    public static void tap(View view) {
        // a second tap is no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, giving a tap with no movement. Each event is recycled
        // after dispatch because it came from the pool.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // The view posts its click on the up event, so idling is what runs it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown view of the activity's window has this text (snackbars included). */
    public static boolean shows(Activity activity, CharSequence text) {
        return shows(activity.getWindow().getDecorView(), text.toString());
    }

    private static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops there. INVISIBLE
        // and GONE both count as hidden.
        if (view.getVisibility() != View.VISIBLE) return false;
        // The whole text must match exactly; a substring does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
