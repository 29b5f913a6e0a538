/*
 * Binds a web link into a video list row: an HTML caption, an optional tooltip, and a thumbnail
 * when the link has a YouTube-style "?v=" parameter. The video id is cut from the link and turned
 * into a YouTube thumbnail address, which the adapter's image loader fetches into the fade-in
 * image view. Links without "?v=" hide the thumbnail with GONE.
 */
package cz.dalrodor.eventlist.core.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.adapter.VideoListAdapter;
import cz.dalrodor.eventlist.db.domain.EventLink;
import cz.dalrodor.eventlist.framework.ui.view.FadeInNetworkImageView;

/**
 * VideoListAdapter's ViewHolder
 */
public class VideoItemViewHolder extends RecyclerView.ViewHolder {
    TextView linkCaption;
    TextView linkTooltip;
    VideoListAdapter adapter;
    FadeInNetworkImageView videoThumb;
    public View itemView;

    /**
     * Class constructor.
     * @param itemView  Parent view
     * @param adapter   {@link VideoListAdapter}
     */
    public VideoItemViewHolder(View itemView, VideoListAdapter adapter) {
        super(itemView);
        this.itemView = itemView;

        this.adapter = adapter;
        linkCaption = (TextView) itemView.findViewById(R.id.link_caption_textview);
        linkTooltip = (TextView) itemView.findViewById(R.id.link_tooltip_textview);
        videoThumb = (FadeInNetworkImageView) itemView.findViewById(R.id.video_thumb);
    }

    /**
     * Data binding logic.
     * @param item  Item.
     */
    public void bind(EventLink item) {
        if (item != null) {
            linkCaption.setText(Html.fromHtml(item.getEventWebLinkCaption()));
            if (item.getEventWebLinkTooltip() != null) {
                linkTooltip.setVisibility(View.VISIBLE);
                linkTooltip.setText(Html.fromHtml(item.getEventWebLinkTooltip()));
            } else {
                linkTooltip.setVisibility(View.GONE);
            }

            // Only "?v=" is recognised, so an id passed as "&v=" after another parameter gives no
            // thumbnail.
            if (item.getEventWebLink() != null && item.getEventWebLink().contains("?v=")) {
                // thumbs for youtube videos http://img.youtube.com/vi/VIDEO_ID/mqdefault.jpg
                // The id ends where the next query parameter or the fragment begins.
                String youtubeVideoID = item.getEventWebLink().substring(item.getEventWebLink().lastIndexOf("?v=") + 3).split("[&#]")[0];
                // The id is the text after the last "?v=", cut at the first & or #: a link ending
                // "watch?v=abc&t=10" yields "abc", and one ending "?v=abc" yields "abc" whole.
                String imageUrl = "http://img.youtube.com/vi/" + youtubeVideoID + "/mqdefault.jpg";
                // FIT_START keeps the picture's proportions and pins it to the top start of the
                // view.
                videoThumb.setScaleType(ImageView.ScaleType.FIT_START);
                videoThumb.setImageUrl(imageUrl, adapter.getImageLoader());
                videoThumb.setVisibility(View.VISIBLE);
            } else {
                videoThumb.setVisibility(View.GONE);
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
