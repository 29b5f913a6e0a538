/*
 * For each visible page, scale falls with distance from the centre down to MIN_SCALE, translation
 * offsets half the width lost by shrinking less a share of the height lost, and alpha maps the
 * scale range onto MIN_ALPHA to 1.
 */
package cz.dalrodor.eventlist.core.ui.transformer;

import android.view.View;

/**
 * Pages shrink towards MIN_SCALE and fade towards MIN_ALPHA as they move away from the centre,
 * and are pulled inwards so the shrunken neighbours stay next to each other.
 */
public class ZoomOutPageTransformer extends BaseTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    protected void onTransform(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
        float horizontalMargin = view.getWidth() * (1f - scale) / 2;
        float verticalMargin = view.getHeight() * (1f - scale) / 2;
        if (position < 0) {
            view.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            view.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Example: position 0.1 gives scale 0.9, so alpha = 0.5 + (0.9 - 0.85) / 0.15 * 0.5 =
        // 0.667; any |position| of 0.15 or more gives scale 0.85 and alpha 0.5.
        view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
    }
}
