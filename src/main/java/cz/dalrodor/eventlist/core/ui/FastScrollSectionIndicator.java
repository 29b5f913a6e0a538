/*
 * Section bubble for the fast scroller library whose section values are plain strings. setSection
 * shows each value unchanged as the indicator's title text, with no formatting or lookup.
 */
package cz.dalrodor.eventlist.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class FastScrollSectionIndicator extends SectionTitleIndicator<String> {
    public FastScrollSectionIndicator(Context context) {
        super(context);
    }

    public FastScrollSectionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollSectionIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(String item) {
        setTitleText(item);
    }
}
