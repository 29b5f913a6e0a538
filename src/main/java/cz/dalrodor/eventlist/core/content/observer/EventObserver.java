/*
 * Adapts ContentObserver to IContentObserverCallback: the system reports a change, the observer's
 * handler on the main looper delivers it, and onChange calls onContentUpdate without passing
 * selfChange on.
 */
package cz.dalrodor.eventlist.core.content.observer;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import cz.dalrodor.eventlist.framework.content.observer.IContentObserverCallback;

/**
 * Forwards every change of the observed content to the callback, on the main thread, because the
 * callbacks restart loaders and touch views.
 */
public class EventObserver extends ContentObserver {

    private final IContentObserverCallback callback;

    public EventObserver(IContentObserverCallback callback) {
        super(new Handler(Looper.getMainLooper()));
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, so changes made by this process trigger an update too.
        callback.onContentUpdate();
    }
}
