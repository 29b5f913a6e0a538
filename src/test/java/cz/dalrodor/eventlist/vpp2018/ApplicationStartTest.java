/*
 * Robolectric tests of application start. The first test checks that the application class named
 * in the manifest set up a crash handler, created every table, stored both sync frequencies and
 * the setup flag, and registered one sync account whose periodic syncs use those frequencies. The
 * second test leaves a database file with a higher version and checks that opening it again begins
 * with empty tables. Both rely on the Database singleton, which the application has already
 * initialised before the test body runs.
 */
package cz.dalrodor.eventlist.vpp2018;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cz.dalrodor.eventlist.core.application.BaseExceptionHandler;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.*;
import cz.dalrodor.eventlist.vpp2018.application.EventlistApplication;

import static org.junit.Assert.*;

/** Job 1: the application started from the manifest sets up crash handler, database, preferences and sync account. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void startCreatesTablesPreferencesAndSyncAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // RuntimeEnvironment gives the application that Robolectric created from the manifest, so
        // this checks that the manifest names EventlistApplication.
        assertTrue(app instanceof EventlistApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof BaseExceptionHandler);

        // Every domain class must have its table after start; the simple class name is the failure
        // message, so a missing table is named.
        for (Class<?> table : Arrays.asList(CodelistDataType.class, CodelistSocialType.class, Event.class, Tag.class,
                Institute.class, Person.class, InstitutePerson.class, EventDataType.class, EventData.class,
                EventDataPerson.class, EventDataInstitute.class, EventDataTag.class, EventDataTypeFileContent.class,
                EventNews.class, EventChange.class, EventImage.class, EventPartner.class, EventSocial.class,
                EventFile.class, EventLink.class, EventCustomization.class, EventCustomizationMobile.class,
                EventSurvey.class, EventSurveyQuestion.class, EventSurveyAnswer.class, EventSpeaker.class,
                EventDataSpeaker.class)) {
            assertTrue(table.getSimpleName(), Database.getInstance().getDao(table).isTableExists());
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // Null as the default lets the assertions below catch a frequency that was never written.
        String newsFrequency = preferences.getString(app.getString(R.string.pref_key_sync_news_frequency), null);
        String eventFrequency = preferences.getString(app.getString(R.string.pref_key_sync_event_frequency), null);
        assertNotNull(newsFrequency);
        assertNotNull(eventFrequency);
        // With false as the default, only a stored true passes.
        assertTrue(preferences.getBoolean("setup_complete", false));

        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
        assertEquals(1, accounts.length);
        // The period of each authority's first periodic sync must equal its stored frequency
        // parsed as a number: news for the news authority, event for the whole-event one.
        assertEquals(Long.parseLong(newsFrequency), ContentResolver.getPeriodicSyncs(accounts[0],
                app.getString(R.string.provider_authority_news)).get(0).period);
        assertEquals(Long.parseLong(eventFrequency), ContentResolver.getPeriodicSyncs(accounts[0],
                app.getString(R.string.provider_authority_all)).get(0).period);
    }

    @Test
    public void startOverTheDatabaseOfANewerBuildBeginsWithEmptyTables() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EventNews news = new EventNews();
        news.setId(1L);
        // A row is written first, so an empty table later shows that the data was dropped and not
        // just never written.
        Database.getInstance().getDao(EventNews.class).create(news);
        // destroy releases the singleton's hold on the file so it can be opened directly below.
        Database.getInstance().destroy();
        // A newer build left a higher version; the older build is installed and started over it.
        SQLiteDatabase newer = SQLiteDatabase.openDatabase(app.getDatabasePath(app.getString(R.string.database_name)).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Raising the stored version by one makes the file look as if a later schema wrote it.
        newer.setVersion(newer.getVersion() + 1);
        newer.close();

        // Opening over a higher version must recreate the tables rather than fail: they exist
        // again and the earlier news row is gone.
        Database.getInstance().init(app);
        assertTrue(Database.getInstance().getDao(EventNews.class).isTableExists());
        assertEquals(0, Database.getInstance().getDao(EventNews.class).countOf());
    }
}
