/*
 * Shows a five-slide introduction tinted with the current event's main color, and closes it on
 * Skip or Done. The color comes from the event customization when set, otherwise from the primary
 * color resource. Window flags and the status-bar color are set before the superclass onCreate,
 * then slides, button texts and bar color are added after it.
 */
package cz.dalrodor.eventlist.core.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Window;
import android.view.WindowManager;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.AppIntroActivity;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.fragment.ancestor.IntroFragment;
import cz.dalrodor.eventlist.core.utils.ColorUtils;

public class IntroActivity extends AppIntroActivity {

    IEventlistApplication eventlistApplication;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The application context must implement IEventlistApplication; any other type fails this
        // cast with a ClassCastException.
        eventlistApplication = (IEventlistApplication) getApplicationContext();

        int mainColor = ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null);

        // A color string that Color.parseColor cannot read throws IllegalArgumentException and
        // stops onCreate.
        String strMainColor = eventlistApplication.getEvent().getEventCustomization().getEventBGColor1();
        if (strMainColor != null) {
            mainColor = Color.parseColor(strMainColor);
        }

        // requestFeature throws once content has been added to the window, so these window calls
        // come before super.onCreate.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.requestFeature(Window.FEATURE_ACTION_BAR);
        // setStatusBarColor exists only from Lollipop on; older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(mainColor);
            int statusBGColor = ColorUtils.modifyColorIntensity(mainColor, 0.8f);
            // This second call overrides the first, so the status bar ends up with the value
            // ColorUtils derives from mainColor with factor 0.8f.
            window.setStatusBarColor(statusBGColor);
        }

        super.onCreate(savedInstanceState);
        // Every slide gets the same background color, so the five pages differ only in title,
        // description and image.
        addSlide(IntroFragment.newInstance(getResources().getString(R.string.intro_slide_1_title), getResources().getString(R.string.intro_slide_1_description), R.drawable.intro_ic_slide1, mainColor));
        addSlide(IntroFragment.newInstance(getResources().getString(R.string.intro_slide_2_title), getResources().getString(R.string.intro_slide_2_description), R.drawable.intro_ic_slide2, mainColor));
        addSlide(IntroFragment.newInstance(getResources().getString(R.string.intro_slide_3_title), getResources().getString(R.string.intro_slide_3_description), R.drawable.intro_ic_slide3, mainColor));
        addSlide(IntroFragment.newInstance(getResources().getString(R.string.intro_slide_4_title), getResources().getString(R.string.intro_slide_4_description), R.drawable.intro_ic_slide4, mainColor));
        addSlide(IntroFragment.newInstance(getResources().getString(R.string.intro_slide_5_title), getResources().getString(R.string.intro_slide_5_description), R.drawable.intro_ic_slide5, mainColor));

        setSkipText(getResources().getString(R.string.button_intro_skip));
        setDoneText(getResources().getString(R.string.button_intro_done));

        setBarColor(mainColor);
        showStatusBar(true);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // Both Skip and Done close the screen after the superclass handling, returning to whatever
        // started it.
        super.onSkipPressed(currentFragment);
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }
}
