// Stand-in for Firebase Analytics: not served for the support library; keeps what it is given.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One instance per application. Logged events and the current screen are kept to be read back.
 */
public final class FirebaseAnalytics {
    private static final Map<Context, FirebaseAnalytics> INSTANCES = new WeakHashMap<>();

    private final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    private String currentScreen;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        Context application = context.getApplicationContext();
        FirebaseAnalytics analytics = INSTANCES.get(application);
        if (analytics == null) {
            analytics = new FirebaseAnalytics();
            INSTANCES.put(application, analytics);
        }
        return analytics;
    }

    public void logEvent(String name, Bundle params) {
        // Every event is kept as given; Firebase drops events whose names break its rules, such as
        // over 40 characters.
        loggedEvents.add(new LoggedEvent(name, params));
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        // The activity and screenClassOverride are ignored, with no main-thread check as Firebase
        // makes.
        currentScreen = screenName;
    }

    public List<LoggedEvent> getLoggedEvents() {
        return loggedEvents;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
        public static final String SEARCH_TERM = "search_term";
    }

    public static class Event {
        public static final String SEARCH = "search";
    }
}
