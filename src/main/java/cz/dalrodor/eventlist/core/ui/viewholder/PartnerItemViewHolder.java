/*
 * Holds the partner image view, found once in a row, so an adapter can reuse the row without
 * searching its views again; it does not extend RecyclerView.ViewHolder.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.view.View;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.framework.ui.view.FadeInNetworkImageView;

/**
 * Partner ViewHolder.
 */
public class PartnerItemViewHolder {
    public FadeInNetworkImageView imageView;

    /**
     * Class constructor.
     * @param itemView  Parent view.
     */
    public PartnerItemViewHolder(View itemView) {
        imageView = (FadeInNetworkImageView) itemView.findViewById(R.id.partner_item);
    }
}
