/*
 * Supplies event-specific values to the base application class. Most of them are read from string
 * resources, while the version name is fixed in code.
 */
package cz.dalrodor.eventlist.vpp2018.application;

import cz.dalrodor.eventlist.core.application.BaseEventlistApplication;
import cz.dalrodor.eventlist.vpp2018.R;

public class EventlistApplication extends BaseEventlistApplication {

    @Override
    public String getEventCode() {
        // Reads the resource only on the first call and stores it in the inherited field, so later
        // calls return it directly. It is also handed to setEventCode.
        if (eventCode == null) {
            eventCode = getString(R.string.event_code);
            setEventCode(eventCode);
        }
        return eventCode;
    }

    @Override
    public String getVersionName() {
        return "2.0.1";
    }

    @Override
    public String getAuthorityNews() {
        return getString(R.string.provider_authority_news);
    }

    @Override
    public String getAuthorityAll() {
        return getString(R.string.provider_authority_all);
    }

    @Override
    public String getAccountType() {
        return getString(R.string.account_type);
    }

    @Override
    public String getApplicationName() {
        return getString(R.string.app_name);
    }
}
