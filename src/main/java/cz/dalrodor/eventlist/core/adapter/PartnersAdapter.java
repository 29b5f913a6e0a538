/*
 * Supplies partner logos to an AbsListView grid through BaseAdapter. Each cell is an image view
 * loaded from the event server through the application's shared Volley ImageLoader. A click opens
 * the partner's link in whatever app handles the URI. Recycled cells keep their holder in the view
 * tag and are bound again for each position.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.ui.viewholder.PartnerItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class PartnersAdapter extends BaseAdapter {

    Context context;
    List<EventPartner> items = new ArrayList<>();
    ImageLoader imageLoader;

    int imageWidth;
    String eventServer;

    public PartnersAdapter(Context context, List<EventPartner> items, int imageWidth) {
        super();
        this.context = context;
        this.items = items;
        this.imageWidth = imageWidth;
        imageLoader = ((IEventlistApplication) context.getApplicationContext()).getImageLoader();

        // The image URL is this base string followed by the partner's resource path, so the path
        // is expected to be relative to it.
        eventServer = context.getString(R.string.event_server);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EventPartner getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView that the list recycles is cast to NetworkImageView, so it has to be a
        // view this method made earlier from the same layout.
        View imageView = (NetworkImageView) convertView;

        PartnerItemViewHolder holder;
        if (imageView == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            imageView = inflater.inflate(R.layout.view_holder_partner, parent, false);
            holder = new PartnerItemViewHolder(imageView);

            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each cell is square in width and half as tall: an imageWidth of 300 gives a 300×150
            // cell. The layout params and scale type are set only when the cell is created,
            // because recycled cells keep them.
            holder.imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth / 2));

            // Storing the holder as the tag lets a recycled convertView skip building a new
            // holder.
            imageView.setTag(holder);
        } else {
            holder = (PartnerItemViewHolder) imageView.getTag();
        }

        EventPartner partner = getItem(position);

        if (partner.getImageFile() != null && partner.getImageFile().getResourcePath() != null) {
            String imagePath = partner.getImageFile().getResourcePath();
            String imageUrl = eventServer + imagePath;
            holder.imageView.setImageUrl(imageUrl, imageLoader);
            // The listener stores only the position. The partner is looked up again at click time,
            // so its link comes from the items list as it is then.
            holder.imageView.setOnClickListener(new OnPartnerClickListener(position));
        } else {
            // A recycled row drops the previous partner's logo and click listener.
            holder.imageView.setImageUrl(null, imageLoader);
            holder.imageView.setOnClickListener(null);
        }

        return imageView;
    }

    public List<EventPartner> getItems() {
        return items;
    }

    public void setItems(List<EventPartner> items) {
        this.items = items;
    }

    class OnPartnerClickListener implements View.OnClickListener {

        int position;

        public OnPartnerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A partner with no link does nothing on click. A missing handler app is caught, so
            // the click then does nothing either.
            String partnerLink = getItem(position).getPartnerLink();
            if (partnerLink != null) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(partnerLink));
                try {
                    context.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    // no installed app opens this link
                }
            }
        }
    }
}
