/*
 * Binds EventSurvey items to RecyclerView rows inflated from the survey layout. Each holder is
 * built with a reference back to this adapter. The payload form of onBindViewHolder first binds
 * the row through the base class and then fades it in over 500 ms. So every bind shows the fade.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.SurveyItemViewHolder;
import cz.dalrodor.eventlist.db.domain.EventSurvey;

import java.util.List;

public class SurveyListAdapter extends RecyclerView.Adapter<SurveyItemViewHolder> {

    private List<EventSurvey> items;
    private Context context;
    private LayoutInflater mInflator;
    private RecyclerView recyclerView;

    public SurveyListAdapter(Context context, RecyclerView recyclerView, List<EventSurvey> items) {
        this.context = context;
        this.recyclerView = recyclerView;
        mInflator = LayoutInflater.from(context);
        setItems(items);
    }

    @Override
    public SurveyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflator.inflate(R.layout.view_holder_survey, parent, false);
        // The holder keeps this adapter so it can reach the adapter's members from the row.
        return new SurveyItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(SurveyItemViewHolder holder, int position) {
        EventSurvey item = items.get(position);
        holder.bind(item);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<EventSurvey> getItems() {
        return items;
    }

    public void setItems(List<EventSurvey> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(SurveyItemViewHolder holder, int position, List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so the data is in
        // place before the fade starts.
        super.onBindViewHolder(holder, position, payloads);

        setFadeAnimation(holder.itemView);
    }

    /**
     * Fades the given view in.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }
}
