/*
 * Lists EventFile records that FilesLoader supplies and, on a tap, opens the row's resource
 * through an ACTION_VIEW intent. The lifecycle matches the other list fragments: onCreateView
 * binds the views and the event_server string, onViewCreated sets up an initially empty adapter,
 * and onResume forces a fresh load each time. Resource paths starting with http in any letter case
 * are opened as they are; any other path is appended to event_server.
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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.FileListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.FilesLoader;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.db.domain.EventFile;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The loader manager calls back into this class with each loaded list of EventFile.
 */
public class FilesListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventFile>> {

    @BindView(R.id.files_recycler_view)
    public RecyclerView filesRecyclerView;
    View mainView;

    Loader<List<EventFile>> loader;

    IEventlistApplication eventlistApplication;

    List<EventFile> items;

    FileListAdapter fileListAdapter;

    /**
     * Bound from the event_server string resource and put in front of resource paths that do not
     * start with http.
     */
    @BindString(R.string.event_server) protected String eventServer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_file_list, container, false);
        ButterKnife.bind(this, mainView);

        // The application object must implement IEventlistApplication, or this cast throws
        // ClassCastException.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        setHasOptionsMenu(false);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The adapter starts empty so the list renders before the first load ends.
        fileListAdapter = new FileListAdapter(getActivity(), filesRecyclerView, new ArrayList<EventFile>());

        RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        filesRecyclerView.setLayoutManager(mLayoutManager);
        filesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        filesRecyclerView.setAdapter(fileListAdapter);

        filesRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int position) {

                        // The position indexes the adapter's current list, the copy set in
                        // onLoadFinished.
                        EventFile item = fileListAdapter.getItems().get(position);

                        // Rows without a resource path do nothing when tapped.
                        if (item.getResourcePath() != null) {

                            // The check lowercases only for the test: a path starting "HTTPS:" is
                            // kept unchanged, while "/files/a.pdf" becomes event_server followed
                            // directly by "/files/a.pdf", with no separator added.
                            Uri path = Uri.parse(item.getResourcePath().toLowerCase().startsWith("http") ? item.getResourcePath() : eventServer + item.getResourcePath());
                            // ACTION_VIEW lets the system choose an app that can open the URI's
                            // scheme.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(path);
                            startActivity(intent);

                        }

                    }

                })
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader with id 1 reuses an existing loader of that id; forceLoad reloads even when a
        // cached result is present, so each resume refreshes the list.
        loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(1, null, this);
        loader.forceLoad();
    }

    @Override
    public Loader<List<EventFile>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; each call builds a new FilesLoader.
        return new FilesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventFile>> loader, List<EventFile> data) {
        items = data;

        // The adapter gets a copy, so it does not share the loader's list.
        fileListAdapter.setItems(new ArrayList<EventFile>(items));
        fileListAdapter.notifyDataSetChanged();

        // An empty result shows no_data; any files hide it with GONE.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventFile>> loader) {
        // Clearing the adapter drops its references to data the loader is releasing.
        fileListAdapter.setItems(new ArrayList<EventFile>());
        fileListAdapter.notifyDataSetChanged();
    }
}
