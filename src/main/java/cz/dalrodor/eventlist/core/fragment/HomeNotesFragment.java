/*
 * Lists the event items that carry a user note, loaded in the background by MyNotesLoader into a
 * RecyclerView. onViewCreated builds the adapter, tap handling and swipe-left removal. onResume
 * starts or reuses the loader, forces a reload and subscribes to the default EventBus, and onPause
 * unsubscribes. Removing a row clears its note and hands the item to DatabaseService to save. An
 * update event for a row still shown forces another load.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.HomeNotesAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.MyNotesLoader;
import cz.dalrodor.eventlist.core.eventbus.DBActionUpdateEventDataNote;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SimpleSwipeDeleteCallback;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.framework.adapter.IOnRemoveCallback;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeNotesFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventData>> {
    IEventlistApplication eventlistApplication;
    List<EventData> items;
    View mainView;

    @BindView(R.id.home_notes_recycler_view)
    public RecyclerView homeNotesRecyclerView;

    HomeNotesAdapter homeNotesAdapter;
    Loader<List<EventData>> loader;

    public HomeNotesFragment(){
        // Subscribes to the default EventBus only from onResume to onPause, when its adapter and
        // loader exist.
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_home_notes_list, container, false);
        ButterKnife.bind(this, mainView);

        eventlistApplication = (IEventlistApplication)getActivity().getApplicationContext();

        setHasOptionsMenu(true);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The note is cleared in memory before the service starts, so the item handed over no
        // longer has a note. The empty-state check reads the adapter's own list, not items.
        homeNotesAdapter = new HomeNotesAdapter(getActivity(), new ArrayList<EventData>(), new IOnRemoveCallback<EventData>() {
            @Override
            public void onRemove(EventData item) {
                item.setUserNote(null);
                DatabaseService.startActionUpdateEventNote(getContext(), item);
                mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(homeNotesAdapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), SnappingLinearLayoutManager.VERTICAL, false);
        homeNotesRecyclerView.setLayoutManager(mLayoutManager);
        homeNotesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        homeNotesRecyclerView.setAdapter(homeNotesAdapter);
        homeNotesRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored while any swiped row is waiting for removal. Otherwise position
                // indexes the adapter's current list.
                if (homeNotesAdapter.getItemsPendingRemoval().size() == 0){
                    EventData item = homeNotesAdapter.getItems().get(position);
                    ActivityUtils.showLectureDetailNote(item, getContext());
                }
            }
        }));
        // Drag directions 0 and swipe direction LEFT mean rows can only be swiped left to delete
        // and cannot be reordered.
        SimpleSwipeDeleteCallback simpleSwipeDeleteCallback = new SimpleSwipeDeleteCallback(getActivity(), 0, ItemTouchHelper.LEFT, homeNotesAdapter, homeNotesRecyclerView);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleSwipeDeleteCallback);
        itemTouchHelper.attachToRecyclerView(homeNotesRecyclerView);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The loader id is this fragment's hashCode on the fragment's own loader manager, which
        // ends with the fragment. initLoader reuses an existing loader with that id, and forceLoad
        // reloads on every resume.
        loader = getLoaderManager().initLoader(hashCode(), null, this);
        loader.forceLoad();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pairs with register in onResume; registering the same subscriber twice makes EventBus
        // throw.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Loader<List<EventData>> onCreateLoader(int id, Bundle args) {
        return new MyNotesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventData>> loader, List<EventData> data) {
        items = data;
        // The adapter gets a copy, so removals in the adapter do not change items, the list the
        // loader delivered.
        homeNotesAdapter.setItems(new ArrayList<>(items));
        homeNotesAdapter.notifyDataSetChanged();
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventData>> loader) {
        homeNotesAdapter.setItems(new ArrayList<EventData>());
        homeNotesAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventDataNote(DBActionUpdateEventDataNote<EventData> data) {
        // Reloads when the adapter has no list yet or the updated item is among the shown rows, as
        // judged by List.contains. Updates to other items are ignored.
        if ( homeNotesAdapter.getItems() == null || homeNotesAdapter.getItems().contains(data.getData()) ) {
            loader.forceLoad();
        }
    }
}
