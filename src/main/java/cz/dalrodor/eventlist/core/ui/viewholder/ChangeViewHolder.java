/*
 * Binds one event change into a swipe-deletable list row and lets the row toggle between a
 * three-line preview and full text. The constructor looks up the child views once, and bind()
 * fills them for each item. expandOrCollapse() works only from the current line limit of the
 * title, so the description follows whatever state the title is in.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.util.Date;

public class ChangeViewHolder extends RecyclerDeletableItemViewHolder<EventChange>  {

    TextView changeDate;
    TextView changeTitle;
    TextView changeDescription;
    ImageView iconNewsFeed;

    public ChangeViewHolder(View itemView) {
        super(itemView);

        changeDate = (TextView) itemView.findViewById(R.id.change_date_textview);
        changeTitle = (TextView) itemView.findViewById(R.id.change_title_textview);
        changeDescription = (TextView) itemView.findViewById(R.id.change_description_textview);
        iconNewsFeed = (ImageView) itemView.findViewById(R.id.icon_change);
    }

    /**
     * Gives the deletable-item base class the id of the row view inside this layout.
     */
    @Override
    public int getListItemResourceID() {
        return R.id.list_item;
    }

    /**
     * Gives the base class the id of the undo button inside this layout.
     */
    @Override
    public int getUndoButtonResourceID() {
        return R.id.undo_button;
    }

    @Override
    public void bind(EventChange item) {
        if (item != null) {
            // Turns the change time into text relative to now at one-second resolution, so a
            // change made 30 seconds ago reads as seconds, and older ones as minutes, hours or
            // days.
            String dateNews = DateUtils.getRelativeTimeSpanString(item.getEventChangeDate().getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS).toString();
            changeDate.setText(dateNews);
            changeTitle.setText(item.getEventChangeTitle());
            changeDescription.setText(item.getEventChangeDescription());
        }
    }

    /**
     * Returns true when the row ends up expanded. A limit above three lines counts as expanded and
     * is cut back to three; anything else, including three itself, is lifted to no limit.
     */
    public boolean expandOrCollapse() {
        boolean expanded = true;
        if (changeTitle.getMaxLines() > 3) {
            changeTitle.setMaxLines(3);
            changeDescription.setMaxLines(3);
            expanded = false;
        } else {
            changeTitle.setMaxLines(Integer.MAX_VALUE);
            changeDescription.setMaxLines(Integer.MAX_VALUE);
            expanded = true;
        }
        return expanded;
    }
}
