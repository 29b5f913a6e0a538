/*
 * Thin subclass that passes context and orientation straight to the support library's
 * DividerItemDecoration and adds no drawing of its own.
 */
package cz.dalrodor.eventlist.core.ui;

import android.content.Context;

/**
 * List divider drawn with the theme's android:listDivider, as the support library's decoration
 * does it.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
