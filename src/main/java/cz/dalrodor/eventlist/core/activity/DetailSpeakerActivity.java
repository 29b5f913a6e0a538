/*
 * Shows the detail screen for one speaker passed in the launching intent under the "item" extra.
 * onCreate fills a header with the speaker's name, place and institute, and hides the place or
 * institute row when that value is null. It tints the header with the inherited bgColor. It then
 * builds a tabbed ViewPager whose pages depend on the speaker's data: an optional description, an
 * optional PDF CV and a lecture list that is always added. onResume sets the toolbar text, and the
 * options menu offers a home action.
 */
package cz.dalrodor.eventlist.core.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.StringFragmentAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.fragment.PdfFragment;
import cz.dalrodor.eventlist.core.fragment.SpeakerDescriptionFragment;
import cz.dalrodor.eventlist.core.fragment.SpeakerLectureListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.vpp2018.R;

public class DetailSpeakerActivity extends MenuActivity {

    IEventlistApplication eventlistApplication;
    TabLayout tabLayout;
    ViewPager viewPager;
    EventSpeaker eventSpeaker;

    @BindView(R.id.item_header) LinearLayout itemHeader;
    @BindView(R.id.item_name) TextView itemName;
    @BindView(R.id.item_institute) TextView itemInstitute;
    @BindView(R.id.item_place) TextView itemPlace;

    @BindView(R.id.item_place_container) View placeContainer;
    @BindView(R.id.item_institute_container) View instituteContainer;

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the default window transition with a fade each time the activity becomes
        // visible, including when the user returns to it.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
	
	@Override
    public int getContentView() {
      return cz.dalrodor.eventlist.core.R.layout.activity_layout_detail_speaker;
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Throws a NullPointerException if the intent carries no extras, and a ClassCastException
		// if "item" is not an EventSpeaker. The bound header views used below must already be
		// bound once super.onCreate returns.
		EventSpeaker eventSpeaker = (EventSpeaker) getIntent().getExtras().get("item");

        // Html.fromHtml renders markup in the stored strings as styled text, so the name, place
        // and institute may contain HTML tags or entities.
        itemName.setText(Html.fromHtml(eventSpeaker.getName()));
        if (eventSpeaker.getSpeakerPlace() != null) {
            itemPlace.setText(Html.fromHtml(eventSpeaker.getSpeakerPlace()));
        } else {
            placeContainer.setVisibility(View.GONE);
        }
        if (eventSpeaker.getSpeakerInstitute() != null) {
            itemInstitute.setText(Html.fromHtml(eventSpeaker.getSpeakerInstitute()));
        } else {
            instituteContainer.setVisibility(View.GONE);
        }

        // Header
        itemHeader.setBackgroundColor(bgColor);
		
        StringFragmentAdapter adapter = new StringFragmentAdapter(getSupportFragmentManager());
        // Tabs are added in order, so their positions shift with the data. For example, a speaker
        // with no long description but a PDF CV gets two tabs: CV at index 0 and lectures at index
        // 1.
        if (eventSpeaker.getSpeakerLongDescription() != null && eventSpeaker.getSpeakerLongDescription().length()>0) {
            adapter.addFragment(SpeakerDescriptionFragment.newInstance(eventSpeaker), getString(cz.dalrodor.eventlist.core.R.string.tab_description));
        }
		
		// The suffix check is case-sensitive and includes no dot. A path ending in "PDF" is
		// skipped, while any path ending in the letters "pdf" is accepted.
		if (eventSpeaker.getCvFile() != null && eventSpeaker.getCvFile().getResourcePath().endsWith("pdf")) {
			// The document URL is the event_server string followed directly by the resource path,
			// so one of the two must supply the separating slash.
			adapter.addFragment(PdfFragment.newInstance(getString(cz.dalrodor.eventlist.core.R.string.event_server) + eventSpeaker.getCvFile().getResourcePath()), getString(cz.dalrodor.eventlist.core.R.string.tab_cv));
        }

        // The lecture tab is added unconditionally, so the pager always has at least one page.
        adapter.addFragment(SpeakerLectureListFragment.newInstance(eventSpeaker), getString(cz.dalrodor.eventlist.core.R.string.tab_lectures));
        viewPager = (ViewPager) findViewById(cz.dalrodor.eventlist.core.R.id.viewpager);
        viewPager.setAdapter(adapter);
		
		viewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());
		
        TabLayout tabLayout = (TabLayout) findViewById(cz.dalrodor.eventlist.core.R.id.tabs);
        // setupWithViewPager creates one tab per adapter page and labels each tab with the title
        // passed to addFragment.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(bgColor);
		tabLayout.setSelectedTabIndicatorColor(Color.WHITE); 
		// The indicator height is given in pixels, so it looks thinner on denser screens.
		tabLayout.setSelectedTabIndicatorHeight(7);
	}
	
	@Override
    protected void onResume() {
    	// The title and subtitle are set again on every resume, before the superclass's onResume
    	// runs.
    	toolbar.setTitle(cz.dalrodor.eventlist.core.R.string.activity_title_detail_speaker);
    	toolbar.setSubtitle(cz.dalrodor.eventlist.core.R.string.activity_subtitle_detail_speaker);
    	super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_default, menu);
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home action still falls through to the superclass call below, so the superclass
        // receives every menu item, including this one.
        if (id == cz.dalrodor.eventlist.core.R.id.action_home) {
        	ActivityUtils.showHome(this);
        }

        return super.onOptionsItemSelected(item);
    }
}
