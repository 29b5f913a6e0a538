package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries an EventNews array through IHasData. The data is null until setData
 * is called, and getData returns the stored array itself.
 */
public class SuccessLoadEventNews implements IHasData<EventNews[]> {
    private EventNews[] data;

    @Override
    public EventNews[] getData() {
        return data;
    }

    @Override
    public void setData(EventNews[] data) {
        this.data = data;
    }
}
