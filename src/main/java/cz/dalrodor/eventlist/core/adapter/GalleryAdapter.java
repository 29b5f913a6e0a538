/*
 * Grid adapter that shows EventImage thumbnails as square NetworkImageView cells loaded through
 * Volley. A cell's URL is the event_server string followed by the image path. Recycled cells keep
 * their GalleryItemViewHolder in the view tag. Clicking a cell opens GalleryItemActivity with the
 * cell's position.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.GalleryItemActivity;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.ui.viewholder.GalleryItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventImage;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
  Context context;
  /**
   * The initial empty list is always replaced by the constructor argument.
   */
  List<EventImage> items = new ArrayList<EventImage>();
  int imageWidth;
  ImageLoader imageLoader;
  String eventServer;

  public GalleryAdapter(Context context, List<EventImage> items, int imageWidth) {
    this.context = context;
    this.items = items;
    this.imageWidth = imageWidth;

    // The application's loader, so no adapter starts request threads of its own.
    this.imageLoader = ((IEventlistApplication) context.getApplicationContext()).getImageLoader();
    this.eventServer = context.getString(R.string.event_server);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public EventImage getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return getItem(position).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled convertView is the root inflated from view_holder_gallery, which is cast to
    // NetworkImageView.
    View imageView = (NetworkImageView) convertView;
    GalleryItemViewHolder holder;
    if (imageView == null) {
      // context must be an Activity, because its layout inflater is taken through a cast.
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      imageView = inflater.inflate(R.layout.view_holder_gallery, parent, false);
      holder = new GalleryItemViewHolder(imageView);
      holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // imageWidth sets both dimensions, so every cell is square. For example, 200 gives a 200 x
      // 200 pixel cell, cropped to its centre.
      holder.imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
      // The holder is kept in the tag, so a recycled cell skips creating a holder.
      imageView.setTag(holder);
    } else {
      holder = (GalleryItemViewHolder) imageView.getTag();
    }

    EventImage image = getItem(position);
    // The thumbnail path is preferred over the full path. With neither, a recycled cell is cleared
    // and gets no click listener.
    if (image.getThumbResourcePath() != null || image.getResourcePath() != null) {
      String imagePath = image.getThumbResourcePath() != null ? image.getThumbResourcePath() : image.getResourcePath();
      // Server string and path are joined with no separator added between them.
      String imageUrl = eventServer + imagePath;
      holder.imageView.setImageUrl(imageUrl, imageLoader);

      // A new listener is set on each bind, so a recycled cell opens the image at its current
      // position, not its old one.
      holder.imageView.setOnClickListener(new OnImageClickListener(position));
    } else {
      holder.imageView.setImageUrl(null, imageLoader);
      holder.imageView.setOnClickListener(null);
    }

    return imageView;
  }

  class OnImageClickListener implements View.OnClickListener {
    int position;

    // constructor
    public OnImageClickListener(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      Intent intent = new Intent(context, GalleryItemActivity.class);
      // Only the index is sent, not the image itself.
      intent.putExtra("position", position);
      // Starting new intent
      context.startActivity(intent);
    }
  }

  public List<EventImage> getItems() {
    return items;
  }

  public void setItems(List<EventImage> items) {
    this.items = items;
  }
}
