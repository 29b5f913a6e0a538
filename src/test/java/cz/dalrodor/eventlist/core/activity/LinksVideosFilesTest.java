/*
 * Three Robolectric tests share tapSecondRow. It opens a drawer entry, checks that the intent
 * targets the expected activity, waits for the list to reach its count, and checks the first
 * caption. It then taps the second row and returns the ACTION_VIEW intent that tap started. Each
 * test then checks only the address that intent carries.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.Screens;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30, 31 and 32: the links, videos and files lists from the drawer; a tap opens the item. */
@RunWith(RobolectricTestRunner.class)
public class LinksVideosFilesTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    private AndroidSystem system;

    @Before
    public void setUp() {
        system = new AndroidSystem();
    }

    /** Opens the drawer entry, checks the list's size and first caption, taps the second row and returns what it opened. */
    private Intent tapSecondRow(Class<? extends Activity> screen, String entry, int list, int caption, int count, String firstCaption) {
        Intent intent = Screens.drawer(system, Screens.main(system), entry);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch the drawer's intent itself, so the screen is built from it
        // here.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView rows = (RecyclerView) activity.findViewById(list);
        // Waits up to 10000 ms on the adapter count; getChildAt(1) below needs a second row laid
        // out, so every caller passes at least 2.
        assertTrue(system.runUntil(() -> rows.getAdapter().getItemCount() == count, 10000));
        assertEquals(firstCaption, ((TextView) rows.getChildAt(0).findViewById(caption)).getText().toString());
        Screens.tap(rows.getChildAt(1));
        // The intent started by the tap is read from the application's queue.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened;
    }

    @Test
    public void linksOpenTheirAddress() {
        Intent opened = tapSecondRow(LinksActivity.class, "Links", R.id.links_recycler_view, R.id.link_caption_textview, 2, "Conference website");
        assertEquals("https://www.example.org/prague", opened.getDataString());
    }

    @Test
    public void videosOpenTheirAddress() {
        Intent opened = tapSecondRow(VideosActivity.class, "Videos", R.id.videos_recycler_view, R.id.link_caption_textview, 2, "Opening keynote");
        assertEquals("https://www.youtube.com/watch?v=9bZkp7q19f0", opened.getDataString());
    }

    @Test
    public void filesOpenFromTheEventServer() {
        Intent opened = tapSecondRow(FilesActivity.class, "Files", R.id.files_recycler_view, R.id.file_caption_textview, 2, "Programme at a glance");
        // The expected address is built from the event_server string resource, so the test follows
        // whichever server that resource names.
        String server = RuntimeEnvironment.getApplication().getString(R.string.event_server);
        assertEquals(server + "/vpp2018/images/poster.png", opened.getDataString());
    }
}
