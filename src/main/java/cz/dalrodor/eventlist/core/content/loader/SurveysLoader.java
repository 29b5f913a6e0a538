/*
 * Queries the current event's surveys in ascending sequence order as a background load. With no
 * current event, or on a SQLException, the load returns null, even though items starts as an empty
 * list; that initial list is replaced only in deliverResult.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventSurvey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SurveysLoader extends AsyncTaskLoader<List<EventSurvey>> {

	IEventlistApplication eventlistApplication;
	private List<EventSurvey> items = new ArrayList<EventSurvey>();

	public SurveysLoader(Context context) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
	}

	@Override
	public List<EventSurvey> loadInBackground() {
		try {
			Event event = eventlistApplication.getEvent();
			if(event!=null){
				return Database.getInstance().getDao(EventSurvey.class).queryBuilder().orderBy("sequence", true).where().eq("event_id", event.getId()).query();
			}
		} catch (SQLException e) {}
		
		return null;
	}
	
	@Override
	public void deliverResult(List<EventSurvey> data) {
	    // A reset sets the cache to null; otherwise the result is cached and forwarded only while
	    // the loader is started.
	    if (isReset()) {
	        items = null;
	    } else {
	        List<EventSurvey> oldData = items;
	        items = data;
	        if (isStarted()) {
	            super.deliverResult(data);
	        }
	    }
	}

}
