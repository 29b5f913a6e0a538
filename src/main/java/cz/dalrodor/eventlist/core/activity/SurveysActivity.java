/*
 * Hosts the survey list. On first creation it places SurveysListFragment into the fragment
 * container as a back-stack entry, and the home menu item jumps to the home screen.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.fragment.SurveysListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;

public class SurveysActivity extends MenuActivity {

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_surveys;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the list itself,
        // and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            SurveysListFragment listFragment = new SurveysListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            ft.replace(R.id.fragment_container, listFragment, "list").addToBackStack(null).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // When the list is the only back-stack entry, it is popped first, so one Back press leaves
        // the activity instead of just emptying the container.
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
        // Home does not consume the item; the base class still gets to handle it, for example the
        // toolbar's up arrow.
        return super.onOptionsItemSelected(menuItem);
    }
}
