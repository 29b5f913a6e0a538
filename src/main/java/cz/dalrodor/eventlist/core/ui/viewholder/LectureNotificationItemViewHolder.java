/*
 * Renders a home-feed entry that wraps a programme-change notice (EventNews). The notice title
 * becomes the header, and the notified programme entry supplies the date line, the location line
 * and the long texts. bind first reloads that entry from the database and falls back to the copy
 * held by the notice. Null wrappers and wrappers holding any other object leave the views as they
 * were. Unlike the lecture list row, there is no icon toggling, search highlighting or favorite
 * handling, and the date prefix appears whenever the entry has both dates.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.bean.HomeFeedItemWrapper;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.sql.SQLException;

public class LectureNotificationItemViewHolder extends RecyclerDeletableItemViewHolder<HomeFeedItemWrapper> {

    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 90f;

    View itemView;
    TextView header;
    TextView shorttext1, shorttext2, longtext1, longtext2;

    int mainColorOn;

    LinearLayout listItem;

    public ImageView iconClock;

    Context context;
    IEventlistApplication eventlistApplication;

    @Override
    public int getListItemResourceID()
    {
        return R.id.list_item;
    }

    @Override
    public int getUndoButtonResourceID()
    {
        return R.id.undo_button;
    }

    public LectureNotificationItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;

        header = (TextView)itemView.findViewById(R.id.header);
        shorttext1 = (TextView) itemView.findViewById(R.id.shorttext1_textview);
        shorttext2 = (TextView) itemView.findViewById(R.id.shorttext2_textview);
        longtext1 = (TextView) itemView.findViewById(R.id.longtext1_textview);
        longtext2 = (TextView) itemView.findViewById(R.id.longtext2_textview);

        iconClock = (ImageView) itemView.findViewById(R.id.lecture_icon_clock);

        listItem = (LinearLayout) itemView.findViewById(R.id.list_item);
        context = itemView.getContext();
        eventlistApplication = (IEventlistApplication) itemView.getContext().getApplicationContext();
    }

    @Override
    public void bind(final HomeFeedItemWrapper item) {

        // Only EventNews payloads are handled; the instanceof check also rules out a null payload.
        if (item != null && item.getObject() instanceof EventNews) {
            EventData ed = ((EventNews)item.getObject()).getEventDataNotified();
            try {
                // Re-reads the notified item so texts, dates and parent come from the database. If
                // the lookup fails or the row no longer exists, the copy attached to the news is used.
                EventData stored = Database.getInstance().getDao(EventData.class).queryForSameId(ed);
                if (stored != null) {
                    ed = stored;
                }
            } catch (SQLException e) {
                // keep the notified data as it is if the lookup fails
            }

            // Same accent color rule as the lecture list row: the event's first background color
            // when set, otherwise the default icon color.
            String strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();

            //Set some color for whole item
            if (strMainColor != null) {
                mainColorOn = Color.parseColor(strMainColor);
            } else {
                mainColorOn = ContextCompat.getColor(itemView.getContext(), R.color.colorIconOn);
            }

            header.setText(((EventNews)item.getObject()).getEventNewsTitle());
            iconClock.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorIconOn));

            String text1 = ed.getShortText1();
            String text2 = ed.getShortText2();

            shorttext1.setVisibility(View.VISIBLE);
            shorttext1.setTextColor(mainColorOn);

            // When both dates are present, the long date of dateValue1 comes first, followed by
            // the short texts joined with " - ". The concatenation keeps only the plain text of
            // the parsed HTML. Example: text1 "A" and text2 null give the date followed by " - A".
            if (ed.getDateValue1() != null && ed.getDateValue2() != null) {
                //Set day at top line

                String when = DateFormat.getLongDateFormat(context).format(ed.getDateValue1());
                when = when + (text1 != null ? " - " + Html.fromHtml(text1) : "") + (text2 != null ? " - " + Html.fromHtml(text2) : "");
                shorttext1.setText(when);

            } else if (text1 != null && text2 == null) {
                shorttext1.setText(Html.fromHtml(text1));
            } else if (text1 == null && text2 != null) {
                shorttext1.setText(Html.fromHtml(text2));
            } else if (text1 != null && text2 != null) {
                shorttext1.setText(Html.fromHtml(text1) + " - " + Html.fromHtml(text2));
            } else {
                shorttext1.setVisibility(View.GONE);
            }


            //Set space name for programme
            shorttext2.setVisibility(View.VISIBLE);

            EventData parent = ed.getParent();
            // Climbs as in the lecture list row: ancestors above the direct parent are re-read by
            // id so their own parents are available, and the climb stops at the first tab ancestor
            // or when a parent or lookup result is null.
            while (parent != null && !EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType())) {
                parent = parent.getParent();
                if (parent == null)
                    break;
                try {
                    parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId());
                } catch (SQLException e) {
                    // keep the unrefreshed parent if the lookup fails
                }
            }

            if (parent != null && parent.getShortText1() != null) {
                shorttext2.setText(Html.fromHtml(parent.getShortText1()));
            } else {
                shorttext2.setVisibility(View.GONE);
            }

            // Long texts are shown as parsed HTML with no highlighting and are hidden when absent,
            // so a reused row does not keep the previous entry's text.
            if (ed.getLongText1() != null) {
                longtext1.setText(Html.fromHtml(ed.getLongText1()));
                longtext1.setVisibility(View.VISIBLE);
            } else {
                longtext1.setVisibility(View.GONE);
            }

            if (ed.getLongText2() != null) {
                longtext2.setText(Html.fromHtml(ed.getLongText2()));
                longtext2.setVisibility(View.VISIBLE);
            } else {
                longtext2.setVisibility(View.GONE);
            }
        }
    }

    public View getItemView() {
        return itemView;
    }
}
