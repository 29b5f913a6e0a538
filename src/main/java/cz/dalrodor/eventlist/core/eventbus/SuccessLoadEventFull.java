package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries one Event through IHasData. It has no declared constructor, so the
 * data stays null until setData is called.
 */
public class SuccessLoadEventFull implements IHasData<Event> {
    private Event data;

    @Override
    public Event getData() {
        return data;
    }

    @Override
    public void setData(Event data) {
        this.data = data;
    }
}
