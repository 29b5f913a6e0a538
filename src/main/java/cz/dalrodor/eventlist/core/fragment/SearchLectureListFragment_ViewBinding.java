/*
 * Connects SearchLectureListFragment's list field to its view, and clears that field again on
 * unbind.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class SearchLectureListFragment_ViewBinding implements Unbinder {
    private SearchLectureListFragment target;

    @UiThread
    public SearchLectureListFragment_ViewBinding(SearchLectureListFragment target, View source) {
        this.target = target;

        // Looks the view up by id and checks its type, and fails at once if it is missing or of
        // another type.
        target.lectureRecyclerView = Utils.findRequiredViewAsType(source, R.id.lecture_recycler_view, "field 'lectureRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchLectureListFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lectureRecyclerView = null;
    }
}
