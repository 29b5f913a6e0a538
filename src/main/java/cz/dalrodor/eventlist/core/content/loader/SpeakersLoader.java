/*
 * Queries the current event's speakers in ascending sequence order. The result starts as an empty
 * list, so with no current event, or when the query throws a SQLException before assigning, an
 * empty list is returned rather than null.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SpeakersLoader extends AsyncTaskLoader<List<EventSpeaker>> {

	IEventlistApplication eventlistApplication;
	private List<EventSpeaker> items;

	public SpeakersLoader(Context context) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
	}

	@Override
	public List<EventSpeaker> loadInBackground() {
		items = new ArrayList<EventSpeaker>();
		try {
			Event event = eventlistApplication.getEvent();
			if(event!=null){
				items = Database.getInstance().getDao(EventSpeaker.class).queryBuilder().orderBy("sequence", true).where().eq("event_id", event.getId()).query();
			}
		} catch (SQLException e) {}
		
		return items;
	}
	
	@Override
	public void deliverResult(List<EventSpeaker> data) {
	    // A reset clears the cache; otherwise the list is cached and forwarded only while the
	    // loader is started.
	    if (isReset()) {
	        items = null;
	    } else {
	        List<EventSpeaker> oldData = items;
	        items = data;
	        if (isStarted()) {
	            super.deliverResult(data);
	        }
	    }
	}

}
