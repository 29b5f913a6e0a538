/*
 * Converts dip to unrounded float pixels through TypedValue: 3 dip at density 1.5 gives 4.5f.
 */
package cz.dalrodor.eventlist.framework.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions for drawing.
 */
public class DrawUtils {

    public static float dipToPixels(Context context, int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
