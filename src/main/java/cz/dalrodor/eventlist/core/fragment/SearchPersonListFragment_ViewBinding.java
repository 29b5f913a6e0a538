/*
 * Connects SearchPersonListFragment's list field to its view, and clears it on unbind.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class SearchPersonListFragment_ViewBinding implements Unbinder {
    private SearchPersonListFragment target;

    @UiThread
    public SearchPersonListFragment_ViewBinding(SearchPersonListFragment target, View source) {
        this.target = target;

        // Fails at once if the id is missing from the layout or is not a RecyclerView.
        target.peopleRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_recycler_view, "field 'peopleRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchPersonListFragment target = this.target;
        // Only the first unbind succeeds, and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.peopleRecyclerView = null;
    }
}
