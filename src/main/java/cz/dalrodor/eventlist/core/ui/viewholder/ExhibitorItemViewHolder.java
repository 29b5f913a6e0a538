/*
 * Fills one exhibitor or partner row from an EventPartner. The constructor caches the child views
 * and reads the server prefix from resources. bind() then sets each part of the row, hiding or
 * showing it by whether its value is null. The logo is loaded through the image loader that the
 * owning adapter provides, so the adapter must be able to supply one by the time bind() runs.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.ExhibitorListAdapter;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

/**
 * Definice ViewHolderu polozky zobrazeni vystavovatele nebo partnera dle typu adapteru.
 * Slouzi pouze pro nastaveni jednotlivych polozek.
 */
public class ExhibitorItemViewHolder extends RecyclerView.ViewHolder {

    public View itemView;

    ExhibitorListAdapter adapter;

    TextView exhibitorName;
    TextView exhibitorShort;

    NetworkImageView exhibitorLogo;

    LinearLayout exhibitorPlaceLL;
    LinearLayout exhibitorSiteLL;

    TextView exhibitorPlace;
    TextView exhibitorSite;

    /**
     * Resource string that every logo URL is built on. It is read once per holder in the
     * constructor.
     */
    protected String eventServer;

    public ExhibitorItemViewHolder(View itemView, ExhibitorListAdapter _adapter) {
        super(itemView);

        this.itemView = itemView;
        adapter = _adapter;

        exhibitorName = (TextView) itemView.findViewById(R.id.exhibitor_name_textview);
        exhibitorShort = (TextView) itemView.findViewById(R.id.exhibitor_short_textview);
        exhibitorLogo = (NetworkImageView) itemView.findViewById(R.id.exhibitor_logo);

        exhibitorPlaceLL = (LinearLayout) itemView.findViewById(R.id.item_place_container);
        exhibitorSiteLL = (LinearLayout) itemView.findViewById(R.id.item_site_container);

        exhibitorPlace = (TextView) itemView.findViewById(R.id.item_place);
        exhibitorSite = (TextView) itemView.findViewById(R.id.item_site);

        eventServer = itemView.getResources().getString(R.string.event_server);
    }

    /**
     * Nastavi jednotlive texty
     * @param item vystavovatel nebo partner
     */
    public void bind(EventPartner item) {

        if (item != null) {

            // The caption is parsed as HTML, so entities and simple tags in it render as styled
            // text.
            exhibitorName.setText(Html.fromHtml(item.getImageCaption()));

            // A missing short description removes its view with GONE, so the rows below move up
            // instead of leaving a gap.
            if (item.getExhibitorShortDescription() != null) {
                exhibitorShort.setVisibility(View.VISIBLE);
                exhibitorShort.setText(Html.fromHtml(item.getExhibitorShortDescription()));
            } else {
                exhibitorShort.setVisibility(View.GONE);
            }

            if (item.getImageFile() != null && item.getImageFile().getResourcePath() != null) {
                exhibitorLogo.setVisibility(View.VISIBLE);
                String imagePath = item.getImageFile().getResourcePath();
                // Plain concatenation with no separator added, so the resource path must continue
                // the server string directly. A prefix ending in a slash joined to a path starting
                // with one would give a double slash.
                String headerImageUrl = eventServer + imagePath;
                exhibitorLogo.setImageUrl(headerImageUrl, adapter.getImageLoader());
            } else {
                // obrazek se nenactete nebo ho nema nahraty a tak se musi zobrazit prazdny, aby byla posune pozice caption a linku
                exhibitorLogo.setVisibility(View.INVISIBLE);
            }

            // Showing or hiding the whole container, not just the text view, also takes along
            // everything that is laid out beside the place text.
            if (item.getExhibitorPlace() != null) {
                exhibitorPlaceLL.setVisibility(View.VISIBLE);
                exhibitorPlace.setText(Html.fromHtml(item.getExhibitorPlace()));
            } else {
                exhibitorPlaceLL.setVisibility(View.GONE);
            }

            // Same rule for the partner link: a null link hides its whole container.
            if (item.getPartnerLink() != null) {
                exhibitorSiteLL.setVisibility(View.VISIBLE);
                exhibitorSite.setText(Html.fromHtml(item.getPartnerLink()));
            } else {
                exhibitorSiteLL.setVisibility(View.GONE);
            }

        }
    }

    public View getItemView() {
        return itemView;
    }
}
