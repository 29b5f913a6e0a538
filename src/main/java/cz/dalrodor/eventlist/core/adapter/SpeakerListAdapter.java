/*
 * Binds EventSpeaker items to RecyclerView rows inflated from the speaker layout. Each holder gets
 * the adapter itself, which through getImageLoader gives it the application's shared Volley
 * ImageLoader. The payload form of onBindViewHolder binds the row as usual and then fades it in.
 * So every bind, scroll re-binds included, plays the 500 ms fade.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.android.volley.toolbox.ImageLoader;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.ui.viewholder.SpeakerItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;

import java.util.List;

public class SpeakerListAdapter extends RecyclerView.Adapter<SpeakerItemViewHolder> {

    private List<EventSpeaker> items;
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater mInflator;
    private RecyclerView recyclerView;

    public SpeakerListAdapter(Context context, RecyclerView recyclerView, List<EventSpeaker> items) {
        this.context = context;
        this.recyclerView = recyclerView;
        mInflator = LayoutInflater.from(context);
        setItems(items);
        imageLoader = ((IEventlistApplication) context.getApplicationContext()).getImageLoader();
    }

    @Override
    public SpeakerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.view_holder_speaker, parent, false);
        // Passing the adapter lets the holder reach the adapter's shared ImageLoader and other
        // members.
        return new SpeakerItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(SpeakerItemViewHolder holder, int position) {
        EventSpeaker item = items.get(position);
        holder.bind(item);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the speaker entity, so it stays with the speaker rather than with its
        // position.
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<EventSpeaker> getItems() {
        return items;
    }

    public void setItems(List<EventSpeaker> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(SpeakerItemViewHolder holder, int position, List<Object> payloads) {
        // The RecyclerView base version of this method calls the two-argument onBindViewHolder
        // above, so the row's data is bound before the animation starts.
        super.onBindViewHolder(holder, position, payloads);

        setFadeAnimation(holder.itemView);
    }

    /**
     * Fades the given view in.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        // Alpha goes from fully clear to fully opaque over 500 ms, starting at once on the row's
        // view.
        view.startAnimation(anim);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
