/*
 * Shows a grid of event images, with the toolbar title taken from the "title" intent extra.
 * onCreate sizes a fixed-column GridView from the screen width, attaches a GalleryAdapter that
 * starts empty, and starts an ImagesLoader through the support LoaderManager. The loader callbacks
 * then swap the adapter's items: the loaded list on completion, and an empty list on reset.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import butterknife.BindView;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.GalleryAdapter;
import cz.dalrodor.eventlist.core.content.loader.ImagesLoader;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.GalleryConstant;
import cz.dalrodor.eventlist.db.domain.EventImage;
import cz.dalrodor.eventlist.framework.util.DisplayUtils;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends MenuActivity implements LoaderManager.LoaderCallbacks<List<EventImage>> {

    GalleryAdapter galleryAdapter;
    /**
     * Kept from initLoader so that onCreate can force a load on it.
     */
    Loader<List<EventImage>> loader;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(cz.dalrodor.eventlist.core.R.anim.enter_from_right, android.R.anim.fade_out);
    }
	
	@Override
    public int getContentView() {
      return cz.dalrodor.eventlist.core.R.layout.activity_layout_gallery;
    }

    @BindView(R.id.grid_view) public GridView gridView;

    /**
     * Pixel width of one column, computed by initilizeGridLayout and passed to the adapter, so it
     * must be set before the adapter is built.
     */
    int columnWidth;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initilizeGridLayout();
        galleryAdapter = new GalleryAdapter(this, new ArrayList<>(), columnWidth);
        gridView.setAdapter(galleryAdapter);

        // initLoader with id 1 returns the existing loader if one survived a configuration change.
        // forceLoad then starts a fresh load regardless, so each onCreate reloads the images.
        loader = getSupportLoaderManager().initLoader(1, null, this);
        loader.forceLoad();
    }
	
	@Override
    protected void onResume() {
    	Bundle extras = getIntent().getExtras();
    	// Throws a NullPointerException if the intent has no extras. A missing "title" key gives a
    	// null title.
    	toolbar.setTitle(extras.getString("title"));

    	super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Three fixed-width columns separated and surrounded by 8dp padding
    private void initilizeGridLayout() {
        // Converts the padding from dp to pixels for the current screen density.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, GalleryConstant.GRID_PADDING, getResources().getDisplayMetrics());
        // Four padding widths are subtracted, and n columns need n + 1 of them (outer padding plus
        // the gaps between columns), so this uses all the space only when NUM_OF_COLUMNS is 3. For
        // example, a 1080 px screen with 24 px padding gives (1080 - 96) / 3 = 328 px per column,
        // and the cast truncates any fraction.
        columnWidth = (int) ((DisplayUtils.getScreenWidth(this) - (4 * padding)) / GalleryConstant.NUM_OF_COLUMNS);

        gridView.setNumColumns(GalleryConstant.NUM_OF_COLUMNS);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps each column at exactly columnWidth instead of spreading leftover pixels
        // across the columns.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.
                setVerticalSpacing((int) padding);
        // The platform method exists only from Lollipop on. The ViewCompat call below applies the
        // same setting through the support library on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gridView.setNestedScrollingEnabled(true);
        }

        ViewCompat.setNestedScrollingEnabled(gridView, true);
    }

    @Override
    public Loader<List<EventImage>> onCreateLoader(int id, Bundle args) {
        return new ImagesLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<EventImage>> loader, List<EventImage> eventImages) {
        // Replaces the adapter's list with whatever the loader returned, and notifyDataSetChanged
        // then redraws the grid.
        galleryAdapter.setItems(eventImages);
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<List<EventImage>> loader) {
        // Resets to an empty list so the adapter no longer holds the loader's data.
        galleryAdapter.setItems(new ArrayList<EventImage>());
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_default, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == cz.dalrodor.eventlist.core.R.id.action_home) {
        	ActivityUtils.showHome(this);
        }

        return super.onOptionsItemSelected(item);
    }

}
