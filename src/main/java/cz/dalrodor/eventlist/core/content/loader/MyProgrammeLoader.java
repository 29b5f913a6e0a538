/*
 * Builds in the background the flat list of personal-programme entries for one day, marking
 * collisions as entries are appended and putting each opened block's favourite children right
 * after it. The list is cached in items and reaches the listener through deliverResult while the
 * loader is started.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyProgrammeLoader extends AsyncTaskLoader<List<EventData>> {

	IEventlistApplication eventlistApplication;
	Bundle bundle;
	private List<EventData> items;

	public MyProgrammeLoader(Context context, Bundle bundle) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
		this.bundle = bundle;
	}

	@Override
	public List<EventData> loadInBackground() {
		items = new ArrayList<EventData>();
		
		// The bundle must hold a Date under "programmeDay"; setBundle replaces the bundle for
		// later loads.
		Date programmeDay = (Date) bundle.getSerializable("programmeDay");
		List<EventData> eventDatas = EventUtils.getMyProgrammeEventData(programmeDay, eventlistApplication);
		
		// skip items whose parent is a favourite; opened blocks keep only their favourite children
		for(EventData ed : eventDatas){
			if(!ed.getParent().isFavorite()){
				items.add(ed);
				EventUtils.markCollisions(ed, items);
				
				if(EventDataRenderType.RENDER_BLOCK_OPENED.equals(ed.getEventDataRenderType())){
					// its a block
					ed.setExpanded(true);
					List<EventData> eventDataChildren = EventUtils.getEventDataChildren(ed);
					
					if(eventDataChildren != null && !eventDataChildren.isEmpty()){
						for(EventData child : eventDataChildren){
							// Removing and then re-adding moves an already listed favourite child
							// after its block. Example: [A, B], both passing the parent check,
							// with B an opened block whose children are A (favourite) and C (not),
							// gives [B, A].
							if(items.contains(child)){
								items.remove(child);
							}
							
							if(child.isFavorite()){
								items.add(child);
							}
						}
					}
				}
			}
		}
		
		return items;
	}
	
	@Override
	public void deliverResult(List<EventData> data) {
	    // A reset drops the cache; a result that arrives while the loader is stopped is cached but
	    // not forwarded.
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
	
	public void setBundle(Bundle bundle){
		this.bundle = bundle;
	}

}
