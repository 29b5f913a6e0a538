/*
 * Binds a person into a searchable people list, taking the current search query from the adapter
 * on each bind. With no query the plain name is shown: in the event's main colour when the person
 * is highlighted, and in the layout's colour otherwise. With a query, every case-insensitive match
 * in the name is coloured with the search-span colour. The institutes line is shown only when
 * there is text for it.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.PeopleListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.domain.Person;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PeopleListAdapter's ViewHolder
 */
public class PeopleItemViewHolder extends RecyclerView.ViewHolder {
    TextView personName;
    TextView personInstitutes;
    PeopleListAdapter adapter;
    View itemView;
    int hlColor;
    int mainColorOn;
    ColorStateList defaultTextColors;
    IEventlistApplication eventlistApplication;

    /**
     * Class constructor.
     * @param itemView      Parent view.
     * @param adapter       {@link PeopleListAdapter}
     */
    public PeopleItemViewHolder(View itemView, PeopleListAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        this.adapter = adapter;
        personName = (TextView) itemView.findViewById(R.id.person_name_textview);
        personInstitutes = (TextView) itemView.findViewById(R.id.person_institutes_textview);
        // The layout's name colour, given back to a reused row whose person is not highlighted.
        defaultTextColors = personName.getTextColors();
        // Resolved once per holder, whereas mainColorOn is recomputed on every bind without a
        // query and falls back to colorIconOn when the event sets no colour.
        hlColor = ContextCompat.getColor(itemView.getContext(), R.color.colorSearchSpan);
        eventlistApplication = (IEventlistApplication) itemView.getContext().getApplicationContext();
    }

    /**
     * Data binding logic.
     * @param item  Item.
     */
    public void bind(Person item) {
        if (item != null) {
            if (adapter.getQuery() == null) {
                personName.setText(item.getName());
                String strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();
                if (strMainColor != null) {
                    mainColorOn = Color.parseColor(strMainColor);
                } else {
                    mainColorOn = ContextCompat.getColor(itemView.getContext(), R.color.colorIconOn);
                }

                if (item.isHighlighted()) {
                    personName.setTextColor(mainColorOn);
                } else {
                    personName.setTextColor(defaultTextColors);
                }
            } else {
                String name = item.getName();
                SpannableStringBuilder sb = new SpannableStringBuilder(name);

                // Pattern.quote makes the query literal, so characters such as . or * match only
                // themselves. Matches do not overlap and each search resumes at the previous end:
                // query "an" in "banana" colours index ranges 1 to 3 and 3 to 5, end exclusive.
                Pattern p = Pattern.compile(Pattern.quote(adapter.getQuery()), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(name);

                while (m.find()) {
                    sb.setSpan(new ForegroundColorSpan(hlColor), m.start(), m.end(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                personName.setText(sb);
            }
            // Visibility is set on both paths because a reused row keeps the previous person's
            // state; an empty institutes text hides the line just as null does.
            if (item.getInstituteList() != null && !item.getInstituteList().isEmpty()) {
                personInstitutes.setVisibility(View.VISIBLE);
                personInstitutes.setText(item.getInstituteList());
            } else {
                personInstitutes.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Get associated view.
     * @return  {@link View}
     */
    public View getItemView() {
        return itemView;
    }
}
