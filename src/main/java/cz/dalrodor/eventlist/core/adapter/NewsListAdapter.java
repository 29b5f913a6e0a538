/*
 * Backs a RecyclerView of EventNews items with a list that the adapter edits in place.
 * onCreateViewHolder inflates a row and onBindViewHolder hands it the item at its position.
 * animateTo turns that list into a new one by removing, inserting and moving single entries, in
 * that order. Each step sends its own notify call, so the RecyclerView can animate each change on
 * its own.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.NewsViewHolder;
import cz.dalrodor.eventlist.db.domain.EventNews;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private LayoutInflater mInflator;
    /**
     * The list passed in is held by reference, so removeItem, addItem and moveItem also change the
     * caller's list.
     */
    private List<EventNews> items;
    private RecyclerView recyclerView;

    public NewsListAdapter(Context context, RecyclerView recyclerView, List<EventNews> items) {
        mInflator = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        setItems(items);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.view_holder_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        EventNews item = items.get(position);
        holder.bind(item);
    }

    public NewsViewHolder getItemViewHolder(View view) {
        return new NewsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<EventNews> getItems() {
        return items;
    }

    public void setItems(List<EventNews> items) {
        this.items = items;
    }

    /**
     * The order matters: removals first, then additions, then moves. For current [A,B,C] and new
     * [C,A], B is removed, leaving [A,C]. Nothing is added. Then A moves from index 0 to 1, giving
     * [C,A].
     */
    public void animateTo(List<EventNews> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<EventNews> newModels) {
        // Runs from the end so that removing index i does not shift the indexes still to be
        // checked. Membership is tested with List.contains, which uses equals.
        for (int i = items.size() - 1; i >= 0; i--) {
            EventNews model = items.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<EventNews> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            EventNews model = newModels.get(i);
            if (!items.contains(model)) {
                // Inserts at the model's index in the new list. Removals have already run, so
                // every earlier index holds an item from the new list and the position is in
                // range.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<EventNews> newModels) {
        // Goes from the last target position down. Each model is found by indexOf, which uses
        // equals, and is moved only if it sits somewhere else.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            EventNews model = newModels.get(toPosition);
            final int fromPosition = items.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public EventNews removeItem(int position) {
        final EventNews model = items.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, EventNews model) {
        items.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removing and then re-inserting puts the model exactly at toPosition, which matches what
        // notifyItemMoved reports.
        final EventNews model = items.remove(fromPosition);
        items.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
