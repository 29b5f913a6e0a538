/*
 * Subclass that hooks setImageBitmap, the single point where NetworkImageView sets bitmaps, so
 * loaded and cleared images both pass through here.
 */
package cz.dalrodor.eventlist.framework.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * NetworkImageView that fades each bitmap in as it is set.
 */
public class FadeInNetworkImageView extends NetworkImageView {
    private static final int FADE_IN_TIME_MS = 250;

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Clearing with null skips the fade and leaves the alpha as it was; every non-null bitmap,
        // cached or fresh, restarts the fade from fully transparent.
        if (bm != null) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_IN_TIME_MS);
        }
    }
}
