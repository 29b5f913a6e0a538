/*
 * Home feed adapter built on SwipeDeletableAdapter for HomeFeedItemWrapper items, with undo and
 * delayed deletion switched on. The remove callback is passed to the superclass. Each row gets one
 * of two layouts: a lecture-notification layout for EventNews items that reference notified event
 * data, and the default feed layout for all other items.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.bean.HomeFeedItemWrapper;
import cz.dalrodor.eventlist.core.ui.viewholder.HomeFeedViewHolder;
import cz.dalrodor.eventlist.core.ui.viewholder.LectureNotificationItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.framework.adapter.IOnRemoveCallback;
import cz.dalrodor.eventlist.framework.adapter.SwipeDeletableAdapter;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.util.List;

public class HomeFeedAdapter extends SwipeDeletableAdapter<HomeFeedItemWrapper> {

  public static final int DEFAULT_VIEW_TYPE = 0;
  public static final int LECTURE_NOTIFICATION_VIEW_TYPE = 1;

  public HomeFeedAdapter(Context context, List<HomeFeedItemWrapper> data, final IOnRemoveCallback<HomeFeedItemWrapper> onRemoveCallback) {
    super(context, data, onRemoveCallback);
    // Both flags are settings of SwipeDeletableAdapter; this class only switches them on.
    this.setUndoOn(true);
    this.setDeleteAfterDelay(true);
  }

  @Override
  public int getViewHolderResourceID() {
    // The layout id reported to the superclass. onCreateViewHolder below inflates the same layout
    // directly for default rows.
    return R.layout.view_holder_home_feed;
  }

  @Override
  public int getItemViewType(int position) {
    HomeFeedItemWrapper item = this.getItems().get(position);
    // Example: an EventNews with non-null getEventDataNotified gives 1, an EventNews with null
    // gives 0, and any other wrapped object gives 0.
    return (item.getObject() instanceof EventNews && ((EventNews) item.getObject()).getEventDataNotified() != null) ? LECTURE_NOTIFICATION_VIEW_TYPE : DEFAULT_VIEW_TYPE;
  }

  @Override
  public RecyclerDeletableItemViewHolder<HomeFeedItemWrapper> onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerDeletableItemViewHolder<HomeFeedItemWrapper> itemViewHolder;
    // Every view type other than DEFAULT_VIEW_TYPE gets the lecture-notification layout and
    // holder.
    if (viewType == DEFAULT_VIEW_TYPE) {
      View view = mInflator.inflate(R.layout.view_holder_home_feed, parent, false);
      itemViewHolder = this.getItemViewHolder(view);
    } else {
      View view = mInflator.inflate(R.layout.view_holder_notification_lecture, parent, false);
      itemViewHolder = new LectureNotificationItemViewHolder(view);
    }
    return itemViewHolder;
  }

  @Override
  public RecyclerDeletableItemViewHolder<HomeFeedItemWrapper> getItemViewHolder(View view) {
    return new HomeFeedViewHolder(view);
  }
}
