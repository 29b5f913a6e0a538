/*
 * Builds the flat lecture list for the EventSpeaker stored under "item" in the bundle. Each
 * lecture from EventUtils.getSpeakerLectures is followed by every child of an opened block, and
 * that block is marked expanded. The list is cached and delivered only while the loader is
 * started.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;

import java.util.ArrayList;
import java.util.List;

public class SpeakerLectureLoader extends AsyncTaskLoader<List<EventData>> {

	IEventlistApplication eventlistApplication;
	Bundle bundle;
	private List<EventData> items;

	public SpeakerLectureLoader(Context context, Bundle bundle) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
		this.bundle = bundle;
	}

	@Override
	public List<EventData> loadInBackground() {
		// The bundle must hold an EventSpeaker under "item"; any other serialized type fails the
		// cast.
		EventSpeaker speaker = (EventSpeaker) bundle.getSerializable("item");
		
		List<EventData> eventDatas = EventUtils.getSpeakerLectures(speaker);
		items = new ArrayList<EventData>();
		
		for(EventData ed : eventDatas){
			items.add(ed);
			// Example: lectures [B, L], with B an opened block holding children C1 and C2, give
			// [B, C1, C2, L].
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
	    // A reset clears the cache; results are forwarded only while the loader is started.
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
