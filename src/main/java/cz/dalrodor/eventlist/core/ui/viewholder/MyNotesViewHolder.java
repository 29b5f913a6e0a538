/*
 * Binds a user's note on an event item into a deletable list row: the item's long text as the
 * title, a detail line, and the note text. The detail line joins the long-formatted first date and
 * the two short texts. It then walks up the item's ancestors to the nearest one whose render type
 * is RENDER_TAB and appends that ancestor's short text. The title and detail colours come from the
 * event customisation once, in the constructor, so every later bind reuses them.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.framework.ui.view.holder.RecyclerDeletableItemViewHolder;

import java.sql.SQLException;

/**
 * ViewHolder for displaying MyNote item
 */
public class MyNotesViewHolder extends RecyclerDeletableItemViewHolder<EventData> {
    TextView notesLecture;
    TextView notesLectureData;
    TextView notesData;
    ImageView iconNote;
    IEventlistApplication eventlistApplication;
    Context context;

    /**
     * Class constructor.
     * @param itemView  Parent view.
     */
    public MyNotesViewHolder(View itemView) {
        super(itemView);
        notesLecture = (TextView) itemView.findViewById(R.id.notes_lecture);
        notesLectureData = (TextView) itemView.findViewById(R.id.notes_lecture_data);
        notesData = (TextView) itemView.findViewById(R.id.notes_data);
        eventlistApplication = (IEventlistApplication) itemView.getContext().getApplicationContext();
        context = itemView.getContext();

        // Read once per holder; the string must be one Color.parseColor accepts, such as #RRGGBB,
        // and when it is null the layout's colours stay.
        String strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();
        if (strMainColor != null) {
            int mainColor = Color.parseColor(strMainColor);
            notesLecture.setTextColor(mainColor);
            notesLectureData.setTextColor(mainColor);
        }

        iconNote = (ImageView) itemView.findViewById(R.id.icon_note);
    }

    /**
     * Return an identification of list item view, need to be overridden at descendant
     * @return  {@link View} resource id
     */
    @Override
    public int getListItemResourceID() {
        return R.id.list_item;
    }

    /**
     * Return an identification of undo button, need to be overridden at descendant
     * @return  Button res id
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
    public void bind(EventData item) {
        if (item != null) {
            notesLecture.setText(item.getLongText1());

            String lectureData = "";
            // lecture date (time)
            if (item.getDateValue1() != null && item.getDateValue2() != null) {
                String text1 = item.getShortText1();
                String text2 = item.getShortText2();

                String when = DateFormat.getLongDateFormat(context).format(item.getDateValue1());
                when += (text1 != null ? " - " + Html.fromHtml(text1) : "") + (text2 != null ? " - " + Html.fromHtml(text2) : "");
                lectureData = when;
            }

            // tab
            EventData parent = item.getParent();
            // Each ancestor above the direct parent is reloaded from the database by id before its
            // render type is checked. If that load fails, the object from getParent is kept. The
            // loop ends at the first tab ancestor, or with null at the top, and then no tab name
            // is added.
            while (parent != null && !EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType())) {
                parent = parent.getParent();
                if (parent != null) {
                    try {
                        parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId());
                    } catch (SQLException e) {
                        // do nothing
                    }
                }
            }
            if (parent != null && parent.getShortText1() != null) {
                // The separator is added only when a date part exists, so a note without dates
                // shows just the tab name, while one with both shows "<long date> - 9:00 - Tab".
                lectureData += (lectureData.length() > 0 ? " - " : "") + parent.getShortText1();
            }
            notesLectureData.setText(lectureData);
            notesData.setText(item.getUserNote());
        }
    }

}
