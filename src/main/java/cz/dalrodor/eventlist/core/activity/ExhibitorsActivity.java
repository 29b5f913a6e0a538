package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.fragment.ExhibitorsListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;

/**
 * Activity for the exhibitors list overview. This ExhibitorsActivity loads the
 * exhibitors list overview fragment.
 */
public class ExhibitorsActivity extends MenuActivity {
	
	@Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen also slides in from the right.
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }
	
	@Override
    public int getContentView() {
		return R.layout.activity_layout_exhibitors;
    }

	/**
	 * @param savedInstanceState
	 * 
	 *            Called when the activity is created.
	 * 
	 *            If savedInstanceState is null then a new ExhibitorsListFragment is added
	 *            to the activity. Otherwise a fragment was restored and
	 *            therefore nothing is done.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored state already holds the fragment, and adding another would stack a duplicate
		// in the container.
		if (savedInstanceState == null) {
			
			ExhibitorsListFragment listFragment = new ExhibitorsListFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The four animations are for enter, exit, pop enter and pop exit, in that order.
			ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
	        // The list itself is put on the back stack, so a plain back press would pop it and
	        // leave the container empty.
	        ft.replace(R.id.fragment_container, listFragment, "list").addToBackStack(null).commit();
			
		}
	}

    @Override
    public void onBackPressed() {
        // When only the list entry is left, it is popped first. The back press then finds an empty
        // stack and closes the activity in one press. With more entries, the ancestor pops one.
        if(getSupportFragmentManager().getBackStackEntryCount()==1){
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
