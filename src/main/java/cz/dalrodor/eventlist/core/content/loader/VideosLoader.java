/*
 * Queries the current event's links flagged video, in ascending sequence order, as a background
 * load. With no current event, or on a SQLException, the result is null.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventLink;

import java.sql.SQLException;
import java.util.List;

public class VideosLoader extends AsyncTaskLoader<List<EventLink>> {

	IEventlistApplication eventlistApplication;
	private List<EventLink> items;

	public VideosLoader(Context context) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
	}

	@Override
	public List<EventLink> loadInBackground() {
		try {
			Event event = eventlistApplication.getEvent();
			if(event!=null){
				// Both conditions must hold: the link belongs to the event and its video flag is
				// true.
				return Database.getInstance().getDao(EventLink.class).queryBuilder().orderBy("sequence", true).where().eq("event_id", event.getId()).and().eq("video", true).query();
			}
		} catch (SQLException e) {}
		
		return null;
	}
	
	@Override
	public void deliverResult(List<EventLink> data) {
	    // A reset clears the cache; results are forwarded only while the loader is started.
	    if (isReset()) {
	        items = null;
	    } else {
	        List<EventLink> oldData = items;
	        items = data;
	        if (isStarted()) {
	            super.deliverResult(data);
	        }
	    }
	}

}
