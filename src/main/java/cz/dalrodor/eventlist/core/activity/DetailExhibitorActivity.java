/*
 * Shows the detail screen for one EventPartner passed in the launching Intent under the extra
 * "item". onCreate fills a header with the partner's caption, an optional clickable link and an
 * optional place, hiding the row of each missing one. It then builds a pager with a single
 * description tab when the partner has any description or image. onStart sets a fade transition,
 * onResume sets the toolbar texts, and the options menu offers a home action. The bound view
 * fields and the inherited bgColor and toolbar are read in onCreate and onResume, so they must be
 * ready by then.
 */
package cz.dalrodor.eventlist.core.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import cz.dalrodor.eventlist.core.fragment.ExhibitorDescriptionFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.vpp2018.R;

public class DetailExhibitorActivity extends MenuActivity {

    /**
     * Filled by DetailExhibitorActivity_ViewBinding, which fails when the layout lacks any of
     * these ids; unbind sets them back to null.
     */
    @BindView(R.id.item_header)
    LinearLayout itemHeader;

    @BindView(R.id.item_name)
    TextView itemName;

    @BindView(R.id.item_site)
    TextView itemSite;

    @BindView(R.id.item_place)
    TextView itemPlace;

    @BindView(R.id.item_place_container)
    View placeContainer;

    @BindView(R.id.item_dates_container)
    View siteContainer;

    ViewPager viewPager;


    @Override
    protected void onStart(){
        super.onStart();
        // Runs on every start, not only the first, so each time the screen becomes visible the
        // pending transition is a fade in and fade out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {
        return cz.dalrodor.eventlist.core.R.layout.activity_layout_detail_exhibitor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching Intent must carry an EventPartner under "item"; with no extras or no such
        // entry this line or the next throws a NullPointerException.
        final EventPartner item = (EventPartner) getIntent().getExtras().get("item");
        itemName.setText(item.getImageCaption());
        if(item.getPartnerLink() != null){
            // The link is displayed with its HTML rendered, but the click handler parses the raw
            // string, so any markup in it ends up in the Uri.
            itemSite.setText(Html.fromHtml(item.getPartnerLink()));
            itemSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // item is declared final so this listener can still read the link when the
                    // user taps it later.
                    intent.setData(Uri.parse(item.getPartnerLink()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // A link without a scheme, or with markup, opens nothing.
                    }
                }
            });
        } else {
            siteContainer.setVisibility(View.GONE);
        }
        if(item.getExhibitorPlace() != null){
            itemPlace.setText(Html.fromHtml(item.getExhibitorPlace()));
        } else {
            placeContainer.setVisibility(View.GONE);
        }
        itemHeader.setBackgroundColor(bgColor);
        StringFragmentAdapter adapter = new StringFragmentAdapter(getSupportFragmentManager());
        // The description tab is added only if at least one of the two descriptions or two images
        // is present; otherwise the adapter stays empty and the pager and tab strip show no pages.
        if(item.getExhibitorShortDescription() != null || item.getExhibitorLongDescription() != null || item.getImageFile() != null || item.getImageBigFile() != null){
            adapter.addFragment(ExhibitorDescriptionFragment.newInstance(item), getString(cz.dalrodor.eventlist.core.R.string.tab_description));
        }

        viewPager = (ViewPager) findViewById(cz.dalrodor.eventlist.core.R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());
        TabLayout tabLayout = (TabLayout) findViewById(cz.dalrodor.eventlist.core.R.id.tabs);
        // Creates one tab per adapter page, titled with the string given to addFragment.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(bgColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        // The height is in pixels, so the indicator looks thinner on denser screens.
        tabLayout.setSelectedTabIndicatorHeight(7);
    }

    /**
     * Set Toolbar title
     */
    @Override
    protected void onResume(){
        // Set on each resume, before the superclass handles the resume.
        toolbar.setTitle(cz.dalrodor.eventlist.core.R.string.activity_title_detail_exhibitor);
        toolbar.setSubtitle(cz.dalrodor.eventlist.core.R.string.activity_subtitle_detail_exhibitor);
        super.onResume();
    }



    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_default, menu);
        // Returning true makes the inflated default menu appear.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int id = item.getItemId();
        // The home action goes home through ActivityUtils but still falls through, so the
        // superclass sees every item, home included.
        if(id == cz.dalrodor.eventlist.core.R.id.action_home){
            ActivityUtils.showHome(this);
        }
        return super.onOptionsItemSelected(item);
    }


}
