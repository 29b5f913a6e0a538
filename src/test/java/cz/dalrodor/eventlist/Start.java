/*
 * Walks the app's start-up path and takes screenshots. It launches the launcher activity and waits
 * up to 10 s for the next activity it starts. It then draws the current screen to a numbered PNG
 * and launches that next intent, until a screen starts nothing within the timeout. launch and
 * waitForNextActivity let other tests enter the app the same way.
 */
package cz.dalrodor.eventlist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as from the launcher against the replacement server with its sample data, follows
 * the activities it opens and writes a PNG of each screen to target/screens/. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Rule
    public EventServerRule eventServer = new EventServerRule();

    @Test
    public void start() throws Exception {
        AndroidSystem system = new AndroidSystem();
        Application app = RuntimeEnvironment.getApplication();
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null; n++) {
            Activity screen = launch(intent);
            // The wait comes before the screenshot, so each picture shows the screen as it stands
            // when it starts its successor or when the wait ends.
            Intent next = waitForNextActivity(system, 10000);
            String name = n + "-" + screen.getClass().getSimpleName();
            screenshot(screen, new File(screens, name + ".png"));
            System.out.println("Screen " + name);
            intent = next;
        }
    }

    /** Builds, as Android would, the activity that the intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. A class that is not an Activity fails in asSubclass
        // with ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets time pass and the system work until the app starts an activity; null when it starts none in time. */
    public static Intent waitForNextActivity(AndroidSystem system, long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, since the lambda may only capture effectively final locals yet must
        // hand the intent back.
        Intent[] next = new Intent[1];
        system.runUntil(() -> {
            // Each poll moves the main looper's clock 100 ms forward, so delayed work posted by
            // the app comes due while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(app).getNextStartedActivity();
            return next[0] != null;
        }, timeoutMillis);
        return next[0];
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Nothing runs a frame pass on its own here, so the decor view is measured to exactly the
        // display size and laid out before drawing. At the configured w360dp-h640dp-xhdpi that is
        // 720 by 1280 pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
