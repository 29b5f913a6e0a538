/*
 * Shows the detail screen of one lecture, an EventData passed in the launching intent under
 * "item". onCreate fills a colored header with the lecture text, a date line and the place taken
 * from the nearest ancestor rendered as a tab, then builds a pager of abstract, people and
 * institute tabs. onResume and onCreateOptionsMenu use the lecture's flags, its dates and the
 * event's customization to decide which buttons and actions appear. onOptionsItemSelected handles
 * those actions and writes changed items back into the intent extra, so later selections see the
 * new state. The fields eventData and bgColor are shared: onEvent replaces eventData when a note
 * update arrives, and both it and onResume tint the note button from the note text. List fragments
 * report their sizes through onLoad, which relies on the tab order set in onCreate.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.adapter.StringFragmentAdapter;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.DBActionUpdateEventDataNote;
import cz.dalrodor.eventlist.core.fragment.LectureAbstractFragment;
import cz.dalrodor.eventlist.core.fragment.LectureInstituteListFragment;
import cz.dalrodor.eventlist.core.fragment.LecturePersonListFragment;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.service.RateService;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.ColorUtils;
import cz.dalrodor.eventlist.core.utils.DateTimeUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.core.utils.ViewPagerUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.vpp2018.R;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public class DetailLectureActivity extends MenuActivity {

    /**
     * The lecture on screen. It is set from the intent extra in onCreate and replaced by onEvent
     * when a note update with the same id arrives; onOptionsItemSelected reads its own copy from
     * the intent instead.
     */
    EventData eventData;
    /**
     * Assigned only once the rating dialog has been shown, and read by that dialog's positive
     * button.
     */
    RatingBar ratingBar;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * The application context cast to IEventlistApplication; it supplies the current Event, whose
     * customization decides the institutes tab, questions, rating and favorites.
     */
    IEventlistApplication eventlistApplication;

    @BindView(R.id.item_header)
    LinearLayout itemHeader;
    @BindView(R.id.item_text)
    TextView itemText;
    @BindView(R.id.item_dates)
    TextView itemDates;
    @BindView(R.id.item_place)
    TextView itemPlace;
    @BindView(R.id.item_place_container)
    View placeContainer;
    @BindView(R.id.item_dates_container)
    View datesContainer;
    @BindView(R.id.item_cancelled)
    LinearLayout itemCancelled;
    @BindView(R.id.fab_edit_note)
    FloatingActionButton fabEditNote;
    @BindView(R.id.fab_edit_question)
    FloatingActionButton fabEditQuestion;

    @Override
    protected void onStart() {

        super.onStart();
        // Runs on every start, not only on first creation, so returning to this screen also fades.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getContentView() {

        return R.layout.activity_layout_detail_lecture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        eventlistApplication = (IEventlistApplication) getApplicationContext();
        // The intent must carry an EventData extra under "item", since eventData is used without a
        // null check right below.
        eventData = (EventData) getIntent().getExtras().get("item");
        Event event = eventlistApplication.getEvent();

        // color scheme
        if (eventData.isRemoved()) {

            // For a cancelled lecture bgColor is switched to the cancel color before the action
            // bar, status bar, header, tab strip and note button read it, so all of them follow
            // the cancelled scheme; otherwise bgColor keeps the value it already holds.
            bgColor = ContextCompat.getColor(this, R.color.colorCancelBackground);
            itemCancelled.setBackgroundColor(bgColor);
            itemCancelled.setVisibility(View.VISIBLE);
        }
        else {

            itemCancelled.setVisibility(View.GONE);
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(bgColor));
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar gets bgColor with intensity factor 0.8; setStatusBarColor exists only
            // from Lollipop on, hence the version check.
            int statusBGColor = ColorUtils.modifyColorIntensity(bgColor, 0.8F);
            window.setStatusBarColor(statusBGColor);
        }

        // text
        itemText.setText(Html.fromHtml(this.eventData.getLongText1()));

        // dates - own, otherwise from parent
        if ((eventData.getDateValue1() != null) && (eventData.getDateValue2() != null)) {

            // Only used when both dates are set. The text reads "<long date of DateValue1> -
            // ShortText1 - ShortText2", leaving out a missing short text. Concatenating the
            // Html.fromHtml results turns them into plain strings, so markup styling is lost.
            String text1 = eventData.getShortText1();
            String text2 = eventData.getShortText2();
            // Only the date part of DateValue1 is formatted; DateValue2 merely has to be present.
            // Example: ShortText1 "9:00" and ShortText2 null give the long date followed by " -
            // 9:00".
            String when  = DateFormat.getLongDateFormat(getApplicationContext()).format(eventData.getDateValue1());
            when += (text1 != null ? " - "+Html.fromHtml(text1) : "")+(text2 != null ? " - "+Html.fromHtml(text2) : "");
            itemDates.setText(when);
        }
        else if ((eventData.getParent() != null) && (eventData.getParent().getDateValue1() != null) && (eventData.getParent().getDateValue2() != null)) {

            // Used only when the lecture itself lacks either date: the parent's two dates must
            // both be set, and its date and short texts are formatted the same way.
            String text1 = eventData.getParent().getShortText1();
            String text2 = eventData.getParent().getShortText2();
            String when  = DateFormat.getLongDateFormat(getApplicationContext()).format(eventData.getParent().getDateValue1());
            when += (text1 != null ? " - "+Html.fromHtml(text1) : "")+(text2 != null ? " - "+Html.fromHtml(text2) : "");
            itemDates.setText(when);
        }
        else {

            // With neither the lecture nor its parent holding both dates, the whole dates row is
            // hidden.
            datesContainer.setVisibility(View.GONE);
        }

        // place - pick up from parent session
        EventData parent = eventData.getParent();
        // Walks up the ancestors until one is rendered as RENDER_TAB. The direct parent is tested
        // as held; each ancestor above it is re-read from the database by id, so its fields and
        // its own parent link come from the stored row. If that query throws, the unreloaded
        // object is kept, and a null result ends the loop.
        while ((parent != null) && (!EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType()))) {

            parent = parent.getParent();
            if (parent != null) {
                try { parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId()); } catch (SQLException e) {}
            }
        }
        if ((parent != null) && (parent.getShortText1() != null)) {

            // The place is that ancestor's ShortText1, rendered as HTML; with no such ancestor or
            // no text, the place row is hidden.
            itemPlace.setText(Html.fromHtml(parent.getShortText1()));
        }
        else {

            placeContainer.setVisibility(View.GONE);
        }

        // color scheme
        itemHeader.setBackgroundColor(bgColor);

        // Tab order is: abstract (only with a non-empty LobText1), then people (always), then
        // institutes (unless hidden). onLoad picks tabs by position, counting the abstract tab in,
        // so changing this order changes which tab gets a count badge.
        StringFragmentAdapter adapter = new StringFragmentAdapter(getSupportFragmentManager());

        // abstract
        if ((eventData.getLobText1() != null) && (eventData.getLobText1().length() > 0)) {

            adapter.addFragment(LectureAbstractFragment.newInstance(eventData), getString(R.string.tab_abstract));
        }
        adapter.addFragment(LecturePersonListFragment.newInstance(eventData), getString(R.string.tab_people));

        // institutes hidden?
        if ((event.getEventCustomizationMobile().getHideInstitutesOnDetail() == null) || (!event.getEventCustomizationMobile().getHideInstitutesOnDetail())) {

            // The tab is added when the mobile customization flag HideInstitutesOnDetail is null
            // or false, so an unset flag shows institutes.
            adapter.addFragment(LectureInstituteListFragment.newInstance(eventData), getString(R.string.tab_institutes));
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // The true argument makes the pager draw its pages in reverse order; the page animation
        // itself comes from ViewPagerUtils.
        viewPager.setPageTransformer(true, ViewPagerUtils.getDefaultPageTransformer());

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, titled by the page titles, so tab
        // indices follow the order in which fragments were added above.
        tabLayout.setupWithViewPager(viewPager);

        // colors
        tabLayout.setBackgroundColor(bgColor);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setSelectedTabIndicatorHeight(7);  // TODO DPI-to-pixels

        // notes
        this.fabEditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { ActivityUtils.showLectureDetailNote(eventData, DetailLectureActivity.this); }
        });

        // question
        this.fabEditQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ActivityUtils.showLectureDetailQuestion(eventData, DetailLectureActivity.this);
            }
        });
    }

    /**
     * Runs on every resume, so the note tint, question button and title reflect changes made while
     * the activity was hidden. super.onResume is called only at the end, after the toolbar title
     * and subtitle are set.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {

        // note
        if ((eventData.getUserNote() != null) && (eventData.getUserNote().trim().length() > 0)) {

            // A note with non-whitespace text tints the button with bgColor; a null or blank note
            // uses colorIconOn.
            fabEditNote.setBackgroundTintList(ColorStateList.valueOf(bgColor));
        }
        else {

            fabEditNote.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorIconOn, null)));
        }

        // compute if lecture is past (ending date + 1 day)
        boolean isPastLecture = false;
        // The end time comes from the lecture's DateValue2, with the parent's DateValue2 as
        // fallback; with neither, the lecture never counts as past.
        Date lectureEnds = eventData.getDateValue2();  // try lecture;
        if ((lectureEnds == null) && (eventData.getParent() != null) && (eventData.getParent().getDateValue2() != null)) {

            // try session then
            lectureEnds = eventData.getParent().getDateValue2();
        }
        if (lectureEnds != null) {

            // The time part is cut off and one day added: a lecture ending at 17:00 on one day
            // gives midnight at the start of the next, and only after that moment does it count as
            // past.
            lectureEnds = DateTimeUtils.addAmount(DateTimeUtils.truncateTime(lectureEnds), Calendar.DAY_OF_MONTH, 1);
            if ((new Date()).after(lectureEnds)) {

                isPastLecture = true;
            }
        }

        // removed lectures have not questions
        if (
            (!eventData.getQuestionsEnabled()) || (eventData.isRemoved()) || (isPastLecture) ||
            (!eventlistApplication.getEvent().getEventCustomization().getFinalProgramme()) ||
            (EventUtils.isPastEvent(eventlistApplication))
        ) {

            // Any one of these conditions hides the question button: questions disabled, lecture
            // removed or past, programme not final, or the whole event past. Nothing shown here
            // makes the button visible again.
            fabEditQuestion.setVisibility(View.GONE);
        }

        // title
        if (eventData.isRemoved()) {

            // A cancelled lecture gets the cancelled text as its toolbar title; every lecture gets
            // the same subtitle.
            toolbar.setTitle(R.string.text_item_cancelled);

        }
        else {

            toolbar.setTitle(R.string.activity_title_detail_lecture);
        }
        toolbar.setSubtitle(R.string.activity_subtitle_detail_lecture);

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail_lecture, menu);

        MenuItem actionDownload  = menu.findItem(R.id.action_download);
        MenuItem actionFavorite  = menu.findItem(R.id.action_favorite);
        MenuItem actionRate      = menu.findItem(R.id.action_rate);
        MenuItem actionShare     = menu.findItem(R.id.action_share);

        if (eventData.isRemoved()) {

            // Sharing is hidden for cancelled lectures.
            actionShare.setVisible(false);
        }

        // show self eventdata link/path
        if (eventData.getLinkPath() == null) {

            // Download appears only when the lecture has a link path, which onOptionsItemSelected
            // then opens.
            actionDownload.setVisible(false);
        }

        // rating depends on server setting
        if (
            (eventlistApplication.getEvent().getEventCustomization().getFinalProgramme()) &&
            (eventData.getRatingsEnabled() != null) && (eventData.getRatingsEnabled()) &&
            (!eventData.isRemoved())
        ) {

            // Rating appears only for a final programme, ratings enabled on the lecture (null
            // counts as disabled) and a lecture not removed. The icon is fully opaque (255) once
            // rated and half transparent (128) before.
            actionRate.getIcon().setAlpha(eventData.isRated() ? 255 : 128);
        }
        else {

            actionRate.setVisible(false);
        }

        // favorites can't be added if programme is not final
        if ((eventlistApplication.getEvent().getEventCustomization().getFinalProgramme()) && (!eventData.isRemoved())) {

            // Favorite appears only for a final programme and a lecture not removed, and it also
            // needs a start date. Full alpha marks a current favorite.
            actionFavorite.setVisible(eventData.getDateValue1() != null);
            actionFavorite.getIcon().setAlpha(!eventData.isFavorite() ? 128 : 255);
        }
        else {

            actionFavorite.setVisible(false);
        }

        // Returning true makes the menu appear.
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {

        Bundle extras = getIntent().getExtras();
        // Actions use the EventData read back from the intent, not the eventData field, so changes
        // stored into the extra below are seen on the next selection. The share branch mixes both:
        // its text and place come from item, its dates from eventData.
        final EventData item = (EventData) extras.get("item");

        int id = menuItem.getItemId();
        if (id == R.id.action_home) {

            ActivityUtils.showHome(this);
        }
        // file download
        else if (id == R.id.action_download) {

            // ACTION_VIEW on the parsed link lets another app open it; when no app can, the
            // exception is caught and nothing happens.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse(item.getLinkPath()));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A link without a scheme opens nothing.
            }
        }
        else if (id == R.id.action_share) {
            // LongText1 is shared as stored, without Html.fromHtml. The date line is built as in
            // onCreate and the place is appended after it, each joined by " \r\n " only if text
            // already precedes. Example: an empty LongText1 with only a place gives just the
            // place.
            String shareText = item.getLongText1();
            if ((eventData.getDateValue1() != null) && (eventData.getDateValue2() != null)) {

                String text1 = eventData.getShortText1();
                String text2 = eventData.getShortText2();
                String when  = DateFormat.getLongDateFormat(getApplicationContext()).format(eventData.getDateValue1());
                when += (text1 != null ? " - "+Html.fromHtml(text1) : "")+(text2 != null ? " - "+Html.fromHtml(text2) : "");
                shareText += (shareText.length() > 0 ? " \r\n " : "") + when;
            }

            // pick up from parent session
            EventData parent = item.getParent();
            // The same ancestor walk as in onCreate, starting from item's parent.
            while ((parent != null) && (!EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType()))) {

                parent = parent.getParent();
                if (parent != null) {
                    try { parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId()); } catch (SQLException e) {}
                }
            }
            if ((parent != null) && (parent.getShortText1() != null)) {

                shareText += (shareText.length() > 0 ? " \r\n " : "") + parent.getShortText1();
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The event title is the subject; showShareDialog lets the user pick the app that
            // receives the text.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, eventlistApplication.getEvent().getTitle());
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setType("text/plain");
            showShareDialog(shareIntent);
        }
        else if (id == R.id.action_favorite) {

            // A toggle: the flag flips, DatabaseService gets the item to persist, the icon alpha
            // changes, and the item goes back into the intent, so the next tap sees the new state.
            if (!item.isFavorite()) {

                SnackUtils.showMarkedFavoriteSnackbar(this);

                // update lecture as favorite
                item.setFavorite(true);
                DatabaseService.startActionUpdateEventData(this, item);

                // update menu icon
                menuItem.getIcon().setAlpha(255);

                // send intent to update the item
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                // putExtras merges this bundle into the intent's extras, replacing the earlier
                // "item" value.
                getIntent().putExtras(bundle);

                // log event
                Bundle params = new Bundle();
                // Analytics gets the lecture id, its text and "mark" as the content type; the
                // unmark branch below differs only in the flag, alpha, snackbar and names.
                params.putString(FirebaseAnalytics.Param.ITEM_ID, item.getId().toString());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getLongText1());
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "mark");
                activityFA.logEvent("lecture_favorite_mark", params);
            }
            else {

                SnackUtils.showUnmarkedFavoriteSnackbar(this);

                // update lecture as not favorite
                item.setFavorite(false);
                DatabaseService.startActionUpdateEventData(this, item);

                // update menu icon
                menuItem.getIcon().setAlpha(128);

                // send intent to update the item
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                getIntent().putExtras(bundle);

                // log event
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, item.getId().toString());
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getLongText1());
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "unmark");
                activityFA.logEvent("lecture_favorite_unmark", params);
            }
        }
        else if (id == R.id.action_programme_home) {

            ActivityUtils.showProgrammeHome(this, item);
        }
        else if (id == R.id.action_rate) {

            // Once rated, the lecture only gets a snackbar, so each item can be rated once while
            // its rated flag stays set.
            if (item.isRated()) {

                Snackbar.make(viewPager, R.string.toast_item_already_rated, Snackbar.LENGTH_SHORT).show();
            }
            else {

                LayoutInflater inflater = getLayoutInflater();
                // Inflated with no parent because the dialog provides the container.
                View dialoglayout = inflater.inflate(R.layout.dialog_lecture_rate, null);
                AlertDialog alert = new AlertDialog.Builder(this)
                    .setView(dialoglayout)
                    .setTitle(R.string.dialog_title_rate_lecture)
                    .setPositiveButton(R.string.button_rate, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();

                            // send rate
                            int rating = Float.valueOf(ratingBar.getRating()).intValue();
                            RateService.sendRate(DetailLectureActivity.this, item, rating);
                            // The item is marked rated and written back to the intent right after
                            // sendRate is called, so later taps take the already-rated branch.
                            item.setRated(true);
                            getIntent().putExtra("item", item);

                            // update menu icon
                            menuItem.getIcon().setAlpha(item.isRated() ? 255 : 128);

                            // log event
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, item.getId().toString());
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getLongText1());
                            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, rating+"_stars");
                            activityFA.logEvent("lecture_rate", params);

                            // thank for rating
                            Snackbar.make(viewPager, R.string.toast_thanks_for_rating, Snackbar.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    })

                    .show()
                ;

                // The rating bar exists only after show() has inflated the dialog, so it is looked
                // up here, after the builder chain; the positive button reads this field when
                // pressed.
                ratingBar = (RatingBar) alert.findViewById(R.id.dialog_ratingbar);
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                        // Any value below 1 is reset to 1, so zero stars can never be sent.
                        if (rating < 1) {

                            ratingBar.setRating(1);
                        }
                    }
                });
            }
        }

        // The superclass also sees every item after this handling, whatever its id.
        return super.onOptionsItemSelected(menuItem);
    }

    private void showShareDialog(Intent intent) {

        // createChooser shows the app picker with the share title every time instead of using a
        // default app.
        this.startActivity(Intent.createChooser(intent, getString(R.string.action_lecture_share)));
    }

    /**
     * EventBus calls this subscriber on the posting thread unless told otherwise, so all view
     * changes are moved to the UI thread below.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(DBActionUpdateEventDataNote<EventData> data) {

        // update eventData?
        if (data.getData() != null) {

            final EventData ed = data.getData();
            // Only updates for the lecture on screen are applied, matched by id.
            if (ed.getId().equals(eventData.getId())) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // show toast
                        try {

                            // The snackbar appears only when the note really changed: both notes
                            // set and different, or exactly one of them null. Two nulls or equal
                            // strings show nothing. Any exception here is swallowed, so the update
                            // below still runs.
                            if (
                                ((eventData.getUserNote() != null) && (ed.getUserNote() != null) && (!eventData.getUserNote().equals(ed.getUserNote()))) ||
                                ((eventData.getUserNote() != null) && (ed.getUserNote() == null)) ||
                                ((eventData.getUserNote() == null) && (ed.getUserNote() != null))
                            ) {

                                SnackUtils.showNoteSavedSuccessSnackbar(DetailLectureActivity.this);
                            }
                        }
                        catch (Exception e) {};

                        // The received object replaces the shown one, so later note and question
                        // clicks pass it on.
                        eventData = ed;

                        // note saved, update icon - backgrounds
                        if ((eventData.getUserNote() != null) && (eventData.getUserNote().trim().length() > 0)) {

                            // Same tint rule as in onResume: non-blank note gives bgColor,
                            // otherwise colorIconOn.
                            fabEditNote.setBackgroundTintList(ColorStateList.valueOf(bgColor));
                        }
                        else {

                            fabEditNote.setBackgroundTintList(ColorStateList.valueOf(ResourcesCompat.getColor(getResources(), R.color.colorIconOn, null)));
                        }
                    }
                });
            }
        }
    }

    // updates the tab title and count badge for the loaded list
    public <T> void onLoad(T clasz, int count) {

        // clasz is expected to be Person.class or Institute.class; people sit at index first and
        // institutes right after. Example: with an abstract tab, people is tab 1 and institutes
        // tab 2.
        TabLayout.Tab tab = null;
        String title = null;
        // The abstract tab, when there is one, comes before people and institutes.
        int first = ((eventData.getLobText1() != null) && (eventData.getLobText1().length() > 0)) ? 1 : 0;
        if (clasz.equals(Person.class)) {

            tab = tabLayout.getTabAt(first);
            title = getString(R.string.tab_people);
        }
        else if (clasz.equals(Institute.class)) {

            tab = tabLayout.getTabAt(first + 1);
            title = getString(R.string.tab_institutes);
        }

        // get or inflate custom view
        View v = tab.getCustomView();
        // The badge layout is inflated only the first time for a tab and reused later, so repeated
        // loads just refresh its title and count.
        if(v == null) {

            v = LayoutInflater.from(this).inflate(R.layout.tab_badge, null);
        }

        // set tab title
        TextView titleView = (TextView)v.findViewById(R.id.tab_title);
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_indicator_text));

        TextView badgeView = (TextView)v.findViewById(R.id.tab_badge);
        // The count is shown as decimal text, for example 12 becomes "12".
        badgeView.setText(""+count);
        badgeView.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_indicator_text));

        // The custom view copies the tab's selected state so that its tab_indicator_text colors
        // match the selected tab.
        v.setSelected(tab.isSelected());
        tab.setCustomView(v);
    }
}
