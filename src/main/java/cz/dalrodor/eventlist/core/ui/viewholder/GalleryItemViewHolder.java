package cz.dalrodor.eventlist.core.ui.viewholder;

import android.view.View;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.framework.ui.view.FadeInNetworkImageView;

/**
 * ViewHolder pro polozky v galerii, obsahuje jen jeden zoomovatelny a skalovatelny obrazek.
 */
public class GalleryItemViewHolder {

    /**
     * Looked up once per item view, so a reused view skips findViewById.
     */
    public FadeInNetworkImageView imageView;

    public GalleryItemViewHolder(View itemView) {
        imageView = (FadeInNetworkImageView) itemView.findViewById(R.id.gallery_item);
    }
}
