/*
 * Runs a swipeable full-screen gallery of event images. onCreate wires the previous and next
 * buttons and an empty adapter into the ViewPager, then starts loader 1, whose ImagesLoader result
 * fills the adapter in onLoadFinished. A single page-change listener keeps the toolbar caption,
 * the "n / total" counter and the edge buttons in step with the shown page. onLoadFinished also
 * calls that listener directly and jumps to the page passed in the "position" intent extra.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.GalleryItemAdapter;
import cz.dalrodor.eventlist.core.content.loader.ImagesLoader;
import cz.dalrodor.eventlist.core.ui.transformer.ZoomOutPageTransformer;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.db.domain.EventImage;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemActivity extends MenuActivity implements LoaderManager.LoaderCallbacks<List<EventImage>> {

    @BindView(R.id.pager)
    public ViewPager viewPager;
    @BindView(R.id.image_button_previous)
    public ImageView buttonPrevious;
    @BindView(R.id.image_button_next)
    public ImageView buttonNext;
    int columnWidth;
    GalleryItemAdapter galleryItemAdapter;
    /**
     * Held in a field so onLoadFinished can call onPageSelected itself when the pager will not
     * raise it.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Kept so onCreate can call forceLoad on the instance that initLoader returns.
     */
    Loader<List<EventImage>> loader;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(cz.dalrodor.eventlist.core.R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_gallery_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewPager clamps setCurrentItem to the valid range, so a tap past either end stays on
        // the first or last page.
        buttonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        });

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        // The adapter starts empty; it holds no pages until onLoadFinished swaps in the loaded
        // list.
        galleryItemAdapter = new GalleryItemAdapter(GalleryItemActivity.this, new ArrayList<EventImage>());
        viewPager.setAdapter(galleryItemAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position indexes the same list that getCount reports.
                EventImage eventImage = galleryItemAdapter.getItems().get(position);
                // A page without a caption falls back to the gallery's default title string.
                if (eventImage.getImageCaption() != null) {
                    toolbar.setTitle(eventImage.getImageCaption());
                } else {
                    toolbar.setTitle(cz.dalrodor.eventlist.core.R.string.title_activity_gallery_item);
                }
                // The counter is one-based, e.g. position 2 of a five-image list reads "3 / 5".
                toolbar.setSubtitle((position + 1) + " / " + galleryItemAdapter.getItems().size());
                // hide the navigation buttons at the ends of the gallery
                if (position == 0) {
                    buttonPrevious.setVisibility(View.INVISIBLE);
                } else {
                    buttonPrevious.setVisibility(View.VISIBLE);
                }
                if (position + 1 == galleryItemAdapter.getCount()) {
                    buttonNext.setVisibility(View.INVISIBLE);
                } else {
                    buttonNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // forceLoad starts a load on every onCreate, including when initLoader hands back a loader
        // kept from before a configuration change.
        loader = getSupportLoaderManager().initLoader(1, null, this);
        loader.forceLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Loader<List<EventImage>> onCreateLoader(int id, Bundle args) {
        return new ImagesLoader(GalleryItemActivity.this);
    }

    @Override
    public void onLoadFinished(Loader<List<EventImage>> loader, List<EventImage> data) {
        // The list is replaced before notifyDataSetChanged so the pager's page count matches the
        // new data before it is moved.
        galleryItemAdapter.setItems(data);
        galleryItemAdapter.notifyDataSetChanged();

        // With an extra of 3, setCurrentItem(3) changes the page and the pager fires
        // onPageSelected itself; with 0 (or no extra) it stays on page 0 and the branch above
        // makes the call.
        int position = getIntent().getIntExtra("position", 0);
        // The pager reports no selection for the page it already shows (the first one), so the
        // caption, counter and buttons are set here for it.
        if (position == viewPager.getCurrentItem()) {
            pageChangeListener.onPageSelected(position);
        }
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onLoaderReset(Loader<List<EventImage>> loader) {
        // Resetting to an empty list instead of keeping the old one drops the adapter's reference
        // to data the loader no longer owns.
        galleryItemAdapter.setItems(new ArrayList<EventImage>());
        galleryItemAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home action opens the home screen and then still goes through the superclass
        // handler.
        if (id == cz.dalrodor.eventlist.core.R.id.action_home) {
            ActivityUtils.showHome(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
