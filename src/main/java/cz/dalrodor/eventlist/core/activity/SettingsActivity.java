/*
 * Builds one preference screen from four XML preference files, one after another, in a plain
 * PreferenceActivity.
 */
package cz.dalrodor.eventlist.core.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import cz.dalrodor.eventlist.core.R;

/**
 * One preference screen built from the four preference files. Values go to the default shared
 * preferences, where the sync adapters, SyncUtils and the notification code read them.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sections appear on screen in the order they are added here.
        addPreferencesFromResource(R.xml.pref_general);
        addPreferencesFromResource(R.xml.pref_appearance);
        addPreferencesFromResource(R.xml.pref_notification);
        addPreferencesFromResource(R.xml.pref_data_sync);
    }
}
