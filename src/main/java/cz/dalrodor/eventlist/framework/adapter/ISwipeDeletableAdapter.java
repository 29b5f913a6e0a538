/*
 * Contract for a list adapter whose rows are first marked pending removal, then removed by
 * position or item, with delay and undo flags.
 */
package cz.dalrodor.eventlist.framework.adapter;

import java.util.List;

public interface ISwipeDeletableAdapter<E> {
    boolean isDeleteAfterDelay();

    void setDeleteAfterDelay(boolean deleteAfterDelay);

    void setUndoOn(boolean undoOn);

    boolean isUndoOn();

    void pendingRemoval(int position);

    void remove(int position);

    void remove(E item);

    boolean isPendingRemoval(int position);

    List<E> getItemsPendingRemoval();
}
