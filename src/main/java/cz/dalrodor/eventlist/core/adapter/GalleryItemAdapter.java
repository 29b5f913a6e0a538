/*
 * ViewPager adapter that shows one zoomable full-screen image per page. Each page inflates
 * image_fullscreen and shows a white spinner, then loads the full resource path through the shared
 * ImageLoader. A response observer hides the spinner on success or error. instantiateItem adds the
 * page layout to the pager and returns it as the page key, and destroyItem removes that same
 * layout.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.ui.view.imagezoom.ImageViewTouch;
import cz.dalrodor.eventlist.db.domain.EventImage;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemAdapter extends PagerAdapter {
  List<EventImage> items = new ArrayList<EventImage>();
  Context context;
  IEventlistApplication eventlistApplication;
  ImageLoader imageLoader;
  String eventServer;
  private LayoutInflater inflater;

  public GalleryItemAdapter(Context context, List<EventImage> items) {
    this.context = context;
    this.items = items;
    this.eventlistApplication = (IEventlistApplication) context.getApplicationContext();
    this.imageLoader = eventlistApplication.getImageLoader();
    this.eventServer = context.getString(R.string.event_server);
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // The key object is the page layout itself, so a view matches its key only by identity. The
    // cast assumes the root of image_fullscreen is a RelativeLayout.
    return view == ((RelativeLayout) object);
  }

  public List<EventImage> getItems() {
    return items;
  }

  /**
   * The list is replaced without notifyDataSetChanged, so the caller must notify the pager.
   */
  public void setItems(List<EventImage> items) {
    this.items = items;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View viewLayout = inflater.inflate(R.layout.image_fullscreen, container, false);

    final ImageViewTouch galleryImageView = (ImageViewTouch) viewLayout.findViewById(R.id.gallery_item_full);
    final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.load_progress);
    progressBar.setVisibility(View.VISIBLE);
    // SRC_IN tints the spinner's indeterminate drawable with the white colour resource.
    progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
    EventImage image = getItems().get(position);
    // Unlike the grid, this adapter uses only the full resource path and never the thumbnail.
    if (image.getResourcePath() != null) {
      String imagePath = image.getResourcePath();
      String imageUrl = eventServer + imagePath;

      // The observer is registered before the load starts, so a response cannot arrive while no
      // observer is set.
      galleryImageView.setResponseObserver(new NetworkImageView.ResponseObserver() {
        @Override
        public void onError() {
          progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSuccess() {
          progressBar.setVisibility(View.INVISIBLE);
        }
      });
      galleryImageView.setImageUrl(imageUrl, imageLoader);
    } else {
      // Nothing to load, so no progress is shown.
      progressBar.setVisibility(View.INVISIBLE);
    }

    ((ViewPager) container).addView(viewLayout);

    // The returned layout is the object that isViewFromObject and destroyItem later receive.
    return viewLayout;
  }

  /**
   * Removes the layout that instantiateItem added for this page.
   */
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((RelativeLayout) object);
  }
}
