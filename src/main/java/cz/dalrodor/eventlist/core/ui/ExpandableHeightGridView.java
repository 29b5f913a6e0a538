/*
 * Makes WrappingGridView's wrapping switchable: setExpanded stores the flag and requests a new
 * layout, and onMeasure consults isWrapping on that pass.
 */
package cz.dalrodor.eventlist.core.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * WrappingGridView that wraps its rows only once expanded; until then it is a plain GridView.
 */
public class ExpandableHeightGridView extends WrappingGridView {

    private boolean expanded;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Without a new layout the old height would stay until something else remeasured the grid.
        requestLayout();
    }

    @Override
    protected boolean isWrapping() {
        return expanded;
    }
}
