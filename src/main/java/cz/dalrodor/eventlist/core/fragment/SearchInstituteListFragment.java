/*
 * Shows the institutes that match a search query, as a list loaded in the background. newInstance
 * stores the query in the arguments, onCreateView reads them into bundle and prepares the list,
 * the empty-data view and a tinted progress indicator, and onResume starts a SearchInstituteLoader
 * with that bundle. onLoadFinished hides the progress indicator, reports the result count to the
 * hosting SearchableActivity, passes the query and results to the adapter and shows the empty-data
 * view when no institute matched.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.activity.SearchableActivity;
import cz.dalrodor.eventlist.core.adapter.InstituteListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.SearchInstituteLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Institute search list fragment.
 *
 * @see Institute
 */
public class SearchInstituteListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Institute>> {

    /**
     * Starts empty; its items are replaced only in onLoadFinished and onLoaderReset.
     */
    InstituteListAdapter instituteAdapter;
    View mainView;
    Bundle bundle;
    List <Institute> items;

    @BindView(R.id.institutes_recycler_view)
    public RecyclerView institutesRecyclerView;

    IEventlistApplication eventlistApplication;

    /**
     * Static factory method for creating a SearchInstituteListFragment instance for the given search query.
     * @param query String
     * @return SearchInstituteListFragment
     */
    public static SearchInstituteListFragment newInstance(String query) {
        SearchInstituteListFragment fragment = new SearchInstituteListFragment();
        Bundle arguments = new Bundle();
        // The whole arguments bundle later goes to the loader, and onLoadFinished reads the query
        // back from it under this key.
        arguments.putString("query", query);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment adds no entries to the options menu.
        setHasOptionsMenu(false);
    }

    /**
     * f. onCreateView.
     * @param inflater LayoutInflater.
     * @param container Container.
     * @param savedInstanceState Save instance state.
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Get layout view.
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_institute_list, container, false);

        ButterKnife.bind(this, mainView);

        // Get application.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        // Stored because both onCreateLoader and onLoadFinished read this field, which relies on
        // onCreateView having run first.
        bundle = getArguments();

        // Hidden but keeps its layout space until a result is known.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);
        ProgressBar progressBar = mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                cz.dalrodor.eventlist.core.R.color.colorProgressCircular),
                PorterDuff.Mode.SRC_IN);

        // Set the adapter.
        instituteAdapter = new InstituteListAdapter(getActivity(), institutesRecyclerView, new ArrayList<>());
        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        institutesRecyclerView.setLayoutManager(mLayoutManager);
        institutesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        institutesRecyclerView.setAdapter(instituteAdapter);

        return mainView;
    }

    @Override
    public void onResume() {
        // Loader id 30 lives in the activity's loader manager. initLoader reuses a loader already
        // registered under 30 instead of creating a new one, and forceLoad then makes it load
        // again on each resume.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(30, bundle, this).forceLoad();
    }

    /**
     * onCreateLoader. See LoaderManager.LoaderCallbacks.
     * @param id int.
     * @param args Bundle.
     * @return SearchInstituteLoader
     */
    @Override
    public Loader<List<Institute>> onCreateLoader(int id, Bundle args) {
        // Ignores args and uses the bundle field, which holds the same arguments.
        return new SearchInstituteLoader (getActivity(), bundle);
    }

    /**
     * onLoadFinished. See LoaderManager.LoaderCallbacks.
     * @param loader Loader
     * @param data List Institute
     */
    @Override
    public void onLoadFinished(Loader<List<Institute>> loader, List<Institute> data) {

        // The progress indicator goes away once any result arrives. The next step casts the host
        // to SearchableActivity, so this fragment works only inside that activity, which is told
        // the result class and the count, zero included.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);

        // Notify activity.
        ((SearchableActivity) getActivity()).onLoad(Institute.class, data.size());

        this.items = data;
        // The query comes from the same arguments the loader searched with. It is set before the
        // items and the refresh, so rows redrawn by notifyDataSetChanged see the current query.
        instituteAdapter.setQuery(bundle.getString("query"));
        instituteAdapter.setItems(items);
        instituteAdapter.notifyDataSetChanged();

        // Zero matches shows no_data instead of an empty list.
        if (!data.isEmpty()) {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
        } else {
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
        }

    }

    /**
     * onLoaderReset. See LoaderManager.LoaderCallbacks.
     *
     * @param loader Loader
     */
    @Override
    public void onLoaderReset(Loader<List<Institute>> loader) {
        // Swaps in a new empty list so the adapter no longer holds the reset loader's data.
        instituteAdapter.setItems(new ArrayList<>());
        instituteAdapter.notifyDataSetChanged();
    }

}
