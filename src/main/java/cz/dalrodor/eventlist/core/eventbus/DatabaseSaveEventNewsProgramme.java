package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries an EventChange array through IHasData and leaves it null when built
 * without arguments. getData returns the stored array itself rather than a copy, so changes are
 * shared.
 */
public class DatabaseSaveEventNewsProgramme implements IHasData<EventChange[]> {
	private EventChange[] data;

	public DatabaseSaveEventNewsProgramme() {
	}

	public DatabaseSaveEventNewsProgramme(EventChange[] data) {
		this.data = data;
	}

	@Override
	public EventChange[] getData() {
		return data;
	}

	@Override
	public void setData(EventChange[] data) {
		this.data = data;
	}
}
