/*
 * Process-wide application base that wires up shared services at startup and tracks the currently
 * selected event. onCreate installs the crash handler and publishes the static instance. It then
 * initialises the database before anything queries it, applies preference defaults, creates the
 * sync account and builds one Volley queue that the image loader shares. The selected event is
 * held as a code plus a lazily loaded Event: setEventCode saves the code and reloads the event,
 * getEvent loads it on demand and refreshes the programme block colours, and setLocale reads
 * whatever event is already loaded.
 */
package cz.dalrodor.eventlist.core.application;

import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.j256.ormlite.stmt.QueryBuilder;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.utils.SyncUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.framework.loader.BitmapLruCache;
import cz.dalrodor.eventlist.framework.receiver.NetworkChangeReceiver;

import java.sql.SQLException;
import java.util.Locale;

/**
 * 
 * The application class
 *
 */
public abstract class BaseEventlistApplication extends Application implements IEventlistApplication {
	
	/**
	 * Null until onCreate runs.
	 */
	private static BaseEventlistApplication INSTANCE;
	
	protected String eventCode;
	
	/**
	 * Minimal information about selected event, can be used for customization
	 */
	private Event eventShort;
	
	/**
	 * Selected event instance
	 */
	private Event event;
	
	protected SharedPreferences preferences;
	Bundle lastMenuBundle;
	
	ImageLoader imageLoader;
	
	RequestQueue requestQueue;
	
	protected FirebaseAnalytics mFirebaseAnalytics;
	
	/**
	 * Programme block colours as ARGB ints, filled from the event customisation in getEvent; they
	 * stay 0 until a colour string is seen.
	 */
	public int blockColorBG = 0;
	public int blockColorFG = 0;

	public static BaseEventlistApplication getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Kept only in memory, so it is true again after every process start.
	 */
	private boolean firstStart = true;

	/**
	 * Default constructor
	 */
	public BaseEventlistApplication() {
		super();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The handler is built before it is installed, so its constructor captures the previous
		// default handler.
		Thread.setDefaultUncaughtExceptionHandler(new BaseExceptionHandler(this));
		
		INSTANCE= this;
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		Database.getInstance().init(this);
		
		// With readAgain set, each defaults file is applied on every start, but keys that already
		// have a value are not overwritten.
		PreferenceManager.setDefaultValues(this, R.xml.pref_general, true);
		PreferenceManager.setDefaultValues(this, R.xml.pref_appearance, true);
		PreferenceManager.setDefaultValues(this, R.xml.pref_notification, true);
		PreferenceManager.setDefaultValues(this, R.xml.pref_data_sync, true);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		SyncUtils.createSyncAccount(this);
		
		ImageLoader.ImageCache imageCache = new BitmapLruCache();
		requestQueue = Volley.newRequestQueue(this);
		// Image requests go through the same queue that getRequestQueue hands out.
		imageLoader = new ImageLoader(requestQueue, imageCache);

		// Android 7 and later deliver connectivity changes only to receivers registered at run time.
		registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public abstract String getEventCode();
	
	@Override
	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;

		// save Event code to preferences
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("pref_event_code", eventCode).commit();

		// The preference commit above writes synchronously, so the code is stored before this
		// lookup runs.
		QueryBuilder<Event, Long> queryBuilder = Database.getInstance().getDao(Event.class).queryBuilder();
		try {
			// Finds the first Event whose code column equals the code, or null when none matches.
			// After an SQLException the previously held event stays.
			event = queryBuilder.distinct().where().eq("code", eventCode).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public Event getEventShort() {
		return eventShort;
	}

	@Override
	public void setEventShort(Event eventShort) {
		this.eventShort = eventShort;
	}
	
	@Override
	public Event getEvent() {
		// Lazy lookup by the code the subclass provides; a null result is retried on each call.
		if (event == null) {
			QueryBuilder<Event, Long> queryBuilder = Database.getInstance().getDao(Event.class).queryBuilder();
			try {
				event = queryBuilder.distinct().where().eq("code", getEventCode()).queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		if(event != null) {
			String strBlockColorBG = event.getEventCustomizationMobile().getProgrammeBlockColorBG();
			String strBlockColorFG = event.getEventCustomizationMobile().getProgrammeBlockColorFG();
				
			// Color.parseColor takes forms such as "#RRGGBB"; "#FF0000" yields 0xFFFF0000. A null
			// string keeps the previous colour.
			if(strBlockColorBG != null) blockColorBG = Color.parseColor(strBlockColorBG);
			if(strBlockColorFG != null) blockColorFG = Color.parseColor(strBlockColorFG);
		}
			
		
		return event;
	}
	
	@Override
	public void setEvent(Event event) {
		this.event = event;
		if (event != null) {
			// Unlike setEventCode, this neither saves the code to preferences nor clears it when
			// event is null.
			eventCode = event.getCode();
		}
	}
	
	@Override
	public Event getEventOrShort() {
		// getEvent may query the database first; eventShort is used only when no full event
		// results.
		Event lastEvent = getEvent();
		if ( lastEvent == null ) {
			lastEvent = eventShort;
		}
		return lastEvent;
	}

	@Override
	public abstract String getVersionName();

	@Override
	public boolean isFirstStart() {
		return firstStart;
	}

	@Override
	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}
	
	@Override
	public SharedPreferences getPreferences() {
		return preferences;
	}

	@Override
	public Bundle getLastMenuBundle() {
		return lastMenuBundle;
	}
	
	@Override
	public void setLastMenuBundle(Bundle lastMenuBundle) {
		this.lastMenuBundle = lastMenuBundle;
	}
	
	@Override
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	@Override
	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
	
    @Override
	public String getApplicationString(int resID) {
    	return this.getString(resID);
    }
    
    @Override
	public String getApplicationString(int resID, Object ... formatArgs) {
		return this.getString(resID, formatArgs);
	}

	@Override
	public FirebaseAnalytics getmFirebaseAnalytics() {
		return mFirebaseAnalytics;
	}
	
	@Override
	public void setLocale() {
		Locale locale = new Locale("en");
		
		// Reads the event field directly, so English is used when no event has been loaded yet.
		// The language enum name is lowercased, so a constant named DE gives locale "de".
		if(event != null && event.getEventLanguageType() != null) {
			locale = new Locale(event.getEventLanguageType().name().toLowerCase());
		} 
		
		// Changes both the JVM default locale and the application's resource configuration.
		Locale.setDefault(locale);
		Resources res = this.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.setLocale(locale);
		res.updateConfiguration(conf, dm);

	}

}
