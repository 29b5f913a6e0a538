/*
 * Places the news list fragment in the fragment container on a fresh start, slides it in, and on
 * back finishes once only the list remains on the back stack. It also adds the default menu; the
 * fragment reacts to its home item.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.fragment.NewsListFragment;

/**
 * News of the event, hosted in fragment_container.
 */
public class NewsActivity extends MenuActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Applied in onStart, so the slide-in plays on every return to this screen as well.
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the restored fragment manager already holds the list.
        if (savedInstanceState == null) {
            NewsListFragment listFragment = new NewsListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Enter and exit animations apply now; the last two apply when this entry is popped.
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            // The list is a back-stack entry itself, so one back press alone would leave the
            // container empty.
            ft.replace(R.id.fragment_container, listFragment, "list").addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With only the list left, pop it so super finishes the activity instead of showing an empty
        // container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        super.onBackPressed();
    }

    /**
     * Adds the home item. NewsListFragment handles its click, so this activity does not.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        // Returning true makes the menu visible.
        return true;
    }
}
