/*
 * Shows a vertical, divided list of EventLink videos filled by a VideosLoader, and opens an item's
 * web link in another app when the item is tapped. onCreateView inflates the layout and binds the
 * RecyclerView. onViewCreated then wires an adapter to it that starts out empty. Each onResume
 * reloads through loader id 1. onLoadFinished copies the result into the adapter and shows the
 * no_data view only when the result is empty, while onLoaderReset empties the adapter. The
 * adapter's own list is what both the screen and the click handler read, so a tapped position
 * always matches a shown row.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.content.Intent;
import android.net.Uri;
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

import cz.dalrodor.eventlist.core.adapter.VideoListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.VideosLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventLink;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

public class VideosListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventLink>> {

    /**
     * Filled by ButterKnife.bind in onCreateView and null until then, so onViewCreated depends on
     * onCreateView having run first.
     */
    @BindView(R.id.videos_recycler_view) public RecyclerView videosRecyclerView;
    IEventlistApplication eventlistApplication;
    View mainView;
    /**
     * Created in onViewCreated; the load callbacks replace its items and the click handler indexes
     * into them.
     */
    VideoListAdapter videoListAdapter;
    Loader<List<EventLink>> loader;
    /**
     * Last list delivered by the loader; the adapter receives a copy, so later changes to this
     * list do not reach the screen.
     */
    List<EventLink> items;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because onLoadFinished looks up the no_data view on it after loading.
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_video_list, container, false);
        ButterKnife.bind(this, mainView);
        // The cast requires the application class to implement IEventlistApplication; otherwise it
        // throws ClassCastException.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();
        setHasOptionsMenu(false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Starts with an empty list so the RecyclerView already has an adapter before the first
        // load returns.
        videoListAdapter = new VideoListAdapter(getActivity(), videosRecyclerView, new ArrayList<EventLink>());
        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        videosRecyclerView.setLayoutManager(mLayoutManager);
        videosRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        videosRecyclerView.setAdapter(videoListAdapter);
        videosRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list, which holds the same rows that
                // are on screen.
                EventLink item = videoListAdapter.getItems().get(position);
                // Items without a web link ignore the tap; the others go to whichever app handles
                // ACTION_VIEW for that URI.
                if (item.getEventWebLink() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getEventWebLink()));
                    startActivity(intent);
                }
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses an existing loader with id 1, so onCreateLoader runs only when none
        // exists yet. forceLoad then reloads on every resume, which means returning to the
        // fragment refreshes the list.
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
    public Loader<List<EventLink>> onCreateLoader(int id, Bundle args) {
        return new VideosLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventLink>> loader, List<EventLink> data) {
        items = data;
        // A fresh copy is handed over so the adapter does not share the loader's list.
        videoListAdapter.setItems(new ArrayList<>(items));
        videoListAdapter.notifyDataSetChanged();
        View noDataView = mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data);
        // For example, an empty result makes no_data visible, and a result of three links hides
        // it.
        if (items.isEmpty()) noDataView.setVisibility(View.VISIBLE);
        else noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventLink>> loader) {
        // Gives the adapter a new empty list so it keeps no rows from the data the loader
        // released.
        videoListAdapter.setItems(new ArrayList<EventLink>());
        videoListAdapter.notifyDataSetChanged();
    }
}
