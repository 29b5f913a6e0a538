package cz.dalrodor.eventlist.core.ui.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CardTransformer implements ViewPager.PageTransformer {
    private final float shrinkAmount;

    public CardTransformer(final float scalingStart) {
        // Stores the amount of shrink. An argument of 0.8 keeps 0.2, so at position 0.5 the scale
        // is 0.9.
        this.shrinkAmount = 1 - scalingStart;
    }

    @Override
    public void transformPage(View page, float position) {
        // Pages to the left are left as the pager places them.
        if (position >= 0.0F) {
            int pageWidth = page.getWidth();
            float scale = 1.0F - this.shrinkAmount * position;
            page.setAlpha(1.0F - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            // This equals -pageWidth*position, which cancels the pager's slide so the page stays in place
            // under the front page.
            page.setTranslationX(pageWidth * (1.0F - position) - pageWidth);
        }
    }
}
