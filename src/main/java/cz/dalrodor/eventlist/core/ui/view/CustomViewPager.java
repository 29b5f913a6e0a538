/*
 * Adds only the two-argument constructor used when inflating from layout XML; all paging behaviour
 * is ViewPager's.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager for layouts; it behaves as the support ViewPager.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
