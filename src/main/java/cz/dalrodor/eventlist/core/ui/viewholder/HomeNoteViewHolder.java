/*
 * Shows a user note attached to an EventData entry in a swipe-deletable row. The row gives the
 * entry's long text, a summary line of date, the two short texts and the enclosing tab's name,
 * then the note itself. The event's main colour is applied once in the constructor. bind() walks
 * up the parent chain through the database to find the nearest tab ancestor, so each bind may run
 * several queries.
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

public class HomeNoteViewHolder extends RecyclerDeletableItemViewHolder<EventData>  {

    TextView notesLecture;
    TextView notesLectureData;
    TextView notesData;

    IEventlistApplication eventlistApplication;

    ImageView iconNote;

    Context context;

    public HomeNoteViewHolder(View itemView) {
        super(itemView);

        notesLecture = (TextView) itemView.findViewById(R.id.notes_lecture);
        notesLectureData = (TextView) itemView.findViewById(R.id.notes_lecture_data);
        notesData = (TextView) itemView.findViewById(R.id.notes_data);

        eventlistApplication = (IEventlistApplication) itemView.getContext().getApplicationContext();
        context = itemView.getContext();

        // Applied once per holder, since the event colour is the same for every row.
        // Color.parseColor throws on text it cannot parse.
        String strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();
        if (strMainColor != null) {
            int mainColor = Color.parseColor(strMainColor);
            notesLecture.setTextColor(mainColor);
            notesLectureData.setTextColor(mainColor);
        }

        iconNote = (ImageView) itemView.findViewById(R.id.icon_note);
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
    public void bind(EventData item) {
        if (item != null) {
            notesLecture.setText(item.getLongText1());


            //zobrazeni dalsich informaci o prispevku: den, od, do a nadrazenym tabu
            String lectureData = "";
            // The summary starts only when both dates exist, though only the first is printed. For
            // example, a long date followed by " - " and text1, then " - " and text2. Joining the
            // HTML results with + keeps only their plain text, so markup styling is dropped.
            if ((item.getDateValue1() != null) && (item.getDateValue2() != null)) {
                String text1 = item.getShortText1();
                String text2 = item.getShortText2();
                lectureData = DateFormat.getLongDateFormat(context).format(item.getDateValue1());
                lectureData += (text1 != null ? " - " + Html.fromHtml(text1) : "") + (text2 != null ? " - " + Html.fromHtml(text2) : "");
            }

            // načti tab, do kterého patři
            EventData parent = item.getParent();

            // Climbs until it reaches an ancestor whose render type is RENDER_TAB or runs out of
            // parents. The first parent is tested as returned by getParent(). Each later ancestor
            // is reloaded by id before it is tested.
            while (parent != null && !EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType())) {
                parent = parent.getParent();
                if (parent != null) {
                    // A failed query leaves the ancestor as getParent() returned it, and the climb
                    // goes on from there.
                    try {
                        parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId());
                    } catch (SQLException e) {
                    }
                }
            }

            // pokud je tab známý, přidej jeho název k datům origin přednášky
            if (parent != null && parent.getShortText1() != null) {
                // The tab name is joined with " - " only if date text came first. With no dates,
                // the line is just the tab name.
                lectureData += (lectureData.length() > 0 ? " - " : "") + parent.getShortText1();
            }

            notesLectureData.setText(lectureData);

            notesData.setText(item.getUserNote());
        }
    }
}
