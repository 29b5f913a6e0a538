/*
 * Lists EventLink rows in a RecyclerView and binds each one through LinkItemViewHolder, which also
 * receives this adapter. Every bind fades the row in from transparent to opaque.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.LinkItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventLink;

import java.util.List;

public class LinkListAdapter extends RecyclerView.Adapter<LinkItemViewHolder> {

    private List<EventLink> items;

    private LayoutInflater mInflator;
    private Context context;
    private RecyclerView recyclerView;

    public LinkListAdapter(Context context, RecyclerView recyclerView, List<EventLink> items) {
        this.context = context;
        this.recyclerView = recyclerView;
        mInflator = LayoutInflater.from(context);
        setItems(items);
    }

    @Override
    public LinkItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = mInflator.inflate(R.layout.view_holder_link, viewGroup, false);

        return new LinkItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(LinkItemViewHolder viewHolder, int position) {
        EventLink item = items.get(position);
        viewHolder.bind(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the links rather than from positions, so an id stays with its link when
        // the list order changes.
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<EventLink> getItems() {
        return items;
    }

    public void setItems(List<EventLink> items) {
        // Stores the list reference itself, and changes to that list show only after a notify
        // call.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(LinkItemViewHolder viewHolder, int position, List<Object> payloads) {
        // The base version passes on to the two-argument onBindViewHolder, so the row is bound
        // before the fade starts. Rebinds from notifyItemChanged fade as well.
        super.onBindViewHolder(viewHolder, position, payloads);
        setFadeAnimation(viewHolder.itemView);
    }

    private void setFadeAnimation(View view) {
        // Runs for 500 ms, from alpha 0 to 1, on the row view.
        AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

}
