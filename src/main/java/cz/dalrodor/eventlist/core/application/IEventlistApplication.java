package cz.dalrodor.eventlist.core.application;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.google.firebase.analytics.FirebaseAnalytics;

import cz.dalrodor.eventlist.db.domain.Event;

/**
 * 
 * Common application interface
 *
 */
public interface IEventlistApplication {

	/**
	 * @return code of currently selected event
	 */
	public String getEventCode();

	/**
	 * Sets code of currently selected event
	 */
	public void setEventCode(String eventCode);
	
	/**
	 * @return events news sync authority
	 */
	public String getAuthorityNews();
	
	/**
	 *
	 * @return all app stuff sync authority
	 */
	public String getAuthorityAll();
	
	/**
	 * @return Account Type used for synchronization process
	 */
	public String getAccountType();

	/**
	 * @return Event instance filled with minimum basic information about selected 
	 * event. Can be used for some event related customizations.
	 */
	public Event getEventShort();

	/**
	 * Sets minimal information about selected event, can be used for customization
	 */
	public void setEventShort(Event event);

	/**
	 * Event instance fully initialized from database based on selected event code
	 */
	public Event getEvent();

	/**
	 * Sets currently selected Event (code is also updated based on this instance)
	 */
	public void setEvent(Event event);

	/**
	 * @return current Event if available, shortEvent otherwise
	 */
	public Event getEventOrShort();

	/**
	 * @return Current application version
	 */
	public String getVersionName();

	/**
	 * @return flag indicating if this is the first start of application
	 */
	public boolean isFirstStart();

	/**
	 * Sets flag indicating if this is the first start of application
	 */
	public void setFirstStart(boolean firstStart);

	/**
	 * @return application preferences singleton instance
	 */
	public SharedPreferences getPreferences();

	/**
	 * @return last Bundle of main screen item clicked 
	 */
	public Bundle getLastMenuBundle();

	/**
	 * Sets last Bundle of main screen item clicked 
	 */
	public void setLastMenuBundle(Bundle lastMenuBundle);

	/**
	 * 
	 * @return image loader instance for whole application
	 */
	public ImageLoader getImageLoader();

	/**
	 * 
	 * @return Volley request queue for whole application, shared by the image loader and the services
	 */
	public RequestQueue getRequestQueue();

	/**
	 * Application string loader
	 */
	public String getApplicationString(int resID);
	/**
	 * Application string loader
	 */
	public String getApplicationString(int resID, Object ... formatArgs);

	/**
	 * @return application name
	 */
	public String getApplicationName();
	
	/** 
	 * @return mFirebaseAnalytics
	 */ 
	public FirebaseAnalytics getmFirebaseAnalytics();

	/**
	 * Sets application locale according to event language
	 */
	public void setLocale();

	/**
	 * Declared so that callers holding only this interface can reach resources. An Application
	 * already provides it through Context.
	 */
	Resources getResources();

}
