/*
 * Has only the inflation constructor and overrides nothing, so scrolling and loading are WebView's
 * own.
 */
package cz.dalrodor.eventlist.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView for layouts; it behaves as the framework WebView.
 */
public class NestedWebView extends WebView {

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
