// Stand-in for Firebase Crash Reporting: discontinued and not served; logs to logcat and keeps reported throwables.
package com.google.firebase.crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrash {
    private static final List<Throwable> REPORTED = Collections.synchronizedList(new ArrayList<Throwable>());

    public static void logcat(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    public static void report(Throwable throwable) {
        // Kept in memory only, never sent, unlike Firebase, which uploads the report.
        REPORTED.add(throwable);
    }

    public static List<Throwable> getReported() {
        return REPORTED;
    }
}
