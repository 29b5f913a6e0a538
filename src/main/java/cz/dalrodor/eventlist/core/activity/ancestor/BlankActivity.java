/*
 * Gives full-screen subclasses a fixed setup order: the subclass's layout is set, then its
 * annotated fields are bound, then the default preferences are loaded. Fields bound here are null
 * until super.onCreate has returned.
 */
package cz.dalrodor.eventlist.core.activity.ancestor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.R;

/**
 * Base for full-screen activities without toolbar or side menu. Subclasses supply the layout
 * through getContentViewID; the layout, the bound eventServer string and the default preferences
 * are ready once onCreate has run.
 */
public abstract class BlankActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null before it.
     */
    @BindString(R.string.event_server)
    protected String eventServer;

    /**
     * Default shared preferences, set at the end of onCreate.
     */
    protected SharedPreferences preferences;

    /**
     * Layout resource set as the content view in onCreate.
     */
    protected abstract int getContentViewID();

    /**
     * Milliseconds the subclass waits before starting its content. SplashActivity returns 0 and
     * starts its content itself when the logo animation ends.
     */
    protected abstract int getDelayOnStart();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewID());
        // Binding must follow setContentView, so that view bindings declared by subclasses find
        // their views.
        ButterKnife.bind(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
