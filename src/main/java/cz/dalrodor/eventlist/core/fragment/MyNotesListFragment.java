/*
 * Shows the user's notes as a swipe-to-delete list and can share all of them as plain text. A
 * loader on the fragment's own loader manager fills the list on each resume. Its result is kept in
 * items for sharing, and a copy goes to the adapter for display. Swiping a row left clears its
 * note and passes the item to DatabaseService. Note updates posted on EventBus reach onEvent,
 * which reloads the list if the item is still shown. Tapping a row opens its note detail, and the
 * options menu offers home and share.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.adapter.MyNotesListAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.content.loader.MyNotesLoader;
import cz.dalrodor.eventlist.core.eventbus.DBActionUpdateEventDataNote;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.ui.DividerItemDecoration;
import cz.dalrodor.eventlist.core.ui.RecyclerItemClickListener;
import cz.dalrodor.eventlist.core.ui.SimpleSwipeDeleteCallback;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.framework.adapter.IOnRemoveCallback;
import cz.dalrodor.eventlist.vpp2018.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyNotesListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<EventData>> {

    @BindView(R.id.my_notes_recycler_view)
    public RecyclerView myNotesRecyclerView;

    Loader<List<EventData>> loader;
    MyNotesListAdapter myNotesListAdapter;
    View mainView;
    IEventlistApplication eventlistApplication;
    /**
     * Starts empty so that sharing before the first load finishes gives an empty text instead of
     * failing on null.
     */
    List<EventData> items = new ArrayList<>();

    @Override
    @SuppressWarnings("UnusedDeclaration")
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_my_notes_list, container, false);
        // Binding must come before onViewCreated, which configures myNotesRecyclerView.
        ButterKnife.bind(this, mainView);
        // Registered so that note updates posted on the default bus reach onEvent and reload the
        // list. Unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        // The application context must implement IEventlistApplication or this cast throws; it is
        // used only for the share subject.
        eventlistApplication = (IEventlistApplication)getActivity().getApplicationContext();

        setHasOptionsMenu(true);

        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super keeps bus events from reaching a fragment whose view is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter starts empty and is filled in onLoadFinished.
        myNotesListAdapter = new MyNotesListAdapter(getActivity(), new ArrayList<EventData>(), new IOnRemoveCallback<EventData>() {
            @Override
            public void onRemove(EventData item) {
                // A null note marks the item as having no note; the database update runs through
                // DatabaseService, not on this thread.
                item.setUserNote(null);
                DatabaseService.startActionUpdateEventNote(getContext(), item);

                // The placeholder reflects whatever the adapter still holds after the swipe, so
                // removing the last row shows it.
                mainView.findViewById(R.id.no_data).setVisibility(myNotesListAdapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });

        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(getActivity(),
                SnappingLinearLayoutManager.VERTICAL, false);
        myNotesRecyclerView.setLayoutManager(mLayoutManager);
        myNotesRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        myNotesRecyclerView.setAdapter(myNotesListAdapter);
        myNotesRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps are ignored while any swiped row is still pending removal.
                        if (myNotesListAdapter.getItemsPendingRemoval().size() == 0) {
                            EventData item = myNotesListAdapter.getItems().get(position);
                            ActivityUtils.showLectureDetailNote(item, getContext());
                        }
                    }
                }));

        // Drag flags 0 and swipe flag LEFT: rows can only be swiped left, never dragged.
        SimpleSwipeDeleteCallback simpleSwipeDeleteCallback = new SimpleSwipeDeleteCallback<EventData>(getActivity(),
                0, ItemTouchHelper.LEFT, myNotesListAdapter, myNotesRecyclerView);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleSwipeDeleteCallback);
        itemTouchHelper.attachToRecyclerView(myNotesRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loader id is this fragment's hashCode, on the fragment's own loader manager, which
        // ends with the fragment. initLoader reuses an existing one, and forceLoad refreshes it on
        // every resume.
        loader = getLoaderManager().initLoader(hashCode(), null, this);
        loader.forceLoad();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_notes, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {
            ActivityUtils.showHome(getActivity());
        } else if (id == R.id.action_share) {

            // Built from items, the last loaded list, rather than from the adapter's copy, which
            // swipes may have shrunk.
            String shareText = "";

            for (EventData eventData : items) {

                // The separator is added only when text already exists, so the first item starts
                // without one. For example, long text "A" gives "A".
                shareText += (shareText.length() > 0 ? " \r\n " : "") + eventData.getLongText1();
                // The date line needs both dates set, but only the first one is formatted; each
                // short text is converted from HTML and added only if non-null. Example: "A \r\n
                // <date> - x - y".
                if(eventData.getDateValue1() != null && eventData.getDateValue2() != null) {
                    String text1 = eventData.getShortText1();
                    String text2 = eventData.getShortText2();
                    String dateValue = DateFormat.getLongDateFormat(getContext()).format(eventData.getDateValue1()) + (text1 != null ? " - " + Html.fromHtml(text1) : "") + (text2 != null ? " - " + Html.fromHtml(text2) : "");
                    shareText += (shareText.length() > 0 ? " \r\n " : "") + dateValue;
                }
                EventData parent = eventData.getParent();
                // Climbs the parent chain to the nearest ancestor rendered as a tab, reloading
                // each ancestor by id so that its fields and its own parent are filled. For
                // example, for note → block → tab, one pass moves to tab and the loop stops. If
                // the direct parent is already a tab, the loop does not run.
                while (parent != null && !EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType())) {
                    parent = parent.getParent();
                    if (parent == null) {
                        break;
                    }
                    try {
                        // On SQLException the unreloaded parent object is kept and the climb
                        // continues from it.
                        parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId());
                    } catch (SQLException e) {
                        // keep the parent resolved so far
                    }
                }
                // If the chain ends without a tab, parent is null and no tab title is added.
                if (parent != null && parent.getShortText1() != null) {
                    shareText += (shareText.length() > 0 ? " \r\n " : "") + parent.getShortText1();
                }
                if(eventData.getUserNote() != null && eventData.getUserNote().trim().length() > 0) {
                    // The user note is set off by a blank line, and blank or whitespace-only notes
                    // are skipped.
                    shareText += (shareText.length() > 0 ? " \r\n \r\n " : "") + eventData.getUserNote();
                }
                // Each item ends with a separator, so the next item starts on a new line; the text
                // therefore ends with one too.
                shareText += (shareText.length() > 0 ? " \r\n " : "");
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The subject is the title of the application's current event.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, eventlistApplication.getEvent().getTitle());
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setType("text/plain");
            showShareDialog(shareIntent);
        }

        // The super result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    private void showShareDialog(Intent shareIntent) {
        startActivity(Intent.createChooser(shareIntent, getString(R.string.action_lecture_share)));
    }



    @Override
    public Loader<List<EventData>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; every loader is a fresh MyNotesLoader.
        return new MyNotesLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventData>> loader, List<EventData> items) {
        // Kept as the source for the share text.
        this.items = items;

        // The adapter gets its own copy, so swipe removals inside it leave items, and therefore
        // the share text, unchanged.
        myNotesListAdapter.setItems(new ArrayList<>(items));
        myNotesListAdapter.notifyDataSetChanged();

        // The no_data placeholder shows only when the loaded list is empty.
        mainView.findViewById(R.id.no_data).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<List<EventData>> loader) {
        // An empty list here drops references to the reset loader's data.
        myNotesListAdapter.setItems(new ArrayList<>());
        myNotesListAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(DBActionUpdateEventDataNote<EventData> data) {
        // List.contains compares by equals, so updates to items that are not listed trigger no
        // reload.
        if(myNotesListAdapter.getItems().contains(data.getData()))  {
            loader.forceLoad();
        }
    }
}
