/*
 * Shows the user's own programme day by day in one tab and a list of programme changes in a second
 * tab, with a date spinner above them. onCreate reads the "programme" extra, styles the tabs and
 * spinner and calls setupSpinner. That method collects the distinct days of the user's programme,
 * preselects today when present, creates the programme fragment and then calls setupViewPager to
 * place both fragments in the tabs. Choosing a day hands that date to the programme fragment
 * through doLoad. The changes fragment reports back through onLoad, which writes the number of
 * changes into the second tab's badge.
 */
package cz.dalrodor.eventlist.core.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.ViewPagerFragmentAdapter;
import cz.dalrodor.eventlist.core.content.loader.listener.OnLoadListener;
import cz.dalrodor.eventlist.core.fragment.ChangeListFragment;
import cz.dalrodor.eventlist.core.fragment.MyProgrammeFragment;
import cz.dalrodor.eventlist.core.ui.view.CustomViewPager;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.DateTimeUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyProgrammeActivity extends MenuActivity implements OnLoadListener<List<EventChange>> {

    @BindString(R.string.event_server)
    protected String eventServer;
    @BindView(R.id.spinner_date)
    Spinner spinnerDate;
    @BindView(R.id.my_programme_viewpager)
    CustomViewPager mainViewPager;
    @BindView(R.id.tabs_my_programme)
    TabLayout tabLayout;

    ViewPagerFragmentAdapter viewPagerAdapter;
    MyProgrammeFragment myProgrammeFragment;
    /**
     * Midnight-truncated dates in the same order as the spinner labels, so a spinner position
     * indexes straight into this list.
     */
    List<Date> myProgrammeDays = new ArrayList<>();
    /**
     * The day last chosen in the spinner.
     */
    Date myProgrammeDay;
    EventData eventDataProgramme;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(cz.dalrodor.eventlist.core.R.anim.enter_from_right, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_my_programme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //ziskame program z extras
        Bundle bundle = this.getIntent().getExtras();
        eventDataProgramme = (EventData) bundle.getSerializable("programme");

        viewPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        // bgColor is expected to be set by super.onCreate before this point.
        tabLayout.setBackgroundColor(bgColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // The indicator height is given in pixels.
        tabLayout.setSelectedTabIndicatorHeight(7);
        spinnerDate.setBackgroundColor(bgColor);
        // Must run after viewPagerAdapter is created, because setupSpinner ends by calling
        // setupViewPager.
        setupSpinner();
    }

    private void setupSpinner() {

        //ziskani a nastaveni vychozich hodnot
        List<String> list = new ArrayList<String>();
        List<EventData> eventDatas = EventUtils.getMyProgrammeEventData(eventlistApplication);
        for (EventData ed : eventDatas) {
            if (ed.getDateValue1() != null) {
                String formattedDate = DateUtils.formatDateTime(getApplicationContext(), ed.getDateValue1().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR);
                // Labels are dates with weekday and year in the device's format; only the first
                // event of each day adds a label and a date, keeping both lists in step. For
                // example, events on Monday 10:00, Monday 14:00 and Tuesday 9:00 give two labels
                // and the dates Monday 00:00 and Tuesday 00:00. Undated events are skipped.
                if (!list.contains(formattedDate)) {
                    list.add(formattedDate);
                    myProgrammeDays.add(DateTimeUtils.truncateTime(ed.getDateValue1()));
                }
            }
        }

        //naplneni spinneru
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, cz.dalrodor.eventlist.core.R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(cz.dalrodor.eventlist.core.R.layout.spinner_dropdown_item);
        spinnerDate.setAdapter(dataAdapter);

        //nastaveni aktualniho data
        Date now = new Date();
        String nowFormattedDate = DateUtils.formatDateTime(getApplicationContext(), now.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR);
        // Today is found by comparing formatted strings; if today is not a programme day the
        // position is -1 and the spinner keeps its default first entry.
        int actualPosition = dataAdapter.getPosition(nowFormattedDate);
        if (actualPosition >= 0)
            spinnerDate.setSelection(actualPosition);

        //nastaveni fragmentu programu
        myProgrammeFragment = MyProgrammeFragment.newInstance(DateTimeUtils.addAmount(new Date(), Calendar.DAY_OF_MONTH, -2000));

        //nastaveni listeneru
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //zmena data v programu
                myProgrammeDay = myProgrammeDays.get(position);
                // The fragment was created just above with a date 2000 days before now, so with it
                // in place a selection reloads that same fragment with the chosen day under the
                // "programmeDay" key.
                if (myProgrammeFragment == null) {
                    myProgrammeFragment = MyProgrammeFragment.newInstance(myProgrammeDay);
                } else {
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("programmeDay", myProgrammeDay);
                    myProgrammeFragment.doLoad(arguments);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });

        //pokud program neni finalni, spinner se skryje
        if (!eventlistApplication.getEvent().getEventCustomization().getFinalProgramme())
            resolveMyProgrammeVisibility(true);
        // The tabs are set up whether or not the spinner was hidden for a programme that is not
        // final.
        setupViewPager();
    }

    private void setupViewPager() {

        //vycisteni a pridani fragmentu
        viewPagerAdapter.clear();
        // Tells the pager the old fragments are gone before new ones are added, so a repeated
        // setup does not stack extra tabs.
        viewPagerAdapter.notifyDataSetChanged();
        // Tab order matters: position 0 is the day programme and position 1 is the changes list
        // that onLoad decorates.
        viewPagerAdapter.addFragment(myProgrammeFragment, getString(cz.dalrodor.eventlist.core.R.string.tab_my_programme_items));
        // Passes this activity as the listener that receives the loaded changes in onLoad.
        viewPagerAdapter.addFragment(ChangeListFragment.newInstance(this), getString(cz.dalrodor.eventlist.core.R.string.tab_programme_changes));
        viewPagerAdapter.notifyDataSetChanged();

        //nastaveni tabu
        mainViewPager.setAdapter(viewPagerAdapter);
        mainViewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());
        // Creates one tab per adapter page, titled with the names given to addFragment.
        tabLayout.setupWithViewPager(mainViewPager);
        ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
        // Reapplying the same layout params requests a new layout of the tab bar.
        tabLayout.setLayoutParams(mParams);
        // Deferred until after the tab bar is laid out; it then fixes the tabs to equal widths
        // centred across the full width, with a height that wraps the content.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
                mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabLayout.setLayoutParams(mParams);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        //title
        String title = this.getIntent().getExtras().getString("title");
        toolbar.setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // With exactly one fragment on the back stack, that entry is popped at once before the
        // default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            getSupportFragmentManager().popBackStackImmediate();
        super.onBackPressed();
    }

    @Override
    public void onLoad(List<EventChange> items) {

        // A null list counts as no changes, so the badge shows 0.
        if (items == null)
            items = new ArrayList<>();

        //tab s poctem zmen
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            View v = tab.getCustomView();
            // The badge layout is inflated only the first time; later loads reuse the tab's custom
            // view and just update its texts.
            if (v == null)
                v = LayoutInflater.from(this).inflate(cz.dalrodor.eventlist.core.R.layout.tab_badge, null);
            TextView titleView = (TextView) v.findViewById(cz.dalrodor.eventlist.core.R.id.tab_title);
            titleView.setText(getString(cz.dalrodor.eventlist.core.R.string.tab_programme_changes));
            titleView.setTextColor(ContextCompat.getColorStateList(this, cz.dalrodor.eventlist.core.R.color.tab_indicator_text));
            TextView badgeView = (TextView) v.findViewById(cz.dalrodor.eventlist.core.R.id.tab_badge);
            // For example, three loaded changes show "3" beside the changes title.
            badgeView.setText("" + items.size());
            badgeView.setTextColor(ContextCompat.getColorStateList(this, cz.dalrodor.eventlist.core.R.color.tab_indicator_text));
            tab.setCustomView(v);
        }
    }

    /**
     * Hides the date spinner when passed true and shows it when passed false; setupSpinner passes
     * true for a programme that is not final.
     */
    public void resolveMyProgrammeVisibility(boolean empty) {
        if (empty) {
            spinnerDate.setVisibility(View.GONE);
        } else {
            spinnerDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == cz.dalrodor.eventlist.core.R.id.action_home) {
            ActivityUtils.showHome(this);
        }

        // Falls through to the superclass even when the home item was handled.
        return super.onOptionsItemSelected(menuItem);
    }
}
