/*
 * Exercises the programme part of the app with Robolectric: the programme, its tag filter, search,
 * lecture detail, rating, notes, questions and my programme. Each test opens MainActivity, clicks
 * the side-menu entry a predicate picks, and builds the activity whose intent the app started. It
 * then asserts on views, dialogs, the database and the requests the EventServerRule server
 * received. Several tests first alter stored EventData through EventUtils, so the screen built
 * afterwards reads the changed record. started keeps the built activity's ActivityController in a
 * field, so a test can later pause and resume that activity. Waiting goes through system.settle,
 * runUntil or explicit main-looper idling.
 */
package cz.dalrodor.eventlist.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.support.v7.widget.Toolbar;
import android.support.design.widget.TextInputLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import cz.dalrodor.eventlist.core.activity.DetailLectureActivity;
import cz.dalrodor.eventlist.core.activity.DetailLectureNoteActivity;
import cz.dalrodor.eventlist.core.activity.DetailLectureQuestionActivity;
import cz.dalrodor.eventlist.core.activity.MyProgrammeActivity;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSearchManager;

import java.time.Duration;
import java.util.function.Predicate;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.UserSteps;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.activity.ProgrammeActivity;
import cz.dalrodor.eventlist.core.activity.SearchableActivity;
import cz.dalrodor.eventlist.core.adapter.LectureListAdapter;
import cz.dalrodor.eventlist.core.bean.MenuModel;
import cz.dalrodor.eventlist.core.ui.view.MenuView;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-21: programme, lectures, search, rating, notes, questions and my programme, from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgrammeTest.SystemSearchManager.class)
public class ProgrammeTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    /**
     * Robolectric's application, whose shadow records the intents started and receives the
     * connectivity broadcast.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AndroidSystem system;
    /** The controller of the activity built last. */
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() throws Exception {
        // A new AndroidSystem per test, so no waiting state passes between tests.
        system = new AndroidSystem();
        // Loaded before any screen is built, so the screens read the sample event.
        UserSteps.loadSampleEvent(system);
    }

    /** The system's search service: it reads the searchable meta-data the manifest names for an activity. */
    @Implements(SearchManager.class)
    public static class SystemSearchManager extends ShadowSearchManager {
        /**
         * Replaces ShadowSearchManager's default lookup, so the search dialog opened from the
         * toolbar receives the activity's real SearchableInfo.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName component) {
            try {
                Context context = RuntimeEnvironment.getApplication();
                PackageManager pm = context.getPackageManager();
                // Reads the activity's manifest entry together with its meta-data; an unknown
                // component ends in the catch below.
                ActivityInfo info = pm.getActivityInfo(component, PackageManager.GET_META_DATA);
                // When the meta-data names a default searchable activity, that activity's entry is
                // loaded in place of the first. Without it, the component's own meta-data is used.
                String searchable = info.metaData == null ? null : info.metaData.getString("android.app.default_searchable");
                if (searchable != null) {
                    info = pm.getActivityInfo(new ComponentName(context, searchable), PackageManager.GET_META_DATA);
                }
                // The last argument is the user id, here the first user. A result of null means
                // the activity declares no search.
                return SearchableInfo.getActivityMetaData(context, info, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // A component the package manager does not know counts as not searchable.
                return null;
            }
        }
    }

    /** Opens MainActivity, clicks the drawer entry and builds the activity it starts. */
    private <T extends Activity> T fromDrawer(Predicate<MenuModel> entry, Class<T> expected) {
        // setup() runs create, start and resume, so the side menu is filled before it is searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);
        MenuView menu = (MenuView) main.findViewById(R.id.sidemenu);
        for (int group = 0; group < menu.getMenuAdapter().getGroupCount(); group++) {
            // Only top-level groups are tested, and the break means only the first group the
            // predicate accepts is clicked.
            if (entry.test((MenuModel) menu.getMenuAdapter().getGroup(group))) {
                // performItemClick expects a flat list position, so the packed group position is
                // converted first.
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
                break;
            }
        }
        // Steps the drawer's closing scroll one 16 ms frame at a time; after 100 frames the loop
        // stops even if the drawer is still visible.
        for (int frame = 0; frame < 100 && drawer.isDrawerVisible(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return started(expected);
    }

    /** Builds the activity of the given class that the app started last. */
    private <T extends Activity> T started(Class<T> expected) {
        // Settles first so intents from the triggering click are recorded.
        system.settle();
        Intent intent, found = null;
        // Drains the whole queue and keeps the last intent naming the class, so when the same
        // activity was started more than once, the most recent start wins. Intents without an
        // explicit component are skipped.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName())) {
                found = intent;
            }
        }
        assertNotNull(expected.getSimpleName() + " started", found);
        // The controller is kept so tests can drive this activity's lifecycle. Each call to
        // started replaces it, so it always belongs to the activity built last.
        controller = Robolectric.buildActivity(expected, found).setup();
        T activity = expected.cast(controller.get());
        // No extra looper time is added here, so tests that need posted work idle the looper
        // themselves.
        system.settle();
        return activity;
    }

    private static RecyclerView list(Activity activity, int page) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.programme_viewpager);
        // getChildAt counts the pager's attached child views, so the page must already be built.
        // Callers wait with runUntil when its adapter fills later.
        return (RecyclerView) pager.getChildAt(page).findViewById(R.id.lecture_recycler_view);
    }

    private ProgrammeActivity programme() {
        // The programme entry is found by its event data's id rather than by its title; menu
        // entries without event data are skipped.
        return fromDrawer(m -> m.getEventData() != null && m.getEventData().getId() == 100L, ProgrammeActivity.class);
    }

    @Test
    public void programmeShowsDaysHallsAndTagFilter() {
        ProgrammeActivity programme = programme();
        // Two days in the spinner, two hall tabs, and item counts per hall for the first day.
        assertEquals(2, ((Spinner) programme.findViewById(R.id.spinner_date)).getCount());
        TabLayout halls = (TabLayout) programme.findViewById(R.id.tabs_hall);
        assertEquals(2, halls.getTabCount());
        assertEquals("Hall B", halls.getTabAt(1).getText().toString());
        assertEquals(3, list(programme, 0).getAdapter().getItemCount());
        assertEquals(2, list(programme, 1).getAdapter().getItemCount());

        // the tag filter: tick "Keynote" and apply
        action(programme, R.id.action_filter);
        // getLatestAlertDialog returns the dialog shown most recently. Idling afterwards lets its
        // tag list lay out, so its rows exist.
        AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tags = (RecyclerView) filter.findViewById(R.id.dialog_recycler_view);
        tags.getChildAt(0).performClick();
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // runUntil's result is not asserted here; the count assertions that follow decide the
        // outcome.
        system.runUntil(() -> list(programme, 1).getAdapter().getItemCount() == 0, 5000);
        // After filtering, one row remains in the first hall and none in the second.
        assertEquals(1, list(programme, 0).getAdapter().getItemCount());
        assertEquals(0, list(programme, 1).getAdapter().getItemCount());
    }

    @Test
    public void dayChoiceShowsThatDaysHallsAfterADayWithoutHallsOrDate() throws Exception {
        // Day 1 without halls: its lectures on one page, no tab bar; Day 2 shows its halls again.
        for (long hall : new long[]{111, 112}) {
            // Both records lose their render type and are written back, so the programme built
            // next reads them unchanged by any cache.
            EventData stored = stored(hall);
            stored.setEventDataRenderType(null);
            EventUtils.updateEventData(stored);
        }
        ProgrammeActivity programme = programme();
        TabLayout halls = (TabLayout) programme.findViewById(R.id.tabs_hall);
        // With day 1 selected, the hall tabs are gone.
        assertEquals(View.GONE, halls.getVisibility());
        ((Spinner) programme.findViewById(R.id.spinner_date)).setSelection(1);
        // Lets the lists reload for the newly chosen day before visibility is checked.
        system.settle();
        assertEquals(View.VISIBLE, halls.getVisibility());
        assertEquals(2, halls.getTabCount());

        // Day 1 without a date: the one day listed is Day 2, and its halls are shown.
        EventData day = stored(110);
        // Clearing this record's date leaves the spinner with a single day.
        day.setDateValue1(null);
        EventUtils.updateEventData(day);
        // A second ProgrammeActivity is built from the drawer, so it reads the changed record; all
        // later assertions use this new instance.
        programme = programme();
        assertEquals(1, ((Spinner) programme.findViewById(R.id.spinner_date)).getCount());
        RecyclerView hallA = list(programme, 0);
        system.runUntil(() -> hallA.getAdapter().getItemCount() > 0, 5000);
        // The first row of the first hall must be the record with id 1211.
        assertEquals(1211L, ((LectureListAdapter) hallA.getAdapter()).getItems().get(0).getId().longValue());
    }

    @Test
    public void searchFromProgrammeCountsLecturesPeopleInstitutes() throws Exception {
        // one of the lectures found has no end time
        EventData thinFilms = stored(11121);
        // Clearing shortText2 gives the lecture no end time.
        thinFilms.setShortText2(null);
        EventUtils.updateEventData(thinFilms);
        ProgrammeActivity programme = programme();
        // the search icon opens the search dialog on top of the toolbar's search box
        action(programme, R.id.action_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The search dialog's box is a framework view, so its id is looked up among Android's own
        // resources rather than the app's R.
        int box = Resources.getSystem().getIdentifier("search_view", "id", "android");
        ((android.widget.SearchView) dialog.findViewById(box)).setQuery("Eva", true);
        SearchableActivity search = started(SearchableActivity.class);

        TabLayout tabs = (TabLayout) search.findViewById(R.id.tabs_search_result);
        // Tab badges hold the result counts: 3, 1 and 0 for tabs 0, 1 and 2; the empty institutes
        // list below matches the 0.
        assertEquals("3", badge(tabs, 0));
        assertEquals("1", badge(tabs, 1));
        assertEquals("0", badge(tabs, 2));
        ViewPager pager = (ViewPager) search.findViewById(R.id.search_result_viewpager);
        assertEquals(0, ((RecyclerView) pager.findViewById(R.id.institutes_recycler_view)).getAdapter().getItemCount());
        // its row gives the day and the start time
        RecyclerView lectures = (RecyclerView) pager.findViewById(R.id.lecture_recycler_view);
        // |= keeps the result true once any row ends with " - 10:30" and nothing after it, meaning
        // a row shows its start time but no end time.
        boolean startOnly = false;
        for (int row = 0; row < lectures.getChildCount(); row++) {
            startOnly |= ((TextView) lectures.getChildAt(row).findViewById(R.id.shorttext1_textview)).getText().toString().endsWith(" - 10:30");
        }
        assertTrue(startOnly);
    }

    @Test
    @Config(qualifiers = "h1000dp") // tall enough for every row of the hall
    public void collapsingABlockAlsoRemovesTheRowsOfAnExpandedBlockInIt() throws Exception {
        // the session's first item is a block of its own, with one talk in it
        EventData inner = stored(11121);
        // Makes the lecture a closed block of its own.
        inner.setEventDataRenderType(EventDataRenderType.RENDER_BLOCK_CLOSED);
        EventUtils.updateEventData(inner);
        EventData talk = new EventData();
        // A new child record under that block, with the same type and the first sequence position,
        // written so the list built next contains it.
        talk.setId(111211L);
        talk.setParent(inner);
        talk.setEventDataType(inner.getEventDataType());
        talk.setSequence(new Sequence(1));
        talk.setLongText1("Ellipsometry");
        EventUtils.updateEventData(talk);

        RecyclerView hallA = list(programme(), 0);
        system.runUntil(() -> hallA.getAdapter().getItemCount() > 0, 5000);
        // Three rows are shown before anything is expanded.
        assertEquals(3, hallA.getAdapter().getItemCount());
        for (int block : new int[]{1, 2, 1}) { // open the session, open its block, close the session
            // A simulated second before each click lets the previous expand or collapse finish
            // before the next holder is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            hallA.findViewHolderForAdapterPosition(block).itemView.findViewById(R.id.holder_background).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both the adapter count and the attached children are back to three, so no row of the
        // inner block is left behind after the session collapses.
        assertEquals(3, hallA.getAdapter().getItemCount());
        assertEquals(3, hallA.getChildCount());
    }

    private static String badge(TabLayout tabs, int tab) {
        // Throws if the tab has no custom view; the badge is a text view inside that custom view.
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.tab_badge)).getText().toString();
    }

    /** The first lecture of Hall A, "Opening keynote: Polymers in practice" (1111). */
    private RecyclerView.ViewHolder keynoteRow(ProgrammeActivity programme) {
        RecyclerView hallA = list(programme, 0);
        // Waits for the first hall's list to fill, then idles so that position 0 has been laid
        // out; findViewHolderForAdapterPosition returns null before layout.
        system.runUntil(() -> hallA.getAdapter().getItemCount() > 0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        return hallA.findViewHolderForAdapterPosition(0);
    }

    private DetailLectureActivity keynote() {
        // Clicks the row's background view, as a tap on the row would.
        keynoteRow(programme()).itemView.findViewById(R.id.holder_background).performClick();
        return started(DetailLectureActivity.class);
    }

    /** Taps a toolbar action. */
    private static void action(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    private static EventData stored(long id) throws Exception {
        // Queries the database on every call, so the result reflects writes the app made in the
        // meantime; an absent id gives null.
        return Database.getInstance().getDao(EventData.class).queryForId(id);
    }

    /** Whether a view under the activity's window shows the given string (snackbars, errors). */
    private static boolean shows(Activity activity, int text) {
        // Searches from the decor view, so texts shown outside the content view, such as
        // snackbars, are found too.
        return shows(activity.getWindow().getDecorView(), activity.getString(text));
    }

    private static boolean shows(View view, String text) {
        // A text view's text is trimmed before comparing, while a TextInputLayout matches on its
        // error text compared exactly.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return true;
        if (view instanceof TextInputLayout && text.equals(String.valueOf(((TextInputLayout) view).getError()))) return true;
        // Depth-first; returns on the first match, and views that are not visible are still
        // searched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void starMarksFavouriteListedInMyProgramme() throws Exception {
        // Clicks the first row's star-off icon directly.
        keynoteRow(programme()).itemView.findViewById(R.id.lecture_icon_star_off).performClick();
        system.settle();
        // Read back from the database, so the star must have been persisted.
        assertTrue(stored(1111).isFavorite());

        // My programme is matched by its static menu item rather than by event data.
        MyProgrammeActivity mine = fromDrawer(m -> m.getStaticMenuItem() == MenuModel.StaticMenuItem.MY_PROGRAMME, MyProgrammeActivity.class);
        RecyclerView favourites = (RecyclerView) ((ViewPager) mine.findViewById(R.id.my_programme_viewpager))
                .getChildAt(0).findViewById(R.id.lecture_recycler_view);
        system.runUntil(() -> favourites.getAdapter().getItemCount() > 0, 5000);
        // Exactly one favourite: the one just starred.
        assertEquals(1, favourites.getAdapter().getItemCount());
    }

    @Test
    public void lectureDetailShowsHeaderTabsAndMenu() {
        DetailLectureActivity detail = keynote();
        assertEquals("Opening keynote: Polymers in practice", ((TextView) detail.findViewById(R.id.item_text)).getText().toString());
        // The dates row ends with both a start and an end time.
        assertTrue(((TextView) detail.findViewById(R.id.item_dates)).getText().toString().endsWith(" - 09:00 - 10:00"));
        assertEquals("Hall A - Ground floor", ((TextView) detail.findViewById(R.id.item_place)).getText().toString());
        TabLayout tabs = (TabLayout) detail.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // The description must appear on the detail pager.
        assertTrue(shows(pager, "How polymer research reaches industry."));
        tabs.getTabAt(2).select();
        // Lets the third tab's page build before its lists are counted.
        system.settle();
        assertEquals(1, ((RecyclerView) pager.findViewById(R.id.people_recycler_view)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) pager.findViewById(R.id.institutes_recycler_view)).getAdapter().getItemCount());

        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        for (int action : new int[]{R.id.action_download, R.id.action_share, R.id.action_favorite, R.id.action_rate}) {
            // All four actions must be visible in the toolbar menu.
            assertTrue(menu.findItem(action).isVisible());
        }
        action(detail, R.id.action_share);
        // Sharing starts a chooser; the real share intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with a CR LF followed by the place.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\r\n Hall A - Ground floor"));
        action(detail, R.id.action_programme_home);
        // The home action must start ProgrammeActivity.
        assertEquals(ProgrammeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingIsSentOnceAndMarksTheLectureRated() throws Exception {
        DetailLectureActivity detail = keynote();
        action(detail, R.id.action_rate);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_ratingbar)).setRating(4);
        // Snapshot of Volley's thread count; an unchanged count afterwards shows no new request
        // queue was started.
        long volleyThreads = AndroidSystem.volleyThreads();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the server has received a request, and fails after 10000 ms.
        assertTrue(system.runUntil(() -> !eventServer.server.getReceived().isEmpty(), 10000));
        assertEquals(volleyThreads, AndroidSystem.volleyThreads()); // sent through the app's one queue
        // Each received entry is an array whose index 1 is the request path, carrying the rating
        // value at its end.
        assertEquals("/api/vpp2018/event-data-types/10/event-datas/1111/rate/4", eventServer.server.getReceived().get(0)[1]);
        // The rated flag is polled from the database; a DAO exception counts as not yet rated.
        assertTrue(system.runUntil(() -> { try { return stored(1111).isRated(); } catch (Exception e) { return false; } }, 10000));

        action(detail, R.id.action_rate);
        // Idles so the message shown on the second attempt is attached before searching for it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(detail, R.string.toast_item_already_rated));
        // Still one request, so a second rating is never sent.
        assertEquals(1, eventServer.server.getReceived().size());
    }

    @Test
    public void noteIsSavedOnLeavingAndClearedWhenEmptied() throws Exception {
        // the keynote has no end time
        EventData keynote = stored(1111);
        keynote.setShortText2(null);
        // Written before the detail is built, so it opens with no end time.
        EventUtils.updateEventData(keynote);
        DetailLectureActivity detail = keynote();
        // With no end time, the dates row ends at the start time.
        assertTrue(((TextView) detail.findViewById(R.id.item_dates)).getText().toString().endsWith(" - 09:00"));
        detail.findViewById(R.id.fab_edit_note).performClick();
        DetailLectureNoteActivity note = started(DetailLectureNoteActivity.class);
        ((EditText) note.findViewById(R.id.textNote)).setText("Ask about recycling");
        // Pausing and resuming the note activity, whose controller started stored last, is what
        // saves the note.
        controller.pause().resume();
        system.settle();
        assertEquals("Ask about recycling", stored(1111).getUserNote());
        // The note must appear in the notes list exactly once.
        assertEquals(1, EventUtils.getMyNotes().size());

        note.findViewById(R.id.img_clear_button).performClick();
        // Saved again by the same pause and resume; an emptied note must be stored as null and
        // drop out of the notes list.
        controller.pause().resume();
        system.settle();
        assertNull(stored(1111).getUserNote());
        assertTrue(EventUtils.getMyNotes().isEmpty());
    }

    @Test
    public void questionReachesTheServerAndEmptyMessageIsRefused() throws Exception {
        // the keynote has no end time
        EventData keynote = stored(1111);
        keynote.setShortText2(null);
        EventUtils.updateEventData(keynote);
        DetailLectureActivity detail = keynote();
        detail.findViewById(R.id.fab_edit_question).performClick();
        DetailLectureQuestionActivity question = started(DetailLectureQuestionActivity.class);
        assertTrue(((TextView) question.findViewById(R.id.item_dates)).getText().toString().endsWith(" - 09:00"));
        Button send = (Button) question.findViewById(R.id.button_send_question);
        // Pressed with every field empty, the send is refused and an error message is shown.
        send.performClick();
        assertTrue(shows(question, R.string.error_write_question_message));

        ((EditText) question.findViewById(R.id.textQuestionSubject)).setText("Recycling");
        ((EditText) question.findViewById(R.id.textQuestionMessage)).setText("Which polymers recycle best?");
        ((EditText) question.findViewById(R.id.textQuestionAuthor)).setText("Karel");
        ((EditText) question.findViewById(R.id.textQuestionInstitute)).setText("VSCHT");
        // Snapshot of Volley's thread count before sending, compared after the request arrives.
        long volleyThreads = AndroidSystem.volleyThreads();
        send.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the confirmation's posted work 300 ms of main-looper time before waiting for the
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(system.runUntil(() -> !eventServer.server.getReceived().isEmpty(), 10000));
        assertEquals(volleyThreads, AndroidSystem.volleyThreads()); // sent through the app's one queue
        // Index 1 of a received entry is the path and index 2 is its body, parsed below as JSON.
        String[] put = eventServer.server.getReceived().get(0);
        assertEquals("/api/vpp2018/event-datas/1111/question", put[1]);
        JsonObject body = new JsonParser().parse(put[2]).getAsJsonObject();
        assertEquals("Recycling", body.get("subject").getAsString());
        assertEquals("Which polymers recycle best?", body.get("message").getAsString());
        assertEquals("Karel", body.get("author").getAsString());
        assertEquals("VSCHT", body.get("institute").getAsString());
        // Polls until the sent snackbar's text appears under the window.
        assertTrue(system.runUntil(() -> shows(question, R.string.snackbar_question_sent), 10000));

        // a lecture with no times of its own and no parent opens without a date row
        keynote.setDateValue1(null);
        keynote.setParent(null);
        ActivityUtils.showLectureDetailQuestion(keynote, detail);
        // With no date and no parent, the dates container is hidden.
        assertEquals(View.GONE, started(DetailLectureQuestionActivity.class).findViewById(R.id.item_dates_container).getVisibility());
    }

    @Test
    public void myProgrammeListsDayFavouritesWithClashesAndChanges() throws Exception {
        for (long id : new long[]{1111, 1121, 1211}) {
            EventData lecture = stored(id);
            // Three lectures are marked as favourites and written back before My programme is
            // opened.
            lecture.setFavorite(true);
            EventUtils.updateEventData(lecture);
        }
        MyProgrammeActivity mine = fromDrawer(m -> m.getStaticMenuItem() == MenuModel.StaticMenuItem.MY_PROGRAMME, MyProgrammeActivity.class);
        // Two days in the spinner.
        assertEquals(2, ((Spinner) mine.findViewById(R.id.spinner_date)).getCount());
        ViewPager pager = (ViewPager) mine.findViewById(R.id.my_programme_viewpager);
        RecyclerView favourites = (RecyclerView) pager.getChildAt(0).findViewById(R.id.lecture_recycler_view);
        system.runUntil(() -> favourites.getAdapter().getItemCount() > 0, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        // Two of the three favourites fall on the first day.
        assertEquals(2, favourites.getAdapter().getItemCount());
        for (int row = 0; row < 2; row++) {
            // Both of those rows show the clash icon.
            assertEquals(View.VISIBLE, favourites.findViewHolderForAdapterPosition(row).itemView
                    .findViewById(R.id.lecture_icon_collision).getVisibility());
        }
        TabLayout tabs = (TabLayout) mine.findViewById(R.id.tabs_my_programme);
        // The changes tab's badge and its list both count two.
        assertEquals("2", badge(tabs, 1));
        assertEquals(2, ((RecyclerView) pager.findViewById(R.id.changes_recycler_view)).getAdapter().getItemCount());

        // On the changes tab the connection drops: its update action turns off.
        tabs.getTabAt(1).select();
        // Idles so the tab switch completes before the network changes.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clearing the network info alone notifies nobody, so the connectivity broadcast is sent
        // for the app's receivers; the idle that follows delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With the connection gone, the update action is disabled.
        assertFalse(((Toolbar) mine.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_update).isEnabled());
    }
}
