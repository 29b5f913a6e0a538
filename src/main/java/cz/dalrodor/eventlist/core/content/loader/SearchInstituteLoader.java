/*
 * Runs an institute search for the text under "query" in the bundle through
 * EventUtils.searchInstitutes, caching the result and delivering it while the loader is started.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.Institute;

import java.util.List;

public class SearchInstituteLoader extends AsyncTaskLoader<List<Institute>> {

	IEventlistApplication eventlistApplication;
	Bundle bundle;
	private List<Institute> items;
	
	public SearchInstituteLoader(Context context, Bundle bundle) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
		this.bundle = bundle;
	}

	@Override
	public List<Institute> loadInBackground() {
		String query = bundle.getString("query"); 
		
		// The application object is fetched from getContext() here rather than from the
		// eventlistApplication field; both come from getApplicationContext.
		items = EventUtils.searchInstitutes(query, (IEventlistApplication) getContext().getApplicationContext());
		
		return items;
	}
	
	@Override
	public void deliverResult(List<Institute> data) {
	    // A reset drops the cache; results are forwarded only while the loader is started.
	    if (isReset()) {
	        items = null;
	    } else {
	        List<Institute> oldData = items;
	        items = data;
	        if (isStarted()) {
	            super.deliverResult(data);
	        }
	    }
	}

}
