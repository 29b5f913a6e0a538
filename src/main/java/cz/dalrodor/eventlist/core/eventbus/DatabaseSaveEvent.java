package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries one Event through the IHasData getter and setter, and its no-arg
 * constructor leaves that data null until setData is called.
 */
public class DatabaseSaveEvent implements IHasData<Event> {
	private Event data;

	public DatabaseSaveEvent() {
	}

	public DatabaseSaveEvent(Event data) {
		this.data = data;
	}

	@Override
	public Event getData() {
		return data;
	}

	@Override
	public void setData(Event data) {
		this.data = data;
	}
}
