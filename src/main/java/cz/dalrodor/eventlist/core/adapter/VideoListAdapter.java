/*
 * Shows a list of EventLink items in video view holders and fades each row in whenever it is
 * bound. The constructor takes the application-wide Volley image loader from the application
 * context, which must implement IEventlistApplication or the cast fails. getImageLoader exposes
 * that loader, and each holder is given the adapter itself. Binding hands the item to the holder's
 * bind method, and item ids come from the links' own ids.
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
import cz.dalrodor.eventlist.core.ui.viewholder.VideoItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventLink;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoItemViewHolder> {

	private Context context;
	private List<EventLink> items;
	private LayoutInflater mInflator;

	private RecyclerView recyclerView;

	ImageLoader imageLoader;
	IEventlistApplication eventlistApplication;
	
	public VideoListAdapter(Context c, RecyclerView recyclerView, List<EventLink> tagList) {
		this.context = c;
		this.recyclerView = recyclerView;
		this.mInflator = LayoutInflater.from(context);
		setItems(tagList);
		
		 // A ClassCastException is thrown here if the application object does not implement the
		 // interface.
		 eventlistApplication = (IEventlistApplication) c.getApplicationContext();
		 imageLoader = eventlistApplication.getImageLoader();
	}

	@Override
	public VideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = mInflator.inflate(R.layout.view_holder_video, parent, false);
		
		return new VideoItemViewHolder(view, this);
	}

	@Override
	public void onBindViewHolder(VideoItemViewHolder holder, int position) {
		EventLink item = items.get(position);
		holder.bind(item);
	}
	
	@Override
	public long getItemId(int position) {
		// RecyclerView uses this as a stable id only when stable ids are enabled on the adapter.
		return items.get(position).getId();
	}
	
	/**
	 * Return the size of your dataset (invoked by the layout manager)
	 */
	@Override
	public int getItemCount() {
		return items.size();
	}

	public List<EventLink> getItems() {
		return items;
	}

	public void setItems(List<EventLink> items) {
		this.items = items;
	}
	
	@Override
	public void onBindViewHolder(VideoItemViewHolder holder, int position, List<Object> payloads) {
		// Forwards to the two-argument bind, then fades the row from transparent to opaque over
		// 500 ms.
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
