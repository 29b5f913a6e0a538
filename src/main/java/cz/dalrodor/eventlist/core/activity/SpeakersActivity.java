package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.fragment.SpeakersListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;

/**
 * Displays list of speakers.
 */
public class SpeakersActivity extends MenuActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen also slides it in from the right.
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_speakers;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation; after recreation the fragment manager restores the list fragment
        // itself.
        if (savedInstanceState == null) {
            SpeakersListFragment listFragment = new SpeakersListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right,
                    R.anim.enter_from_right, R.anim.exit_to_left);
            // Tagged "list" and put on the back stack, which makes the back stack hold one entry
            // while the list is shown.
            ft.replace(R.id.fragment_container, listFragment, "list")
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // a breakout solution for return from static level to list level
        if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // Popping that last entry first means this single back press leaves the activity
            // instead of showing an empty container.
            getSupportFragmentManager().popBackStackImmediate();
        }
        super.onBackPressed();
    }

    /**
     * Initializes the contents of the Activity's standard options menu. You
     * should place your menu items in to the menu parameter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate). You can use this method for any items for
     * which you would like to do processing without those other facilities.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home opens the home screen, and the item is still passed on to the parent handler.
        if (menuItem.getItemId() == R.id.action_home) {
            ActivityUtils.showHome(this);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
