package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries an EventChange array through IHasData. The data is null until setData
 * is called, and getData returns the stored array, not a copy.
 */
public class SuccessLoadEventNewsProgramme implements IHasData<EventChange[]> {
    private EventChange[] data;

    @Override
    public EventChange[] getData() {
        return data;
    }

    @Override
    public void setData(EventChange[] data) {
        this.data = data;
    }
}
