/*
 * Backs a RecyclerView with a caller-supplied list whose rows can be marked pending removal by
 * pendingRemoval. Bound rows in that state get another background, a hidden wrapper and a visible
 * undo button. When deleteAfterDelay is set, a runnable posted on the handler removes the item
 * after the timeout, and undo cancels it through pendingRunnables. Each removal through remove
 * notifies the RecyclerView and then the onRemoveCallback. animateTo reconciles the list with a
 * new model list in three ordered passes.
 */
package cz.dalrodor.eventlist.framework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SwipeDeletableAdapter<E> extends RecyclerView.Adapter<RecyclerDeletableItemViewHolder<E>> implements ISwipeDeletableAdapter<E> {

    /**
     * Delay in milliseconds passed to postDelayed, so a pending row disappears three seconds after
     * the swipe.
     */
    private static final int PENDING_REMOVAL_TIMEOUT = 3000;

    protected LayoutInflater mInflator;

    /**
     * The caller's list itself, since setItems stores the reference, so every mutation here also
     * changes the caller's list.
     */
    private List<E> items;
    /**
     * Membership is tested with contains, so equals on E decides which rows render in the undo
     * state.
     */
    protected List<E> itemsPendingRemoval;
    protected IOnRemoveCallback<E> onRemoveCallback;
    boolean undoOn;
    /**
     * While false, pendingRemoval only marks the row, and it stays until undo or an explicit
     * remove.
     */
    boolean deleteAfterDelay = false;

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so delayed removals
     * run on that thread, normally the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Keyed by item through equals and hashCode, so the undo listener can find and cancel the
     * runnable scheduled for that item.
     */
    protected HashMap<E, Runnable> pendingRunnables = new HashMap<>();


    public abstract RecyclerDeletableItemViewHolder<E> getItemViewHolder(View view);

    public abstract int getViewHolderResourceID();

    public SwipeDeletableAdapter(Context context, List<E> items, IOnRemoveCallback<E> onRemoveCallback) {
        mInflator = LayoutInflater.from(context);
        itemsPendingRemoval = new ArrayList<>();
        this.onRemoveCallback = onRemoveCallback;
        setItems(items);
    }

    @Override
    public RecyclerDeletableItemViewHolder<E> onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = mInflator.inflate(getViewHolderResourceID(), parent, false);
        return getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerDeletableItemViewHolder<E> viewHolder, int position) {
        final E item = items.get(position);
        viewHolder.bind(item);

        // Holders are recycled, so both branches set the background, the wrapper, the undo
        // visibility and the listener, leaving no state from an earlier binding.
        if (itemsPendingRemoval.contains(item)) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#8b0000"));
            if (viewHolder.getItemViewWrapper() != null) {
                viewHolder.getItemViewWrapper().setVisibility(ImageView.INVISIBLE);
            }

            viewHolder.getUndoButton().setVisibility(ImageView.VISIBLE);
            // The listener captures the item rather than the position, so it still works after
            // other rows shift.
            viewHolder.getUndoButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Runnable pendingRemovalRunnable = pendingRunnables.get(item);
                    pendingRunnables.remove(item);
                    if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
                    itemsPendingRemoval.remove(item);
                    // The index is looked up now because earlier rows may have been removed since
                    // binding. The rebind then takes the else branch.
                    notifyItemChanged(items.indexOf(item));
                }
            });
        } else {
            if (viewHolder.getItemViewWrapper() != null) {
                viewHolder.getItemViewWrapper().setVisibility(ImageView.VISIBLE);
            }
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#F7F7F7"));

            viewHolder.getUndoButton().setVisibility(ImageView.INVISIBLE);
            // Clearing the listener stops a recycled holder from undoing an item it no longer
            // shows.
            viewHolder.getUndoButton().setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<E> getItems() {
        return items;
    }

    public void setItems(List<E> items) {
        this.items = items;
    }

    @Override
    public boolean isDeleteAfterDelay() {
        return deleteAfterDelay;
    }

    @Override
    public void setDeleteAfterDelay(boolean deleteAfterDelay) {
        this.deleteAfterDelay = deleteAfterDelay;
    }

    @Override
    public void setUndoOn(boolean undoOn) {
        this.undoOn = undoOn;
    }

    @Override
    public boolean isUndoOn() {
        return undoOn;
    }

    @Override
    public void pendingRemoval(int position) {
        // An out-of-range position is silently ignored.
        if (position >= 0 && position < items.size()) {
            final E item = items.get(position);
            // A second swipe on the same item does nothing, so at most one runnable is scheduled
            // per item.
            if (!itemsPendingRemoval.contains(item)) {
                itemsPendingRemoval.add(item);
                // this will redraw row in "undo" state
                notifyItemChanged(position);
                if (deleteAfterDelay) {
                    // let's create, store and post a runnable to remove the item
                    Runnable pendingRemovalRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The item may already be gone, for example after remove(E) or
                            // animateTo, and then the runnable does nothing.
                            if (items.indexOf(item) < 0) return;
                            // The position is resolved when the runnable runs, because rows may
                            // have moved during the delay.
                            remove(items.indexOf(item));
                        }
                    };
                    handler.postDelayed(pendingRemovalRunnable, PENDING_REMOVAL_TIMEOUT);
                    pendingRunnables.put(item, pendingRemovalRunnable);
                }
            }
        }
    }

    @Override
    public void remove(int position) {
        // The position must be valid, because List.get throws on an index out of range. The
        // callback fires even when the row was not pending.
        E item = items.get(position);
        if (itemsPendingRemoval.contains(item)) {
            itemsPendingRemoval.remove(item);
        }
        if (items.contains(item)) {
            items.remove(position);
            notifyItemRemoved(position);
        }
        if (onRemoveCallback != null) {
            onRemoveCallback.onRemove(item);
        }
    }

    @Override
    public void remove(E item) {
        // Does nothing when the item is absent. It leaves any pending mark and scheduled runnable
        // in place, and that runnable later finds index -1 and returns.
        if (items.contains(item)) {
            int position = items.indexOf(item);
            items.remove(item);
            notifyItemRemoved(position);
            if (onRemoveCallback != null) {
                onRemoveCallback.onRemove(item);
            }
        }
    }

    @Override
    public boolean isPendingRemoval(int position) {
        if (position >= 0 && position < items.size()) {
            E item = items.get(position);
            return itemsPendingRemoval.contains(item);
        }
        return false;
    }

    @Override
    public List<E> getItemsPendingRemoval() {
        return itemsPendingRemoval;
    }

    /**
     * Order matters. Example: items [A,B,C] and models [C,D,A]. Removal gives [A,C], addition
     * inserts D at 1 giving [A,D,C], and moves take A from 0 to 2 and then D from 0 to 1, giving
     * [C,D,A].
     */
    public void animateTo(List<E> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<E> newModels) {
        // Runs backwards, so removing index i never shifts the indices still to visit.
        for (int i = items.size() - 1; i >= 0; i--) {
            final E model = items.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<E> newModels) {
        // Runs ascending, so every index before i already matches newModels when a model is
        // inserted at i.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final E model = newModels.get(i);
            if (!items.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<E> newModels) {
        // Runs from the end, so each placed model settles its tail slot before earlier slots are
        // filled.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final E model = newModels.get(toPosition);
            final int fromPosition = items.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * These mutators change only the list and notify. They skip the pending set and the
     * onRemoveCallback.
     */
    public E removeItem(int position) {
        final E model = items.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, E model) {
        items.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // toPosition refers to the list after the removal, which matches notifyItemMoved's
        // meaning.
        final E model = items.remove(fromPosition);
        items.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }
}
