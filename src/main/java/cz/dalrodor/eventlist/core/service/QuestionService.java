/*
 * Sends a user's question about one event data item to the server as a JSON PUT on an
 * IntentService worker thread. sendQuestion puts the EventDataQuestion into an intent as a
 * serializable extra. onHandleIntent reads it back and, when connected, handleActionSendQuestion
 * serializes it with Gson and queues a Volley request on the application's shared queue. The
 * outcome is posted on the default EventBus as QuestionSentSuccessEvent or
 * QuestionSentFailedEvent.
 */
package cz.dalrodor.eventlist.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.bean.EventDataQuestion;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEvent;
import cz.dalrodor.eventlist.core.eventbus.QuestionSentFailedEvent;
import cz.dalrodor.eventlist.core.eventbus.QuestionSentSuccessEvent;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class QuestionService extends IntentService {
    private static final String ACTION_SEND_QUESTION = "cz.dalrodor.eventlist.service.action.SEND_QUESTION";

    private static final String DATA = "cz.dalrodor.eventlist.service.extra.DATA";

    public static void sendQuestion(Context context, EventDataQuestion question) {
        Intent intent = new Intent(context, QuestionService.class);
        intent.setAction(ACTION_SEND_QUESTION);
        intent.putExtra(DATA, question);
        context.startService(intent);
    }

    public QuestionService() {
        super("QuestionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEND_QUESTION.equals(action)) {
                final EventDataQuestion data = (EventDataQuestion) intent.getSerializableExtra(DATA);
                if (NetworkUtil.isConnected(this)) {
                    handleActionSendQuestion(data);
                } else {
                    // Offline, the question is not sent, and a DatabaseSaveEvent is posted rather
                    // than QuestionSentFailedEvent.
                    EventBus.getDefault().post(new DatabaseSaveEvent());
                }
            }
        }
    }

    private void handleActionSendQuestion(EventDataQuestion data) {
        // The event and the event data must be read before they are cleared below, because both
        // supply the URL; both must be non-null.
        final Event event = data.getEvent();
        final EventData eventData = data.getEventData();

        // Detach the related entities so they are not serialized into the request body
        data.setEventData(null);
        data.setEvent(null);

        // Pretty printing only adds whitespace, which JSONObject discards when it parses the
        // string back.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        final Gson gson = gsonBuilder.create();

        String jsonResult = gson.toJson(data);

        try {
            JSONObject json = new JSONObject(jsonResult);
            // Event code "abc" and event data id 7 give prefix + "abc/event-datas/7/question".
            String url = getString(R.string.event_server_api) + event.getCode() + "/event-datas/" + eventData.getId() + "/question";
            // The anonymous subclass body is empty, so the request behaves as a plain
            // JsonObjectRequest.
            JsonObjectRequest eventRequest =
                    new JsonObjectRequest(Request.Method.PUT, url, json,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    EventBus.getDefault().post(new QuestionSentSuccessEvent());
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley failure, including an HTTP error status, posts the
                            // failure event before it is logged.
                            EventBus.getDefault().post(new QuestionSentFailedEvent());
                            Log.e(QuestionService.class.getSimpleName(), "onErrorResponse: ", error);
                        }
                    }) {
                    };
            // Volley will not store this PUT's response in its cache.
            eventRequest.setShouldCache(false);

            RequestQueue requestQueue = ((IEventlistApplication) getApplicationContext()).getRequestQueue();
            requestQueue.add(eventRequest);

        } catch (JSONException e) {
            // If the Gson output cannot be parsed as a JSON object, no request is queued and no
            // event is posted.
            e.printStackTrace();
        }
    }

}
