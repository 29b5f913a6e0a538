package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.fragment.FilesListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;

/**
 * Activity for the files list overview. This FilesActivity loads the
 * files list overview fragment.
 */
public class FilesActivity extends MenuActivity {
	
	@Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, returns included.
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }
	
	@Override
    public int getContentView() {
		return R.layout.activity_layout_files;
    }

	/**
	 * @param savedInstanceState
	 * 
	 *            Called when the activity is created.
	 * 
	 *            If savedInstanceState is null then a new FilesListFragment is added
	 *            to the activity. Otherwise a fragment was restored and
	 *            therefore nothing is done.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh create adds the list. After recreation the fragment manager restores it.
		if (savedInstanceState == null) {
			
			FilesListFragment listFragment = new FilesListFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The animations are for enter, exit, pop enter and pop exit.
			ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
	        // Adding the list to the back stack is why back handling below needs the extra pop.
	        ft.replace(R.id.fragment_container, listFragment, "list").addToBackStack(null).commit();
			
		}
	}

    @Override
    public void onBackPressed() {
        // A single remaining entry is the list itself. Popping it lets the back press finish the
        // activity rather than show an empty container.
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
