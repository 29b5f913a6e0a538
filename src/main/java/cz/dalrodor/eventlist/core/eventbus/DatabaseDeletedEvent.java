/*
 * Carries no data; a subscriber reacts to its class alone.
 */
package cz.dalrodor.eventlist.core.eventbus;

public class DatabaseDeletedEvent {
    public DatabaseDeletedEvent() {
    }
}
