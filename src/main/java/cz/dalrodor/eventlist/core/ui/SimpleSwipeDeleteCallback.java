/*
 * ItemTouchHelper callback: the helper asks getSwipeDirs for each row before a swipe starts, and
 * once a swipe completes, onSwiped either marks the row pending or removes it through the adapter,
 * depending on its undo setting. The directions passed to the constructor set the default drag and
 * swipe flags.
 */
package cz.dalrodor.eventlist.core.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import cz.dalrodor.eventlist.framework.adapter.ISwipeDeletableAdapter;

/**
 * Swipe-to-delete for a swipe-deletable adapter. With undo on, a swiped row goes into the
 * adapter's pending (undo) state, otherwise it is removed at once. A pending row cannot be swiped
 * again. Rows cannot be moved.
 */
public class SimpleSwipeDeleteCallback<E> extends ItemTouchHelper.SimpleCallback {

    private final ISwipeDeletableAdapter<E> adapter;

    public SimpleSwipeDeleteCallback(Context context, int dragDirs, int swipeDirs, ISwipeDeletableAdapter<E> adapter, RecyclerView recyclerView) {
        super(dragDirs, swipeDirs);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (adapter.isPendingRemoval(viewHolder.getAdapterPosition())) {
            // Zero directions disable swiping for this row only; other rows keep the constructor's
            // swipeDirs.
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position is used, so the index refers to the adapter's data rather than to
        // the row's place on screen.
        int position = viewHolder.getAdapterPosition();
        if (adapter.isUndoOn()) {
            adapter.pendingRemoval(position);
        } else {
            adapter.remove(position);
        }
    }
}
