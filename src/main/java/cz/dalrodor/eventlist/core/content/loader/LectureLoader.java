package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Tag;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists children of the "parent" EventData, optionally filtered by the "tags" map, with opened
 * blocks expanded inline. args must be non-null.
 */
public class LectureLoader extends AsyncTaskLoader<List<EventData>> {

	IEventlistApplication eventlistApplication;
	private List<EventData> items;
	Bundle bundle;
	
	public LectureLoader(Context context, Bundle args) {
		super(context);
		this.eventlistApplication = (IEventlistApplication)context.getApplicationContext();
		this.bundle = args;
	}
	
	@Override
    public List<EventData> loadInBackground() {
		/*
		 * Process Parent's Children
		 */
		EventData parent = (EventData) bundle.getSerializable("parent");
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, Tag> tags = (LinkedHashMap<String, Tag>) bundle.getSerializable("tags");
		List<EventData> eventDatas;
		// A null or empty tags map means no filtering, so the unfiltered overload is used.
		if(tags!=null && !tags.isEmpty()){
			eventDatas = EventUtils.getEventDataChildren(parent, tags.values());
		}else{
			eventDatas = EventUtils.getEventDataChildren(parent);
		}

		List<EventData> finalEventDatas = new ArrayList<EventData>();
		for (EventData ed : eventDatas) {
			finalEventDatas.add(ed);

			// Opened blocks are expanded with their children right away
			if (EventDataRenderType.RENDER_BLOCK_OPENED.equals(ed.getEventDataRenderType())) {
				ed.setExpanded(true);
				List<EventData> eventDataChildren = EventUtils.getEventDataChildren(ed);
				// Children are linked both ways: the block keeps them through setChildren, even
				// when null or empty, and each child points back through setParent.
				ed.setChildren(eventDataChildren);
				if (eventDataChildren != null && !eventDataChildren.isEmpty()) {
					for (EventData child : eventDataChildren) {
						child.setParent(ed);
					}
					
					// Children follow their block directly, e.g. [A(a1, a2), B] becomes [A, a1,
					// a2, B].
					finalEventDatas.addAll(eventDataChildren);
				}
			}
		}
		items = finalEventDatas;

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
            items = data;

            if (isStarted()) {
                // If the Loader is currently started, we can immediately
                // deliver its results.
                super.deliverResult(data);
            }
        }
    }
	
}
