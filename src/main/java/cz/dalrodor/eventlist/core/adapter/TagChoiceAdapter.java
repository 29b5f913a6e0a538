/*
 * Shows a list of Tag items as checkable rows and records which ones the user ticked. Each row's
 * click listener flips its checkbox and copies the new state into the selections map, keyed by tag
 * code. Binding is handed to the view holder, and every bind plays a short fade-in. Callers read
 * the result through getSelections, or pass in their own map with setSelections so that later
 * clicks fill that map.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.TagChoiceViewHolder;
import cz.dalrodor.eventlist.db.domain.Tag;

import java.util.LinkedHashMap;
import java.util.List;

public class TagChoiceAdapter extends RecyclerView.Adapter<TagChoiceViewHolder> {

	private Context context;
	private List<Tag> items;
	private LayoutInflater mInflator;

	private RecyclerView recyclerView;
	/**
	 * Insertion-ordered map from tag code to tag; tags sharing a code occupy one entry.
	 */
	private LinkedHashMap<String, Tag> selections = new LinkedHashMap<String, Tag>();
	
	public TagChoiceAdapter(Context c, RecyclerView recyclerView, List<Tag> tagList) {
		this.context = c;
		this.recyclerView = recyclerView;
		this.mInflator = LayoutInflater.from(context);
		setItems(tagList);
	}

	@Override
	public TagChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = mInflator.inflate(R.layout.view_holder_tag_choice, parent, false);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is looked up at click time rather than captured at creation,
				// because a holder's view is reused for different rows.
				int position = recyclerView.getChildLayoutPosition(view);

				AppCompatCheckBox checkBox = ((AppCompatCheckBox) view.findViewById(R.id.tag_check));
				checkBox.setChecked(!checkBox.isChecked());

				Tag item = getItems().get(position);
				// Removing first and re-adding only when checked moves a re-ticked tag to the end
				// of the insertion order, and leaves an unticked tag out of the map.
				selections.remove(item.getCode());
				if(checkBox.isChecked()) {
					selections.put(item.getCode(), item);
				}
			}
		});
		
		return new TagChoiceViewHolder(view, this);
	}

	@Override
	public void onBindViewHolder(TagChoiceViewHolder holder, int position) {
		Tag item = items.get(position);
		holder.bind(item);
	}
	
	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}
	
	/**
	 * Return the size of your dataset (invoked by the layout manager)
	 */
	@Override
	public int getItemCount() {
		return items.size();
	}

	public List<Tag> getItems() {
		return items;
	}

	/**
	 * Only swaps the list reference; no change notification is sent from here.
	 */
	public void setItems(List<Tag> items) {
		this.items = items;
	}
	
	@Override
	public void onBindViewHolder(TagChoiceViewHolder holder, int position, List<Object> payloads) {
		// The base implementation forwards to the two-argument onBindViewHolder, so the holder is
		// still bound. The fade then runs on every bind, including rebinds that carry payloads.
		super.onBindViewHolder(holder, position, payloads);
		setFadeAnimation(holder.itemView);
	}

	private void setFadeAnimation(View view) {
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		// Opacity goes from 0 to 1 over 500 ms.
		anim.setDuration(500);
		view.startAnimation(anim);
	}

	/**
	 * Stores the given map itself, so later clicks modify the caller's map.
	 */
	public void setSelections(LinkedHashMap<String, Tag> selections) {
		this.selections = selections;
	}

	public LinkedHashMap<String, Tag> getSelections() {
		return selections;
	}
	
}
