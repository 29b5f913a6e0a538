/*
 * Callback with no arguments that signals that observed content changed.
 */
package cz.dalrodor.eventlist.framework.content.observer;

public interface IContentObserverCallback {
    void onContentUpdate();
}
