package cz.dalrodor.eventlist.framework.ui.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base holder that finds the wrapper and the undo view by ids the subclass supplies, for the
 * adapter to toggle.
 */
public abstract class RecyclerDeletableItemViewHolder<E> extends RecyclerView.ViewHolder implements IHasUndoButton {

    protected View undoButton;
    protected View itemViewWrapper;

    public abstract void bind(E e);
    public abstract int getListItemResourceID();
    public abstract int getUndoButtonResourceID();

    public RecyclerDeletableItemViewHolder(View itemView) {
        super(itemView);
        // The abstract id getters run inside the super constructor before subclass fields exist,
        // so they must return constants. The wrapper may be null, and the adapter checks for that.
        this.itemViewWrapper = itemView.findViewById(getListItemResourceID());
        this.undoButton = itemView.findViewById(getUndoButtonResourceID());
    }

    public View getUndoButton() {
        return undoButton;
    }

    public View getItemViewWrapper() {
        return itemViewWrapper;
    }

}
