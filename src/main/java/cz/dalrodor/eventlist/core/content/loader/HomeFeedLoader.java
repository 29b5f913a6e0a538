package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.bean.HomeFeedItemWrapper;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventChange;
import cz.dalrodor.eventlist.db.domain.EventNews;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Merges the current event's non-erased news and changes into one feed sorted newest first.
 */
public class HomeFeedLoader extends AsyncTaskLoader<List<HomeFeedItemWrapper>> {

	IEventlistApplication eventlistApplication;
	private List<HomeFeedItemWrapper> items = new ArrayList<HomeFeedItemWrapper>();
	
	public HomeFeedLoader(Context context) {
		super(context);
		this.eventlistApplication = (IEventlistApplication)context.getApplicationContext();
	}
	
	@Override
    public List<HomeFeedItemWrapper> loadInBackground() {
		try {
			Event event = eventlistApplication.getEvent();
 
	    	if (event != null) {
	    		// Each load fills a new list, so a list delivered earlier is left as it is and the
	    		// new one is delivered as new data.
	    		List<HomeFeedItemWrapper> items = new ArrayList<HomeFeedItemWrapper>();
	    		
	    		List<EventNews> itemsNews = Database.getInstance().getDao(EventNews.class).queryBuilder().
								orderBy("eventNewsDate", false).
								where().eq("event_id", event.getId())
								.and().eq("erased", Boolean.FALSE)
								.query();
				for (EventNews eventNews : itemsNews) {
					items.add(new HomeFeedItemWrapper(eventNews));
				}

				List<EventChange> itemsChanges = Database.getInstance().getDao(EventChange.class).queryBuilder().
						orderBy("eventChangeDate", false).
						where().eq("event_id", event.getId())
						.and().eq("erased", Boolean.FALSE)
						.query();
				for (EventChange eventChange : itemsChanges) {
					items.add(new HomeFeedItemWrapper(eventChange));
				}
				// Each query is already date ordered, but only this sort, by
				// HomeFeedItemWrapper.compareTo, interleaves news and changes by date.
				Collections.sort(items);
				return items;
	    	}
		} catch (SQLException e) {
			
		}
    	// No current event or an SQLException yields null.
    	return null;
	}

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override 
    public void deliverResult(List<HomeFeedItemWrapper> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            items = null;
        } else {
            List<HomeFeedItemWrapper> oldData = items;
            items = data;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(data);
            }
        }

    }
	
}
