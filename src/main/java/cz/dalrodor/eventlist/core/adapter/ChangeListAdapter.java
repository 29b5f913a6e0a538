/*
 * RecyclerView adapter that shows EventChange rows through ChangeViewHolder. The list passed in is
 * stored and then changed in place by removeItem, addItem and moveItem. Each of these methods
 * sends the matching notify call, so RecyclerView can animate the change. animateTo chains them to
 * turn the current list into a new one.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.ChangeViewHolder;
import cz.dalrodor.eventlist.db.domain.EventChange;

import java.util.List;

public class ChangeListAdapter extends RecyclerView.Adapter<ChangeViewHolder> {

  private List<EventChange> items;
  private LayoutInflater mInflator;
  private RecyclerView recyclerView;

  public ChangeListAdapter(Context context, RecyclerView recyclerView, List<EventChange> items) {
    this.mInflator = LayoutInflater.from(context);
    this.recyclerView = recyclerView;
    this.setItems(items);
  }

  @Override
  public ChangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = mInflator.inflate(R.layout.view_holder_change, parent, false);
    return new ChangeViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ChangeViewHolder holder, int position) {
    EventChange item = items.get(position);
    holder.bind(item);
  }

  /**
   * Wraps an already inflated view in a holder without inflating a new one.
   */
  public ChangeViewHolder getItemViewHolder(View view) {
    return new ChangeViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<EventChange> getItems() {
    return items;
  }

  public void setItems(List<EventChange> items) {
    this.items = items;
  }

  /**
   * The order matters. Removals leave only the items that are kept, additions insert at their
   * target indices, and moves then fix the order. Example: current [A,B,C] and new [C,A,D].
   * Removing B gives [A,C], adding D at index 2 gives [A,C,D], and the backward move pass moves A
   * from 0 to 1, giving [C,A,D].
   */
  public void animateTo(List<EventChange> models) {
    applyAndAnimateRemovals(models);
    applyAndAnimateAdditions(models);
    applyAndAnimateMovedItems(models);
  }

  private void applyAndAnimateRemovals(List<EventChange> newModels) {
    // Iterating from the end means each removal only shifts indices that have already been
    // visited.
    for (int i = items.size() - 1; i >= 0; i--) {
      EventChange model = items.get(i);
      // contains and indexOf in these passes depend on EventChange.equals.
      if (!newModels.contains(model)) {
        removeItem(i);
      }
    }
  }

  private void applyAndAnimateAdditions(List<EventChange> newModels) {
    final int count = newModels.size();
    for (int i = 0; i < count; i++) {
      EventChange model = newModels.get(i);
      if (!items.contains(model)) {
        addItem(i, model);
      }
    }
  }

  private void applyAndAnimateMovedItems(List<EventChange> newModels) {
    for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
      final EventChange model = newModels.get(toPosition);
      final int fromPosition = items.indexOf(model);
      if (fromPosition >= 0 && fromPosition != toPosition) {
        moveItem(fromPosition, toPosition);
      }
    }
  }

  /**
   * Removes the item and then notifies RecyclerView at the same position.
   */
  public EventChange removeItem(int position) {
    EventChange model = items.remove(position);
    notifyItemRemoved(position);
    return model;
  }

  public void addItem(int position, EventChange model) {
    items.add(position, model);
    notifyItemInserted(position);
  }

  public void moveItem(int fromPosition, int toPosition) {
    final EventChange model = items.remove(fromPosition);
    items.add(toPosition, model);
    notifyItemMoved(fromPosition, toPosition);
  }
}
