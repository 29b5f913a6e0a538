/*
 * Shows institutes in a RecyclerView, and a tap on a row opens that institute's detail through
 * ActivityUtils. Each holder gets the adapter, so it can read the current query when it binds. The
 * list is held by reference, and setters change state without notifying the view.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.ui.viewholder.InstituteItemViewHolder;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.db.domain.Institute;

import java.util.List;

/**
 * RecyclerView adapter for institutes. A row tap opens the institute detail. With a non-null query
 * the holders highlight its matches in the names.
 */
public class InstituteListAdapter extends RecyclerView.Adapter<InstituteItemViewHolder> {

    /**
     * Held by reference, not copied; must be non-null, since getItemCount calls size on it.
     */
    private List<Institute> items;
    private Context context;
    /**
     * Inflater from the constructor's context, reused for every row.
     */
    private LayoutInflater mInflator;
    /**
     * The RecyclerView that maps a clicked view back to its adapter position.
     */
    private RecyclerView recyclerView;
    /**
     * Null means no highlighting.
     */
    private String query;

    public InstituteListAdapter(Context context, RecyclerView recyclerView, List<Institute> items) {
        this.context = context;
        this.recyclerView = recyclerView;
        mInflator = LayoutInflater.from(context);
        setItems(items);
    }

    @Override
    public InstituteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflator.inflate(R.layout.view_holder_institute, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, because the view is reused for other rows.
                int position = recyclerView.getChildAdapterPosition(view);
                // NO_POSITION comes back while the row is being removed or before layout, and the
                // tap is then ignored.
                if (position != RecyclerView.NO_POSITION) {
                    ActivityUtils.showInstituteDetail(items.get(position), context);
                }
            }
        });
        // The holder keeps the adapter so it can read the query at bind time.
        return new InstituteItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(InstituteItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Institute> items) {
        // Does not notify; the caller must call a notify method for the view to update.
        this.items = items;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        // Rows already shown keep their old highlighting until they are bound again, for example
        // after notifyDataSetChanged.
        this.query = query;
    }
}
