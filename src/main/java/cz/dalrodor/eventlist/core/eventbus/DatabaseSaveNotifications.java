package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries an EventNews array through IHasData, just as DatabaseSaveEventNews
 * does. A subscriber can tell the two apart only by class, and the no-arg constructor leaves the
 * data null.
 */
public class DatabaseSaveNotifications implements IHasData<EventNews[]> {
    private EventNews[] data;

    public DatabaseSaveNotifications() {
    }

    public DatabaseSaveNotifications(EventNews[] data) {
        this.data = data;
    }

    @Override
    public EventNews[] getData() {
        return data;
    }

    @Override
    public void setData(EventNews[] data) {
        this.data = data;
    }
}
