/*
 * Shows a vertical, divider-separated list of EventPartner records that ExhibitorsLoader supplies,
 * and opens the detail screen of a tapped row. onCreateView inflates the layout and binds the
 * recycler view, onViewCreated gives it an adapter that starts empty, and onResume starts the
 * loader and forces a load on every resume. The loader callbacks then hand the adapter a copy of
 * each result and show or hide the no_data view.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.ExhibitorListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.ExhibitorsLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acting as its own LoaderCallbacks lets the activity's loader manager deliver results straight
 * into onLoadFinished.
 */
public class ExhibitorsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventPartner>> {

    /**
     * Filled during ButterKnife.bind in onCreateView, so it is null before that call.
     */
    @BindView(R.id.exhibitors_recycler_view)
    public RecyclerView exhibitorsRecyclerView;
    /**
     * Kept so onLoadFinished can find the no_data view inside the inflated layout.
     */
    View mainView;

    Loader<List<EventPartner>> loader;

    IEventlistApplication eventlistApplication;

    /**
     * The last list the loader delivered; the adapter gets a copy of it, not this list.
     */
    List<EventPartner> items;

    ExhibitorListAdapter exhibitorListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_exhibitor_list, container, false);
        // Must run before onViewCreated, which uses exhibitorsRecyclerView.
        ButterKnife.bind(this, mainView);

        // The application object must implement IEventlistApplication, or this cast throws
        // ClassCastException.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        setHasOptionsMenu(false);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Starting with an empty list lets the recycler view render before the first load ends.
        exhibitorListAdapter = new ExhibitorListAdapter(getActivity(), exhibitorsRecyclerView, new ArrayList<EventPartner>());

        RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        exhibitorsRecyclerView.setLayoutManager(mLayoutManager);
        exhibitorsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        exhibitorsRecyclerView.setAdapter(exhibitorListAdapter);

        exhibitorsRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                        // The position indexes the adapter's current list, the copy set in
                        // onLoadFinished.
                        EventPartner item = exhibitorListAdapter.getItems().get(position);
                        ActivityUtils.showExhibitorDetail(item, getActivity());

                    }

                })
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader with id 1 reuses an existing loader of that id and calls onCreateLoader only
        // when none exists; forceLoad then reloads even when a cached result is present.
        loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(1, null, this);
        loader.forceLoad();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Loader<List<EventPartner>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; each call builds a new ExhibitorsLoader.
        return new ExhibitorsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventPartner>> loader, List<EventPartner> data) {
        items = data;

        // Copying keeps the adapter's list separate from the list the loader owns.
        exhibitorListAdapter.setItems(new ArrayList<EventPartner>(items));
        exhibitorListAdapter.notifyDataSetChanged();

        // For example, an empty result shows no_data, while three exhibitors hide it with GONE so
        // it takes no space.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventPartner>> loader) {
        // Clearing the adapter drops its references to data the loader is releasing.
        exhibitorListAdapter.setItems(new ArrayList<EventPartner>());
        exhibitorListAdapter.notifyDataSetChanged();
    }
}
