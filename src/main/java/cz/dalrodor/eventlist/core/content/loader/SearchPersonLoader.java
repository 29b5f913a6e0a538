/*
 * Searches persons matching the text under "query" in the bundle through EventUtils.searchPersons,
 * caching the list and delivering it while the loader is started.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.Person;

import java.util.List;

public class SearchPersonLoader extends AsyncTaskLoader<List<Person>> {

	IEventlistApplication eventlistApplication;
	Bundle bundle;
	private List<Person> items;
	
	public SearchPersonLoader(Context context, Bundle bundle) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
		this.bundle = bundle;
	}

	@Override
	public List<Person> loadInBackground() {
		String query = bundle.getString("query"); 
		
		// The application is taken from getContext() rather than from the eventlistApplication
		// field; both are the application context.
		items = EventUtils.searchPersons(query, (IEventlistApplication) getContext().getApplicationContext());
		
		return items;
	}
	
	@Override
	public void deliverResult(List<Person> data) {
	    // A reset clears the cache; otherwise data is forwarded only while the loader is started.
	    if (isReset()) {
	        items = null;
	    } else {
	        List<Person> oldData = items;
	        items = data;
	        if (isStarted()) {
	            super.deliverResult(data);
	        }
	    }
	}

}
