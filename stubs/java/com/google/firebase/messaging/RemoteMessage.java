// Stand-in for Firebase Cloud Messaging's RemoteMessage: not served for the support library; built from a delivered intent's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * "from" is the sender, "gcm.notification.title" and "gcm.notification.body" the notification,
 * and every other extra not starting with "gcm." or "google." is data.
 */
public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        from = extras.getString("from");
        String title = extras.getString("gcm.notification.title");
        String body = extras.getString("gcm.notification.body");
        notification = title != null || body != null ? new Notification(title, body) : null;
        for (String key : extras.keySet()) {
            // collapse_key and message_type stay in the data here; Firebase leaves them out.
            if (!key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                // Non-string extras become text, and a null one becomes "null"; Firebase keeps
                // only string values.
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Null for a data-only message.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
