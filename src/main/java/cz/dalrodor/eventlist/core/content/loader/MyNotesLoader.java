package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;

import java.util.List;

/**
 * Loads the EventData list from EventUtils.getMyNotes(); unlike the event-based loaders it reads
 * no current event here.
 */
public class MyNotesLoader extends AsyncTaskLoader<List<EventData>> {

	IEventlistApplication eventlistApplication;
	private List<EventData> items;
	
	public MyNotesLoader(Context context) {
		super(context);
		this.eventlistApplication = (IEventlistApplication)context.getApplicationContext();
	}
	
	@Override
    public List<EventData> loadInBackground() {
		// Whatever getMyNotes returns, null included, is cached in items and delivered unchanged.
		items = EventUtils.getMyNotes();
    	return items;
	}

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override 
    public void deliverResult(List<EventData> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            items = null;
        } else {
            List<EventData> oldData = items;
            // Cached even while stopped; super.deliverResult runs only when started.
            items = data;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(data);
            }
        }
    }
	
}
