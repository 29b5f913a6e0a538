/*
 * Shows a list of EventData notes through the swipe-deletable base adapter, with undo and delayed
 * deletion switched on in the constructor. Every row uses the same layout and the same view type.
 * Rows are created through getItemViewHolder, so HomeNoteViewHolder is the only holder type this
 * adapter produces.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.HomeNoteViewHolder;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.framework.adapter.IOnRemoveCallback;
import cz.dalrodor.eventlist.framework.adapter.SwipeDeletableAdapter;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.util.List;

public class HomeNotesAdapter extends SwipeDeletableAdapter<EventData> {

    public static final int DEFAULT_VIEW_TYPE = 0;

    public HomeNotesAdapter(final Context context, final List<EventData> items, final IOnRemoveCallback<EventData> onRemoveCallback) {
        super(context, items, onRemoveCallback);

        // Both flags are set right after super, so the base class has them before any row is
        // bound.
        setUndoOn(true);
        setDeleteAfterDelay(true);
    }

    @Override
    public int getViewHolderResourceID() {
        return R.layout.view_holder_home_note;
    }

    @Override
    public int getItemViewType(int position) {
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    public RecyclerDeletableItemViewHolder<EventData> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The parent is passed but attachToRoot is false, so the row gets the parent's layout
        // params while RecyclerView attaches it itself.
        final View view = mInflator.inflate(R.layout.view_holder_home_note, parent, false);
        return getItemViewHolder(view);
    }

    @Override
    public RecyclerDeletableItemViewHolder<EventData> getItemViewHolder(final View view) {
        return new HomeNoteViewHolder(view);
    }

}
