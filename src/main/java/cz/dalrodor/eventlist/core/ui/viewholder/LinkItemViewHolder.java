/*
 * Binds one EventLink to a list row for LinkListAdapter, showing its caption as parsed HTML and a
 * tooltip line only when the link has one.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.LinkListAdapter;
import cz.dalrodor.eventlist.db.domain.EventLink;

public class LinkItemViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    LinkListAdapter adapter;

    TextView linkCaption, linkTooltip;

    public LinkItemViewHolder(View itemView, LinkListAdapter adapter) {
        super(itemView);
        this.itemView = itemView;
        this.adapter = adapter;

        linkCaption = (TextView) itemView.findViewById(R.id.link_caption_textview);
        linkTooltip = (TextView) itemView.findViewById(R.id.link_tooltip_textview);
    }

    public void bind(final EventLink item) {
        if (item != null) {
            // The caption is parsed without a null check, so each bound link must carry a caption.
            linkCaption.setText(Html.fromHtml(item.getEventWebLinkCaption()));

            // The tooltip view is hidden for links without a tooltip, so a reused row does not
            // keep the previous link's text.
            if (item.getEventWebLinkTooltip() != null) {
                linkTooltip.setVisibility(View.VISIBLE);
                linkTooltip.setText(Html.fromHtml(item.getEventWebLinkTooltip()));
            } else {
                linkTooltip.setVisibility(View.GONE);
            }
        }
    }

    public View getItemView() {
        return itemView;
    }
}
