/*
 * onMeasure first asks isWrapping and, when it is true, replaces the parent's height limit with an
 * unbounded AT_MOST before GridView measures; subclasses override isWrapping to make this
 * conditional.
 */
package cz.dalrodor.eventlist.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a scrolling parent; it does not
 * scroll itself.
 */
public class WrappingGridView extends GridView {

    public WrappingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the height wraps all rows; otherwise the grid measures like a plain GridView.
     */
    protected boolean isWrapping() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isWrapping()) {
            // AT_MOST with the largest size makes GridView sum the heights of all its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        }
        // The width spec always passes through unchanged, so the columns are laid out within the
        // width the parent allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
