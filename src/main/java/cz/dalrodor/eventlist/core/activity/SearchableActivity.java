/*
 * Shows the results of a search for one query in three tabs: lectures, people and institutes.
 * onCreate and onNewIntent both pass their intent to handleIntent. It acts only on ACTION_SEARCH,
 * reads the query and an optional programme root stored under PROGRAMME_ROOT, and calls
 * showResults. showResults logs a Firebase search event and rebuilds the pager. onLoad writes a
 * title and a count badge into the tab that matches a result class.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.ViewPagerFragmentAdapter;
import cz.dalrodor.eventlist.core.fragment.SearchInstituteListFragment;
import cz.dalrodor.eventlist.core.fragment.SearchLectureListFragment;
import cz.dalrodor.eventlist.core.fragment.SearchPersonListFragment;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

/**
 * Displays global search results
 */

public class SearchableActivity extends MenuActivity {

    @BindView(R.id.tabs_search_result)
    TabLayout tabLayout;

    @BindView(R.id.search_result_viewpager)
    ViewPager mainViewPager;

    ViewPagerFragmentAdapter viewPagerAdapter;

    /**
     * ProgrammeActivity puts its programme root into the search app data under this key, and
     * handleIntent reads it back.
     */
    public static final String PROGRAMME_ROOT = "programme_root";

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created once; setupViewPager clears and refills it on each search.
        viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());

        tabLayout.setBackgroundColor(bgColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setSelectedTabIndicatorHeight(7);

        // Later intents take the same path through onNewIntent, so both entry points behave alike.
        handleIntent(getIntent());
    }

    /**
     * Adds fragments to ViewPager
     *
     * @param query query
     * @param eventData instance of programme
     */
    private void setupViewPager(String query,
                                EventData eventData) {

        // Clearing first makes a repeated search replace the three tabs instead of appending three
        // more.
        viewPagerAdapter.clear();
        viewPagerAdapter.notifyDataSetChanged();

        // Add Fragments to viewPagerAdapter object to control the displayed content
        viewPagerAdapter.addFragment(SearchLectureListFragment.newInstance(query, eventData),
                getString(cz.dalrodor.eventlist.core.R.string.tab_lectures));
        // People and institutes are searched by the query alone; only the lecture tab gets the
        // programme root, which may be null.
        viewPagerAdapter.addFragment(SearchPersonListFragment.newInstance(query),
                getString(cz.dalrodor.eventlist.core.R.string.tab_people));
        viewPagerAdapter.addFragment(SearchInstituteListFragment.newInstance(query),
                getString(cz.dalrodor.eventlist.core.R.string.tab_institutes));
        viewPagerAdapter.notifyDataSetChanged();

        // Set adapter for ViewPager
        mainViewPager.setAdapter(viewPagerAdapter);

        // ViewPager Animation Style
        mainViewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());

        // This will keep all the fragments in memory
        mainViewPager.setOffscreenPageLimit(3);

        // Finished the TabLayout
        tabLayout.setupWithViewPager(mainViewPager);

        // Posted so it runs after setupWithViewPager has created the tabs; unlike
        // ProgrammeActivity, the tabs here are always scrollable and full width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
                mParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
                mParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                tabLayout.setLayoutParams(mParams);
            }

        });


        // Adding string with search phrase for subtitle Toolbar
        Resources res = this.getResources();
        // The query is inserted into the subtitle format string and shown under the toolbar title.
        String text = String.format(res.getString(cz.dalrodor.eventlist.core.R.string.subtite_search_phrase), query);
        toolbar.setSubtitle(text);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Intents with any other action are ignored, and the pager keeps whatever it showed
        // before.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            EventData eventData = null;


            // Without app data, eventData stays null and the lecture search runs without a
            // programme root.
            Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
            if (appData != null) {
                eventData = (EventData) appData.getSerializable(PROGRAMME_ROOT);
            }

            this.showResults(query, eventData);
        }
    }

    /**
     * Logs the search and displays the tabbed results.
     *
     * @param query query
     * @param eventData instance of EventData
     */
    private void showResults(String query,
                             final EventData eventData) {
        Bundle params = new Bundle();
        // The item id and name are logged only when a programme root is known, so getId must be
        // non-null in that case.
        if (eventData != null) {
            params.putString(FirebaseAnalytics.Param.ITEM_ID, eventData.getId().toString());
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventData.getLongText1());
        }
        params.putString(FirebaseAnalytics.Param.SEARCH_TERM, query);
        activityFA.logEvent(FirebaseAnalytics.Event.SEARCH, params);

        setupViewPager(query, eventData);
    }

    /**
     * The tab indexes 1, 2 and 0 follow the order of addFragment calls in setupViewPager; clasz
     * must be one of the three classes, since any other leaves tab null.
     */
    public <T> void onLoad(T clasz, int count) {
        TabLayout.Tab tab = null;
        String title = null;
        if(clasz.equals(Person.class)) {
            tab = tabLayout.getTabAt(1);
            title = getString(cz.dalrodor.eventlist.core.R.string.tab_people);
        }
        else if(clasz.equals(Institute.class)) {
            tab = tabLayout.getTabAt(2);
            title = getString(cz.dalrodor.eventlist.core.R.string.tab_institutes);
        }
        else if(clasz.equals(EventData.class)) {
            tab = tabLayout.getTabAt(0);
            // When the lecture count arrives, the lectures tab is selected, so it comes to the
            // front.
            tab.select();
            title = getString(cz.dalrodor.eventlist.core.R.string.tab_lectures);
        }

        // An existing custom view is reused, so a later count for the same tab updates its badge;
        // the first call inflates tab_badge.
        View v = tab.getCustomView();
        if (v == null) {
            v = LayoutInflater.from(this).inflate(cz.dalrodor.eventlist.core.R.layout.tab_badge, null);
        }
        TextView titleView = (TextView) v.findViewById(cz.dalrodor.eventlist.core.R.id.tab_title);
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColorStateList(this, cz.dalrodor.eventlist.core.R.color.tab_indicator_text));
        TextView badgeView = (TextView) v.findViewById(cz.dalrodor.eventlist.core.R.id.tab_badge);
        // Concatenation turns the int into text, so a count of 7 becomes "7".
        badgeView.setText("" + count);
        badgeView.setTextColor(ContextCompat.getColorStateList(this, cz.dalrodor.eventlist.core.R.color.tab_indicator_text));

        // The view copies the tab's selected state so the color state list shows the matching
        // color.
        v.setSelected(tab.isSelected());
        tab.setCustomView(v);
    }
}
