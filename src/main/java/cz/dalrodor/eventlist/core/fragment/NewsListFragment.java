/*
 * Shows the event news as a list filled by a loader, and keeps it current while the fragment is
 * resumed. The view is built in onCreateView and wired in onViewCreated. onResume then loads the
 * list and registers three listeners: a sync broadcast receiver, a content observer on the news
 * URI, and an EventBus subscription; onPause undoes all three. Sync broadcasts drive the update
 * icon and a "list updated" snackbar. Content changes restart the loader, and network events
 * enable or disable the update action.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.NewsListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.NewsLoader;
import cz.dalrodor.eventlist.core.content.observer.NewsObserver;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.SyncActions;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.framework.content.observer.IContentObserverCallback;
import cz.dalrodor.eventlist.framework.eventbus.event.NetworkConnectionEvent;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A fragment representing a list of news.
 */
public class NewsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventNews>> {

    /**
     * Last list delivered by the loader; the adapter is given a copy of it, not this list.
     */
    List<EventNews> items;

    /**
     * Created lazily on the first resume and reused afterwards, so onPause always unregisters the
     * same instance that onResume registered.
     */
    NewsObserver newsObserver;

    View mainView;

    Loader<List<EventNews>> loader;

    NewsListAdapter newsListAdapter;

    @BindView(R.id.news_recycler_view) public RecyclerView newsRecyclerView;

    IEventlistApplication eventlistApplication;

    /**
     * Null until onCreateOptionsMenu runs; onConnectionEvent checks this before touching it.
     */
    MenuItem actionUpdate;

    /**
     * Built once in onViewCreated and reused, so isShownOrQueued can stop duplicate snackbars.
     */
    Snackbar refreshedSnackbar;

    /**
     * One receiver serves both the sync-started and sync-finished filters; the intent action tells
     * them apart.
     */
    private BroadcastReceiver syncNewsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the started one counts as finished, which leads to
            // refreshSyncIcon(false).
            boolean started = SyncActions.ACTION_SYNC_NEWS_STARTED.equals(intent.getAction());
            refreshSyncIcon(started);
        }
    };

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NewsListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_news_list, container, false);
        // Fills newsRecyclerView, which onViewCreated then needs to be non-null.
        ButterKnife.bind(this, mainView);

        // The application object must implement IEventlistApplication, or this cast throws
        // ClassCastException.
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        // Without this, onCreateOptionsMenu is never called and actionUpdate stays null.
        setHasOptionsMenu(true);
        
        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter starts empty and is filled in onLoadFinished.
        newsListAdapter = new NewsListAdapter(getActivity(), newsRecyclerView, new ArrayList<EventNews>());
        RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsRecyclerView.setLayoutManager(mLayoutManager);
        newsRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        newsRecyclerView.setAdapter(newsListAdapter);

        newsRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // expandOrCollapse returns true when the item was expanded; only then is
                        // the list scrolled to bring it into view.
                        boolean expand = newsListAdapter.getItemViewHolder(view).expandOrCollapse();
                        if (expand) {
                            newsRecyclerView.smoothScrollToPosition(position);
                        }
                    }
                })
        );

        refreshedSnackbar = Snackbar.make(newsRecyclerView, R.string.snackbar_list_successfully_updated, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader with id 1 reuses an existing loader for that id. forceLoad makes it query
        // again on every resume, even when it already holds data.
        loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(1, null, this);
        loader.forceLoad();

        getActivity().registerReceiver(syncNewsBroadcastReceiver, SyncActions.syncNewsStartedIntentFilter);
        // A second filter on the same receiver; the single unregisterReceiver in onPause removes
        // both filters.
        getActivity().registerReceiver(syncNewsBroadcastReceiver, SyncActions.syncNewsFinishedIntentFilter);

        if (newsObserver == null) {
            newsObserver = new NewsObserver(new IContentObserverCallback() {
                @Override
                public void onContentUpdate() {
                    // restartLoader drops the current loader for id 1 and creates a new NewsLoader
                    // through onCreateLoader; forceLoad starts that load.
                    loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().restartLoader(1, null, NewsListFragment.this);
                    loader.forceLoad();
                }
            });
        }
        // The second argument is true, so changes to any URI below /news also trigger the
        // observer, not just /news itself.
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://" + eventlistApplication.getAuthorityNews() + "/news"), true, newsObserver);
        // Connectivity changes reach onConnectionEvent while resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Undoes the registrations made in onResume. Each resume registers once, so each pause
        // must unregister once.
        getActivity().getContentResolver().unregisterContentObserver(newsObserver);
        getActivity().unregisterReceiver(syncNewsBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_news, menu);
        actionUpdate = menu.findItem(R.id.action_update);

        // Sets the action's initial enabled state as soon as the menu item exists.
        checkActionUpdate();
    }

    private void checkActionUpdate() {
        boolean canUpdate = SyncUtils.canUpdate(getActivity());
        actionUpdate.setEnabled(canUpdate);
        // Alpha 255 draws the icon fully opaque; 128 draws it about half transparent to mark the
        // action as disabled.
        actionUpdate.getIcon().setAlpha(canUpdate ? 255 : 128);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_update) {
            // Starts a sync; its start and finish come back as broadcasts to
            // syncNewsBroadcastReceiver.
            SyncUtils.syncNews(getActivity());
        } else if (itemId == R.id.action_home) {
            ActivityUtils.showHome(getActivity());
        }
        // Always returns the superclass result, even for the two items handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called with false when a sync ends. The "updated" snackbar then appears unless it is already
     * showing or queued.
     */
    public void refreshSyncIcon(boolean isSyncing) {
        SyncUtils.refreshSyncIcon(getActivity(), actionUpdate, isSyncing);

        // With isSyncing true, only the icon changes; with false, the snackbar is shown once, not
        // stacked.
        if (!isSyncing && !refreshedSnackbar.isShownOrQueued())
                refreshedSnackbar.show();
    }

    @Subscribe
    public void onConnectionEvent(NetworkConnectionEvent networkConnectionEvent) {
        // Events that arrive before the menu exists are ignored.
        if (actionUpdate != null) {
            boolean connected = networkConnectionEvent.isConnected();
            // On disconnect the icon is forced to its idle state, and then the enabled state is
            // recomputed from SyncUtils.canUpdate.
            if (!connected)
                SyncUtils.refreshSyncIcon(getActivity(), actionUpdate, false);
            checkActionUpdate();
        }
    }

    @Override
    public Loader<List<EventNews>> onCreateLoader(int id, Bundle args) {
        // The loader id is not checked; every id gets a NewsLoader.
        return new NewsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventNews>> loader, List<EventNews> data) {
        items = data;
        newsListAdapter.setItems(new ArrayList<>(items));
        newsListAdapter.notifyDataSetChanged();
        // The no_data view is visible only for an empty list, for example 0 items shows it and 3
        // items hides it.
        mainView.findViewById(R.id.no_data).setVisibility((items.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventNews>> loader) {
        // Clears what the adapter shows; the items field keeps its last list.
        newsListAdapter.setItems(new ArrayList<EventNews>());
        newsListAdapter.notifyDataSetChanged();
    }
    
}
