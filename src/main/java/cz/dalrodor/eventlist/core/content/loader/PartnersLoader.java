/*
 * Loads the current event's partners flagged partnerEvent, in ascending sequence order, and groups
 * them by partner group into an insertion-ordered map for display. A partner with no group goes
 * under the localized default group name. With no event, no rows or a SQLException, the map comes
 * back empty rather than null.
 */
package cz.dalrodor.eventlist.core.content.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventPartner;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PartnersLoader extends AsyncTaskLoader<Map<String, List<EventPartner>>> {

	IEventlistApplication eventlistApplication;
	private Map<String, List<EventPartner>> items;

	public PartnersLoader(Context context) {
		super(context);
		eventlistApplication = (IEventlistApplication) context.getApplicationContext();
	}

	@Override
	public Map<String, List<EventPartner>> loadInBackground() {
		// A LinkedHashMap keeps groups in the order in which their first partner appears among the
		// sequence-sorted rows. Example: rows with groups X, null, X give {X: [1st, 3rd], default:
		// [2nd]}.
		items = new LinkedHashMap<String, List<EventPartner>>();
		List<EventPartner> partners = null;
		try {
			Event event = eventlistApplication.getEvent();
			if(event!=null){
				partners = Database.getInstance().getDao(EventPartner.class).queryBuilder().orderBy("sequence", true).where().eq("event_id", event.getId()).and().eq("partnerEvent", true).query();
				if(partners != null&&!partners.isEmpty()){
					String group;
					for(EventPartner partner : partners){
						group = partner.getPartnerGroup();
						if(group==null){
							group = getContext().getString(R.string.default_partners_group_name);
						}
						
						if(!items.containsKey(group)){
							items.put(group, new ArrayList<EventPartner>());
						}
						
						items.get(group).add(partner);
					}
				}
			}
		} catch (SQLException e) {}
		
		return items;
	}
	
	@Override
	public void deliverResult(Map<String, List<EventPartner>> data) {
	    // After a reset the cache is dropped; otherwise the map is cached and forwarded only while
	    // the loader is started.
	    if (isReset()) {
	        items = null;
	    } else {
	        Map<String, List<EventPartner>> oldData = items;
	        items = data;
	        if (isStarted()) {
	            super.deliverResult(data);
	        }
	    }
	}

}
