/*
 * Loads event partners grouped by name and shows each group as a titled grid. Each resume starts
 * or reuses loader 70 and forces a fresh load. onLoadFinished rebuilds the whole content from the
 * loaded map, sizing each grid's columns from the screen width before creating its adapter.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.PartnersAdapter;
import cz.dalrodor.eventlist.core.content.loader.PartnersLoader;
import cz.dalrodor.eventlist.core.ui.WrappingGridView;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.PartnersConstant;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.framework.util.DisplayUtils;

import java.util.List;
import java.util.Map;

public class PartnersActivity extends MenuActivity implements LoaderManager.LoaderCallbacks<Map<String, List<EventPartner>>> {

    Loader<Map<String, List<EventPartner>>> loader;
    /**
     * Width of one grid column in pixels, recomputed for each grid and read by the adapter created
     * right after.
     */
    int columnWidth;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_partners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initLoader returns the existing loader on later resumes; forceLoad makes it load again,
        // so the content refreshes every time the screen returns.
        loader = getSupportLoaderManager().initLoader(70, null, this);
        loader.forceLoad();
    }

    @Override
    public void onBackPressed() {
        // With exactly one fragment on the back stack, that entry is popped at once before the
        // default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            getSupportFragmentManager().popBackStackImmediate();
        super.onBackPressed();
    }

    @Override
    public Loader<Map<String, List<EventPartner>>> onCreateLoader(int id, Bundle args) {
        return new PartnersLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<Map<String, List<EventPartner>>> loader, Map<String, List<EventPartner>> data) {

        //uzivatelske rozhrani
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout contentPartners = (LinearLayout) findViewById(R.id.partners_content);
        // Clearing first keeps a repeated load from appending a second copy of every group.
        contentPartners.removeAllViews();

        //prochazeni partneru dle skupin
        for (Map.Entry<String, List<EventPartner>> item : data.entrySet()) {

            String group = item.getKey();

            //zobrazeni skupiny
            View partners = inflater.inflate(R.layout.content_partners, null);
            TextView partnerGroup = (TextView) partners.findViewById(R.id.partners_group);
            // Concatenating with "" shows a null group key as the text "null".
            partnerGroup.setText("" + group);

            //zobrazeni partneru ve skupine
            WrappingGridView partnersGrid = (WrappingGridView) partners.findViewById(R.id.partners_grid);
            // Must come before the adapter, which takes columnWidth as computed here.
            initilizeGridLayout(partnersGrid);
            PartnersAdapter partnersAdapter = new PartnersAdapter(this, item.getValue(), columnWidth);
            partnersGrid.setAdapter(partnersAdapter);

            contentPartners.addView(partners);
        }
    }

    @Override
    public void onLoaderReset(Loader<Map<String, List<EventPartner>>> loader) {
        // ignored
    }

    private void initilizeGridLayout(GridView gridView) {
        // GRID_PADDING is in dp and is converted to pixels for this screen's density.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PartnersConstant.GRID_PADDING, getResources().getDisplayMetrics());
        // Three paddings are taken off the screen width before dividing by the column count; for
        // instance a 1080 px screen with a 30 px padding and two columns gives (1080 - 90) / 2 =
        // 495 px per column.
        columnWidth = (int) ((DisplayUtils.getScreenWidth(this) - (3 * padding)) / PartnersConstant.NUM_OF_COLUMNS);

        gridView.setNumColumns(PartnersConstant.NUM_OF_COLUMNS);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps the columns at exactly columnWidth instead of sharing out leftover
        // space.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);
        // The framework method exists only from Lollipop on; the ViewCompat call below applies the
        // same setting through the support library.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(true);
        }
        ViewCompat.setNestedScrollingEnabled(gridView, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.action_home) {
            ActivityUtils.showHome(this);
        }

        // Falls through to the superclass even when the home item was handled.
        return super.onOptionsItemSelected(menuItem);
    }

}
