/*
 * transformPage is the ViewPager entry point and only delegates to onTransform, so subclasses get
 * a single hook and no state is kept between calls.
 */
package cz.dalrodor.eventlist.core.ui.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the page transformers: subclasses only implement onTransform. Position is the page's
 * offset from the current page, -1 one page to the left, 0 current, 1 one page to the right.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        onTransform(view, position);
    }
}
