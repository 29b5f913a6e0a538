/*
 * Shows lecture search results in a vertical list. newInstance stores the query and an EventData
 * as arguments. onCreateView binds the views, caches those arguments and sets up an empty adapter.
 * onResume then starts a SearchLectureLoader with the cached arguments, and onLoadFinished hands
 * its result to the adapter, reports the count to the host activity and switches the progress and
 * empty-state views. The loader callbacks read mainView, bundle and lectureAdapter, so
 * onCreateView must run before them.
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
import cz.dalrodor.eventlist.core.adapter.LectureListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.SearchLectureLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class SearchLectureListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventData>> {

    IEventlistApplication eventlistApplication;
    /**
     * Null until ButterKnife.bind in onCreateView fills it through the matching binding class.
     */
    @BindView(R.id.lecture_recycler_view)
    public RecyclerView lectureRecyclerView;

    LectureListAdapter lectureAdapter;

    List<EventData> items;
    View mainView;
    /**
     * Copy of getArguments() taken in onCreateView. onCreateLoader and onLoadFinished read this
     * field rather than their own arguments.
     */
    Bundle bundle;

    /**
     * The query and event go into the arguments rather than fields, because arguments survive when
     * the system recreates the fragment. The whole bundle later reaches the loader unchanged.
     */
    public static SearchLectureListFragment newInstance(String query, EventData eventData) {
        SearchLectureListFragment f = new SearchLectureListFragment();

        Bundle arguments = new Bundle();
        arguments.putString("query", query);
        arguments.putSerializable("eventData", eventData);
        f.setArguments(arguments);

        return f;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inicialization
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_lecture_list, container, false);
        // Must come before the adapter setup below, because lectureRecyclerView stays null until
        // binding.
        ButterKnife.bind(this, mainView);

        // Throws ClassCastException if the application object does not implement
        // IEventlistApplication.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        bundle = getArguments();

        lectureAdapter = new LectureListAdapter(getActivity(), lectureRecyclerView, new ArrayList<EventData>(),
                false, true, null);

        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        lectureRecyclerView.setLayoutManager(mLayoutManager);
        lectureRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        lectureRecyclerView.setAdapter(lectureAdapter);

        // INVISIBLE keeps the empty-state view's space in the layout while loading. onLoadFinished
        // later sets it to GONE or VISIBLE.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);
        ProgressBar progressBar = (ProgressBar) mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        // SRC_IN tints the spinner with the colour resource and keeps the drawable's own shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

        return mainView;
    }

    /**
     * Uses the activity's loader manager, so id 10 is shared across that activity. If a loader
     * with id 10 already exists, initLoader reuses it without calling onCreateLoader, so it keeps
     * the arguments it was first built with. forceLoad runs a fresh load on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(10, bundle, this).forceLoad();
    }

    /**
     * Ignores id and args and builds the loader from the cached bundle.
     */
    @Override
    public Loader<List<EventData>> onCreateLoader(int id, Bundle args) {

        return new SearchLectureLoader(getActivity(), bundle);
    }

    /**
     * The host must be a SearchableActivity, or the cast throws. It receives EventData.class and
     * the hit count, for example 3 for three matches.
     */
    @Override
    public void onLoadFinished(Loader<List<EventData>> loader, List<EventData> data) {

        // Nothing shows the progress bar again, so later reloads run without a spinner.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);
        ((SearchableActivity) getActivity()).onLoad(EventData.class, data.size());
        items = data;
        lectureAdapter.setQuery(bundle.getString("query"));
        lectureAdapter.setItems(items);
        lectureAdapter.notifyDataSetChanged();

        // Zero hits show the no-data view over an empty list, and any hit hides it.
        if(!(data.isEmpty()))
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
        else
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
    }

    /**
     * Swaps in an empty list so the adapter stops showing data the loader is dropping.
     */
    @Override
    public void onLoaderReset(Loader<List<EventData>> loader) {

        lectureAdapter.setItems(new ArrayList<EventData>());
        lectureAdapter.notifyDataSetChanged();
    }
}
