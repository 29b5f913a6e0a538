/*
 * Shows the detail header of the lecture item passed in the "item" extra, together with a form for
 * sending a question about it. onCreate fills the header (text, date row, place from the nearest
 * tab ancestor, cancelled banner and colours) and wires up the form. The send button checks the
 * message, builds an EventDataQuestion and asks for confirmation. After a short delay it either
 * shows a wait dialog and passes the question to QuestionService, or shows a no-internet snackbar
 * whose action retries. The two @Subscribe handlers take the result: they dismiss the wait dialog,
 * log an analytics event and show a snackbar. waitDialog, sendRunnable and noInternetSnackbar are
 * fields so that these separate callbacks reach the same objects.
 */
package cz.dalrodor.eventlist.core.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.bean.EventDataQuestion;
import cz.dalrodor.eventlist.core.eventbus.QuestionSentFailedEvent;
import cz.dalrodor.eventlist.core.eventbus.QuestionSentSuccessEvent;
import cz.dalrodor.eventlist.core.service.QuestionService;
import cz.dalrodor.eventlist.core.utils.ActivityUtils;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.db.Database;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;
import cz.dalrodor.eventlist.vpp2018.R;

import java.sql.SQLException;

import org.greenrobot.eventbus.Subscribe;

public class DetailLectureQuestionActivity extends MenuActivity {

    @Override
    public int getContentView() {
        return R.layout.activity_layout_detail_lecture_question;
    }

    @BindView(R.id.item_header)
    LinearLayout itemHeader;
    @BindView(R.id.item_text)
    TextView itemText;
    @BindView(R.id.item_dates)
    TextView itemDates;
    @BindView(R.id.item_place)
    TextView itemPlace;
    @BindView(R.id.item_place_container)
    View placeContainer;
    @BindView(R.id.item_dates_container)
    View datesContainer;

    @BindView(R.id.item_cancelled)
    LinearLayout itemCancelled;

    /**
     * The form views are not annotated; onCreate assigns them with findViewById, so they are null
     * until onCreate has run.
     */
    TextInputLayout editTextQuestionMessageLayout;
    TextInputEditText editTextQuestionSubject;
    TextInputEditText editTextQuestionMessage;
    TextInputEditText editTextQuestionAuthor;
    TextInputEditText editTextQuestionInstitute;
    Button buttonSendQuestion;

    /**
     * A new dialog is created for each send attempt made while online. Only the two result
     * handlers dismiss it, because it is built non-cancelable.
     */
    AlertDialog waitDialog;
    MenuItem actionShare;
    /**
     * Kept in a field so that the no-internet snackbar's action can post this same runnable again,
     * which repeats the connectivity check and the send.
     */
    Runnable sendRunnable;
    /**
     * Holds only the most recent no-internet snackbar, so a later successful attempt can dismiss
     * it.
     */
    Snackbar noInternetSnackbar;

    /**
     * Read again by both result handlers for the analytics item id and name.
     */
    EventData eventData;

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the platform fade animations each time the activity starts.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry an EventData under "item". Without any extras,
        // getExtras() returns null and this line fails.
        eventData = (EventData) getIntent().getExtras().get("item");

        final Event event = eventlistApplication.getEvent();

        // Removed items switch bgColor to the cancel colour before anything reads it. The action
        // bar, status bar, header and send button then all share that colour. Otherwise bgColor
        // keeps its inherited value.
        if (eventData.isRemoved()) {
            bgColor = ContextCompat.getColor(this, R.color.colorCancelBackground);
            itemCancelled.setBackgroundColor(bgColor);
            itemCancelled.setVisibility(View.VISIBLE);
        } else {
            itemCancelled.setVisibility(View.GONE);
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(bgColor));
        Window window = getWindow();
        // Window.setStatusBarColor exists only from API 21 (Lollipop); older devices keep their
        // default status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(bgColor);
        }

        // longText1 is treated as HTML, so tags are rendered, not shown as text.
        itemText.setText(Html.fromHtml(eventData.getLongText1()));
        // dateValue1 supplies just the day. dateValue2 is only checked for presence. The times are
        // the HTML-decoded shortText1 and shortText2, giving e.g. "<long date> - 9:00 - 10:30",
        // leaving out a missing one. Concatenating the Spanned values keeps only their plain text.
        if(eventData.getDateValue1() != null && eventData.getDateValue2() != null) {
            String timeFrom = eventData.getShortText1();
            String timeTo = eventData.getShortText2();
            String dateText =  DateFormat.getLongDateFormat(getApplicationContext()).format(eventData.getDateValue1());
            dateText += timeFrom != null ? " - " + Html.fromHtml(timeFrom) : "";
            dateText += timeTo != null ? " - " + Html.fromHtml(timeTo) : "";
            itemDates.setText(dateText);
        } else {
            // Falls back to the parent's day and times. If neither the item nor its parent has
            // both dates, or it has no parent, the date row is hidden.
            if (eventData.getParent() != null && eventData.getParent().getDateValue1() != null && eventData.getParent().getDateValue2() != null) {
                String timeFrom = eventData.getParent().getShortText1();
                String timeTo = eventData.getParent().getShortText2();
                String dateText = DateFormat.getLongDateFormat(getApplicationContext()).format(eventData.getParent().getDateValue1());
                dateText += timeFrom != null ? " - " + Html.fromHtml(timeFrom) : "";
                dateText += timeTo != null ? " - " + Html.fromHtml(timeTo) : "";
                itemDates.setText(dateText);
            } else {
                datesContainer.setVisibility(View.GONE);
            }
        }
        // Walk up to the nearest tab ancestor, whose title is shown as the place
        EventData parent = eventData.getParent();
        // Climbs until it reaches a parent whose render type is RENDER_TAB. After each step up,
        // the parent is reloaded by id through the DAO, so the next type check and the text read
        // later come from the stored row. If the query throws, the unreloaded object is kept. If
        // the query returns null, the loop ends and the place row is hidden. Example: item →
        // section → tab. The section fails the check, so the tab is loaded and ends the loop. The
        // direct parent itself is checked without being reloaded.
        while(parent != null && !EventDataRenderType.RENDER_TAB.equals(parent.getEventDataRenderType())) {
            parent = parent.getParent(); // podivej se na dalsi parent
            if (parent != null) {
                try {
                    parent = Database.getInstance().getDao(EventData.class).queryForId(parent.getId());
                } catch (SQLException e) {
                }
            }
        }
        // Falls back to hiding the place row when no tab ancestor was found or the tab has no
        // shortText1.
        if(parent != null && parent.getShortText1() != null) {
            itemPlace.setText(Html.fromHtml(parent.getShortText1()));
        } else {
            placeContainer.setVisibility(View.GONE);
        }

        itemHeader.setBackgroundColor(bgColor);

        // Zaloz promenne
        editTextQuestionMessageLayout = (TextInputLayout) findViewById(R.id.textQuestionMessageLayout);
        editTextQuestionSubject = (TextInputEditText) findViewById(R.id.textQuestionSubject);
        editTextQuestionMessage = (TextInputEditText) findViewById(R.id.textQuestionMessage);
        editTextQuestionAuthor = (TextInputEditText) findViewById(R.id.textQuestionAuthor);
        editTextQuestionInstitute = (TextInputEditText) findViewById(R.id.textQuestionInstitute);
        // The form always starts empty when the activity is created.
        editTextQuestionSubject.setText("");
        editTextQuestionMessage.setText("");
        editTextQuestionAuthor.setText("");
        editTextQuestionInstitute.setText("");
        buttonSendQuestion = (Button) findViewById(R.id.button_send_question);

        Drawable icon = ContextCompat.getDrawable(this, R.drawable.ic_send_white_18dp);
        // The bounds are 30% of the intrinsic size, e.g. a 54 px wide icon becomes 16 px after the
        // int cast. setCompoundDrawables draws with these bounds as set.
        icon.setBounds(0, 0, (int)(icon.getIntrinsicWidth() * 0.3), (int)(icon.getIntrinsicHeight() * 0.3));
        ScaleDrawable scaleDrawable = new ScaleDrawable(icon, 0, 0.3f, 0.3f);
        // ScaleDrawable.getDrawable() returns the wrapped icon itself, so the shown size comes
        // from setBounds above, not from the ScaleDrawable's levels.
        buttonSendQuestion.setCompoundDrawables(null, null, scaleDrawable.getDrawable(), null);
        buttonSendQuestion.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
        buttonSendQuestion.setBackgroundColor(bgColor);

        // The listener fires on both gaining and losing focus, so either one clears the "write a
        // message" error.
        editTextQuestionMessage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Odstran chybu
                editTextQuestionMessageLayout.setError(null);
            }
        });

        buttonSendQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = editTextQuestionMessage.getText().toString();
                // A message of only whitespace counts as empty. A valid message is stored
                // untrimmed.
                if(message == null || "".equals(message.trim()) || editTextQuestionMessage.getText().length() == 0) {
                    editTextQuestionMessageLayout.setError(getString(R.string.error_write_question_message));
                } else {
                    editTextQuestionMessageLayout.setError(null);
                    // Zaloz novouz eventdataquestion
                    final EventDataQuestion question = new EventDataQuestion();
                    // Subject, author and institute are trimmed and stored as null when blank. For
                    // example, "  Ann  " becomes "Ann" and "   " becomes null.
                    question.setSubject(
                            (editTextQuestionSubject.getText().length() > 0)
                                &&
                            (!"".equals(editTextQuestionSubject.getText().toString().trim()))
                                ? editTextQuestionSubject.getText().toString().trim()
                                : null
                        );
                    question.setMessage(message);
                    question.setAuthor(
                            (editTextQuestionAuthor.getText().length() > 0)
                                    &&
                            (!"".equals(editTextQuestionAuthor.getText().toString().trim()))
                                ? editTextQuestionAuthor.getText().toString().trim()
                                : null
                    );
                    question.setInstitute(
                            (editTextQuestionInstitute.getText().length() > 0)
                                    &&
                            (!"".equals(editTextQuestionInstitute.getText().toString().trim()))
                                ? editTextQuestionInstitute.getText().toString().trim()
                                : null
                    );

                    // Links the question to the shown item and to the application's current event.
                    question.setEventData(eventData);
                    question.setEvent(event);

                    AlertDialog.Builder alert = new AlertDialog.Builder(DetailLectureQuestionActivity.this);
                    alert.setTitle(R.string.dialog_send_question_title);
                    alert.setMessage(R.string.dialog_send_question_message);
                    alert.setPositiveButton(R.string.button_send_question, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();

                            // A Handler made on the UI thread runs sendRunnable there, which lets
                            // it show dialogs and snackbars directly.
                            final Handler handler = new Handler();
                            sendRunnable = new Runnable() {
                                @Override
                                public void run() {

                                    // When online, any leftover no-internet snackbar is dismissed
                                    // before the wait dialog appears. When offline, nothing is
                                    // sent until the user taps the snackbar action and the check
                                    // passes.
                                    if (NetworkUtil.isConnected(DetailLectureQuestionActivity.this)) {
                                        if (noInternetSnackbar != null && noInternetSnackbar.isShownOrQueued()) {
                                            noInternetSnackbar.dismiss();
                                        }
                                        LayoutInflater inflater = LayoutInflater.from(DetailLectureQuestionActivity.this);
                                        View dialoglayout = inflater.inflate(R.layout.dialog_spinner, null);
                                        // setCancelable(false) keeps the user from dismissing the
                                        // dialog by pressing back while the question is in flight.
                                        waitDialog = new AlertDialog
                                                .Builder(DetailLectureQuestionActivity.this)
                                                .setCancelable(false)
                                                .setView(dialoglayout)
                                                .setTitle(R.string.dialog_title_wait)
                                                .show();
                                        // Sending continues outside this class. This screen learns
                                        // the outcome only through the two @Subscribe handlers
                                        // below.
                                        QuestionService.sendQuestion(DetailLectureQuestionActivity.this, question);
                                    } else {
                                        // A new snackbar replaces the field on each offline
                                        // attempt. Its action re-posts the same sendRunnable, so
                                        // the retry reuses the question built above.
                                        noInternetSnackbar = SnackUtils.getNoInternetSnackbar(DetailLectureQuestionActivity.this, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                handler.post(sendRunnable);
                                            }
                                        });
                                        noInternetSnackbar.show();
                                    }
                                }
                            };

                            // The first attempt runs 200 ms after the confirmation dialog is
                            // dismissed.
                            handler.postDelayed(sendRunnable, 200);

                        }
                    });
                    alert.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The title reflects the removed flag and is set before super.onResume runs.
        if (eventData.isRemoved()) {
            toolbar.setTitle(R.string.text_item_cancelled);
        } else {
            toolbar.setTitle(R.string.activity_title_detail_lecture_question);
        }
        toolbar.setSubtitle(R.string.activity_subtitle_detail_lecture);

        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_default, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        EventData eventData = (EventData) getIntent().getExtras().get("item");
        int id = item.getItemId();

        // Only the home item is handled here; every item, home included, is also passed on to the
        // base class.
        if (id == R.id.action_home) {
            ActivityUtils.showHome(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The runnable is posted with runOnUiThread because EventBus, by default, calls a subscriber
     * on the thread that posted the event, and dialogs and snackbars must be touched on the UI
     * thread.
     */
    @Subscribe
    public void onQuestionSentFailedEvent(QuestionSentFailedEvent event) {
        runOnUiThread(new Runnable() {
        @Override
            public void run() {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                FirebaseAnalytics firebaseAnalytics = getActivityFA();
                Bundle bundle = new Bundle();
                // Logs the item id and its raw longText1 under "question_failed", with content
                // type "sent_failed".
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventData.getId().toString());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventData.getLongText1());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sent_failed");
                firebaseAnalytics.logEvent("question_failed", bundle);
                SnackUtils.showQuestionSentFailedSnackbar(DetailLectureQuestionActivity.this);
            }
        });
    }

    @Subscribe
    public void onQuestionSentSuccessEvent(QuestionSentSuccessEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                // Vysprchni hodnoty
                editTextQuestionSubject.setText(null);
                // Only subject and message are cleared; author and institute stay filled for the
                // next question.
                editTextQuestionMessage.setText(null);

                FirebaseAnalytics firebaseAnalytics = getActivityFA();
                Bundle bundle = new Bundle();
                // Same analytics fields as on failure, but logged under "question_sent" with
                // content type "sent_ok".
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, eventData.getId().toString());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, eventData.getLongText1());
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sent_ok");
                firebaseAnalytics.logEvent("question_sent", bundle);
                SnackUtils.showQuestionSentSuccessSnackbar(DetailLectureQuestionActivity.this);
            }
        });
    }
}
