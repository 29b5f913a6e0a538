package cz.dalrodor.eventlist.core.utils;

import android.webkit.WebViewClient;

/**
 * WebViewClient that keeps every link inside the WebView; callers override its callbacks.
 */
public class WebClient extends WebViewClient {
}
