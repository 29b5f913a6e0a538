/*
 * Pins pages right of centre in place by cancelling their slide, so the current page moves away to
 * uncover the next one.
 */
package cz.dalrodor.eventlist.core.ui.transformer;

import android.view.View;

public class StackTransformer extends BaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
