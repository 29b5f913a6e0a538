/*
 * Shows the event's speakers as a vertical list with dividers, filled by a loader, and opens a
 * speaker's detail when a row is tapped. onCreateView inflates the layout and binds the
 * RecyclerView, and onViewCreated attaches an empty adapter and the row click listener. Each
 * onResume starts a load, and onLoadFinished copies the result into the adapter. The no_data view
 * is shown exactly when the loaded list is empty.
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

import cz.dalrodor.eventlist.core.adapter.SpeakerListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.SpeakersLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class SpeakersListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventSpeaker>> {

    /**
     * Kept so onLoadFinished can find the no_data view inside this layout.
     */
    View mainView;

    IEventlistApplication eventlistApplication;
    SpeakerListAdapter speakerListAdapter;
    Loader<List<EventSpeaker>> loader;
    /**
     * Last list delivered by the loader; the adapter gets a copy of it, not this list itself.
     */
    List<EventSpeaker> items;

    @BindView(R.id.speakers_recycler_view)
    public RecyclerView speakersRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_speaker_list, container, false);
        // Fills speakersRecyclerView from mainView, so it must follow the inflate and come before
        // onViewCreated uses the field.
        ButterKnife.bind(this, mainView);

        // The cast needs the app's Application class to implement IEventlistApplication, otherwise
        // it throws ClassCastException.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        setHasOptionsMenu(false);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Starts with no rows; the data arrives later in onLoadFinished.
        speakerListAdapter = new SpeakerListAdapter(getActivity(), speakersRecyclerView, new ArrayList<>());
        LinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        speakersRecyclerView.setLayoutManager(mLayoutManager);
        speakersRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        speakersRecyclerView.setAdapter(speakerListAdapter);
        speakersRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the tapped row from the adapter's current list, so the position matches
                // what is on screen.
                EventSpeaker item = speakerListAdapter.getItems().get(position);
                ActivityUtils.showSpeakerDetail(item, getActivity());
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader with id 1 reuses an existing loader with that id or creates one through
        // onCreateLoader. forceLoad then starts a fresh load, so the list is reloaded every time
        // the fragment resumes.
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


    // Loader Callbacks

    @Override
    public Loader<List<EventSpeaker>> onCreateLoader(int id, Bundle args) {
        return new SpeakersLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventSpeaker>> loader, List<EventSpeaker> data) {
        items = data;
        speakerListAdapter.setItems(new ArrayList<EventSpeaker>(items));
        speakerListAdapter.notifyDataSetChanged();
        // Shows no_data for an empty result and hides it otherwise: 0 speakers gives VISIBLE, 3
        // speakers give GONE.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventSpeaker>> loader) {
        // Empties the list on reset but leaves the no_data view as it was.
        speakerListAdapter.setItems(new ArrayList<EventSpeaker>());
        speakerListAdapter.notifyDataSetChanged();
    }

}
