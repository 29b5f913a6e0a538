/*
 * Shows a person passed in the "item" extra: the name in a coloured header and a tabbed ViewPager
 * of fragments below it. The lectures tab is always added; the institutes tab is added unless the
 * current event's mobile customization hides it, so there are one or two pages. The TabLayout is
 * built from the pager's adapter and coloured with bgColor like the header. onResume sets the
 * toolbar title and subtitle before the base class resumes.
 */
package cz.dalrodor.eventlist.core.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.StringFragmentAdapter;
import cz.dalrodor.eventlist.core.fragment.PersonInstituteListFragment;
import cz.dalrodor.eventlist.core.fragment.PersonLectureListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

public class DetailPeopleActivity extends MenuActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_layout_detail_people;
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @BindView(R.id.item_header)
    LinearLayout itemHeader;
    @BindView(R.id.item_text)
    TextView itemText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Event event = eventlistApplication.getEvent();
        // The launching intent must carry a Person under "item"; its name becomes the header text.
        Person person = (Person)getIntent().getExtras().get("item");

        itemText.setText(person.getName());

        itemHeader.setBackgroundColor(bgColor);

        StringFragmentAdapter adapter = new StringFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(PersonLectureListFragment.newInstance(person), getString(R.string.tab_lectures));
        // A null hide flag counts as "show"; only an explicit true drops the institutes tab.
        if(event.getEventCustomizationMobile().getHideInstitutesOnDetail() == null || !event.getEventCustomizationMobile().getHideInstitutesOnDetail()) {
            adapter.addFragment(PersonInstituteListFragment.newInstance(person), getString(R.string.tab_institutes));
        }

        ViewPager viewPager = (ViewPager)findViewById(R.id.viewpager);

        viewPager.setAdapter(adapter);
        // The true argument asks the pager to draw pages in reverse order, which suits
        // transformers that overlap pages.
        viewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());

        TabLayout tabLayout = (TabLayout)findViewById(R.id.tabs);
        // Builds the tabs from the adapter already set on the pager, so this call must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(bgColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // setSelectedTabIndicatorHeight takes pixels, so the white indicator is 7 px tall at every
        // screen density.
        tabLayout.setSelectedTabIndicatorHeight(7);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_default, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home item is handled here; every item, home included, is also passed to the
        // base class.
        if (id == R.id.action_home) {
            ActivityUtils.showHome(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The title is set before super.onResume, the same order DetailLectureQuestionActivity
        // uses.
        toolbar.setTitle(R.string.activity_title_detail_person);
        toolbar.setSubtitle(R.string.activity_subtitle_detail_person);

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // This override only calls the base behaviour.
        super.onBackPressed();
    }
}
