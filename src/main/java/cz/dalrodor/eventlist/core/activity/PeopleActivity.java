/*
 * Lists the event's people in the fragment container, adds the default menu, and opens the home
 * screen from its home item. Back finishes the activity once only the list is left on the back
 * stack. The list fragment is placed only on a fresh start.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.fragment.PersonListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;

/**
 * People of the event; a tapped person replaces the list in fragment_container.
 */
public class PeopleActivity extends MenuActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the slide-in also plays when returning from a person's detail.
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_people;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragments back from the fragment manager, so placing the
        // list again would duplicate it.
        if (savedInstanceState == null) {
            PersonListFragment listFragment = new PersonListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The last two animations play when this transaction is popped.
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            // Putting the list on the back stack makes it count as one entry, which onBackPressed
            // handles.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        // True makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            // Home opens through ActivityUtils, and the item is still passed to super afterwards.
            ActivityUtils.showHome(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
