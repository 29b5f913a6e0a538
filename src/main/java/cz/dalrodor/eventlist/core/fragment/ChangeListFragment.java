/*
 * Shows EventChange records in a RecyclerView and keeps the list current. A support Loader with id
 * 1 fetches the list, and onLoadFinished stores it in items, gives the adapter a copy, toggles the
 * empty-state view and reports to an optional listener. While the fragment is resumed, a content
 * observer on the news URI restarts that loader, a broadcast receiver switches the update icon
 * between syncing and idle, and EventBus connectivity events enable or disable the update action.
 * onPause undoes the observer, receiver and EventBus registrations made in onResume.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.ChangeListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.ChangeLoader;
import cz.dalrodor.eventlist.core.content.loader.listener.OnLoadListener;
import cz.dalrodor.eventlist.core.content.observer.NewsObserver;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.utils.SyncActions;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.framework.content.observer.IContentObserverCallback;
import cz.dalrodor.eventlist.framework.eventbus.event.NetworkConnectionEvent;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangeListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventChange>> {
    View mainView;
    @BindView(R.id.changes_recycler_view)
    public RecyclerView changesRecyclerView;
    IEventlistApplication eventlistApplication;
    Snackbar refreshedSnackbar;
    /**
     * Holds the last list the loader delivered and is null until the first load finishes. onResume
     * passes this same reference to the host activity, which must implement OnLoadListener for
     * that cast to succeed.
     */
    public List<EventChange> items;
    NewsObserver newsObserver;
    Loader<List<EventChange>> loader;
    ChangeListAdapter changeListAdapter;
    /**
     * Set only by newInstance and kept in a field rather than the arguments bundle, so a fragment
     * the framework recreates has none, and onLoadFinished then skips the call.
     */
    OnLoadListener<List<EventChange>> onLoadListener;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why onConnectionEvent checks it first.
     */
    MenuItem actionUpdate;

    /**
     * Factory Method for Fragment class. Constructs a new {@link ChangeListFragment} with the given OnLoad listener
     */
    public static ChangeListFragment newInstance(OnLoadListener<List<EventChange>> onLoadListener) {
        ChangeListFragment f = new ChangeListFragment();

        // Optional; passing null only disables the callback in onLoadFinished.
        f.onLoadListener = onLoadListener;

        return f;
    }

    @Nullable
    @Override
    @SuppressWarnings({"ConstantConditions", "ConstantValue"})
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_change_list, container, false);
        ButterKnife.bind(this, mainView);

        // Requires the application object to implement IEventlistApplication, or this cast throws
        // ClassCastException.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        // Without this call, onCreateOptionsMenu never runs and actionUpdate is never set.
        setHasOptionsMenu(true);

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter starts empty, and onLoadFinished fills it with a copy of each loaded list.
        changeListAdapter = new ChangeListAdapter(getActivity(), changesRecyclerView, new ArrayList<EventChange>());

        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(),
                SnappingLinearLayoutManager.VERTICAL,
                false);

        changesRecyclerView.setLayoutManager(mLayoutManager);
        changesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        changesRecyclerView.setAdapter(changeListAdapter);
        changesRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Scrolls to the tapped row only when the toggle reports true, so a tap that
                // returns false leaves the position unchanged.
                boolean expand = changeListAdapter.getItemViewHolder(view).expandOrCollapse();

                if (expand) {
                    changesRecyclerView.smoothScrollToPosition(position);
                }
            }
        }));

        // Built once and reused, so refreshSyncIcon can ask whether this same snackbar is already
        // showing or queued.
        refreshedSnackbar = Snackbar.make(changesRecyclerView, cz.dalrodor.eventlist.core.R.string.snackbar_changes_list_successfully_updated, Snackbar.LENGTH_SHORT);

        // Loader id 1 must match the id used by restartLoader in the observer callback, because
        // both calls create the loader through onCreateLoader.
        loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(1, null, this);

        // Starts a load at once instead of waiting for the loader's own start.
        loader.forceLoad();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same receiver is registered for both the started and finished filters, and the
        // single unregisterReceiver in onPause removes both.
        getActivity().registerReceiver(syncChangesBroadcastReceiver, SyncActions.syncChangesStartedIntentFilter);
        getActivity().registerReceiver(syncChangesBroadcastReceiver, SyncActions.syncChangesFinishedIntentFilter);

        // Created once and reused across resumes, so the instance that onPause unregisters is the
        // same one registered here.
        if (newsObserver == null) {
            newsObserver = new NewsObserver(new IContentObserverCallback() {
                @Override
                public void onContentUpdate() {

                    // restartLoader drops the previous id-1 loader and builds a new ChangeLoader,
                    // so forceLoad runs on fresh state.
                    loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().restartLoader(1, null, ChangeListFragment.this);
                    loader.forceLoad();
                }
            });
        }

        // Pass the current items to the hosting activity
        ((OnLoadListener)getActivity()).onLoad(items);

        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://" + eventlistApplication.getAuthorityNews() + "/news"), true, newsObserver);

        // Connectivity changes reach onConnectionEvent while resumed; paired with onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(newsObserver);
        getActivity().unregisterReceiver(syncChangesBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    private BroadcastReceiver syncChangesBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A started action shows the syncing state, and any other action, such as finished,
            // ends it and may show the snackbar.
            refreshSyncIcon(SyncActions.ACTION_SYNC_CHANGES_STARTED.equals(intent.getAction()));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(cz.dalrodor.eventlist.core.R.menu.menu_news, menu);

        actionUpdate = menu.findItem(cz.dalrodor.eventlist.core.R.id.action_update);

        // Sets the icon state as soon as the item exists, without waiting for the next
        // connectivity event.
        checkActionUpdate();
    }

    @SuppressWarnings("deprecation")
    private void checkActionUpdate() {
        boolean canUpdate = SyncUtils.canUpdate(getActivity());
        actionUpdate.setEnabled(canUpdate);
        // 255 is full opacity and 128 about half, so a disabled icon looks dimmed.
        actionUpdate.getIcon().setAlpha(canUpdate ? 255 : 128);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == cz.dalrodor.eventlist.core.R.id.action_update) {
            // Only starts the sync here, while the broadcast receiver updates the icon once the
            // sync reports started or finished.
            SyncUtils.syncNews(getActivity());
        }

        // Returns the superclass result, so this handler does not report the item as consumed.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Function to set the state of "Update" action bar icon
     *
     * @param syncing True if we are syncing, false otherwise
     */
    public void refreshSyncIcon(boolean syncing) {
        SyncUtils.refreshSyncIcon(getActivity(), actionUpdate, syncing);

        // Shows the success snackbar only when syncing stops, and the isShownOrQueued check stops
        // a second finished broadcast from queuing a duplicate.
        if (!syncing && !refreshedSnackbar.isShownOrQueued()) {
            refreshedSnackbar.show();
        }
    }

    @Subscribe
    public void onConnectionEvent(NetworkConnectionEvent networkConnectionEvent) {
        if (actionUpdate != null) {
            boolean connected = networkConnectionEvent.isConnected();

            if (!connected) {
                // Stops the spinner only; a lost connection is no finished update.
                SyncUtils.refreshSyncIcon(getActivity(), actionUpdate, false);
            }

            // Runs on every connectivity event, so the action is re-enabled or disabled to match
            // SyncUtils.canUpdate.
            checkActionUpdate();
        }
    }

    @Override
    public Loader<List<EventChange>> onCreateLoader(int id, Bundle args) {

        // Called by both initLoader and restartLoader when a new loader is needed for id 1.
        return new ChangeLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventChange>> loader, List<EventChange> data) {

        items = data;

        // The adapter gets its own copy, so it no longer tracks later changes to items, which the
        // listeners receive.
        changeListAdapter.setItems(new ArrayList<>(items));
        changeListAdapter.notifyDataSetChanged();

        // An empty list shows the no_data view, while any items hide it with GONE, which frees its
        // space.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        // This field is set only by newInstance and is separate from the host-activity callback in
        // onResume.
        if (onLoadListener != null) {
            onLoadListener.onLoad(items);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<EventChange>> loader) {
        // Gives the adapter a new empty list, since the list it held belonged to the loader being
        // reset.
        changeListAdapter.setItems(new ArrayList<EventChange>());
        changeListAdapter.notifyDataSetChanged();
    }
}
