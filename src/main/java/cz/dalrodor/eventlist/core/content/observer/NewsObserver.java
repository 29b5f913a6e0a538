/*
 * Adds nothing to EventObserver; it gives the news uri a distinct observer type with the same
 * main-thread forwarding.
 */
package cz.dalrodor.eventlist.core.content.observer;

import cz.dalrodor.eventlist.framework.content.observer.IContentObserverCallback;

/**
 * Observer registered on the news uri; it behaves exactly like EventObserver.
 */
public class NewsObserver extends EventObserver {

    public NewsObserver(IContentObserverCallback callback) {
        super(callback);
    }
}
