/*
 * Robolectric tests for two drawer screens: a WebView screen that loads an event data type's HTML
 * page and switches between it and a no-data view, and a PDF screen that shows the document's page
 * count both online and offline. Screens.drawer opens the main screen, picks a drawer entry by its
 * label and returns the intent it leads to. The activity is then built from that intent and set
 * up. goOffline removes the active network for the rest of a test, so each test pauses and resumes
 * the activity, or builds a new one, after calling it.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.Screens;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 35 and 36: a data type's HTML page and a PDF page, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class WebAndPdfTest {

    /**
     * Applied around each test; both tests reach addresses built from the app's event server
     * strings.
     */
    @Rule
    public EventServerRule eventServer = new EventServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Recreated before each test; Screens and runUntil take it to drive the app.
     */
    private AndroidSystem system;

    @Before
    public void setUp() {
        system = new AndroidSystem();
    }

    private void goOffline() {
        // A null active network makes the shadow ConnectivityManager report no connection. This
        // lasts for the rest of the test, so activities resumed or built afterwards see the device
        // offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void webPageLoadsTheTypesHtmlAndShowsNoDataWhenItCannot() throws Exception {
        // The drawer entry for this label leads to the web screen of data type 13, as the URL
        // assertion below shows.
        Intent intent = Screens.drawer(system, Screens.main(system), "About VPP 2018");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebView web = (WebView) controller.get().findViewById(R.id.web_view);
        View noData = controller.get().findViewById(R.id.no_data);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the API base string followed by the event code, the type id and html, so here
        // base + vpp2018/event-data-types/13/html.
        assertEquals(app.getString(R.string.event_server_api) + "vpp2018/event-data-types/13/html", url);
        // Online, the WebView may use a cached copy and falls back to the network.
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
        // Robolectric's WebView fetches nothing: the test fetches the page, then reports it loaded to the
        // page's client as the WebView would.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // With the \\A delimiter, the Scanner reads the whole response as one token, so the check
        // sees the full page with the type's title and first heading.
        assertTrue(page, page.contains("<h1>About VPP 2018</h1><h2>Welcome</h2>"));
        // A finished load must leave no_data gone and the WebView visible.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        // An image of the page that fails to load leaves the page shown.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url + "/missing.png"); }
            // isForMainFrame returning false marks this as the error of a sub-resource such as an
            // image, not of the page itself.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "not found"; }
        });
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // Back on the screen offline: the page is asked of the cache only, and a failed load shows no_data.
        goOffline();
        // Pausing and resuming makes the activity see the lost connection, and at that point the
        // cache mode must change to cache-only.
        controller.pause().resume();
        assertEquals(WebSettings.LOAD_CACHE_ONLY, web.getSettings().getCacheMode());
        // The older four-argument callback reports a failure of the main URL itself; a host lookup
        // error must hide the page and show no_data.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // INVISIBLE rather than GONE keeps the WebView's space in the layout.
        assertEquals(View.INVISIBLE, web.getVisibility());
    }

    @Test
    public void pdfPageShowsThePageCountAndOfflineTheCachedCopy() {
        Intent intent = Screens.drawer(system, Screens.main(system), "Programme at a glance");
        // The PDF address is built from the server root string, not the API base, followed by
        // /vpp2018/files/programme.pdf.
        assertEquals(app.getString(R.string.event_server) + "/vpp2018/files/programme.pdf", intent.getStringExtra("url"));
        // The first pass runs online; goOffline at its end makes the second pass open the same
        // intent with no network, where the test expects the cached copy.
        for (boolean online : new boolean[] {true, false}) {
            ActivityController<Pdf2Activity> controller = Robolectric.buildActivity(Pdf2Activity.class, intent).setup();
            PDFView pdf = (PDFView) controller.get().findViewById(R.id.pdf_view);
            // runUntil steps the system until the page count is set or the 30000 limit passes; the
            // count is only set once PDFView's load() has read the document.
            assertTrue(system.runUntil(() -> pdf.getPageCount() > 0, 30000));
            assertEquals(2, pdf.getPageCount());
            // Child 1 of the switcher is the one shown once the document has loaded.
            assertEquals(1, ((ViewSwitcher) controller.get().findViewById(R.id.load_webview_switcher)).getDisplayedChild());
            // The message is built from the page count, so with 2 pages it reads "2 pages, swipe
            // to turn".
            assertEquals("2 pages, swipe to turn", ((TextView) controller.get().findViewById(R.id.snackbar_text)).getText().toString());
            // The activity is fully torn down before the network goes, so the offline pass starts
            // from a fresh activity.
            controller.pause().stop().destroy();
            goOffline();
        }
    }
}
