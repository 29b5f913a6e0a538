/*
 * onTransform picks one of three ranges of position and sets alpha, translation and scale for
 * each; pages one or more pages away are hidden. The left branch resets every property, because a
 * page keeps whatever values an earlier frame set on it.
 */
package cz.dalrodor.eventlist.core.ui.transformer;

import android.view.View;

/**
 * Pages leaving to the left slide away normally; the next page waits in place underneath, fading
 * in and growing from MIN_SCALE as it comes.
 */
public class DepthPageTransformer extends BaseTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected void onTransform(View view, float position) {
        if (position <= -1 || position >= 1) {
            view.setAlpha(0f);
        } else if (position <= 0) {
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else {
            view.setAlpha(1f - position);
            // Cancels the pager's own slide, so the page stays put under the current one.
            view.setTranslationX(-view.getWidth() * position);
            // Scale grows linearly with distance moved: position 0.5 gives 0.75 + 0.25 * 0.5 =
            // 0.875, and position 0 gives 1.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
