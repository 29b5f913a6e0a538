/*
 * Drives the people, institute, speaker, exhibitor and partner screens with Robolectric the way a
 * user would. Each test opens MainActivity, clicks a side-menu entry, builds whichever activity
 * the resulting intent names, and then reads its views and adapters. All tests use the server from
 * EventServerRule and the sample event that setUp loads through AndroidSystem, so they share data
 * but never activity instances. fromDrawer, started and tap each end with settle, so background
 * loads and queued main-looper work finish before the next assertion reads the screen.
 */
package cz.dalrodor.eventlist.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.barteksc.pdfviewer.PDFView;
import com.j256.ormlite.dao.DaoManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.UserSteps;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.core.activity.*;
import cz.dalrodor.eventlist.core.adapter.PartnersAdapter;
import cz.dalrodor.eventlist.core.adapter.PeopleListAdapter;
import cz.dalrodor.eventlist.core.adapter.PersonAdapter;
import cz.dalrodor.eventlist.core.bean.MenuModel;
import cz.dalrodor.eventlist.core.ui.view.MenuView;
import cz.dalrodor.eventlist.core.ui.viewholder.PeopleItemViewHolder;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24-29: people, institutes, speakers, exhibitors and partners, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // tall enough for every row of these lists
public class PeopleScreensTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    /**
     * Robolectric's application, whose shadow records every started activity; started and the link
     * assertions take their intents from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AndroidSystem system;

    @Before
    public void setUp() {
        // A new AndroidSystem per test, so settle and runUntil carry no state from one test to the
        // next.
        system = new AndroidSystem();
        // The sample event has to be loaded before any activity is built, so the screens built
        // afterwards find its records.
        UserSteps.loadSampleEvent(system);
    }

    /** Opens MainActivity, taps the drawer entry with the given label and builds the activity it starts. */
    private <T extends Activity> T fromDrawer(String label, Class<T> expected) {
        // setup() runs the full create, start and resume sequence, so the side menu is filled
        // before it is searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is fully open as soon as this call returns.
        drawer.openDrawer(GravityCompat.START, false);
        MenuView menu = (MenuView) main.findViewById(R.id.sidemenu);
        // Only top-level groups are matched, never child entries. There is no break, so every
        // group whose title equals the label is clicked.
        for (int group = 0; group < menu.getMenuAdapter().getGroupCount(); group++) {
            if (label.equals(((MenuModel) menu.getMenuAdapter().getGroup(group)).getMenuItemTitle())) {
                // performItemClick takes a flat list position, so the packed group position is
                // converted first; the view is null and the id 0 because only the position is
                // needed.
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
            }
        }
        // Each pass advances the main looper 16 ms and lets the drawer's scroller move one frame.
        // The cap of 100 frames, 1.6 simulated seconds, ends the loop even if the drawer never
        // closes.
        for (int frame = 0; frame < 100 && drawer.isDrawerVisible(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll(); // the frames Android would draw while the drawer closes
        }
        return started(expected);
    }

    /** The system's part until all is quiet, then the time that Volley's image loader waits before it delivers. */
    private void settle() {
        system.settle();
        // Advances only the main looper's clock, so work scheduled more than 200 ms later is still
        // pending afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Builds the next activity of the given class that the app started. */
    private <T extends Activity> T started(Class<T> expected) {
        // Settles first, so the intent from the click just made has been recorded before the queue
        // is read.
        settle();
        Intent intent;
        // Intents started before the expected one are taken off the queue and dropped. When the
        // queue runs dry, assertNotNull fails with the class name before getComponent is reached.
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull(expected.getSimpleName() + " not started", intent);
        } while (!intent.getComponent().getClassName().equals(expected.getName()));
        // Built from the intent the app sent, so the activity receives the extras the app put in
        // it.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Lets the new activity's own loads finish before callers assert on it.
        settle();
        return activity;
    }

    /** Taps, as a finger would, the row of the list that shows the text. */
    private void tap(Activity activity, int listId, String text) {
        ArrayList<View> found = new ArrayList<>();
        // With FIND_VIEWS_WITH_TEXT, Android matches any text that contains the string, ignoring
        // case. A longer row text, such as a lecture title that starts with the string, matches
        // too.
        activity.findViewById(listId).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View row : found) {
            // Climbs from the matching text view to the direct child of a RecyclerView, which is
            // the row's item view. The climb stops at the view root when the match sits outside
            // any list.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // Matches outside a RecyclerView are skipped. The first match inside one is tapped and
            // the remaining matches are ignored.
            if (row.getParent() instanceof RecyclerView) {
                // getLeft and getTop are relative to the list, so this is the row's centre in the
                // list's coordinates. For example, a row at left 0 and top 120 with size 400 by 80
                // is tapped at (200, 160).
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                View list = (View) row.getParent();
                // Touch events go through the list rather than a performClick on the row, so the
                // list's own touch handling decides what the tap does.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The lift comes 50 ms after the press, well under Android's long-press timeout,
                // so the gesture counts as a plain tap.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                settle();
                return;
            }
        }
        // Reached only when no match lies inside a RecyclerView row.
        fail("no row shows " + text);
    }

    /** The keynote's detail, reached from its row in the programme. */
    private DetailLectureActivity keynote() {
        ProgrammeActivity programme = fromDrawer("Main programme", ProgrammeActivity.class);
        // Matched by containment, so the row whose title begins with these words is the one
        // tapped.
        tap(programme, R.id.lecture_recycler_view, "Opening keynote");
        return started(DetailLectureActivity.class);
    }

    /** The texts that the rows of the list show. */
    private static String shown(Activity activity, int listId) {
        // Texts are collected depth-first in child order, each followed by a newline. A single
        // visible text therefore gives, for example, "P\n", and assertions compare against that
        // exactly.
        StringBuilder texts = new StringBuilder();
        appendTexts(activity.findViewById(listId), texts);
        return texts.toString();
    }

    private static void appendTexts(View view, StringBuilder texts) {
        // A hidden or gone view drops its whole subtree. Only the view's own visibility is
        // checked, not that of its ancestors.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) appendTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // the activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the adapter's order, so assertions can check sorting as well as content.
     */
    private static List<String> names(List<Person> people) {
        List<String> names = new ArrayList<>();
        for (Person person : people) names.add(person.getName());
        return names;
    }

    @Test
    public void peopleListsNamesUnderLettersFiltersAndShowsThePerson() {
        // The people load slowly (while the DAO lookup is held their query waits), and the user types a
        // search first.
        PeopleActivity people;
        // The block ends before settle is called, so the held load can go ahead only after the
        // query has been typed.
        synchronized (DaoManager.class) {
            people = fromDrawer(app.getString(R.string.menu_static_people), PeopleActivity.class);
            MenuItem early = ((Toolbar) people.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
            early.expandActionView();
            ((SearchView) early.getActionView()).setQuery("E", false);
        }
        settle();
        RecyclerView list = (RecyclerView) people.findViewById(R.id.person_recycler_view);
        PersonAdapter adapter = (PersonAdapter) list.getAdapter();
        // Passes only if the "E" typed early does not filter the loaded list, because one of the
        // three expected names contains no E. The order must be alphabetical.
        assertEquals(Arrays.asList("Eva Svobodová", "Jan Novák", "Petr Dvořák"), names(adapter.getItems()));
        // One section per distinct first letter, in the same order as the names.
        assertArrayEquals(new Object[]{"E", "J", "P"}, adapter.getSections());
        View scroller = people.findViewById(R.id.fast_scroller); // dragged to its very bottom
        long now = SystemClock.uptimeMillis();
        // A press at x 5 and y equal to the scroller's height lands on its bottom edge, so the
        // indicator has to show the last section.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, scroller.getHeight(), 0));
        assertEquals("P\n", shown(people, R.id.fast_scroller_section_title_indicator));

        Toolbar toolbar = (Toolbar) people.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("NOV", false);
        settle();
        // This reads the adapter captured before the search, so filtering must change that
        // adapter's items rather than install a new adapter.
        assertEquals(Arrays.asList("Jan Novák"), names(adapter.getItems()));

        // After the tap, the person must appear both in a toast and in a fragment added under the
        // tag "item".
        tap(people, R.id.person_recycler_view, "Jan Novák");
        assertEquals("Jan Novák", ShadowToast.getTextOfLatestToast());
        TextView name = (TextView) people.getSupportFragmentManager().findFragmentByTag("item").getView()
                .findViewById(R.id.person_name_textview);
        assertEquals("Jan Novák", name.getText().toString());
    }

    @Test
    public void personDetailFromTheLectureShowsLecturesAndInstitutes() throws Exception {
        DetailLectureActivity lecture = keynote();
        ((TabLayout) lecture.findViewById(R.id.tabs)).getTabAt(1).select();
        // Lets the selected tab's page build and fill its list before a row is tapped.
        settle();
        tap(lecture, R.id.people_recycler_view, "Jan Novák");
        DetailPeopleActivity person = started(DetailPeopleActivity.class);
        assertEquals("Jan Novák", text(person, R.id.item_text));
        // shown joins the text of every row, so lectures are checked by containment, and one title
        // is required to be absent.
        String lectures = shown(person, R.id.lecture_recycler_view);
        assertTrue(lectures, lectures.contains("Opening keynote") && lectures.contains("Polymers in medicine")
                && lectures.contains("Workshop: Lab safety") && !lectures.contains("Recycling"));
        // Exact match: exactly one visible institute row, holding exactly one visible text.
        assertEquals("Charles University\n", shown(person, R.id.institutes_recycler_view));

        // the lecture highlights its speaker; a row reused for a person it does not highlight is plain
        RecyclerView people = (RecyclerView) lecture.findViewById(R.id.people_recycler_view);
        PeopleListAdapter adapter = (PeopleListAdapter) people.getAdapter();
        // A holder created with view type 0 and never bound gives the layout's default colour,
        // which serves as the baseline.
        int plain = ((TextView) adapter.createViewHolder(people, 0).getItemView().findViewById(R.id.person_name_textview)).getCurrentTextColor();
        // Position 0 is the row the lecture screen bound for its speaker, which must differ from
        // the baseline.
        PeopleItemViewHolder row = (PeopleItemViewHolder) people.findViewHolderForAdapterPosition(0);
        assertNotEquals(plain, ((TextView) row.getItemView().findViewById(R.id.person_name_textview)).getCurrentTextColor());
        // Loads the person stored under id 3 directly through the DAO and makes it the only item.
        // Rebinding the same holder at position 0 then requires the bind to reset the colour, not
        // only set it when highlighting.
        adapter.setItems(Arrays.asList(Database.getInstance().getDao(Person.class).queryForId(3L)));
        adapter.bindViewHolder(row, 0);
        assertEquals(plain, ((TextView) row.getItemView().findViewById(R.id.person_name_textview)).getCurrentTextColor());
    }

    @Test
    public void instituteDetailFromTheLectureShowsLecturesAndPeople() {
        DetailLectureActivity lecture = keynote();
        ((TabLayout) lecture.findViewById(R.id.tabs)).getTabAt(2).select();
        // Lets the institutes page build before its row is tapped.
        settle();
        tap(lecture, R.id.institutes_recycler_view, "Charles University");
        DetailInstituteActivity institute = started(DetailInstituteActivity.class);
        assertEquals("Charles University", text(institute, R.id.item_text));
        // Containment, because a lecture row can hold more text than the title.
        assertTrue(shown(institute, R.id.lecture_recycler_view).contains("Opening keynote: Polymers in practice"));
        String people = shown(institute, R.id.people_recycler_view);
        assertTrue(people, people.contains("Jan Novák") && people.contains("Petr Dvořák") && !people.contains("Eva"));
    }

    @Test
    public void speakerDetailShowsTheCvDownloadedAndOfflineTheCachedOne() {
        SpeakersActivity speakers = fromDrawer(app.getString(R.string.menu_static_speakers), SpeakersActivity.class);
        // The speakers list must hold exactly two entries.
        assertEquals(2, ((RecyclerView) speakers.findViewById(R.id.speakers_recycler_view)).getAdapter().getItemCount());
        tap(speakers, R.id.speakers_recycler_view, "Eva Svobodová");
        DetailSpeakerActivity speaker = started(DetailSpeakerActivity.class);
        assertEquals("Eva Svobodová", text(speaker, R.id.item_name));
        assertEquals("Brno", text(speaker, R.id.item_place));
        assertEquals("Czech Technical University in Prague", text(speaker, R.id.item_institute));
        assertEquals("Materials scientist.", text(speaker, R.id.text_content).trim());
        // One page means the downloaded PDF was parsed and shown.
        assertEquals(1, ((PDFView) speaker.findViewById(R.id.pdf_view)).getPageCount());
        // The switcher must have moved off its first child once loading ended.
        assertEquals(1, ((ViewSwitcher) speaker.findViewById(R.id.load_webview_switcher)).getDisplayedChild());
        ((TabLayout) speaker.findViewById(R.id.tabs)).getTabAt(2).select();
        // Lets the lectures tab build before its rows are read.
        settle();
        assertTrue(shown(speaker, R.id.lecture_recycler_view).contains("Spectroscopy of thin films"));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info, the connectivity manager reports the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The first SpeakersActivity is still alive, so its list is tapped again without reopening
        // it.
        tap(speakers, R.id.speakers_recycler_view, "Eva Svobodová");
        PDFView offline = (PDFView) started(DetailSpeakerActivity.class).findViewById(R.id.pdf_view);
        // The PDF still shows one page with no network, so it is served from a copy kept after the
        // first download.
        assertEquals(1, offline.getPageCount());

        // A CV never downloaded: offline it offers a retry, which loads it once the network is back.
        tap(speakers, R.id.speakers_recycler_view, "Jan Novák");
        DetailSpeakerActivity novak = started(DetailSpeakerActivity.class);
        PDFView cv = (PDFView) novak.findViewById(R.id.pdf_view);
        // Zero pages: with no network and no kept copy, nothing is rendered.
        assertEquals(0, cv.getPageCount());
        // The network must be back before the retry, otherwise the retry fails again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Clicks the snackbar's action view directly, as a finger would.
        novak.findViewById(R.id.snackbar_action).performClick();
        // Asserting the result makes a page count that never reaches 1 within 10000 ms fail the
        // test.
        assertTrue(system.runUntil(() -> cv.getPageCount() == 1, 10000));
    }

    @Test
    public void exhibitorDetailShowsSitePlaceAndDescription() {
        ExhibitorsActivity exhibitors = fromDrawer(app.getString(R.string.menu_static_exhibitors), ExhibitorsActivity.class);
        String shown = shown(exhibitors, R.id.exhibitors_recycler_view);
        // Checks both that two entries are listed and that one is absent.
        assertTrue(shown, shown.contains("Beta Instruments") && shown.contains("Gamma Chemicals") && !shown.contains("Acme"));
        // Volley starts its own dispatcher threads for each request queue, so an unchanged thread
        // count shows the detail screen created no queue.
        long volleyThreads = AndroidSystem.volleyThreads();
        tap(exhibitors, R.id.exhibitors_recycler_view, "Beta Instruments");
        DetailExhibitorActivity exhibitor = started(DetailExhibitorActivity.class);
        // the logo comes through the application's image loader, with no request queue of its own
        assertEquals(volleyThreads, AndroidSystem.volleyThreads());
        assertEquals("Beta Instruments", text(exhibitor, R.id.item_name));
        assertEquals("https://beta.example.org", text(exhibitor, R.id.item_site));
        assertEquals("Booth 12", text(exhibitor, R.id.item_place));
        assertEquals("Spectrometers and microscopes.", text(exhibitor, R.id.text_content).trim());
        // The site text view itself handles the click and starts an intent carrying the shown link
        // as its data.
        exhibitor.findViewById(R.id.item_site).performClick();
        assertEquals("https://beta.example.org", shadowOf(app).getNextStartedActivity().getDataString());

        // With a browser installed, a stored link without a scheme is one that no app opens.
        AndroidSystem.installActivity(new ComponentName("browser", "browser.Main"), Intent.ACTION_VIEW, "https");
        shadowOf(app).checkActivities(true);
        // Only the Serializable extra is changed; the stored record is untouched, and the activity
        // is rebuilt from a copy of its intent carrying the altered item.
        EventPartner item = (EventPartner) exhibitor.getIntent().getSerializableExtra("item");
        item.setPartnerLink("beta.example.org");
        exhibitor = Robolectric.buildActivity(DetailExhibitorActivity.class, new Intent(exhibitor.getIntent()).putExtra("item", item)).setup().get();
        // Empties the queue so the null below reflects only the next click.
        shadowOf(app).clearNextStartedActivities();
        exhibitor.findViewById(R.id.item_site).performClick();
        // The click must neither crash nor start anything when no activity matches the link.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void partnersShowGroupsWithLogosThatOpenTheLink() {
        PartnersActivity partners = fromDrawer(app.getString(R.string.menu_static_partners), PartnersActivity.class);
        ViewGroup groups = (ViewGroup) partners.findViewById(R.id.partners_content);
        // One child view per partner group, in the group order asserted below.
        assertEquals(2, groups.getChildCount());
        assertEquals("General partner", ((TextView) groups.getChildAt(0).findViewById(R.id.partners_group)).getText().toString());
        assertEquals("Partners", ((TextView) groups.getChildAt(1).findViewById(R.id.partners_group)).getText().toString());
        GridView grid = (GridView) groups.getChildAt(1).findViewById(R.id.partners_grid);
        // The second group's grid holds a single logo cell.
        assertEquals(1, grid.getChildCount());
        ImageView logo = (ImageView) grid.getChildAt(0);
        // A drawable is set only after the image loader has delivered, which settle's 200 ms
        // allows for.
        assertNotNull(logo.getDrawable());
        logo.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The logo's click opens the partner's link with ACTION_VIEW.
        assertEquals("https://beta.example.org", view.getDataString());

        // the grid reuses the logo's cell for a partner without a logo, as it does while scrolling
        EventPartner noLogo = new EventPartner();
        noLogo.setPartnerLink("https://delta.example.org");
        PartnersAdapter adapter = (PartnersAdapter) grid.getAdapter();
        // Added to the adapter's list directly, with no notify, so only the getView call below
        // sees the new partner.
        adapter.getItems().add(noLogo);
        // Passing the logo as convertView makes the adapter rebind that same cell for position 1.
        ImageView reused = (ImageView) adapter.getView(1, logo, grid);
        // The drawable remains but has no bitmap, so the earlier logo was cleared rather than
        // kept.
        assertNull(((BitmapDrawable) reused.getDrawable()).getBitmap());
        shadowOf(app).clearNextStartedActivities();
        reused.performClick();
        // Even though the new partner has a link, clicking the reused cell starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
