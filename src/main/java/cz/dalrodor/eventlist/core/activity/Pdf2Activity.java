/*
 * Shows a PDF fetched by LoadService. load resets the screen to its loading state and starts the
 * fetch; the reply arrives in onEvent, which either feeds the file descriptor to the PDF view or
 * shows the no-data view with a retry action that calls load again. Each retry goes through the
 * same path. The three views are looked up once in onCreate and shared by both steps.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ViewSwitcher;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.service.LoadService;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.framework.eventbus.event.NetworkParcelFile;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the PDF at the "url" extra. LoadService fetches it (or its cached copy when offline) and
 * answers with a NetworkParcelFile on the default EventBus, to which MenuActivity has registered
 * this activity.
 */
public class Pdf2Activity extends MenuActivity {

    /**
     * Child 0 is shown while loading and child 1 once the PDF has loaded.
     */
    private ViewSwitcher viewSwitcher;
    private PDFView pdfView;
    /**
     * Shown instead of the switcher when no file came back.
     */
    private View noDataView;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_layout_pdf;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewSwitcher = (ViewSwitcher) findViewById(R.id.load_webview_switcher);
        pdfView = (PDFView) findViewById(R.id.pdf_view);
        noDataView = findViewById(R.id.no_data);
        // Starts the first fetch as soon as the views are found.
        load();
    }

    private void load() {
        // Clears a previous failure, so a retry starts from the loading state.
        noDataView.setVisibility(View.INVISIBLE);
        viewSwitcher.setVisibility(View.VISIBLE);
        viewSwitcher.setDisplayedChild(0);
        // The URL comes from the "url" intent extra; the result arrives later in onEvent, not
        // here.
        LoadService.startActionLoadParcelFile(this, getIntent().getStringExtra("url"));
    }

    /**
     * With greenrobot EventBus's default thread mode this runs on whichever thread posted the
     * event, so the view work is moved to the main thread below.
     */
    @Subscribe
    public void onEvent(final NetworkParcelFile response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null descriptor means nothing could be fetched or found in the cache.
                if (response.getData() != null) {
                    // AutoCloseInputStream closes the descriptor once the stream is closed.
                    pdfView.fromStream(new ParcelFileDescriptor.AutoCloseInputStream(response.getData()))
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                    // Switches from the loading child to the PDF only after
                                    // rendering has finished.
                                    viewSwitcher.setDisplayedChild(1);
                                    // A hint about swiping appears only for multi-page files; a
                                    // 3-page PDF gets the message with 3 and a 1-page PDF gets
                                    // none.
                                    if (nbPages > 1)
                                        Snackbar.make(viewSwitcher, getString(R.string.pdf_pages_swipe, nbPages), Snackbar.LENGTH_LONG).show();
                                }
                            })
                            .enableDoubletap(true)
                            .enableSwipe(true)
                            .swipeHorizontal(false)
                            .defaultPage(0)
                            .load();
                } else {
                    // The switcher is hidden and the no-data view shown in its place.
                    viewSwitcher.setVisibility(View.INVISIBLE);
                    noDataView.setVisibility(View.VISIBLE);
                    // The snackbar's action repeats load, which resets the views and asks
                    // LoadService again.
                    SnackUtils.getNeedInternetBeforeFirstLoad(Pdf2Activity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            load();
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            // The item is still passed to super after opening home.
            ActivityUtils.showHome(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
