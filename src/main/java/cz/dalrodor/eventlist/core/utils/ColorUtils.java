/*
 * Both methods split the colour into channels with Color, change the three RGB values and
 * reassemble them with the original alpha, rounding each result to a whole channel value.
 */
package cz.dalrodor.eventlist.core.utils;

import android.graphics.Color;

/**
 * Derives shades from a color, keeping its alpha.
 */
public class ColorUtils {

    /**
     * Multiplies each RGB channel by factor, capped at 255; a factor below 1 darkens.
     */
    public static int modifyColorIntensity(int color, float factor) {
        // Example: red 200 with factor 1.5 gives 300, which is capped to 255; with factor 0.5 it
        // gives 100.
        return Color.argb(Color.alpha(color),
                Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)),
                Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    /**
     * Moves each RGB channel the given fraction of the way to white.
     */
    public static int lighter(int color, float factor) {
        // Example: red 55 with factor 0.5 gives 55 + 200 * 0.5 = 155.
        return Color.argb(Color.alpha(color),
                Math.round(Color.red(color) + (255 - Color.red(color)) * factor),
                Math.round(Color.green(color) + (255 - Color.green(color)) * factor),
                Math.round(Color.blue(color) + (255 - Color.blue(color)) * factor));
    }
}
