/*
 * Runs one survey, passed in the intent under "item", as a swipeable series of pages. onCreate
 * replaces the passed survey with the result of EventUtils.refreshObject and fills a header with
 * its title and optional subtitle. It then builds an adapter holding one page per question,
 * followed by a closing finish page. A line indicator tracks the current page. getAdapter and
 * getFinishFragment expose the adapter and the finish page to other code; getFinishFragment builds
 * the survey and the page itself when they are not yet set.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.viewpagerindicator.LinePageIndicator;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.StringFragmentAdapter;
import cz.dalrodor.eventlist.core.fragment.SurveyFinishFragment;
import cz.dalrodor.eventlist.core.fragment.SurveyQuestionFragment;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.db.domain.EventSurveyQuestion;
import cz.dalrodor.eventlist.vpp2018.R;

public class DetailSurveyActivity extends MenuActivity {

    /**
     * Set in onCreate or lazily in getFinishFragment, and holds the refreshed object rather than
     * the one read from the intent.
     */
    EventSurvey survey;
    StringFragmentAdapter adapter;

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public int getContentView() {
      return cz.dalrodor.eventlist.core.R.layout.activity_layout_detail_survey;
    }

    @BindView(R.id.item_header)LinearLayout itemHeader;
    @BindView(R.id.item_text)TextView itemText;
    @BindView(R.id.item_subtext)TextView itemSubtext;

    SurveyFinishFragment finishFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.survey = (EventSurvey) getIntent().getExtras().get("item");
        survey = EventUtils.refreshObject(EventSurvey.class, survey);

        /**
         * Header - title and subtitle
         */
        itemText.setText(survey.getEventSurveyTitle());
        // A null subtitle hides its view entirely, while the title is set unconditionally.
        if (survey.getEventSurveySubtitle() != null) {
            itemSubtext.setText(survey.getEventSurveySubtitle());
        } else {
            itemSubtext.setVisibility(View.GONE);
        }

        // Header
        itemHeader.setBackgroundColor(bgColor);

        adapter = new StringFragmentAdapter(getSupportFragmentManager());
        // Question pages follow the order of getEventSurveyQuestions and use each question's title
        // as the page title. The finish page goes last and takes the survey title, so a survey
        // with three questions yields four pages, with the finish page at index 3.
        for (EventSurveyQuestion question : survey.getEventSurveyQuestions()) {
            adapter.addFragment(SurveyQuestionFragment.newInstance(question), question.getEventSurveyQuestionTitle());
        }

        finishFragment = SurveyFinishFragment.newInstance(survey);
        adapter.addFragment(finishFragment, survey.getEventSurveyTitle());

      /*
      * Viewpager
      * */
        ViewPager viewPager = (ViewPager) findViewById(cz.dalrodor.eventlist.core.R.id.viewpager);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps every page's fragment alive on both
        // sides of the current one. As a result, no page is destroyed and recreated while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setVerticalScrollBarEnabled(true);

        LinePageIndicator pageIndicator = (LinePageIndicator) findViewById(cz.dalrodor.eventlist.core.R.id.indicator);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setBackgroundColor(bgColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(cz.dalrodor.eventlist.core.R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == cz.dalrodor.eventlist.core.R.id.action_home) {
            // The superclass still receives the home item after showHome runs.
            ActivityUtils.showHome(this);
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
    	toolbar.setTitle(cz.dalrodor.eventlist.core.R.string.activity_title_detail_survey);
    	toolbar.setSubtitle(cz.dalrodor.eventlist.core.R.string.activity_subtitle_detail_survey);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public StringFragmentAdapter getAdapter() {
        return adapter;
    }

    public SurveyFinishFragment getFinishFragment() {
        if (survey == null) {
            // Handles calls made before onCreate has assigned the survey, reading and refreshing
            // it the same way onCreate does.
            this.survey = (EventSurvey) getIntent().getExtras().get("item");
            survey = EventUtils.refreshObject(EventSurvey.class, survey);
        }

        // If this runs before onCreate, onCreate later overwrites the field with the separate
        // instance it adds to the adapter.
        if (finishFragment == null) {
            finishFragment = SurveyFinishFragment.newInstance(survey);
        }

        return finishFragment;
    }

}
