/*
 * RecyclerView adapter for EventFile rows. It inflates view_holder_file and passes the adapter to
 * each FileItemViewHolder. Item ids are the file ids, and every bind runs a fade-in.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.FileItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventFile;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileItemViewHolder> {

  private LayoutInflater mInflator;
  private List<EventFile> items;
  private RecyclerView recyclerView;
  private Context context;

  public FileListAdapter(Context context, RecyclerView recyclerView, List<EventFile> items) {
    this.context = context;
    this.recyclerView = recyclerView;
    this.mInflator = LayoutInflater.from(context);
    this.setItems(items);
  }

  @Override
  public FileItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflator.inflate(R.layout.view_holder_file, parent, false);
    // The holder receives this adapter, which gives it access to the items.
    return new FileItemViewHolder(view, this);
  }

  @Override
  public void onBindViewHolder(FileItemViewHolder holder, int position) {
    EventFile item = items.get(position);
    holder.bind(item);
  }

  @Override
  public long getItemId(int position) {
    // Uses the file's id. RecyclerView uses these ids only when stable ids are enabled.
    return items.get(position).getId();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<EventFile> getItems() {
    return items;
  }

  public void setItems(List<EventFile> items) {
    this.items = items;
  }

  /**
   * super delegates to the two-argument onBindViewHolder, so the row is bound first. The fade then
   * runs on every bind, including rebinds of recycled rows during scrolling.
   */
  @Override
  public void onBindViewHolder(FileItemViewHolder holder, int position, List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
    setFadeAnimation(holder.itemView);
  }

  private void setFadeAnimation(View view) {
    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
    anim.setDuration(500);
    view.startAnimation(anim);
  }
}
