/*
 * Robolectric tests drive the surveys screen against the server run by EventServerRule. Before
 * each test, setUp loads the sample event. openSurveys then builds the list activity from the
 * drawer intent and waits until both survey rows are laid out. Each test taps rows, fills question
 * pages through answer, or tears a detail screen down. The rule's server records every request it
 * gets, and the tests read those records to check what was sent.
 */
package cz.dalrodor.eventlist.core;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cz.dalrodor.eventlist.AndroidSystem;
import cz.dalrodor.eventlist.EventServerRule;
import cz.dalrodor.eventlist.UserSteps;
import cz.dalrodor.eventlist.core.activity.DetailSurveyActivity;
import cz.dalrodor.eventlist.core.activity.SurveysActivity;
import cz.dalrodor.eventlist.core.fragment.SurveyQuestionFragment;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.db.domain.EventSurveyQuestion;
import cz.dalrodor.eventlist.vpp2018.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 37 and 38: the surveys list from the drawer, and filling and sending a survey. */
@RunWith(RobolectricTestRunner.class)
public class SurveysTest {

    /**
     * The rule's server keeps each received request as a String array: element 1 is the path and
     * element 2 the JSON body, as the loops below read them.
     */
    @Rule
    public EventServerRule eventServer = new EventServerRule();

    /**
     * Used to resolve string resources, which are compared with the text the screens show.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AndroidSystem system;
    /**
     * surveys and list are set only by openSurveys, so a test must call it before using either.
     */
    private SurveysActivity surveys;
    private RecyclerView list;

    @Before
    public void setUp() {
        system = new AndroidSystem();
        // The sample event is in the database before any test edits survey rows. DAO edits must
        // come after this and before openSurveys, so the list reads the changed rows.
        UserSteps.loadSampleEvent(system);
    }

    private void openSurveys() {
        Intent intent = UserSteps.fromDrawer(UserSteps.startMain(), "SURVEYS");
        surveys = Robolectric.buildActivity(SurveysActivity.class, intent).setup().get();
        list = (RecyclerView) surveys.findViewById(R.id.surveys_recycler_view);
        // Waits up to 10000 ms for exactly two attached rows. The getChildAt(0) and getChildAt(1)
        // calls below rely on this, so a third survey or a slower load fails here.
        assertTrue(system.runUntil(() -> list.getChildCount() == 2, 10000));
    }

    @Test
    public void surveysListsTheSurveysAndASentOneSaysSo() throws Exception {
        // Survey 1 is marked complete in the database before the list opens, so the list treats it
        // as already sent.
        EventSurvey sent = Database.getInstance().getDao(EventSurvey.class).queryForId(1L);
        sent.setComplete(true);
        Database.getInstance().getDao(EventSurvey.class).update(sent);
        openSurveys();
        assertEquals("Conference feedback", ((TextView) list.getChildAt(0).findViewById(R.id.survey_title_textview)).getText().toString());
        assertEquals("Workshops", ((TextView) list.getChildAt(1).findViewById(R.id.survey_title_textview)).getText().toString());

        UserSteps.tap(list.getChildAt(1));
        assertEquals(DetailSurveyActivity.class.getName(), shadowOf(surveys).getNextStartedActivity().getComponent().getClassName());
        // Tapping the sent survey only shows a snackbar. getNextStartedActivity returns null
        // because the start from the previous tap was already taken off the queue.
        UserSteps.tap(list.getChildAt(0));
        assertTrue(UserSteps.shows(surveys, app.getString(R.string.snackbar_survey_already_sent)));
        assertNull(shadowOf(surveys).getNextStartedActivity());
    }

    @Test
    public void fillingASurveyOfEveryQuestionTypeSendsTheAnswers() throws Exception {
        openSurveys();
        // Both surveys are filled in turn: row 0 is "Conference feedback" and row 1 is
        // "Workshops", as the first test shows.
        for (int row = 0; row < 2; row++) {
            UserSteps.tap(list.getChildAt(row));
            // Robolectric does not launch the started intent itself, so the intent is replayed
            // into a built activity.
            DetailSurveyActivity detail = Robolectric.buildActivity(DetailSurveyActivity.class,
                    shadowOf(surveys).getNextStartedActivity()).setup().get();
            // Lets pending work finish so the question pages and the not-complete text exist
            // before they are checked.
            system.settle();
            String notComplete = app.getString(R.string.text_survey_not_complete);
            assertTrue(UserSteps.shows(detail, notComplete));
            View send = detail.findViewById(R.id.button_send_survey);
            // Send stays hidden until every question has an answer.
            assertNotEquals(View.VISIBLE, send.getVisibility());

            // Only question pages are answered; any other fragment the adapter holds is skipped.
            for (Fragment page : detail.getAdapter().getFragments()) {
                if (page instanceof SurveyQuestionFragment) {
                    answer((ViewGroup) ((ViewGroup) page.getView().findViewById(R.id.survey_question_content)).getChildAt(0));
                    // Settling after each answer lets it be stored before the next page is filled,
                    // so the send text appears only after the last one.
                    system.settle();
                }
            }
            assertTrue(UserSteps.shows(detail, app.getString(R.string.text_send_survey_answers)));
            send.performClick();
            // One second of main-looper time lets the send, which runs after a delay, go out; the
            // third test shows that leaving within that second drops it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String thanks = row == 0 ? "Thank you for your feedback!" : "Thanks!";
            assertTrue(system.runUntil(() -> UserSteps.shows(detail, thanks), 10000));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.icon_done).getVisibility());
            // After sending, the pager holds a single page.
            assertEquals(1, detail.getAdapter().getCount());
        }
        // the replacement server got each survey's answers with the values given
        Map<Long, JSONObject> sent = new HashMap<>();
        for (String[] put : eventServer.server.getReceived()) {
            // Every request must target survey 1 or 2; the path is the failure message.
            assertTrue(put[1], put[1].matches("/api/vpp2018/surveys/[12]"));
            JSONArray answers = new JSONArray(put[2]);
            for (int i = 0; i < answers.length(); i++) {
                // Each array element wraps an eventSurveyAnswer object whose id identifies the
                // answer.
                sent.put(answers.getJSONObject(i).getJSONObject("eventSurveyAnswer").getLong("id"), answers.getJSONObject(i));
            }
        }
        assertEquals(11, sent.size());
        // Boolean answers come from clicking the first choice, 4 from the rating bar, "Great" from
        // a text field and 2 from a number field.
        assertTrue(sent.get(1L).getBoolean("answerValueBoolean"));
        assertEquals(4, sent.get(3L).getInt("answerValueNumber"));
        assertEquals("Great", sent.get(4L).getString("answerValueString"));
        assertTrue(sent.get(5L).getBoolean("answerValueBoolean"));
        assertTrue(sent.get(8L).getBoolean("answerValueBoolean"));
        assertEquals(2, sent.get(11L).getInt("answerValueNumber"));
    }

    @Test
    public void leavingRightAfterSendIsNoCrash() throws Exception {
        // every question of the workshops survey is already answered
        for (EventSurveyQuestion question : Database.getInstance().getDao(EventSurveyQuestion.class).queryForAll()) {
            if (question.getEventSurvey().getId() == 2L) {
                // Marking every question of survey 2 finished makes the send button visible as
                // soon as the screen opens.
                question.setFinished(true);
                Database.getInstance().getDao(EventSurveyQuestion.class).update(question);
            }
        }
        openSurveys();
        UserSteps.tap(list.getChildAt(1));
        ActivityController<DetailSurveyActivity> detail = Robolectric.buildActivity(DetailSurveyActivity.class,
                shadowOf(surveys).getNextStartedActivity()).setup();
        system.settle();
        View send = detail.get().findViewById(R.id.button_send_survey);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        detail.pause().stop().destroy(); // back, within the second before sending
        // Time is advanced past the one-second delay only after the screen is destroyed, so any
        // send still pending would run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        system.settle();
        // Nothing reached the server, so leaving the screen cancelled the pending send.
        assertTrue(eventServer.server.getReceived().isEmpty());
    }

    /** Picks the first choice, rates 4, or writes an answer and leaves the field. */
    private static void answer(ViewGroup answers) {
        // The kind of answer is decided by the first child alone. Anything that is neither a
        // CompoundButton nor a RatingBar is cast to TextInputLayout, and another view type throws
        // ClassCastException.
        View first = answers.getChildAt(0);
        if (first instanceof CompoundButton) {
            first.performClick();
        } else if (first instanceof RatingBar) {
            ((RatingBar) first).setRating(4);
        } else {
            EditText edit = ((TextInputLayout) first).getEditText();
            // The field is focused before the text is set and unfocused after, as when a user
            // types and leaves it.
            edit.requestFocus();
            // Only an input type exactly equal to TYPE_CLASS_NUMBER gets "2"; a number field with
            // extra flags would get "Great".
            edit.setText(edit.getInputType() == android.text.InputType.TYPE_CLASS_NUMBER ? "2" : "Great");
            edit.clearFocus();
        }
    }
}
