/*
 * Binds a news entry into a deletable list row and lets the row toggle between a three-line
 * preview and the full text. bind fills the date, title and description on every call and
 * recolours the title from the event customisation. expandOrCollapse uses the title's current line
 * limit as the only record of whether the row is expanded, so no extra field is needed.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.util.Date;

/**
 * ViewHolder for displaying NewsFeed item
 */
public class NewsViewHolder extends RecyclerDeletableItemViewHolder<EventNews> {
    TextView newsDate;
    TextView newsTitle;
    TextView newsDescription;
    ImageView iconNewsFeed;
    IEventlistApplication eventlistApplication;

    /**
     * Class constructor.
     * @param itemView  Parent view.
     */
    public NewsViewHolder(View itemView) {
        super(itemView);
        newsDate = (TextView) itemView.findViewById(R.id.news_date_textview);
        newsTitle = (TextView) itemView.findViewById(R.id.news_title_textview);
        newsDescription = (TextView) itemView.findViewById(R.id.news_description_textview);
        iconNewsFeed = (ImageView) itemView.findViewById(R.id.icon_news);
        eventlistApplication = (IEventlistApplication) itemView.getContext().getApplicationContext();
    }

    /**
     * Return an associated identification.
     * @return  itemView res id
     */
    @Override
    public int getListItemResourceID() {
        return R.id.list_item;
    }

    /**
     * Return an associated identification.
     * @return  Undo button res id
     */
    @Override
    public int getUndoButtonResourceID() {
        return R.id.undo_button;
    }

    /**
     * Data binding logic.
     * @param item  Item.
     */
    @Override
    public void bind(EventNews item) {
        if (item != null) {
            // The date is shown relative to now at second resolution, so a post 90 seconds old
            // reads "1 minute ago". The text is fixed at bind time and changes only on the next
            // bind.
            String dateNews = DateUtils.getRelativeTimeSpanString(item.getEventNewsDate().getTime(),
                    (new Date()).getTime(), DateUtils.SECOND_IN_MILLIS).toString();
            newsDate.setText(dateNews);
            newsTitle.setText(item.getEventNewsTitle());
            newsDescription.setText(item.getEventNewsDescription());

            String
            strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();
            if (strMainColor != null) {
                int mainColor = Color.parseColor(strMainColor);
                newsTitle.setTextColor(mainColor);
            }
        }
    }

    /**
     * Expand or collapse item on click.
     * @return  Is item expanded?
     */
    public boolean expandOrCollapse() {
        boolean isExpanded;

        // A limit above 3 counts as expanded, so this collapses both views to 3 lines and returns
        // false. A limit of 3 or less expands both to Integer.MAX_VALUE and returns true. The
        // description's limit is set but never read.
        if (newsTitle.getMaxLines() > 3) {
            newsTitle.setMaxLines(3);
            newsDescription.setMaxLines(3);
            isExpanded = false;
        } else {
            newsTitle.setMaxLines(Integer.MAX_VALUE);
            newsDescription.setMaxLines(Integer.MAX_VALUE);
            isExpanded = true;
        }
        return isExpanded;
    }
}
