/*
 * setImageUrl and onLayout both call loadImageIfNecessary, which waits for a size, clears, keeps
 * the current request or asks ImageLoader for a new one. imageContainer holds the pending or
 * finished request, so repeated layouts with the same url do nothing. onDetachedFromWindow cancels
 * and clears, and the next layout loads again.
 */
package cz.dalrodor.eventlist.framework.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * ImageView that loads its image from a url through Volley's ImageLoader once it has been laid
 * out, sized to the view unless it wraps its content. An optional ResponseObserver hears whether
 * the load succeeded.
 */
public class NetworkImageView extends ImageView {

    public interface ResponseObserver {
        void onError();

        void onSuccess();
    }

    private String url;
    private ImageLoader imageLoader;
    private ImageLoader.ImageContainer imageContainer;
    private ResponseObserver observer;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setResponseObserver(ResponseObserver observer) {
        this.observer = observer;
    }

    /**
     * An empty url clears the image. The load starts now if the view has a size, else on layout.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        // Called outside a layout pass, so a cached bitmap is set at once.
        loadImageIfNecessary(false);
    }

    void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        boolean wrapWidth = lp != null && lp.width == ViewGroup.LayoutParams.WRAP_CONTENT;
        boolean wrapHeight = lp != null && lp.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        // No size yet: onLayout will call again. A 0 x 0 view that wraps both ways still loads,
        // unscaled.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }

        // Cancelling stops a late response from putting the old image back.
        if (TextUtils.isEmpty(url)) {
            cancelLoad();
            setImageBitmap(null);
            return;
        }

        // Same url: keep the request. Another url: cancel it and blank the view before the new
        // load.
        if (imageContainer != null) {
            if (url.equals(imageContainer.getRequestUrl())) {
                return;
            }
            cancelLoad();
            setImageBitmap(null);
        }

        // 0 leaves a dimension unlimited: a 300 px wide view with wrapped height asks for at most
        // 300 x 0.
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        // On a cache hit ImageLoader calls onResponse before returning, with isImmediate true; on
        // a miss it first reports a null bitmap, then the result.
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // A cached bitmap comes back inside the layout pass, where setting it is not
                // allowed, so it is set on the next frame.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                // An immediate response without a bitmap only means the request has started.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                    if (observer != null) {
                        observer.onSuccess();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // No bitmap is set, so after a url change the view stays blank.
                if (observer != null) {
                    observer.onError();
                }
            }
        }, maxWidth, maxHeight, getScaleType());
    }

    private void cancelLoad() {
        if (imageContainer != null) {
            // Nulling the container lets the next call request even the same url again.
            imageContainer.cancelRequest();
            imageContainer = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // true: a cached bitmap served during layout is deferred to the next frame.
        loadImageIfNecessary(true);
    }

    /**
     * Drops the request and the bitmap; both come back on the next layout.
     */
    @Override
    protected void onDetachedFromWindow() {
        cancelLoad();
        setImageBitmap(null);
        super.onDetachedFromWindow();
    }
}
