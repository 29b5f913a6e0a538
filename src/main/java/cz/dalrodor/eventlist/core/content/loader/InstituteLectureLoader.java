package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists lectures of the Institute passed under the "item" key, with children of opened blocks
 * inlined after them.
 */
public class InstituteLectureLoader extends AsyncTaskLoader<List<EventData>> {

	IEventlistApplication eventlistApplication;
	private List<EventData> items;
	Bundle bundle;
	
	public InstituteLectureLoader(Context context, Bundle args) {
		super(context);
		this.eventlistApplication = (IEventlistApplication)context.getApplicationContext();
		this.bundle = args;
	}
	
	@Override
    public List<EventData> loadInBackground() {
		/*
		 * Process lectures
		 */
		Institute institute = (Institute) bundle.getSerializable("item");
		// args must be non-null, and the list returned here is iterated, so it must not be null.
		List<EventData> eventDatas = EventUtils.getInstituteLectures(institute);
		
		items = new ArrayList<EventData>();
		for (EventData ed : eventDatas) {
			items.add(ed);

			// Opened blocks are marked expanded and followed by their children, e.g. [A(a1, a2),
			// B] becomes [A, a1, a2, B]. No setChildren or setParent link is made here.
			if (EventDataRenderType.RENDER_BLOCK_OPENED.equals(ed.getEventDataRenderType())) {
				ed.setExpanded(true);
				List<EventData> eventDataChildren = EventUtils.getEventDataChildren(ed);
				if (eventDataChildren != null && !eventDataChildren.isEmpty()) {
				items.addAll(eventDataChildren);
				}
			}
		}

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
