/*
 * Submits a completed survey's answers to the server and, on success, hands the survey to
 * DatabaseService to store it as complete. sendSurvey puts the survey into an intent, and
 * onHandleIntent reads it back on the IntentService worker thread. When connected,
 * handleActionSendSurvey reloads the survey from the database, turns every answer into an
 * EventSurveyData tagged with the device id, and PUTs them as one JSON array through the
 * application's shared Volley queue. A failed request posts SurveySentFailedEvent on the default
 * EventBus.
 */
package cz.dalrodor.eventlist.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.dalrodor.eventlist.core.R;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.bean.EventSurveyData;
import cz.dalrodor.eventlist.core.eventbus.DatabaseSaveEvent;
import cz.dalrodor.eventlist.core.eventbus.SurveySentFailedEvent;
import cz.dalrodor.eventlist.core.json.SurveyAnswerDataSerializer;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.db.domain.EventSurveyAnswer;
import cz.dalrodor.eventlist.db.domain.EventSurveyQuestion;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SurveyService extends IntentService {
    private static final String ACTION_SEND_SURVEY = "cz.dalrodor.eventlist.service.action.SEND_SURVEY";

    private static final String DATA = "cz.dalrodor.eventlist.service.extra.DATA";

    public static void sendSurvey(Context context, EventSurvey survey) {
        Intent intent = new Intent(context, SurveyService.class);
        intent.setAction(ACTION_SEND_SURVEY);
        intent.putExtra(DATA, survey);
        context.startService(intent);
    }

    public SurveyService() {
        super("SurveyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SEND_SURVEY.equals(action)) {
                final EventSurvey survey = (EventSurvey) intent.getSerializableExtra(DATA);
                if (NetworkUtil.isConnected(this)) {
                    handleActionSendSurvey(survey);
                } else {
                    // Offline, nothing is sent and the survey is not marked complete; a
                    // DatabaseSaveEvent is posted instead.
                    EventBus.getDefault().post(new DatabaseSaveEvent());
                }
            }
        }
    }

    private void handleActionSendSurvey(EventSurvey passedSurvey) {
        try {
            // Survey and event are reloaded by id, so the questions and answers come from the
            // database rather than from the intent's copy; a query failure reaches the outer catch
            // and nothing is sent.
            final EventSurvey survey = Database.getInstance().getDao(EventSurvey.class).queryForId(passedSurvey.getId());
            final Event event = Database.getInstance().getDao(Event.class).queryForId(survey.getEvent().getId());

            // The same ANDROID_ID is stamped on every entry, so all answers of this submission
            // carry this device's id.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            List<EventSurveyData> surveyData = new ArrayList<>();

            // One entry is made per answer across all questions, so two questions with three
            // answers and one answer give four entries; a survey with no answers still sends an
            // empty array.
            for (EventSurveyQuestion question : survey.getEventSurveyQuestions()) {
                for (EventSurveyAnswer answer : question.getEventSurveyAnswers()) {
                    EventSurveyData data = new EventSurveyData();
                    data.setDeviceId(deviceId);
                    data.setAnswerValueBoolean(answer.getAnswerValueBoolean());
                    data.setAnswerValueNumber(answer.getAnswerValueNumber());
                    data.setAnswerValueString(answer.getAnswerValueString());
                    // Only the answer id is sent as the reference
                    EventSurveyAnswer eventAnswer = new EventSurveyAnswer();
                    eventAnswer.setId(answer.getId());
                    data.setEventSurveyAnswer(eventAnswer);
                    surveyData.add(data);
                }
            }

            final GsonBuilder gsonBuilder = new GsonBuilder();
            // The registered serializer controls how the answer stub inside each entry is written
            // to JSON.
            gsonBuilder.registerTypeAdapter(EventSurveyAnswer.class, new SurveyAnswerDataSerializer());
            gsonBuilder.setPrettyPrinting();
            final Gson gson = gsonBuilder.create();

            String jsonResult = gson.toJson(surveyData);

            try {
                JSONArray jsonArray = new JSONArray(jsonResult);
                // Event code "abc" and survey id 5 give prefix + "abc/surveys/5".
                String url = getString(R.string.event_server_api) + event.getCode() + "/surveys/" + survey.getId();
                JsonArrayRequest eventRequest =
                        new JsonArrayRequest(Request.Method.PUT, url, jsonArray,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        // The completed flag is set only after the server accepts
                                        // the array, and storing it is left to DatabaseService; no
                                        // success event is posted from here.
                                        survey.setComplete(Boolean.TRUE);
                                        DatabaseService.startActionUpdateEventSurvey(SurveyService.this, survey);
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                EventBus.getDefault().post(new SurveySentFailedEvent());
                                Log.e(SurveyService.class.getSimpleName(), "onErrorResponse: ", error);
                            }
                        }) {
                        };
                eventRequest.setShouldCache(false);

                RequestQueue requestQueue = ((IEventlistApplication) getApplicationContext()).getRequestQueue();
                requestQueue.add(eventRequest);

            } catch (JSONException e) {
                // If the Gson output cannot be parsed back as a JSON array, no request is queued
                // and no event is posted.
                e.printStackTrace();
            }
        } catch (SQLException e) {
        }
    }

}
