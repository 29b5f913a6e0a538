/*
 * Loads the institutes of the Person stored under "item" in the bundle through
 * EventUtils.getPersonInstitutes, caches the list in items and hands it to the listener while the
 * loader is started.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.Person;

import java.util.List;

public class PersonInstituteLoader extends AsyncTaskLoader<List<Institute>> {

	IEventlistApplication eventlistApplication;
	Bundle bundle;
	private List<Institute> items;
	
	public PersonInstituteLoader(Context context, Bundle bundle) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
		this.bundle = bundle;
	}

	@Override
	public List<Institute> loadInBackground() {
		// The bundle must hold a serializable Person under "item"; any other type fails the cast.
		Person person = (Person) bundle.getSerializable("item");
		
		items = EventUtils.getPersonInstitutes(person);
		
		return items;
	}
	
	@Override
	public void deliverResult(List<Institute> data) {
	    // A reset clears the cache; a result is forwarded only while the loader is started.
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
