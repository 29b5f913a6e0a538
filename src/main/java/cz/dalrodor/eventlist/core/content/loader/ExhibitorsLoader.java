package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventPartner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads partners of the current event whose exhibitor flag is true, in ascending sequence.
 */
public class ExhibitorsLoader extends AsyncTaskLoader<List<EventPartner>> {

	IEventlistApplication eventlistApplication;
	private List<EventPartner> items;
	
	public ExhibitorsLoader(Context context) {
		super(context);
		this.eventlistApplication = (IEventlistApplication)context.getApplicationContext();
	}
	
	@Override
    public List<EventPartner> loadInBackground() {
		// Starting from an empty list means a missing event or a failing query yields an empty
		// list, never null.
		items = new ArrayList<EventPartner>();
		try {
			Event event = eventlistApplication.getEvent();
	    	
	    	if (event != null) {	    	
		    	items = Database.getInstance().getDao(EventPartner.class).queryBuilder().orderBy("sequence", true).
						where().eq("event_id", event.getId())
						.and().eq("exhibitor", Boolean.TRUE)
						.query();
	    	}
		} catch (SQLException e) {
			
		}
    	return items;
	}

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override 
    public void deliverResult(List<EventPartner> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            items = null;
        } else {
            List<EventPartner> oldData = items;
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
