/*
 * Shows person search results in a vertical list. newInstance stores only the query. onCreateView
 * binds the views, caches the arguments, tints the spinner and attaches an empty
 * PeopleListAdapter. onResume starts a SearchPersonLoader, and onLoadFinished passes its result to
 * the adapter, reports the count to the host activity and switches the progress and empty-state
 * views. The callbacks rely on mainView, bundle and peopleListAdapter being set by onCreateView
 * first.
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
import cz.dalrodor.eventlist.core.adapter.PeopleListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.SearchPersonLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class SearchPersonListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Person>> {

    IEventlistApplication eventlistApplication;
    /**
     * Null until ButterKnife.bind in onCreateView fills it.
     */
    @BindView(R.id.people_recycler_view)
    public RecyclerView peopleRecyclerView;

    PeopleListAdapter peopleListAdapter;

    List<Person> items;
    View mainView;
    /**
     * Arguments cached in onCreateView. Both the loader and the query given to the adapter come
     * from this field.
     */
    Bundle bundle;

    public static SearchPersonListFragment newInstance(String query) {
        SearchPersonListFragment f = new SearchPersonListFragment();

        Bundle arguments = new Bundle();
        arguments.putString("query", query);
        f.setArguments(arguments);

        return f;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment out of options-menu callbacks.
        setHasOptionsMenu(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inicialization
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_people_list, container, false);
        // Must run before the adapter below is built, because peopleRecyclerView is null until
        // bound.
        ButterKnife.bind(this, mainView);

        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        bundle = getArguments();

        // INVISIBLE keeps the layout space while loading. The final state is chosen in
        // onLoadFinished.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);
        ProgressBar progressBar = (ProgressBar) mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorProgressCircular), PorterDuff.Mode.SRC_IN);

        peopleListAdapter = new PeopleListAdapter(getActivity(), peopleRecyclerView, new ArrayList<Person>());

        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        peopleRecyclerView.setLayoutManager(mLayoutManager);
        peopleRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        peopleRecyclerView.setAdapter(peopleListAdapter);

        return mainView;
    }

    /**
     * Id 20 sets this loader apart from the lecture search's 10 in the same activity loader
     * manager. An existing loader with this id is reused, with its first arguments, and forceLoad
     * reloads it on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(20, bundle, this).forceLoad();

    }

    /**
     * Ignores id and args and uses the cached bundle.
     */
    @Override
    public Loader<List<Person>> onCreateLoader(int id, Bundle args) {

        return new SearchPersonLoader(getActivity(), bundle);
    }

    /**
     * The host must be a SearchableActivity. It receives Person.class and the number of matches,
     * for example 0 when nobody matches, which also makes the no-data view visible.
     */
    @Override
    public void onLoadFinished(Loader<List<Person>> loader, List<Person> data) {

        // The progress bar is hidden for good after the first result.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.load_progress).setVisibility(View.GONE);
        ((SearchableActivity) getActivity()).onLoad(Person.class, data.size());
        items = data;
        peopleListAdapter.setQuery(bundle.getString("query"));
        peopleListAdapter.setItems(items);
        peopleListAdapter.notifyDataSetChanged();

        if(!(data.isEmpty()))
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.GONE);
        else
            mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<List<Person>> loader) {

        // Clears the list while the loader's data is released.
        peopleListAdapter.setItems(new ArrayList<Person>());
        peopleListAdapter.notifyDataSetChanged();
    }
}
