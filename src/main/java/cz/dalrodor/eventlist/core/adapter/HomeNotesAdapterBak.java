/*
 * Keeps a plain RecyclerView adapter over a list of EventData notes that animateTo can bring into
 * line with a new list. It runs removals, then additions, then moves, and each step edits the held
 * list and sends the matching notify call so RecyclerView animates that change. The held list is
 * the list the caller passed in, not a copy, so these edits also change the caller's list.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.HomeNoteViewHolder;
import cz.dalrodor.eventlist.core.ui.viewholder.MyNotesViewHolder;
import cz.dalrodor.eventlist.db.domain.EventData;

import java.util.List;

public class HomeNotesAdapterBak extends RecyclerView.Adapter<HomeNoteViewHolder> {

    private List<EventData> items;

    private LayoutInflater mInflator;
    private RecyclerView recyclerView;

    public HomeNotesAdapterBak(Context context, RecyclerView recyclerView, List<EventData> items) {
        mInflator = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        setItems(items);
    }

    @Override
    public HomeNoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflator.inflate(R.layout.view_holder_home_note, viewGroup, false);
        return new HomeNoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeNoteViewHolder viewHolder, int position) {
        EventData item = items.get(position);
        viewHolder.bind(item);
    }

    public MyNotesViewHolder getItemViewHolder(View view) {
        return new MyNotesViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<EventData> getItems() {
        return items;
    }

    public void setItems(List<EventData> items) {
        this.items = items;
    }

    /**
     * Example: items [A,B,C] and models [C,A]. Removals drop B, giving [A,C], and additions find
     * nothing new. Moves then take A from 0 to 1, giving [C,A]. Matching relies on
     * EventData.equals through contains and indexOf.
     */
    public void animateTo(List<EventData> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<EventData> newModels) {
        // Walks from the end, so removing index i does not shift the indices still to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            final EventData model = items.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<EventData> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final EventData model = newModels.get(i);
            if (!items.contains(model)) {
                // Inserts at the model's index in the new list, and the move step afterwards
                // settles any remaining order.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<EventData> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final EventData model = newModels.get(toPosition);
            final int fromPosition = items.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public EventData removeItem(int position) {
        final EventData model = items.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, EventData model) {
        items.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final EventData model = items.remove(fromPosition);
        items.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

}
