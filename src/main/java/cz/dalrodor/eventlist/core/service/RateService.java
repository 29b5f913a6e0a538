/*
 * Sends a numeric rating for one event data item to the server and, once it succeeds, marks the
 * item as rated in the local database. sendRate puts the item and the value into an intent.
 * onHandleIntent reads them back on the IntentService worker thread and, when connected,
 * handleActionSendRate builds the URL from the stored item and queues a PUT on the application's
 * shared Volley queue. Only the success callback writes to the database.
 */
package cz.dalrodor.eventlist.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEvent;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.DatabaseHelper;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

import java.sql.SQLException;

import org.greenrobot.eventbus.EventBus;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RateService extends IntentService {
    private static final String ACTION_SEND_RATE = "cz.dalrodor.eventlist.service.action.SEND_RATE";

    private static final String DATA = "cz.dalrodor.eventlist.service.extra.DATA";
    private static final String VALUE = "cz.dalrodor.eventlist.service.extra.VALUE";
    private static final String URL = "cz.dalrodor.eventlist.service.extra.URL";

    public static void sendRate(Context context, EventData data, int value) {
        Intent intent = new Intent(context, RateService.class);
        intent.setAction(ACTION_SEND_RATE);
        intent.putExtra(DATA, data);
        intent.putExtra(VALUE, value);
        context.startService(intent);
    }

    public RateService() {
        super("RateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEND_RATE.equals(action)) {
                final EventData data = (EventData) intent.getSerializableExtra(DATA);
                // A missing VALUE extra reads as 0.
                final int value = intent.getIntExtra(VALUE, 0);
                if (NetworkUtil.isConnected(this)) {
                    handleActionSendRate(data, value);
                } else {
                    // Offline, nothing is sent or stored locally; only a DatabaseSaveEvent is
                    // posted.
                    EventBus.getDefault().post(new DatabaseSaveEvent());
                }
            }
        }
    }

    private void handleActionSendRate(EventData data, int value) {
        try {
            // The item is reloaded by id, so its event data type and event come from the database
            // rather than from the passed copy; a query failure ends the method without a request.
            final EventData item = Database.getInstance().getDao(EventData.class).queryForId(data.getId());

            // Event code "abc", type id 3, item id 7 and value 4 give prefix +
            // "abc/event-data-types/3/event-datas/7/rate/4", so the rating travels only in the
            // path.
            String url = getString(R.string.event_server_api) + item.getEventDataType().getEvent().getCode() + "/event-data-types/" + item.getEventDataType().getId() + "/event-datas/" + item.getId() + "/rate/" + value;

            StringRequest rateRequest = new StringRequest(Request.Method.PUT, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            // The reloaded item, not the intent's copy, is marked as rated and
                            // saved.
                            item.setRated(true);
                            DatabaseHelper dbHelper = Database.getInstance().getHelper();
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            // setTransactionSuccessful runs only if createOrUpdate does not throw,
                            // so on SQLException the endTransaction in finally rolls the write
                            // back and the item stays unrated.
                            db.beginTransactionNonExclusive();
                            try {
                                Database.getInstance().getDao(EventData.class).createOrUpdate(item);
                                db.setTransactionSuccessful();
                            } catch (SQLException ex) {
                                return;
                            } finally {
                                db.endTransaction();
                            }
                        }
                    }, new Response.ErrorListener() {
                // On a failed request nothing is posted and the item is left unrated.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            rateRequest.setShouldCache(false);
            RequestQueue requestQueue = ((IEventlistApplication) getApplicationContext()).getRequestQueue();
            requestQueue.add(rateRequest);
        } catch (SQLException e) {

        }
    }

}
