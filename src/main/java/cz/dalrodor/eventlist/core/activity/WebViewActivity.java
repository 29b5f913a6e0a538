/*
 * Shows a web page named by the intent extras "title" and "url". A progress bar shows while it
 * loads, and the page fades in when done. If the page itself fails, a no-data view and a retry
 * snackbar appear. The loadError flag links the error callbacks to onPageFinished, and the
 * connection state picks the cache mode before each load.
 */
package cz.dalrodor.eventlist.core.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.ui.view.NestedWebView;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.core.utils.WebClient;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;
import cz.dalrodor.eventlist.vpp2018.R;

public class WebViewActivity extends MenuActivity {

    @BindView(R.id.web_view)
    NestedWebView webView;

    @BindView(R.id.load_progress)
    ProgressBar loadProgress;

    @BindView(R.id.no_data)
    LinearLayout noData;

    /**
     * Set by the error callbacks and read then cleared by onPageFinished, which fires after an
     * error too. A failed load therefore keeps the no-data view, and the next load starts clean.
     */
    boolean loadError = false;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(cz.dalrodor.eventlist.core.R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden but still taking up space until a load fails.
        noData.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the page. The extras must
        // carry a title and, for any loading, a url.
        final Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        toolbar.setTitle(title);
        String url = bundle.getString("url");
        // Without a url only the title is set; nothing loads and no error is shown.
        if (url != null) {
            loadProgress.setVisibility(View.VISIBLE);
            noData.setVisibility(View.INVISIBLE);
            loadUrlWithWebView(url);
        }
    }

    // Pro načtení ve WebView ----------------------------------------------------------------------------------------------------------------------------------------------------
    public void loadUrlWithWebView(final String url) {
        // The retry handlers capture this method's url, not the callbacks' own url parameter, so a
        // retry reloads the requested address even after a redirect.
        WebClient webClient = new WebClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skipped after an error so the page does not fade in over the no-data view.
                if (!loadError) {
                    loadProgress.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_in);
                    view.startAnimation(anim);
                }
                loadError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only the page itself failing counts; a failed image or other part leaves it shown.
                if (!request.isForMainFrame()) {
                    return;
                }
                loadError = true;
                loadProgress.setVisibility(View.INVISIBLE);
                noData.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                Snackbar snack = SnackUtils.getNeedInternetBeforeFirstLoad(WebViewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUrlWithWebView(url);
                    }
                });
                snack.show();
            }

            // Older callback form; it reports failures of the page itself and takes the same error
            // path and snackbar.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                loadProgress.setVisibility(View.INVISIBLE);
                noData.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                Snackbar snack = SnackUtils.getNeedInternetBeforeFirstLoad(WebViewActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUrlWithWebView(url);
                    }
                });
                snack.show();
            }
        };

        webView.setWebViewClient(webClient);
        webView.setBackgroundColor(Color.WHITE);
        // Overview mode with a wide viewport scales pages to the screen width; pinch zoom stays on
        // while the on-screen zoom buttons are hidden.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAppCachePath(getCacheDir().getPath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Online, a cached copy is used when present, even a stale one, and the network otherwise.
        // Offline, only the cache is read, so a page never loaded before fails, which is what the
        // "need internet before first load" snackbar addresses.
        if (NetworkUtil.isConnected(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // This menu resource and id come from the core module's R, not the app's own R imported
        // above.
        if (id == cz.dalrodor.eventlist.core.R.id.action_home) {
            ActivityUtils.showHome(this);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
