/*
 * Shows a PDF downloaded from the URL passed through newInstance. onCreateView registers the
 * fragment on EventBus and asks LoadService for the file. The answer comes back as a NetworkFile
 * event to onEvent, which then works on the UI thread. There it either renders the file in PDFView
 * or shows the no-data view with a snackbar whose action requests the file again. The EventBus
 * registration follows the view's life: it is made in onCreateView and removed in onDestroyView.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.service.LoadService;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.framework.eventbus.event.NetworkFile;
import cz.dalrodor.eventlist.vpp2018.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PdfFragment extends Fragment {
    IEventlistApplication eventlistApplication;

    View mainView;

    /**
     * Kept so that the retry action can read the URL again later.
     */
    Bundle bundle;

    @BindView(R.id.load_webview_switcher) ViewSwitcher viewSwitcher;

    @BindView(R.id.pdf_view) PDFView pdfView;

    @BindView(R.id.no_data) View noDataView;

    /**
     * Stores the URL under the "url" key, which onCreateView and the retry action read back.
     */
    public static PdfFragment newInstance(String url) {
        PdfFragment f = new PdfFragment();

        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);

        return f;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so each created view registers and
        // unregisters exactly once.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_pdf, container, false);

        ButterKnife.bind(this, mainView);
        // Registered before the load is started, so the NetworkFile answer cannot arrive before
        // there is a subscriber.
        EventBus.getDefault().register(this);
        
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        bundle = getArguments();

        String url = bundle.getString("url");
        if (url != null) {
            // Child 0 stays displayed until loadComplete switches to child 1.
            viewSwitcher.setDisplayedChild(0);
            LoadService.startActionLoadFile(getContext(), url);
        }

        // Hidden until a response arrives without data.
        noDataView.setVisibility(View.INVISIBLE);

        return mainView;
    }

    @Subscribe
    public void onEvent(final NetworkFile response) {
        // The subscriber uses the default EventBus thread mode, so it runs on the posting thread;
        // views are therefore touched only inside runOnUiThread.
        if (response != null)
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // A response with null data counts as a failed download.
                    if (response.getData() != null) {
                        viewSwitcher.setVisibility(View.VISIBLE);

                        PDFView.Configurator configurator = pdfView.fromFile(response.getData());
                        configurator
                            .onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int nbPages) {
                                    viewSwitcher.setDisplayedChild(1);
                                    // A hint is shown only for multi-page files; for example, 3
                                    // pages shows the swipe message with 3 filled in.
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
                        viewSwitcher.setVisibility(View.INVISIBLE);
                        noDataView.setVisibility(View.VISIBLE);

                        // The snackbar's action is the retry path; it restores the viewer and
                        // hides no-data before requesting again.
                        Snackbar snack = SnackUtils.getNeedInternetBeforeFirstLoad(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                viewSwitcher.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.INVISIBLE);

                                // Asks for the file again; the answer comes back to onEvent.
                                LoadService.startActionLoadFile(getContext(), bundle.getString("url"));
                            }
                        });
                        snack.show();
                    }
                }

            });
    }
}
