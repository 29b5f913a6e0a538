package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Institute;

import java.util.List;

/**
 * Loads institutes of the lecture EventData passed in the args bundle under "item".
 */
public class LectureInstituteLoader extends AsyncTaskLoader<List<Institute>> {

	IEventlistApplication eventlistApplication;
	private List<Institute> items;
	Bundle bundle;
	
	public LectureInstituteLoader(Context context, Bundle args) {
		super(context);
		this.eventlistApplication = (IEventlistApplication)context.getApplicationContext();
		this.bundle = args;
	}
	
	@Override
    public List<Institute> loadInBackground() {
		// args must be non-null; when "item" is absent, null is passed on to getLectureInstitutes.
		EventData lecture = (EventData) bundle.getSerializable("item");
		// Whatever EventUtils returns, null included, is cached and delivered unchanged.
		items = EventUtils.getLectureInstitutes(lecture);

    	return items;
	}

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override 
    public void deliverResult(List<Institute> data) {
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            items = null;
        } else {
            List<Institute> oldData = items;
            items = data;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(data);
            }
        }

    }
	
}
