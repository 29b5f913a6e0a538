/*
 * Binds a survey into a list row with an HTML title, an optional subtitle and a status icon. A
 * completed survey gets a done icon tinted with the event's main colour, or with colorIconOn when
 * the event sets none. Any other survey gets a chart icon with no tint. Both branches set the
 * icon, so a reused row always matches its current survey.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.SurveyListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.domain.EventSurvey;

public class SurveyItemViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView subtitle;
    ImageView iconSurvey;
    SurveyListAdapter adapter;
    public View itemView;
    IEventlistApplication eventlistApplication;

    /**
     * Class constructor.
     * @param itemView  Parent view
     * @param adapter   {@link SurveyListAdapter}
     */
    public SurveyItemViewHolder(View itemView, SurveyListAdapter adapter) {
        super(itemView);
        this.itemView = itemView;

        this.adapter = adapter;
        title = (TextView) itemView.findViewById(R.id.survey_title_textview);
        subtitle = (TextView) itemView.findViewById(R.id.survey_subtitle_textview);
        iconSurvey = (ImageView) itemView.findViewById(R.id.icon_survey);
        eventlistApplication = (IEventlistApplication) itemView.getContext().getApplicationContext();
    }

    /**
     * Data binding logic.
     * @param item  Item.
     */
    public void bind(EventSurvey item) {
        if (item != null) {
            title.setText(Html.fromHtml(item.getEventSurveyTitle()));
            if (item.getEventSurveySubtitle() != null) {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(Html.fromHtml(item.getEventSurveySubtitle()));
            } else {
                subtitle.setVisibility(View.GONE);
            }
            // getComplete gives a Boolean that may be null; null counts as not completed, and the
            // null check stops the unboxing from throwing.
            if (item.getComplete() != null && item.getComplete()) {
                String
                strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();
                // The resource colour is the default; it is replaced only when the event supplies
                // a colour string, which must parse with Color.parseColor.
                int mainColorOn = ContextCompat.getColor(itemView.getContext(), R.color.colorIconOn);
                if (strMainColor != null) {
                    mainColorOn = Color.parseColor(strMainColor);
                }
                iconSurvey.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(),
                        R.drawable.ic_done_black_18dp, null));
                // A colour int filter tints the drawable in SRC_ATOP mode, so the icon keeps its
                // shape but takes the main colour.
                iconSurvey.setColorFilter(mainColorOn);
            } else {
                // The completion tint of a reused row is cleared.
                iconSurvey.setImageDrawable(ResourcesCompat.getDrawable(itemView.getResources(),
                        R.drawable.ic_insert_chart_black_18dp, null));
                iconSurvey.clearColorFilter();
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
