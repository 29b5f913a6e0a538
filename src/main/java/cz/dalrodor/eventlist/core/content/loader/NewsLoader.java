/*
 * Queries in the background the news rows of the application's current event that have no
 * eventDataNotified_id, newest first by eventNewsDate. With no current event, or on a
 * SQLException, the load yields null, so receivers must accept a null list.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventNews;

import java.sql.SQLException;
import java.util.List;

public class NewsLoader extends AsyncTaskLoader<List<EventNews>> {

	IEventlistApplication eventlistApplication;
	private List<EventNews> items;

	public NewsLoader(Context context) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
	}

	@Override
	public List<EventNews> loadInBackground() {
		try {
			Event event = eventlistApplication.getEvent();
			if(event!=null){
				return Database.getInstance().getDao(EventNews.class).queryBuilder().orderBy("eventNewsDate", false).where().eq("event_id", event.getId()).and().isNull("eventDataNotified_id").query();
			}
		} catch (SQLException e) {}
		
		return null;
	}
	
	@Override
	public void deliverResult(List<EventNews> data) {
	    // A reset drops the cached list; otherwise the result is cached and forwarded only while
	    // the loader is started.
	    if (isReset()) {
	        items = null;
	    } else {
	        List<EventNews> oldData = items;
	        items = data;
	        if (isStarted()) {
	            super.deliverResult(data);
	        }
	    }
	}

}
