/*
 * Hosts the video list. On first creation it places VideosListFragment into the fragment container
 * as a back-stack entry, and the home menu item opens the home screen.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.fragment.VideosListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;

public class VideosActivity extends MenuActivity {

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_videos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null saved state means a fresh start; on recreation the restored fragment is reused
        // rather than added twice.
        if (savedInstanceState == null) {
            VideosListFragment listFragment = new VideosListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            ft.replace(R.id.fragment_container, listFragment, "list").addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry left (the list), popping it before super.onBackPressed makes a single
        // Back press close the screen rather than show an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_home) {
            ActivityUtils.showHome(this);
        }
        // Returning through super keeps the base class's handling of other items, such as the
        // toolbar's up arrow.
        return super.onOptionsItemSelected(menuItem);
    }
}
