/*
 * Static helpers that read the display density and width from the context's resources, plus a
 * keyboard helper that needs an Activity for its focus, window and system service.
 */
package cz.dalrodor.eventlist.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Conversions between dp and pixels, the screen width and hiding the soft keyboard.
 */
public class DisplayUtils {

    public static int GetPixelsFromDp(Context context, int dp) {
        // Rounded to the nearest pixel: 16 dp at density 1.5 gives 24 px, and 15 dp gives 22.5,
        // rounded to 23.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int GetDipsFromPixel(Context context, int pixels) {
        // The inverse, also rounded: 25 px at density 1.5 is 16.67 dp, returned as 17.
        return Math.round(pixels / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
