/*
 * Robolectric tests of what DatabaseService keeps when data is imported again. setUp copies the
 * sample event.json into a temporary folder and serves that folder with an EventServer, so a test
 * can edit the served JSON between two imports; tearDown stops the server. The first test changes
 * fields the user owns, removes rows from the served file and imports again. The second test
 * queues two full imports, then two news updates, and checks that each row is stored under its own
 * event.
 */
package cz.dalrodor.eventlist.core.service;

import android.app.Application;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.UserSteps;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.*;
import cz.dalrodor.eventlist.vpp2018.R;
import eventserver.EventServer;

import static org.junit.Assert.*;

/** The rules DatabaseService keeps when the whole event is imported a second time. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseServiceImportTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File eventFile;
    private EventServer server;
    private AndroidSystem system;

    @Before
    public void setUp() throws Exception {
        // The file sits at vpp2018/event.json under the folder that becomes the server's root.
        eventFile = new File(folder.newFolder("vpp2018"), "event.json");
        Files.copy(new File("stubs/server/data/vpp2018/event.json").toPath(), eventFile.toPath());
        // Listens on the port of the app's event_server address, so requests the app sends there
        // reach this server.
        server = new EventServer(folder.getRoot(), Uri.parse(app.getString(R.string.event_server)).getPort());
        server.start();
        system = new AndroidSystem();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void secondImportKeepsUserStateAndDropsRowsTheServerNoLongerHas() throws Exception {
        // The first import fills the database from the served file. The edits below then touch
        // only user-owned fields: favourite, rated, note, the erased flag and a survey answer.
        UserSteps.loadSampleEvent(system);
        Dao<EventData, Long> eventDatas = Database.getInstance().getDao(EventData.class);
        EventData lecture = eventDatas.queryForId(1111L);
        lecture.setFavorite(true);
        lecture.setRated(true);
        lecture.setUserNote("Bring the slides");
        eventDatas.update(lecture);
        Dao<EventNews, Long> news = Database.getInstance().getDao(EventNews.class);
        EventNews erased = news.queryForId(1L);
        erased.setErased(true);
        news.update(erased);
        Dao<EventSurveyAnswer, Long> answers = Database.getInstance().getDao(EventSurveyAnswer.class);
        EventSurveyAnswer answer = answers.queryForId(4L);
        answer.setAnswerValueString("Well organised");
        answers.update(answer);

        // The server drops news 2 and partner 3.
        JsonObject event = new Gson().fromJson(new String(Files.readAllBytes(eventFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        // Rewriting the file between the two imports is what makes the second import see a server
        // without these rows.
        removeId(event.getAsJsonArray("eventNews"), 2);
        removeId(event.getAsJsonArray("eventPartners"), 3);
        Files.write(eventFile.toPath(), event.toString().getBytes(StandardCharsets.UTF_8));
        UserSteps.loadSampleEvent(system);

        lecture = eventDatas.queryForId(1111L);
        // The user's fields survive even though the row was imported again.
        assertTrue(lecture.isFavorite());
        assertTrue(lecture.isRated());
        assertEquals("Bring the slides", lecture.getUserNote());
        assertTrue(news.queryForId(1L).getErased());
        assertEquals("Well organised", answers.queryForId(4L).getAnswerValueString());
        // Rows missing from the new file are deleted, while partner 2, still served, stays.
        assertNull(news.queryForId(2L));
        assertNull(Database.getInstance().getDao(EventPartner.class).queryForId(3L));
        assertNotNull(Database.getInstance().getDao(EventPartner.class).queryForId(2L));
    }

    @Test
    public void importsAndNewsQueuedTogetherEachKeepTheirOwnEvent() throws Exception {
        Gson gson = new Gson();
        // Gson parses leniently, so unquoted names and values are accepted; each event has a
        // customization with empty colours.
        Event first = gson.fromJson("{id: 901, code: first, eventCustomization: {id: 901, eventColors: {}}}", Event.class);
        Event second = gson.fromJson("{id: 902, code: second, eventCustomization: {id: 902, eventColors: {}}}", Event.class);
        DatabaseService.startActionUpdateFull(app, first);
        DatabaseService.startActionUpdateFull(app, second);
        // Both requests are queued before a single step, so they are handled together, and both
        // events must still be stored.
        system.step();
        assertNotNull(Database.getInstance().getDao(Event.class).queryForId(901L));
        assertNotNull(Database.getInstance().getDao(Event.class).queryForId(902L));

        // Each news batch names its event, and each stored item must point back to it: 9011 to
        // event 901 and 9021 to event 902.
        DatabaseService.startActionUpdateNews(app, first, gson.fromJson("[{id: 9011}]", EventNews[].class));
        DatabaseService.startActionUpdateNews(app, second, gson.fromJson("[{id: 9021}]", EventNews[].class));
        system.step();
        Dao<EventNews, Long> news = Database.getInstance().getDao(EventNews.class);
        assertEquals(Long.valueOf(901), news.queryForId(9011L).getEvent().getId());
        assertEquals(Long.valueOf(902), news.queryForId(9021L).getEvent().getId());
    }

    /**
     * Removes every element whose id equals the given one. It goes through the iterator's remove,
     * because removing from the array inside the loop would break the iteration.
     */
    private static void removeId(JsonArray items, long id) {
        for (Iterator<JsonElement> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("id").getAsLong() == id) it.remove();
        }
    }
}
