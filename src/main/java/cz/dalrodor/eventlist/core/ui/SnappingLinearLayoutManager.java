/*
 * Overrides only smoothScrollToPosition: each call builds a fresh LinearSmoothScroller that
 * prefers SNAP_TO_START on both axes, so the target's leading edge lines up with the list's
 * leading edge in either orientation.
 */
package cz.dalrodor.eventlist.core.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scroll stops with the target item at the top of the list,
 * rather than just scrolled into view.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // The scroller finds the target by itself once it is laid out; startSmoothScroll stops any
        // smooth scroll that is already running.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
