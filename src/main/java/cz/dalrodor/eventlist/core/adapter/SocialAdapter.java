/*
 * Feeds social-network icons to an AbsListView through BaseAdapter. The icon is not downloaded: a
 * drawable name is built from the file name in the social type's image path, and the matching
 * bundled drawable is looked up. Every item view is a fixed-size ImageView that opens the item's
 * social link on click. Views are reused and fully bound again for each position.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.db.domain.EventSocial;
import cz.dalrodor.eventlist.framework.util.DrawUtils;

import java.util.List;

public class SocialAdapter extends BaseAdapter {

    Context context;
    List<EventSocial> items;
    String eventServer;

    public SocialAdapter(Context context, List<EventSocial> items) {
        super();
        this.context = context;
        this.items = items;

        eventServer = context.getString(R.string.event_server);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EventSocial getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    public List<EventSocial> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView is bound again: it gets the icon and click handler of the item at
        // this position.
        ImageView imageView = (ImageView) convertView;

        if (imageView == null) {
            imageView =  new ImageView(context);
        }

        final EventSocial social = getItem(position);

        String imagePath = social.getCodelistSocialType().getSocialImage().getResourcePath();
        String imageUrl = eventServer + imagePath;

        // The name is the text between the last "/" and the last "_" of the URL, with "social_" in
        // front. For example, ".../img/facebook_32.png" gives "social_facebook". So the path's
        // file name has to contain an underscore after its last slash.
        String resourceName = "social_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.lastIndexOf("_"));

        Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable with this name exists, and then no icon is shown.
        final int resourceId = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
        final Drawable image = resourceId == 0 ? null : ContextCompat.getDrawable(context, resourceId);
        imageView.setImageDrawable(image);

        // Converts 60 dp into pixels for the current screen, for example 120 at density 2.
        // intValue then truncates any fraction, so the icon is a square of that size.
        float pix = DrawUtils.dipToPixels(context, 60);
        imageView.setLayoutParams(new AbsListView.LayoutParams(Float.valueOf(pix).intValue(), Float.valueOf(pix).intValue()));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(0, 0, 0, 0);

        if (social.getSocialLink() != null) {
            // The listener captures this item's final reference. It is replaced on every bind, and
            // a recycled view without a link gets null below, so an old link can't carry over to
            // another item.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(social.getSocialLink()));
                    try {
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // no installed app opens this link
                    }
                }
            });
        } else {
            imageView.setOnClickListener(null);
        }

        return imageView;
    }

    /**
     * Looks up a drawable by name in the application's package and returns null when getIdentifier
     * yields 0. getView does this lookup inline and does not call this method.
     */
    public Drawable getDrawableIcon(String drawableName) {
        int resourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getApplicationContext().getPackageName());

        if (resourceId == 0) {
            return null;
        } else {
            return ContextCompat.getDrawable(context, resourceId);
        }
    }
}
