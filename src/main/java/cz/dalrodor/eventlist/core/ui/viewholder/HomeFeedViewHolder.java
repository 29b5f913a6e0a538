/*
 * Binds a home-feed entry, wrapped in HomeFeedItemWrapper, into a swipe-deletable row. The row
 * shows relative date, title and description, with an icon chosen by the wrapped object's type.
 * The title colour comes from the current event's customisation, which is reached through the
 * application object. expandOrCollapse() toggles title and description between three lines and no
 * limit.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.bean.HomeFeedItemWrapper;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.util.Date;

public class HomeFeedViewHolder extends RecyclerDeletableItemViewHolder<HomeFeedItemWrapper>  {

    TextView newsDate;
    TextView newsTitle;
    TextView newsDescription;
    ImageView iconNewsFeed;

    Context context;

    IEventlistApplication eventlistApplication;

    public HomeFeedViewHolder(View itemView) {
        super(itemView);

        newsDate = (TextView) itemView.findViewById(R.id.news_date_textview);
        newsTitle = (TextView) itemView.findViewById(R.id.news_title_textview);
        newsDescription = (TextView) itemView.findViewById(R.id.news_description_textview);
        iconNewsFeed = (ImageView) itemView.findViewById(R.id.icon_news);

        context = itemView.getContext();
        // The application context is cast to IEventlistApplication, so the app's Application class
        // must implement it or construction throws ClassCastException.
        eventlistApplication = (IEventlistApplication) itemView.getContext().getApplicationContext();
    }

    @Override
    public int getListItemResourceID() {
        return R.id.list_item;
    }

    @Override
    public int getUndoButtonResourceID() {
        return R.id.undo_button;
    }

    @Override
    public void bind(HomeFeedItemWrapper item) {
        if (item != null) {
            // Same relative-time formatting as for changes: the wrapped object's date is measured
            // against now at one-second resolution.
            String dateNews = DateUtils.getRelativeTimeSpanString(item.getObject().getDate().getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS).toString();
            newsDate.setText(dateNews);
            newsTitle.setText(Html.fromHtml(item.getObject().getTitle()));
            newsDescription.setText(Html.fromHtml(item.getObject().getDescription()));

            // An EventChange gets the history icon, and any other wrapped object gets the info
            // icon.
            if (item.getObject() instanceof EventChange) {
                iconNewsFeed.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_history_black_18dp));
            } else {
                iconNewsFeed.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_info_outline_black_18dp));
            }

            // The colour string is read from the event on every bind. Color.parseColor accepts
            // forms such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException on text it
            // cannot parse.
            String strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();
            if (strMainColor != null) {
                int mainColor = Color.parseColor(strMainColor);
                newsTitle.setTextColor(mainColor);
            }
        }
    }

    /**
     * Returns true when the row ends up expanded. More than three lines means collapse to three;
     * otherwise both views are unlimited.
     */
    public boolean expandOrCollapse() {
        boolean expanded = true;
        if (newsTitle.getMaxLines() > 3) {
            newsTitle.setMaxLines(3);
            newsDescription.setMaxLines(3);
            expanded = false;
        } else {
            newsTitle.setMaxLines(Integer.MAX_VALUE);
            newsDescription.setMaxLines(Integer.MAX_VALUE);
            expanded = true;
        }
        return expanded;
    }
}
