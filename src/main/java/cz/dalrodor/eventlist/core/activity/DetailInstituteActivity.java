/*
 * Shows the detail screen for one Institute passed in the launching Intent under the extra "item".
 * onCreate puts the institute name in a header tinted with the inherited bgColor and builds a
 * pager with two fixed tabs, the institute's lectures and then its people, each a fragment made
 * from the same Institute. onStart sets a fade transition, onResume sets the toolbar title and
 * subtitle, and the options menu offers a home action.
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
import cz.dalrodor.eventlist.core.fragment.InstituteLectureListFragment;
import cz.dalrodor.eventlist.core.fragment.InstitutePersonListFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.vpp2018.R;

public class DetailInstituteActivity extends MenuActivity {

    @BindView(R.id.item_header)
    LinearLayout itemHeader;

    @BindView(R.id.item_text)
    TextView itemText;


    @Override
    protected void onStart(){
        super.onStart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_detail_institute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws a NullPointerException when the Intent has no extras or no "item" entry, since
        // neither is checked.
        Institute item = (Institute) getIntent().getExtras().get("item");
        itemText.setText(item.getName());
        itemHeader.setBackgroundColor(bgColor);

        StringFragmentAdapter adapter = new StringFragmentAdapter(getSupportFragmentManager());
        // Tabs follow the order of the addFragment calls: lectures on page 0, people on page 1.
        adapter.addFragment(InstituteLectureListFragment.newInstance(item), getString(cz.dalrodor.eventlist.core.R.string.tab_lectures));
        adapter.addFragment(InstitutePersonListFragment.newInstance(item), getString(cz.dalrodor.eventlist.core.R.string.tab_people));

        ViewPager viewPager = (ViewPager) findViewById(cz.dalrodor.eventlist.core.R.id.viewpager);
        viewPager.setAdapter(adapter);
        // The true flag has the pager draw its pages from last to first while the shared
        // transformer animates swipes.
        viewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());
        TabLayout tabLayout = (TabLayout) findViewById(cz.dalrodor.eventlist.core.R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(bgColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // The height is in pixels, so the indicator looks thinner on denser screens.
        tabLayout.setSelectedTabIndicatorHeight(7);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Going home does not consume the item; it is still passed on to the superclass below.
        if(id == cz.dalrodor.eventlist.core.R.id.action_home){
            ActivityUtils.showHome(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Set on every resume, before the superclass handles the resume.
        toolbar.setTitle(cz.dalrodor.eventlist.core.R.string.activity_title_detail_institute);
        toolbar.setSubtitle(cz.dalrodor.eventlist.core.R.string.activity_subtitle_detail_institute);
        super.onResume();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

}
