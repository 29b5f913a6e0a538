/*
 * Opens settings from both the overflow menu and the drawer, checks that four preference keys
 * exist, then changes the news sync frequency and the wifi-only switch by tapping their rows. It
 * then starts news syncs to show that those values take effect. On the default network no
 * sync-start broadcast arrives and the periodic sync runs every 900 seconds; once wifi is
 * connected, exactly one start arrives. The broadcast receiver and the sync registration both live
 * on the shared application, so later steps see the state that earlier steps set.
 */
package cz.dalrodor.eventlist.core;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.UserSteps;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.activity.SettingsActivity;
import cz.dalrodor.eventlist.core.service.AccountService;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 39: settings from the main menu and the drawer; the syncs use what the user set there. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsShowTheFourScreensAndTheSyncsUseTheChangedValues() {
        AndroidSystem system = new AndroidSystem();
        UserSteps.loadSampleEvent(system);
        MainActivity main = UserSteps.startMain();
        // The menu click only records the intent it starts; the screen under test is built from
        // the drawer's intent.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Intent intent = UserSteps.fromDrawer(main, "SETTINGS");
        // setup() runs create, start and resume, so the preference screen is ready to search.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        String newsFrequency = app.getString(R.string.pref_key_sync_news_frequency);
        for (String key : new String[]{"pref_event_remember_password", app.getString(R.string.pref_key_appearance_open_menu_on_start),
                "notification_before", newsFrequency}) {
            assertNotNull(key, settings.findPreference(key));
        }

        // the user picks news every 15 minutes and syncs on wifi only
        click(settings, newsFrequency);
        // Idling the main looper for one second lets the dialog show before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list dialog is up
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // A single tap on a checkbox row toggles it.
        click(settings, app.getString(R.string.pref_key_sync_only_on_wifi));

        // Collects the action of each sync-start broadcast. It is final because the anonymous
        // receiver captures it.
        final List<String> started = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                started.add(intent.getAction());
            }
        }, new IntentFilter("cz.dalrodor.eventlist.ACTION_SYNC_NEWS_STARTED"));
        SyncUtils.syncNews(app);
        // Runs the pending work so that any broadcast has arrived before the check.
        system.settle();
        assertTrue(started.isEmpty()); // on a mobile network
        Account account = AccountService.getAccount(app);
        // 900 seconds is the 15 minutes picked above; the period is read from the first periodic
        // sync of the app's account for the news authority.
        assertEquals(900, ContentResolver.getPeriodicSyncs(account, app.getString(R.string.provider_authority_news)).get(0).period);

        // Makes a connected wifi network the active one, so the wifi-only rule no longer blocks
        // the sync.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SyncUtils.syncNews(app);
        system.settle();
        // Exactly one start, so this second sync ran once.
        assertEquals(1, started.size());
    }

    /** Taps the row of the preference with this key. */
    private static void click(PreferenceActivity settings, String key) {
        // Every adapter row is cast to Preference and compared by key. Each matching row is tapped
        // by its position; the loop does not stop at the first match.
        ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
        for (int row = 0; row < rows.getCount(); row++) {
            if (key.equals(((Preference) rows.getItem(row)).getKey())) {
                settings.getListView().performItemClick(null, row, 0);
            }
        }
    }
}
