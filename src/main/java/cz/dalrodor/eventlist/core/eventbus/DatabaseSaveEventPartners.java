package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries an EventPartner array through IHasData and leaves it null when built
 * without arguments. getData returns the stored array itself rather than a copy, so holders share
 * it.
 */
public class DatabaseSaveEventPartners implements IHasData<EventPartner[]> {
	private EventPartner[] data;

	public DatabaseSaveEventPartners() {
	}

	public DatabaseSaveEventPartners(EventPartner[] data) {
		this.data = data;
	}

	@Override
	public EventPartner[] getData() {
		return data;
	}

	@Override
	public void setData(EventPartner[] data) {
		this.data = data;
	}
}
