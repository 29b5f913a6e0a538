package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries an EventPartner array through IHasData. The data is null until
 * setData is called, and getData returns the stored array, not a copy.
 */
public class SuccessLoadEventPartners implements IHasData<EventPartner[]> {
    private EventPartner[] data;

    @Override
    public EventPartner[] getData() {
        return data;
    }

    @Override
    public void setData(EventPartner[] data) {
        this.data = data;
    }
}
