package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.EventNews;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries an EventNews array through IHasData and leaves it null when built
 * without arguments. getData returns the stored array itself, so every holder shares it.
 */
public class DatabaseSaveEventNews implements IHasData<EventNews[]> {
	private EventNews[] data;

	public DatabaseSaveEventNews() {
	}

	public DatabaseSaveEventNews(EventNews[] data) {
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
