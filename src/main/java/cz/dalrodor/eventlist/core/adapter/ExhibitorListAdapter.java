/*
 * RecyclerView adapter for EventPartner exhibitor rows. Each holder is inflated from
 * view_holder_exhibitor and receives this adapter, through which it can reach the application-wide
 * Volley ImageLoader. Every bind fades the row in.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.android.volley.toolbox.ImageLoader;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.ui.viewholder.ExhibitorItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventPartner;

import java.util.List;

public class ExhibitorListAdapter extends RecyclerView.Adapter<ExhibitorItemViewHolder> {

  private LayoutInflater mInflator;
  private List<EventPartner> items;
  private RecyclerView recyclerView;
  private Context context;
  private ImageLoader imageLoader;

  public ExhibitorListAdapter(Context context, RecyclerView recyclerView, List<EventPartner> items) {
    this.context = context;
    this.recyclerView = recyclerView;
    this.mInflator = LayoutInflater.from(context);
    this.setItems(items);
    // The application context is cast to IEventlistApplication, so all exhibitor rows share the
    // application's single ImageLoader.
    imageLoader = ((IEventlistApplication) context.getApplicationContext()).getImageLoader();
  }

  @Override
  public ExhibitorItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflator.inflate(R.layout.view_holder_exhibitor, parent, false);
    // The holder receives the adapter, which exposes getImageLoader to it.
    return new ExhibitorItemViewHolder(view, this);
  }

  @Override
  public void onBindViewHolder(ExhibitorItemViewHolder holder, int position) {
    EventPartner item = items.get(position);
    holder.bind(item);
  }

  @Override
  public long getItemId(int position) {
    // Uses the partner's database id. RecyclerView uses these ids only when stable ids are
    // enabled.
    return items.get(position).getId();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<EventPartner> getItems() {
    return items;
  }

  public void setItems(List<EventPartner> items) {
    this.items = items;
  }

  /**
   * RecyclerView calls this payload variant. super passes it to the two-argument onBindViewHolder,
   * so the item is bound before the fade starts. A rebind during scrolling restarts the 500 ms
   * fade from transparent to opaque.
   */
  @Override
  public void onBindViewHolder(ExhibitorItemViewHolder holder, int position, List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
    setFadeAnimation(holder.itemView);
  }

  private void setFadeAnimation(View view) {
    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
    anim.setDuration(500);
    view.startAnimation(anim);
  }

  public ImageLoader getImageLoader() {
    return imageLoader;
  }
}
