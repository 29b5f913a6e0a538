/*
 * Queries in the background all persons of the application's current event, sorted by name
 * case-insensitively through the NOCASE collation. With no current event, or on a SQLException,
 * the result is null.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.Person;

import java.sql.SQLException;
import java.util.List;

public class PersonLoader extends AsyncTaskLoader<List<Person>> {

	IEventlistApplication eventlistApplication;
	private List<Person> items;

	public PersonLoader(Context context) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
	}

	@Override
	public List<Person> loadInBackground() {
		try {
			Event event = eventlistApplication.getEvent();
			if(event!=null){
				// orderByRaw passes the clause through as written, so "name" must match the column
				// name exactly.
				return Database.getInstance().getDao(Person.class).queryBuilder().orderByRaw("name COLLATE NOCASE").where().eq("event_id", event.getId()).query();
			}
		} catch (SQLException e) {}
		
		return null;
	}

	@Override
	public void deliverResult(List<Person> data) {
	    // A reset clears the cache; otherwise the result is cached and forwarded only while the
	    // loader is started.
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
