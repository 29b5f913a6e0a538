package cz.dalrodor.eventlist.core.activity;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.LectureFragmentAdapter;
import cz.dalrodor.eventlist.core.adapter.TagChoiceAdapter;
import cz.dalrodor.eventlist.core.fragment.LectureListFragment;
import cz.dalrodor.eventlist.core.ui.SnappingLinearLayoutManager;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Tag;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.vpp2018.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays data of Programme or Lecture Groups.
 */

public class ProgrammeActivity extends MenuActivity {

    @BindString(R.string.event_server)
    protected String eventServer;

    @BindView(R.id.appbar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.tabs_hall)
    TabLayout tabLayout;

    @BindView(R.id.programme_viewpager)
    ViewPager mainViewPager;

    // date selection dropdown spinner
    @BindView(R.id.spinner_date)
    Spinner spinnerDate;

    LectureFragmentAdapter viewPagerAdapter;

    SharedPreferences preferences;

    // Programme root
    EventData eventDataProgramme;

    // date selected item
    EventData eventDataDay;

    // hall selected item
    EventData eventDataHall;

    // Event
    private List<Tag> tags;
    /**
     * Created only when the filter menu item is chosen, which is always before the dialog can be
     * shown, so the dialog's click handlers can use it.
     */
    private TagChoiceAdapter tagChoiceAdapter;
    private RecyclerView tagsRecyclerView;
    private SnappingLinearLayoutManager mLayoutManager;
    AlertDialog filterDialog;
    /**
     * The applied tag filter, keyed by tag code; every LectureListFragment gets it. The dialog
     * edits a copy and replaces this map only on Apply.
     */
    private LinkedHashMap<String, Tag> tagSelections;


    /**
     * The collections exist before onCreate and onRestoreInstanceState, which fill them in place.
     */
    public ProgrammeActivity() {
        tags = new ArrayList<Tag>();
        tagSelections = new LinkedHashMap<String, Tag>();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to this screen also slides it in
        // from the right.
        overridePendingTransition(cz.dalrodor.eventlist.core.R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_programme;
    }

    /**
     * Called first while activity is initializing.
     * Receives saved data if any form before dying by system.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prepare Eventlist
        Event event = eventlistApplication.getEvent();

        // prepare event data
        // get the passed object
        eventDataProgramme = (EventData) getIntent().getExtras().getSerializable("programme");

        // prepare tag selection
        // insert Event tags
        tags.addAll(event.getTags());

        // Generates layout of tag selection dialog
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.dialog_tags, null);

        // bind the ToggleButton in the view
        AppCompatButton toggleTags = (AppCompatButton) dialoglayout.findViewById(cz.dalrodor.eventlist.core.R.id.button_toggle_tags);
        toggleTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any selection clears all; an empty selection selects every event tag. Tags are
                // keyed by code, so two tags with the same code count once.
                if (tagChoiceAdapter.getSelections().size() > 0) {
                    // some item selected -> reset the selections adapter state
                    tagChoiceAdapter.getSelections().clear();
                } else {
                    // no item selected -> select all
                    tagChoiceAdapter.getSelections().clear();
                    for (Tag t : tags) {
                        tagChoiceAdapter.getSelections().put(t.getCode(), t);
                    }
                }
                // update data set => notify the view to refresh content => start
                // update the view
                tagsRecyclerView.setAdapter(null);
                tagsRecyclerView.setLayoutManager(null);
                tagsRecyclerView.setAdapter(tagChoiceAdapter);
                tagsRecyclerView.setLayoutManager(mLayoutManager);
                // With the adapter and layout manager detached and reattached above, every visible
                // row rebinds and shows the new selection state.
                tagChoiceAdapter.notifyDataSetChanged();
            }
        });

        // prepare RecyclerView (list of tags)
        mLayoutManager = new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tagsRecyclerView = (RecyclerView) dialoglayout.findViewById(cz.dalrodor.eventlist.core.R.id.dialog_recycler_view);
        tagsRecyclerView.setLayoutManager(mLayoutManager);

        // Built once and reused; only its list adapter is replaced each time the filter is opened.
        filterDialog = new AlertDialog.Builder(this)
                .setView(dialoglayout)
                .setTitle(cz.dalrodor.eventlist.core.R.string.dialog_title_tag_selection)
                .setPositiveButton(cz.dalrodor.eventlist.core.R.string.button_apply, new DialogInterface.OnClickListener() {
                    // The adapter's map becomes the applied filter, and the pages are rebuilt so
                    // each fragment gets it.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Get selections from the adapter
                        tagSelections = tagChoiceAdapter.getSelections();
                        // user selected something -> OK
                        dialog.dismiss();
                        // update the mainViewPager
                        setupViewPager();
                    }
                })
                .setNegativeButton(cz.dalrodor.eventlist.core.R.string.button_cancel, new DialogInterface.OnClickListener() {
                    // The edits are thrown away because the adapter worked on a copy; the applied
                    // filter stays as it was.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();


        // create the view pager adapter
        viewPagerAdapter = new LectureFragmentAdapter(getSupportFragmentManager());

        tabLayout.setBackgroundColor(bgColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // This height is in pixels, so the indicator looks thinner on denser screens.
        tabLayout.setSelectedTabIndicatorHeight(7);

        spinnerDate.setBackgroundColor(bgColor);
        // May build the pages at once when no day has a date.
        setupDateSpinner();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the applied filter is saved; unapplied dialog edits are lost.
        savedInstanceState.putSerializable("tagSelections", tagSelections);
    }

    /**
     * Restore UI info
     * @param savedInstanceState must be not null
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The key must match the one used in onSaveInstanceState. The existing map is refilled
        // rather than replaced.
        Map<String, Tag> savedSelections = (Map<String, Tag>) savedInstanceState
                .getSerializable("tagSelections");
        tagSelections.clear();
        tagSelections.putAll(savedSelections);
    }
    /**
     * Dropdown menu with date filter
     */
    private void setupDateSpinner() {
        // Spinner Drop down elements
        List<String> list = new ArrayList<>();
        // The dated children, in the order of their labels, so a spinner position indexes them.
        final List<EventData> days = new ArrayList<>();
        // load list of programmes
        List<EventData> eventDatas = EventUtils.getEventDataChildren(eventDataProgramme);
        // Spinner labels are the children's first date values with weekday, date and year; a child
        // without a date gets no label.
        for (EventData ed : eventDatas) {
            if (ed.getDateValue1() != null) {
                days.add(ed);
                list.add(DateUtils.formatDateTime(getApplicationContext(),
                        ed.getDateValue1().getTime(),
                        DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE));
            }
        }

        // if the dates are not specified - block up
        if (list.isEmpty()) {
            // No dated children: the programme itself is the single day, its pages are built now
            // and the spinner is hidden. The empty adapter below is still attached.
            eventDataDay = eventDataProgramme;
            setupViewPager();
            spinnerDate.setVisibility(View.GONE);
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                cz.dalrodor.eventlist.core.R.layout.spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(cz.dalrodor.eventlist.core.R.layout.spinner_dropdown_item);

        spinnerDate.setAdapter(dataAdapter);

        // select today's date if it is in the list
        Date now = new Date();
        // Today is formatted with the same flags, so it matches a label only when that exact day
        // is listed; otherwise the first item stays selected.
        String nowFormattedDate =
                DateUtils.formatDateTime(getApplicationContext(), now.getTime(),
                        DateUtils.FORMAT_SHOW_WEEKDAY
                                | DateUtils.FORMAT_SHOW_YEAR
                                | DateUtils.FORMAT_SHOW_DATE);
        int actualPosition = dataAdapter.getPosition(nowFormattedDate);
        if (actualPosition >= 0) {
            spinnerDate.setSelection(actualPosition);
        }

        // add listener
        spinnerDate.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    // The spinner also reports its initial selection, so this is where the first
                    // pages are built when dates exist.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // get current day event data: the spinner lists only the children with a
                        // date, so its position indexes those.
                        eventDataDay = days.get(position);

                        // set fragments
                        setupViewPager();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Adding fragments to ViewPager
     */
    private void setupViewPager() {
        // Old pages are dropped first, since this runs again on every day change and every applied
        // filter.
        viewPagerAdapter.clear();
        viewPagerAdapter.notifyDataSetChanged();

        // With no day chosen the pager gets an empty adapter.
        if(eventDataDay != null) {
            // tab labels (halls)
            List<EventData> eventDatas = EventUtils.getEventDataChildren(eventDataDay);
            // Shown for every day until a child without a tab hides it for this one.
            tabLayout.setVisibility(View.VISIBLE);
            for (EventData ed : eventDatas) {
                // Children rendered as tabs each get a page. The first child that is not ends the
                // loop, adds one page for the whole day and hides the tabs; tab pages added before
                // it stay.
                if (!EventDataRenderType.RENDER_TAB.equals(ed.getEventDataRenderType())) {
                    // without a tab -> render just one fragment
                    viewPagerAdapter.addFragment(
                            LectureListFragment.newInstance(eventDataDay, tagSelections),
                            eventDataDay
                    );
                    tabLayout.setVisibility(View.GONE);
                    break;
                }
                viewPagerAdapter.addFragment(LectureListFragment.newInstance(ed, tagSelections), ed);
            }
            viewPagerAdapter.notifyDataSetChanged();
        }

        mainViewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());

        // Set after the fragments are added so the page limit below sees the final count, e.g. 4
        // halls give a limit of 4.
        mainViewPager.setAdapter(viewPagerAdapter);

        // keep all pages in memory
        mainViewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());

        tabLayout.setupWithViewPager(mainViewPager);


        // Wrap content, so the posted check below measures the tabs' natural width rather than the
        // width of the parent.
        ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
        mParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
        tabLayout.setLayoutParams(mParams);

        // after layout: fixed tabs if they fit on the screen, scrollable otherwise
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Compared with the full display width: tabs narrower than the screen are centred
                // and the bar stretched; wider ones scroll.
                if(tabLayout.getWidth() < getResources().getDisplayMetrics().widthPixels) {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                    ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
                    mParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                    mParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    tabLayout.setLayoutParams(mParams);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
                    mParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
                    mParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    tabLayout.setLayoutParams(mParams);
                }
            }

        });
    }

    /**
     * Called when the activity becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The title is read again on each resume from the "title" extra of the starting intent.
        String title = getIntent().getExtras().getString("title");
        toolbar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // a breakout solution for return from static level to list level
        if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // With one entry left, popping it first means this single back press leaves the
            // activity instead of showing an empty container.
            getSupportFragmentManager().popBackStackImmediate();
        }
        super.onBackPressed();
    }

    /**
     * Initializes the contents of the Activity's standard options menu. You
     * should place your menu items in to the menu parameter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_programme_search, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(cz.dalrodor.eventlist.core.R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);


        // Set the cursor drawable of the SearchView text field.
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        try {
            // Sets a private TextView field by reflection; any failure is swallowed, leaving the
            // default cursor and still building the menu.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, cz.dalrodor.eventlist.core.R.drawable.cursor_search);
        } catch (Exception e) {}

        // Tag filtering is offered only when the event has at least one tag.
        Event event = eventlistApplication.getEvent();
        // decision whether to display filtering by tags
        if (event.getTags() == null || event.getTags().isEmpty()) {
            // no tags - filtering is not shown
            menu.findItem(cz.dalrodor.eventlist.core.R.id.action_filter).setVisible(false);
        }
        else {
            menu.findItem(cz.dalrodor.eventlist.core.R.id.action_filter).setVisible(true);
        }

        // get the passed object
        eventDataProgramme = (EventData) getIntent().getExtras().getSerializable("programme");
        Bundle appData = new Bundle();
        appData.putSerializable(SearchableActivity.PROGRAMME_ROOT, eventDataProgramme);
        searchView.setAppSearchData(appData);

        return true;
    }

    /**
     * The search dialog gets the programme root as app data, as the SearchView does.
     */
    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        appData.putSerializable(SearchableActivity.PROGRAMME_ROOT, eventDataProgramme);
        startSearch(null, false, appData, false);
        return true;
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate). You can use this method for any items for
     * which you would like to do processing without those other facilities.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == cz.dalrodor.eventlist.core.R.id.action_search) {
            onSearchRequested();
            return true;
        }
        if (itemId == cz.dalrodor.eventlist.core.R.id.action_filter) {
            // A new adapter each time the filter opens, given a copy of the applied selection so
            // that Cancel has no effect.
            tagChoiceAdapter = new TagChoiceAdapter(this, tagsRecyclerView, tags);
            tagsRecyclerView.setAdapter(tagChoiceAdapter);

            LinkedHashMap<String, Tag> selectionsCopy = new LinkedHashMap<String, Tag>();
            selectionsCopy.putAll(tagSelections);
            tagChoiceAdapter.setSelections(selectionsCopy);
            filterDialog.show();
        }
        // Search returns early; filter and other items still reach the parent handler.
        return super.onOptionsItemSelected(menuItem);
    }

}
