/*
 * Builds AppIntro slides: newInstance stores the four values in the argument bundle under the base
 * class's keys, where AppIntroBaseFragment reads them when it creates its view, and getLayoutId
 * picks the library's stock slide layout.
 */
package cz.dalrodor.eventlist.core.fragment.ancestor;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;

import com.github.paolorotolo.appintro.AppIntroBaseFragment;

/**
 * One intro slide: title, description and image on a background colour, shown in AppIntro's own
 * slide layout.
 */
public class IntroFragment extends AppIntroBaseFragment {

    public static IntroFragment newInstance(String title, String description, @DrawableRes int imageDrawable, @ColorInt int bgColor) {
        IntroFragment slide = new IntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESC, description);
        args.putInt(ARG_DRAWABLE, imageDrawable);
        args.putInt(ARG_BG_COLOR, bgColor);
        // The values go into arguments rather than fields, so the slide keeps its content when the
        // system recreates the fragment.
        slide.setArguments(args);
        return slide;
    }

    @Override
    protected int getLayoutId() {
        return com.github.paolorotolo.appintro.R.layout.fragment_intro;
    }
}
