/*
 * zoomMatrix stores the user's zoom and pan in view pixels. updateImageMatrix builds the drawn
 * matrix from a fresh fit-to-view placement followed by zoomMatrix, and writes the pan clamping
 * back into zoomMatrix. The gesture callbacks only edit zoomMatrix and then call
 * updateImageMatrix; a new bitmap resets it, every layout refits the image to the current size,
 * and canScrollHorizontally reads the drawn matrix.
 */
package cz.dalrodor.eventlist.core.ui.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cz.dalrodor.eventlist.framework.ui.view.NetworkImageView;

/**
 * Network image shown fitted to the view, which can be zoomed by pinching (up to MAX_SCALE) and
 * by double tap (to DOUBLE_TAP_SCALE and back), and panned by dragging while zoomed. While the
 * image can still move sideways, an enclosing ViewPager leaves the drag to it.
 */
public class ImageViewTouch extends NetworkImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Zoom and pan applied on top of the fit-to-view placement. */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is needed for setImageMatrix to take effect; with other scale types ImageView
        // computes its own matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoom();
                // Clamps the resulting zoom to 1..MAX_SCALE and applies only the factor needed to
                // reach it: at zoom 3.5 a pinch factor of 1.5 would give 5.25, so 4 / 3.5 ≈ 1.14
                // is applied.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                updateImageMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to move the image with the finger; updateImageMatrix then clamps the
                // pan.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                updateImageMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 goes back to the fitted view; at exactly 1 it zooms to
                // DOUBLE_TAP_SCALE about the tap point.
                if (getZoom() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                updateImageMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        zoomMatrix.reset();
        updateImageMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view size, which is known only from layout on; before that,
        // hasImage stops the update.
        updateImageMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second finger means a pinch: a parent ViewPager must not take it for a page swipe.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // While a pinch is running, the moving fingers would also read as scrolls, so the pan
        // detector is skipped.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every touch keeps the following move and up events coming to this view.
        return true;
    }

    /**
     * Asked by ViewPager before it takes a drag: true while the zoomed image still has a hidden
     * part on that side.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!hasImage()) {
            return false;
        }
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        // The half-pixel tolerance keeps rounding from reporting room to pan when the image edge
        // sits on the view edge.
        return direction < 0 ? rect.left < -0.5f : rect.right > getWidth() + 0.5f;
    }

    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        // zoomMatrix only ever combines uniform scales and translations, so MSCALE_X is the whole
        // zoom; after reset it is 1.
        return values[Matrix.MSCALE_X];
    }

    /**
     * False also while the view has no size or holds an empty bitmap (intrinsic size -1).
     */
    private boolean hasImage() {
        Drawable drawable = getDrawable();
        return drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0;
    }

    /**
     * Fits the image into the view, centred, then applies the zoom. The pan is first kept within
     * bounds: an image smaller than the view stays centred, a larger one leaves no gap at its edges.
     */
    private void updateImageMatrix() {
        if (!hasImage()) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float imageWidth = getDrawable().getIntrinsicWidth();
        float imageHeight = getDrawable().getIntrinsicHeight();
        // Example: a 2000x1000 image in a 1000x1000 view gives fit min(0.5, 1) = 0.5, so it is
        // drawn 1000x500 and centred with 250 above and below.
        float fit = Math.min(width / imageWidth, height / imageHeight);

        Matrix matrix = new Matrix();
        matrix.setScale(fit, fit);
        matrix.postTranslate((width - imageWidth * fit) / 2, (height - imageHeight * fit) / 2);
        matrix.postConcat(zoomMatrix);

        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        matrix.mapRect(rect);
        float dx = boundsCorrection(rect.left, rect.right, width);
        float dy = boundsCorrection(rect.top, rect.bottom, height);
        // The correction also goes into zoomMatrix, so the stored pan stays within bounds and the
        // next gesture starts from the clamped position.
        zoomMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float boundsCorrection(float start, float end, float size) {
        // If the image fits, centre it: start 100, end 400 and size 1000 give (1000 - 400 - 100) /
        // 2 = 250, which moves it to 350..650.
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        // An image larger than the view gets whichever edge shows a gap pulled back to the view
        // edge.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
