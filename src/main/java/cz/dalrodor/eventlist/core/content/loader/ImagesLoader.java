package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventImage;

import java.sql.SQLException;
import java.util.List;

/**
 * Loads images of the current event in ascending sequence.
 */
public class ImagesLoader extends AsyncTaskLoader<List<EventImage>> {

	IEventlistApplication eventlistApplication;
	private List<EventImage> items;
	
	public ImagesLoader(Context context) {
		super(context);
		this.eventlistApplication = (IEventlistApplication)context.getApplicationContext();
	}
	
	@Override
    public List<EventImage> loadInBackground() {
		try {
			Event event = eventlistApplication.getEvent();
 
	    	// With no current event, or when the query throws SQLException, the result is null
	    	// rather than an empty list.
	    	if (event != null) {
	    		return Database.getInstance().getDao(EventImage.class).queryBuilder().orderBy("sequence", true).
					where().eq("event_id", event.getId()).query();
	    	}
		} catch (SQLException e) {
			
		}
    	return null;
	}

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override 
    public void deliverResult(List<EventImage> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            items = null;
        } else {
            List<EventImage> oldData = items;
            // The result is cached in items even while stopped; super.deliverResult runs only when
            // started.
            items = data;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(data);
            }
        }

    }
	
}
