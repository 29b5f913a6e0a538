/*
 * Builds the flat list of lectures for the Person stored under "item" in the bundle. Each lecture
 * from EventUtils.getPersonLectures is followed by all children of any opened block, and that
 * block is marked expanded. The list is cached and delivered only while the loader is started.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Person;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;

import java.util.ArrayList;
import java.util.List;

public class PersonLectureLoader extends AsyncTaskLoader<List<EventData>> {

	IEventlistApplication eventlistApplication;
	Bundle bundle;
	private List<EventData> items;

	public PersonLectureLoader(Context context, Bundle bundle) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
		this.bundle = bundle;
	}

	@Override
	public List<EventData> loadInBackground() {
		Person person = (Person) bundle.getSerializable("item");
		
		List<EventData> eventDatas = EventUtils.getPersonLectures(person);
		items = new ArrayList<EventData>();
		
		for(EventData ed : eventDatas){
			items.add(ed);
			// All children are appended without filtering. Example: lectures [L, B], with B an
			// opened block holding C1 and C2, give [L, B, C1, C2].
			if(EventDataRenderType.RENDER_BLOCK_OPENED.equals(ed.getEventDataRenderType())){
				ed.setExpanded(true);
				List<EventData> eventDataChildren = EventUtils.getEventDataChildren(ed);
				if(eventDataChildren != null && !eventDataChildren.isEmpty()){
					items.addAll(eventDataChildren);
				}
			}
		}
		
		return items;
	}
	
	@Override
	public void deliverResult(List<EventData> data) {
	    // A reset clears the cache; otherwise the data is cached and forwarded only while the
	    // loader is started.
	    if (isReset()) {
	        items = null;
	    } else {
	        List<EventData> oldData = items;
	        items = data;
	        if (isStarted()) {
	            super.deliverResult(data);
	        }
	    }
	}

}
