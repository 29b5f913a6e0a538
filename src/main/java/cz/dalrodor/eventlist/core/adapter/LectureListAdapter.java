/*
 * Shows a programme of EventData rows as a tree that opens in place. Tapping a block row inserts
 * or removes its descendants right below it, and tapping any other row opens its detail and
 * remembers that row. Row removal goes through the swipe-deletable base class with undo and
 * delayed deletion. Each removal recomputes collision marks across all remaining rows before the
 * remove callback runs. Database update events replace changed rows with freshly loaded copies on
 * the UI thread.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.DBActionUpdateEvent;
import cz.dalrodor.eventlist.core.ui.viewholder.LectureItemViewHolder;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.framework.adapter.IOnRemoveCallback;
import cz.dalrodor.eventlist.framework.adapter.SwipeDeletableAdapter;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LectureListAdapter extends SwipeDeletableAdapter<EventData> {

    private LayoutInflater mInflator;

    /**
     * Holds the parsed event background color, or the colorIconOn resource when the event sets
     * none.
     */
    private int mainColorOn;

    private Activity context;

    private RecyclerView recyclerView;
    private boolean myProgramme;
    private boolean singleItem;

    /**
     * Set only when a non-block row is tapped, and null until then.
     */
    private EventData lastDetail;
    private int lastDetailPosition;

    private String query;

    public LectureListAdapter(Activity context, RecyclerView recyclerView, List<EventData> items, boolean myProgramme, boolean singleItem, IOnRemoveCallback<EventData> onRemoveCallback) {
        super(context, items, onRemoveCallback);
        this.context = context;
        setUndoOn(true);
        setDeleteAfterDelay(true);
        mInflator = LayoutInflater.from(context);

        this.recyclerView = recyclerView;
        this.myProgramme = myProgramme;
        this.singleItem = singleItem;

        setItems(items);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed customization value makes the constructor fail.
        String strMainColor = ((IEventlistApplication)context.getApplicationContext()).getEvent().getEventCustomization().getEventBGColor1();
        if (strMainColor != null) {
            this.mainColorOn = Color.parseColor(strMainColor);
        } else {
            this.mainColorOn = ContextCompat.getColor(context, R.color.colorIconOn);
        }
    }

    @Override
    public int getViewHolderResourceID() {
        return R.layout.view_holder_lecture;
    }

    @Override
    public RecyclerDeletableItemViewHolder<EventData> getItemViewHolder(final View view) {
        return new LectureItemViewHolder(view, this);
    }


    @Override
    public LectureItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        final View view = mInflator.inflate(R.layout.view_holder_lecture, viewGroup, false);

        LinearLayout viewHolderBackground = (LinearLayout) view.findViewById(R.id.holder_background);
        viewHolderBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the row view at click time, because rows shift as
                // blocks open and close.
                int position = recyclerView.getChildLayoutPosition(view);
                EventData item = getItems().get(position);

                if (EventDataRenderType.RENDER_BLOCK_CLOSED.equals(item.getEventDataRenderType()) ||
                    EventDataRenderType.RENDER_BLOCK_OPENED.equals(item.getEventDataRenderType())
                ) {
                    // A block whose children list is null or empty does nothing on tap, whether it
                    // is open or closed.
                    List<EventData> eventDataChildren = EventUtils.getEventDataChildren(item);
                    if (eventDataChildren != null && !eventDataChildren.isEmpty()) {
                        // Opening marks each child with this block as its parent, which collapsing
                        // later walks. Collisions are flagged against the rows shown before the
                        // children are inserted.
                        if (!item.isExpanded()) {
                            item.setExpanded(true);
                            notifyItemChanged(position); // force tree icon rotation
                            for (EventData edc : eventDataChildren) {
                                edc.setParent(item);
                                EventUtils.markCollisions(edc, getItems());
                            }
                            // Children go right after the block row, so the rows below shift down
                            // by the child count.
                            getItems().addAll(position + 1, eventDataChildren);
                            notifyItemRangeInserted(position + 1, eventDataChildren.size());
                            // Scrolls to the block row itself, so that row is brought into view.
                            recyclerView.smoothScrollToPosition(position);
                        } else {
                            item.setExpanded(false);
                            notifyItemChanged(position); // force tree icon rotation
                            // The rows right after the block that descend from it are removed,
                            // grandchildren of an expanded child block included.
                            int count = 0;
                            // Example: a block at 2 is followed by child C1 (3), C1's child G1
                            // (4), child C2 (5) and an unrelated row X (6). Rows 3 to 5 are
                            // removed and count is 3. X stops the loop because its parent chain
                            // ends in null without reaching the block.
                            while (position + 1 < getItems().size()) {
                                EventData ancestor = getItems().get(position + 1).getParent();
                                while (ancestor != null && !ancestor.equals(item)) {
                                    ancestor = ancestor.getParent();
                                }
                                if (ancestor == null) {
                                    break;
                                }
                                getItems().remove(position + 1);
                                count++;
                            }
                            notifyItemRangeRemoved(position+1, count);
                        }
                    }
                } else {
                    // Remembers the tapped row and its position for getLastDetail and
                    // getLastDetailPosition before the detail screen starts.
                    lastDetail = item;
                    lastDetailPosition = position;
                    ActivityUtils.showLectureDetail(item, context);
                }
            }
        });

        return new LectureItemViewHolder(view, this);
    }

    public boolean isMyProgramme() {
        return myProgramme;
    }

    public boolean isSingleItem() {
        return singleItem;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void remove(EventData item) {
        // An item that is not in the list changes nothing here, but the collisions are still
        // recomputed and the callback still runs.
        if (getItems().contains(item)) {
            int position = getItems().indexOf(item);
            getItems().remove(item);
            notifyItemRemoved(position);
        }

        // reset all collisions -> prepare remaining collisions
        for (EventData testED : getItems()) {
            // Each row's flag is cleared and then recomputed in turn. markCollisions returns the
            // rows it marked, and each of those is redrawn too, so a row can be notified more than
            // once.
            testED.setCollision(false);
            notifyItemChanged(getItems().indexOf(testED));
            List<EventData> collisions = EventUtils.markCollisions(testED, getItems());
            for (EventData collisionED : collisions) {
                notifyItemChanged(getItems().indexOf(collisionED));
            }
        }

        // The callback receives the item after the list and the collision marks have already been
        // updated.
        if (onRemoveCallback != null) {
            onRemoveCallback.onRemove(item);
        }
    }

    public EventData getLastDetail() {
        return lastDetail;
    }

    public int getLastDetailPosition() {
        return lastDetailPosition;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Subscribe
    public void onUpdateItem(final DBActionUpdateEvent event) {
        // The adapter unregisters itself from the default bus on the first update it receives, so
        // later events reach it only if it is registered again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Subscribe without a thread mode runs on the posting thread, so the list edits and notify
        // calls are moved to the UI thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getData() instanceof EventData) {
                    // The refreshed copy replaces the old row that equals it, so from then on the
                    // list holds the newly loaded object.
                    EventData item = EventUtils.<EventData>refreshObject(EventData.class, (EventData)event.getData());
                    if (getItems().contains(item)) {
                        int position = getItems().indexOf(item);
                        if (position >= 0) {
                            getItems().set(position, item);
                            notifyItemChanged(position);
                        }
                    }
                }
                // A collection payload gets the same per-item treatment, and entries that are not
                // EventData are skipped.
                if (event.getData() instanceof Collection) {
                    for (Object citem : (Collection)event.getData()) {
                        if (citem instanceof EventData) {
                            EventData item = EventUtils.<EventData>refreshObject(EventData.class, (EventData)citem);
                            if (getItems().contains(item)) {
                                int position = getItems().indexOf(item);
                                if (position >= 0) {
                                    getItems().set(position, item);
                                    notifyItemChanged(position);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

}
