/*
 * Lets a drawable hand out the Bitmap it draws.
 */
package cz.dalrodor.eventlist.core.ui.view.imagezoom;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
    public Bitmap getBitmap();
}
