/*
 * Each call returns a new DepthPageTransformer by default, or a new DrawFromBackTransformer for
 * survey pages, so no two pagers share a transformer instance.
 */
package cz.dalrodor.eventlist.core.utils;

import android.support.v4.view.ViewPager;

import cz.dalrodor.eventlist.core.ui.transformer.DepthPageTransformer;
import cz.dalrodor.eventlist.core.ui.transformer.DrawFromBackTransformer;

public class ViewPagerUtils {

    public static ViewPager.PageTransformer getDefaultPageTransformer() {
        return new DepthPageTransformer();
    }

    public static ViewPager.PageTransformer getSurveyPageTransformer() {
        return new DrawFromBackTransformer();
    }
}
