/*
 * Searches lectures for the "query" text under the EventData root stored under "eventData" in the
 * bundle, then flattens the hits so each hit is followed by all children of any opened block.
 * Blocks are marked collapsed here, whereas the person and speaker lecture loaders mark them
 * expanded. The list is cached and delivered while the loader is started.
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
import java.util.List;

public class SearchLectureLoader extends AsyncTaskLoader<List<EventData>> {

	IEventlistApplication eventlistApplication;
	Bundle bundle;
	private List<EventData> items;
	
	public SearchLectureLoader(Context context, Bundle bundle) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
		this.bundle = bundle;
	}

	@Override
	public List<EventData> loadInBackground() {
		String query = bundle.getString("query"); 
		EventData eventDataRoot = (EventData) bundle.getSerializable("eventData");
		List<EventData> eventDatas = EventUtils.searchLectures(query, eventDataRoot, (IEventlistApplication) getContext().getApplicationContext());
		List<EventData> finalEventDatas = new ArrayList<EventData>();
		
		for(EventData ed : eventDatas){
			finalEventDatas.add(ed);
			
			if(EventDataRenderType.RENDER_BLOCK_OPENED.equals(ed.getEventDataRenderType())){
				// Children are still appended even though the block is set collapsed. Example:
				// hits [B], with B an opened block holding C1 and C2, give [B, C1, C2] with B not
				// expanded.
				ed.setExpanded(false);
				List<EventData> eventDataChildren = EventUtils.getEventDataChildren(ed);
				if(eventDataChildren != null && !eventDataChildren.isEmpty()){
					finalEventDatas.addAll(eventDataChildren);
				}
			}
		}
		
		items = finalEventDatas;
		
		return items;
	}
	
	@Override
	public void deliverResult(List<EventData> data) {
	    // A reset clears the cache; otherwise the list is cached and forwarded only while the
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
