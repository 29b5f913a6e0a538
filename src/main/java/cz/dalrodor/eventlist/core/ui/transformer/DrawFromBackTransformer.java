/*
 * Animates ViewPager pages by their position. The page leaving to the left is held in place while
 * it fades and shrinks toward 0.75. Pages more than half a page to the right are hidden. A page
 * within 0.5 of centre shows at 0.75 scale and grows to full size as it arrives.
 */
package cz.dalrodor.eventlist.core.ui.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DrawFromBackTransformer implements ViewPager.PageTransformer {
  private static final float MIN_SCALE = 0.75f;

  @Override
  public void transformPage(View view, float position) {
    int pageWidth = view.getWidth();
    if (position < -1) { // [-Infinity,-1)
      view.setAlpha(0);
    } else if (position <= 0) { // [-1,0]
      // Example: at -0.4 alpha is 0.6 and scale is 0.75 + 0.25 * 0.6 = 0.9; the translation
      // cancels the pager's slide.
      view.setAlpha(1 + position);
      view.setTranslationX(pageWidth * -position);
      float scaleFactor = MIN_SCALE
              + (1 - MIN_SCALE) * (1 - Math.abs(position));
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);
    } else if (position > 0.5 && position <= 1) { // (0.5,1]
      view.setAlpha(0);
      view.setTranslationX(pageWidth * -position);
    } else if (position > 0.3 && position <= 0.5) { // (0.3,0.5]
      view.setAlpha(1);
      view.setTranslationX(pageWidth * position);
      view.setScaleX(MIN_SCALE);
      view.setScaleY(MIN_SCALE);
    } else if (position <= 0.3) { // (0,0.3]
      view.setAlpha(1);
      view.setTranslationX(pageWidth * position);
      // Example: at 0.1 the increase is 0.2, giving scale 0.95; at 0.02 it would be 0.28, clamped
      // to 0.25 for full size 1.0.
      float scaleIncrease = (float) (0.3 - position);
      if (scaleIncrease >= 0.25f) {
        scaleIncrease = 0.25f;
      }
      float scaleFactor = MIN_SCALE + scaleIncrease;
      view.setScaleX(scaleFactor);
      view.setScaleY(scaleFactor);
    } else { // (1,+Infinity]
      view.setAlpha(0);
    }
  }
}
