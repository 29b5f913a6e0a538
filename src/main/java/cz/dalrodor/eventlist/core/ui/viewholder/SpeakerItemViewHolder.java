/*
 * Binds a speaker into a list row: the name, an optional short description, an optional logo, and
 * optional place and institute blocks. Every text passes through Html.fromHtml, so markup in the
 * data is rendered. Each optional part is shown or hidden on every bind, so a reused row does not
 * keep the previous speaker's layout. The logo is fetched over the network through the adapter's
 * image loader.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.SpeakerListAdapter;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

/**
 * SpeakerListAdapter's ViewHolder
 */
public class SpeakerItemViewHolder extends RecyclerView.ViewHolder {
    TextView speakerName;
    TextView speakerShortDescription;
    NetworkImageView speakerLogo;
    LinearLayout speakerPlaceLL;
    LinearLayout speakerInstituteLL;
    TextView speakerPlace;
    TextView speakerInstitute;
    SpeakerListAdapter adapter;
    protected String eventServer;
    public View itemView;

    /**
     * Class constructor.
     * @param itemView      Parent view.
     * @param adapter       {@link SpeakerListAdapter}
     */
    public SpeakerItemViewHolder(View itemView, SpeakerListAdapter adapter) {
        super(itemView);
        this.itemView = itemView;

        this.adapter = adapter;
        speakerName = (TextView) itemView.findViewById(R.id.speaker_name_textview);
        speakerShortDescription = (TextView) itemView.findViewById(R.id.speaker_short_textview);
        speakerLogo  = (NetworkImageView) itemView.findViewById(R.id.speaker_logo);
        speakerPlaceLL = (LinearLayout) itemView.findViewById(R.id.item_place_container);
        speakerInstituteLL = (LinearLayout) itemView.findViewById(R.id.item_institute_container);
        speakerPlace = (TextView) itemView.findViewById(R.id.speaker_place);
        speakerInstitute = (TextView) itemView.findViewById(R.id.speaker_institute);
        // The server prefix comes from a string resource; it is read once per holder and joined to
        // each image path.
        eventServer = itemView.getResources().getString(R.string.event_server);
    }

    /**
     * Data binding logic.
     * @param item  Item.
     */
    public void bind(EventSpeaker item) {
        if (item != null) {
            speakerName.setText(Html.fromHtml(item.getName()));
            if (item.getSpeakerShortDescription() != null) {
                speakerShortDescription.setVisibility(View.VISIBLE);
                speakerShortDescription.setText(Html.fromHtml(item.getSpeakerShortDescription()));
            } else {
                speakerShortDescription.setVisibility(View.GONE);
            }
            if (item.getImageFile() != null && item.getImageFile().getResourcePath() != null) {
                speakerLogo.setVisibility(View.VISIBLE);
                String imagePath = item.getImageFile().getResourcePath();
                // The two parts are joined with nothing between them, so prefix "S" and path
                // "/img/a.png" give "S/img/a.png"; any slash must come from one of the two parts.
                String headerImageUrl = eventServer + imagePath;
                speakerLogo.setImageUrl(headerImageUrl,  adapter.getImageLoader());
            } else {
                // INVISIBLE keeps the logo's space, so names line up whether or not a speaker has
                // an image; the other optional parts use GONE and collapse.
                speakerLogo.setVisibility(View.INVISIBLE);
            }
            if (item.getSpeakerPlace() != null) {
                // The whole container is toggled rather than just the text view, so the container
                // and its text hide together.
                speakerPlaceLL.setVisibility(View.VISIBLE);
                speakerPlace.setText(Html.fromHtml(item.getSpeakerPlace()));
            } else {
                speakerPlaceLL.setVisibility(View.GONE);
            }
            if (item.getSpeakerInstitute() != null) {
                speakerInstituteLL.setVisibility(View.VISIBLE);
                speakerInstitute.setText(Html.fromHtml(item.getSpeakerInstitute()));
            } else {
                speakerInstituteLL.setVisibility(View.GONE);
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
