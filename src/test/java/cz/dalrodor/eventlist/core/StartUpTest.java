/*
 * Follows the app's start paths from the launcher intent. Start.launch runs an activity,
 * Start.waitForNextActivity returns the next intent the app starts, and next() checks that
 * intent's class before handing it back to be launched in turn. The tests cover splash to load to
 * main, the offline splash, a token-protected load against a rebuilt server, the intro on first
 * start, and the crash handler's exit and restart alarm. The server and the temporary folder are
 * JUnit rules, and one AndroidSystem serves each test.
 */
package cz.dalrodor.eventlist.core;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.Start;
import cz.dalrodor.eventlist.core.activity.IntroActivity;
import cz.dalrodor.eventlist.core.activity.LoadActivity;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.activity.SplashActivity;
import cz.dalrodor.eventlist.vpp2018.R;
import eventserver.EventServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-5: crash restart, splash, load screen with and without a token, intro; from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public EventServerRule eventServer = new EventServerRule();
    /**
     * Holds a per-test copy of the server data; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so each test gets its own system.
     */
    private final AndroidSystem system = new AndroidSystem();

    /**
     * The same intent the home screen sends for this package.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Intent next(Class<?> expected) {
        // Waits up to 30000 ms for the app to start another activity.
        Intent next = Start.waitForNextActivity(system, 30000);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Depth-first search for a TextView whose text matches exactly. A match counts only if it is
     * shown; a hidden match returns false, and the search goes on through its siblings.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        // Rechecking instanceof on every pass means a non-group view skips the loop and returns
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void splashLoadsTheShortEventAndTheLoadScreenShowsItThenLoadsItAll() throws Exception {
        Start.launch(launcher());
        // setup() drives the load screen to resumed so its views hold the short event's data.
        ActivityController<LoadActivity> loadScreen = Robolectric.buildActivity(LoadActivity.class, next(LoadActivity.class)).setup();
        LoadActivity load = loadScreen.get();
        View screen = load.getWindow().getDecorView();
        assertTrue(shows(screen, "VPP 2018"));
        assertTrue(shows(screen, "Prague, Clarion Congress Hotel"));
        // The date text holds " - " between the start and end dates.
        assertTrue(((TextView) load.findViewById(R.id.load_text_event_date)).getText().toString().contains(" - "));

        // Launching the main screen lets the full load finish. After that the slider has two
        // indicator pages and both images hold bitmaps.
        Start.launch(next(MainActivity.class));
        assertEquals(2, ((ViewGroup) load.findViewById(R.id.slider_indicator)).getChildCount());
        for (int image : new int[] {R.id.load_event_image, R.id.load_logo_image}) {
            assertNotNull(((BitmapDrawable) ((ImageView) load.findViewById(image)).getDrawable()).getBitmap());
        }
        // The finished load screen, once destroyed, no longer takes the app's events.
        loadScreen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(load));
    }

    @Test
    public void splashOfflineShowsNoInternetSnackbarWhoseRetryRelaunches() throws Exception {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = (SplashActivity) Start.launch(launcher());
        // Within 2000 ms the offline splash starts nothing.
        assertNull(Start.waitForNextActivity(system, 2000));
        assertTrue(shows(splash.getWindow().getDecorView(), app.getString(R.string.snackbar_no_internet)));
        // The snackbar's action button, found by the support library's id.
        splash.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertTrue(splash.isFinishing());
        // Retry finishes this splash and starts a new SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadScreenWithTokenRejectsAWrongEntryAndLoadsWithTheRightOne() throws Exception {
        // The sample event has no token: serve a copy of the data whose event has one.
        Path data = folder.getRoot().toPath();
        // Copies the server data tree in pre-order, so each directory is created, empty, before
        // its files. The root maps to the temp folder itself, which already exists and is skipped.
        for (Path path : (Iterable<Path>) Files.walk(new File("stubs/server/data").toPath())::iterator) {
            Path target = data.resolve(new File("stubs/server/data").toPath().relativize(path).toString());
            if (!Files.isDirectory(target)) Files.copy(path, target);
        }
        // Adds eventSecurity with securityToken "polymer" under eventCustomization in the vpp2018
        // event file.
        Path json = data.resolve("vpp2018/event.json");
        JsonObject event = new Gson().fromJson(new String(Files.readAllBytes(json), StandardCharsets.UTF_8), JsonObject.class);
        event.getAsJsonObject("eventCustomization").add("eventSecurity", new Gson().fromJson("{\"securityToken\":\"polymer\"}", JsonObject.class));
        Files.write(json, event.toString().getBytes(StandardCharsets.UTF_8));
        // The new server reuses the old port, so the address the app uses still reaches it.
        int port = eventServer.server.getPort();
        eventServer.server.stop();
        eventServer.server = new EventServer(data.toFile(), port);
        eventServer.server.start();

        Start.launch(launcher());
        LoadActivity load = (LoadActivity) Start.launch(next(LoadActivity.class));
        TextView token = (TextView) load.findViewById(R.id.load_token);
        assertTrue(token.isShown());
        // Differs from the real token by one trailing letter.
        token.setText("polymers");
        load.findViewById(R.id.load_enter_button).performClick();
        assertEquals(app.getString(R.string.text_incorrect_token_error),
                ((TextInputLayout) load.findViewById(R.id.load_password_layout)).getError().toString());
        // Another app announcing a finished sync does not lead past the prompt either.
        PackageInfo other = new PackageInfo();
        other.packageName = "org.example.other";
        // Installing the package lets createPackageContext succeed for it.
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("cz.dalrodor.eventlist.ACTION_SYNC_EVENT_FULL_FINISHED"));
        // Within 1000 ms nothing past the prompt starts.
        assertNull(Start.waitForNextActivity(system, 1000));

        token.setText("polymer");
        load.findViewById(R.id.load_enter_button).performClick();
        next(MainActivity.class);
        // The accepted token is stored under pref_event_password.
        assertEquals("polymer", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_event_password", null));

        // The remembered token lets the next start go straight to the main screen.
        Start.launch(launcher());
        next(MainActivity.class);
    }

    @Test
    public void introShowsFiveSlidesOnTheFirstStartAndSkipOrDoneCloseIt() throws Exception {
        // Loads the event first, so the launcher leads straight to the main screen.
        MainScreenTest.loadEvent(system);
        Start.launch(launcher());
        MainActivity main = (MainActivity) Start.launch(next(MainActivity.class));
        IntroActivity intro = (IntroActivity) Start.launch(next(IntroActivity.class));
        assertEquals(5, intro.getPager().getAdapter().getCount());
        intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertTrue(intro.isFinishing());

        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_intro, 0);
        intro = (IntroActivity) Start.launch(next(IntroActivity.class));
        // Page 4 is the last of the five, where the done button applies.
        intro.getPager().setCurrentItem(4);
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        assertTrue(intro.isFinishing());

        // The next start shows no intro.
        Start.launch(launcher());
        Start.launch(next(MainActivity.class));
        // Within 1000 ms no intro follows the main screen.
        assertNull(Start.waitForNextActivity(system, 1000));
    }

    @Test
    public void crashIsReportedAndTheAppExitsAndRestartsTwoSecondsLater() throws Exception {
        // The handler ends the process; here the exit is stopped and recorded.
        int[] exit = {-1};
        // Permits every check except exit, which records the status and throws so the test JVM
        // keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        RuntimeException crash = new RuntimeException("crash");
        try {
            // An exception thrown on its own thread goes to the default uncaught-exception handler
            // instead of to the test.
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
        } finally {
            // Clears the manager even if the thread fails, so later code can exit normally.
            System.setSecurityManager(null);
        }
        assertEquals(2, exit[0]);
        assertTrue(FirebaseCrash.getReported().contains(crash));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The alarm must trigger about two seconds after now, allowing 1000 ms either way.
        assertEquals(System.currentTimeMillis() + 2000, alarm.getTriggerAtMs(), 1000);
        // Sending the alarm's PendingIntent should start the main screen, titled with the app
        // name.
        alarm.operation.send();
        Intent restart = next(MainActivity.class);
        assertEquals(app.getString(R.string.app_name), restart.getStringExtra("title"));
    }
}
