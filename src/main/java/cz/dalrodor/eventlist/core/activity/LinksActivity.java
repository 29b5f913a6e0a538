/*
 * Hosts the list of event links in a single fragment container with a menu offering a home action.
 * The list fragment is added once on first creation and placed on the back stack. Back handling
 * pops that entry before the default handling runs.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.fragment.LinksListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;

public class LinksActivity extends MenuActivity {

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_links;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the list fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            LinksListFragment listFragment = new LinksListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The four animations are for enter, exit, pop enter and pop exit, in that order.
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            ft.replace(R.id.fragment_container, listFragment, "list").addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With only the list's own entry left, popping it first leaves the back stack empty. The
        // default handling then finishes the activity rather than showing an empty container.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_home) {
            ActivityUtils.showHome(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
