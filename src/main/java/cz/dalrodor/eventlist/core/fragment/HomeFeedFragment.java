/*
 * Shows the home feed, a list of HomeFeedItemWrapper entries built by HomeFeedLoader, where a tap
 * expands a row or opens a linked lecture and a left swipe erases a row. While the fragment is
 * resumed, three triggers reload the list: each onResume, a content observer on the news URI, and
 * RequestUpdateHomeFeed bus events. onPause undoes the observer and bus registrations made in
 * onResume, so the two must stay paired. An erased news or change item is marked and saved through
 * DatabaseService, and a NotifyRemoveHomeFeedItem event removes the matching news row from the
 * adapter. The adapter holds copies of the loaded lists, and the no_data view follows whether the
 * list is empty.
 */
package cz.dalrodor.eventlist.core.fragment;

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
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.HomeFeedAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.bean.HomeFeedItemWrapper;
import cz.dalrodor.eventlist.core.content.loader.HomeFeedLoader;
import cz.dalrodor.eventlist.core.content.observer.NewsObserver;
import cz.dalrodor.eventlist.core.eventbus.NotifyRemoveHomeFeedItem;
import cz.dalrodor.eventlist.core.eventbus.RequestUpdateHomeFeed;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SimpleSwipeDeleteCallback;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.ui.viewholder.HomeFeedViewHolder;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.framework.adapter.IOnRemoveCallback;
import cz.dalrodor.eventlist.framework.content.observer.IContentObserverCallback;
import cz.dalrodor.eventlist.vpp2018.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFeedFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<HomeFeedItemWrapper>> {

    @BindView(R.id.home_feed_recycler_view)
    public RecyclerView homeFeedRecyclerView;
    View mainView;

    Loader<List<HomeFeedItemWrapper>> loader;

    IEventlistApplication eventlistApplication;

    /**
     * Starts empty, then holds whatever the loader last delivered, which may be null.
     */
    List<HomeFeedItemWrapper> items = new ArrayList<>();

    HomeFeedAdapter homeFeedAdapter;

    /**
     * Created on the first resume and reused afterwards, so each register and unregister call uses
     * the same instance.
     */
    NewsObserver newsObserver;

    /**
     * initLoader and restartLoader both use this id, so they act on one loader within the
     * activity's loader manager.
     */
    int loaderID = 555;

    /**
     * Built once per view and handed out only through getRefreshedSnackbar.
     */
    Snackbar refreshedSnackbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_home_feed_list, container, false);
        ButterKnife.bind(this, mainView);

        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        return mainView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The remove callback marks the wrapped EventNews or EventChange as erased and queues its
        // database update; objects of any other type leave the list but get no update.
        homeFeedAdapter = new HomeFeedAdapter(getActivity(), new ArrayList<HomeFeedItemWrapper>(), new IOnRemoveCallback<HomeFeedItemWrapper>() {
            @Override
            public void onRemove(HomeFeedItemWrapper wrappedItem) {
                if (wrappedItem.getObject() instanceof EventNews) {
                    EventNews item = (EventNews) wrappedItem.getObject();
                    item.setErased(true);
                    DatabaseService.startActionUpdateEventNews(getContext(), item);
                } else if (wrappedItem.getObject() instanceof EventChange) {
                    EventChange item = (EventChange) wrappedItem.getObject();
                    item.setErased(true);
                    DatabaseService.startActionUpdateEventChange(getContext(), item);
                }

                // Checked after each removal, so swiping away the last row shows no_data.
                mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(homeFeedAdapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            };
        });


        RecyclerView.LayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        homeFeedRecyclerView.setLayoutManager(mLayoutManager);
        homeFeedRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        homeFeedRecyclerView.setAdapter(homeFeedAdapter);

        homeFeedRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // Taps are ignored while any swiped row is still pending removal.
                        if (homeFeedAdapter.getItemsPendingRemoval().size() == 0) {

                            int viewType = homeFeedAdapter.getItemViewType(position);
                            // Default rows expand or collapse in place.
                            if (viewType == HomeFeedAdapter.DEFAULT_VIEW_TYPE) {

                                // The holder is found from the tapped view; expandOrCollapse
                                // returns true when the row ends up expanded.
                                HomeFeedViewHolder holder = (HomeFeedViewHolder) homeFeedAdapter.getItemViewHolder(view);
                                boolean expand = holder.expandOrCollapse();

                                if (expand){
                                    // Scrolls only on expanding, so the opened row moves into
                                    // view.
                                    homeFeedRecyclerView.smoothScrollToPosition(position);
                                }

                            } else if (viewType == HomeFeedAdapter.LECTURE_NOTIFICATION_VIEW_TYPE) {

                                // Lecture notification rows open the lecture linked from a news item, if
                                // there is one.
                                HomeFeedItemWrapper item = homeFeedAdapter.getItems().get(position);

                                if (item.getObject() instanceof EventNews && ((EventNews) item.getObject()).getEventDataNotified() != null) {
                                    EventData ed = ((EventNews) item.getObject()).getEventDataNotified();
                                    try {
                                        // Re-reads the lecture by id so the detail screen gets the
                                        // stored record; if the query throws, ed keeps the copy
                                        // linked from the news.
                                        ed = Database.getInstance().getDao(EventData.class).queryForSameId(ed);
                                    } catch (SQLException e) {
                                    }
                                    ActivityUtils.showLectureDetail(ed, getContext());
                                }
                            }
                        }
                    }

                })
        );

        refreshedSnackbar = Snackbar.make(homeFeedRecyclerView, cz.dalrodor.eventlist.core.R.string.snackbar_list_successfully_updated, Snackbar.LENGTH_SHORT);

        // ItemTouchHelper feeds swipe gestures on rows to this callback, which also holds the
        // adapter and the recycler view.
        SimpleSwipeDeleteCallback simpleSwipeDeleteCallback = new SimpleSwipeDeleteCallback(getActivity(), 0, ItemTouchHelper.LEFT, homeFeedAdapter, homeFeedRecyclerView);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleSwipeDeleteCallback);
        itemTouchHelper.attachToRecyclerView(homeFeedRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // INVISIBLE hides no_data while keeping its space until onLoadFinished sets VISIBLE or
        // GONE.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(View.INVISIBLE);

        // initLoader reuses the existing loader with loaderID, and forceLoad reloads even when a
        // cached result is present.
        loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().initLoader(loaderID, null, this);
        loader.forceLoad();

        // Set the observer for changes in database
        if (newsObserver == null) {
            newsObserver = new NewsObserver(new IContentObserverCallback() {
                @Override
                public void onContentUpdate() {
                    // Unlike initLoader, restartLoader discards the current loader and builds a
                    // new one through onCreateLoader, so each database change runs a fresh query.
                    loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().restartLoader(loaderID, null, HomeFeedFragment.this);
                    loader.forceLoad();
                }
            });
        }
        // Passing true for descendants means changes to URIs below /news, such as one news row,
        // also trigger the reload.
        getActivity().getContentResolver().registerContentObserver(Uri.parse("content://" + eventlistApplication.getAuthorityNews() + "/news"), true, newsObserver);
        // Bus events are taken only while resumed; the reload above covers those missed meanwhile.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume's registrations; without it the next onResume would register with
        // EventBus a second time, which EventBus rejects with an exception.
        getActivity().getContentResolver().unregisterContentObserver(newsObserver);
        EventBus.getDefault().unregister(this);
    }

    public Snackbar getRefreshedSnackbar() {
        return refreshedSnackbar;
    }

    @Override
    public Loader<List<HomeFeedItemWrapper>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; each call builds a new HomeFeedLoader.
        return new HomeFeedLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<HomeFeedItemWrapper>> loader, List<HomeFeedItemWrapper> data) {
        items = data;

        // A null result counts as an empty list, both here and in the no_data check below.
        if (items != null) {
            homeFeedAdapter.setItems(new ArrayList<HomeFeedItemWrapper>(items));
        } else {
            homeFeedAdapter.setItems(new ArrayList<HomeFeedItemWrapper>());
        }
        homeFeedAdapter.notifyDataSetChanged();

        // For example, null or an empty list shows no_data, and two feed items hide it with GONE.
        mainView.findViewById(cz.dalrodor.eventlist.core.R.id.no_data).setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<HomeFeedItemWrapper>> loader) {
        // Clearing the adapter drops its references to data the loader is releasing.
        homeFeedAdapter.setItems(new ArrayList<HomeFeedItemWrapper>());
        homeFeedAdapter.notifyDataSetChanged();
    }

    /**
     * Registers with the default EventBus only from onResume to onPause, when its view and adapter
     * exist.
     */
    public HomeFeedFragment() {
    }

    @Subscribe
    public void onRequestRemove(NotifyRemoveHomeFeedItem requestEvent) {

        // The removed object must be an EventNews, or this cast throws ClassCastException.
        EventNews eventNews = (EventNews) requestEvent.getRemovedObject();

        for (HomeFeedItemWrapper feedItem : homeFeedAdapter.getItems()) {
            // Removes only the first wrapper whose object equals the news item; the break also
            // keeps the loop from running on after the adapter's list changes.
            if (feedItem.getObject().equals(eventNews)) {
                homeFeedAdapter.remove(feedItem);
                break;
            }
        }
    }

    @Subscribe
    public void onRequestUpdateHomeFeed(RequestUpdateHomeFeed requestUpdateHomeFeed) {
        // Skips the reload when the fragment has no activity.
        if (getActivity() != null) {
            loader = ((AppCompatActivity) getActivity()).getSupportLoaderManager().restartLoader(loaderID, null, this);
            loader.forceLoad();
        }
    }
}
