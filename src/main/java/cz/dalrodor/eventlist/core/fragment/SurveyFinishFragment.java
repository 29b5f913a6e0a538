/*
 * Runs the last page of a survey: it tells whether every question is answered, offers a send
 * button, and reports the result of sending. newInstance stores the survey in the arguments, and
 * onCreateView binds and styles the views and registers the fragment on the EventBus. onResume
 * rechecks completeness and wires the button; a tap schedules sendRunnable, which shows a wait
 * dialog and hands the survey to SurveyService, or offers a retry snackbar when offline. The two
 * @Subscribe handlers close the wait dialog and show the outcome. The host activity must be both a
 * DetailSurveyActivity and a MenuActivity, because refresh and the handlers cast it to each.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import cz.dalrodor.eventlist.core.activity.DetailSurveyActivity;
import cz.dalrodor.eventlist.core.activity.ancestor.MenuActivity;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.eventbus.SurveySentFailedEvent;
import cz.dalrodor.eventlist.core.eventbus.UpdateEventSurveyEvent;
import cz.dalrodor.eventlist.core.service.SurveyService;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.core.utils.SnackUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.db.domain.EventSurveyQuestion;
import cz.dalrodor.eventlist.framework.util.NetworkUtil;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SurveyFinishFragment extends Fragment {

    /**
     * Set in onCreateView and read again in onResume, which runs after it in the fragment
     * lifecycle.
     */
    IEventlistApplication eventlistApplication;

    View mainView;
    @BindView(R.id.button_send_survey)
    Button buttonSendSurvey;
    @BindView(R.id.survey_finish_title)
    TextView surveyFinishTitle;
    @BindView(R.id.icon_done)
    ImageView iconDone;
    /**
     * Kept so a later attempt made while online can dismiss the snackbar.
     */
    Snackbar noInternetSnackbar;
    /**
     * Latest scheduled send; kept so onDestroyView can cancel it and the snackbar's retry action
     * can post it again.
     */
    Runnable sendRunnable;
    /**
     * Shown while a send is in progress; either bus handler dismisses it.
     */
    AlertDialog waitDialog;
    /**
     * Captured in onCreate for use by later callbacks; refresh treats null as not ready yet.
     */
    Activity activity;

    /**
     * The survey is serialized under "item"; onResume and both event handlers read it back from
     * there.
     */
    public static SurveyFinishFragment newInstance(EventSurvey item) {
        SurveyFinishFragment f = new SurveyFinishFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("item", item);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.fragment_survey_finish, container, false);
        ButterKnife.bind(this, mainView);
        // Registered on every view creation and unregistered in onDestroyView. The @Subscribe
        // methods below receive events only while registered.
        EventBus.getDefault().register(this);
        eventlistApplication = (IEventlistApplication) activity.getApplicationContext();

        // The host activity's layout must contain app_bar_layout; the bar is expanded with
        // animation so the page's content sits below a fully open bar.
        AppBarLayout appBarLayout = (AppBarLayout) activity.findViewById(cz.dalrodor.eventlist.core.R.id.app_bar_layout);
        appBarLayout.setExpanded(true, true);

        Event event = eventlistApplication.getEvent();
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException on any
        // other string.
        int bgColor = Color.parseColor(event.getEventCustomization().getEventBGColor1());


        // Scale Button Icon
        Drawable sendIcon = ContextCompat.getDrawable(getContext(), cz.dalrodor.eventlist.core.R.drawable.ic_send_white_18dp);
        // Bounds are 30% of the intrinsic size; for example, a 60 px wide icon gets a width of
        // (int) 18.0 = 18. setCompoundDrawables draws with these bounds, and
        // scaledIcon.getDrawable() returns this same sendIcon, so the icon's size on the button
        // comes from these bounds.
        sendIcon.setBounds(0, 0, (int)(sendIcon.getIntrinsicWidth()*0.3),
                (int)(sendIcon.getIntrinsicHeight()*0.3));
        ScaleDrawable scaledIcon = new ScaleDrawable(sendIcon, Gravity.NO_GRAVITY, 0.3f, 0.3f);
        buttonSendSurvey.setCompoundDrawables(null, null , scaledIcon.getDrawable(), null );
        buttonSendSurvey.setTextColor(ContextCompat.getColor(getContext(), cz.dalrodor.eventlist.core.R.color.colorWhite));
        buttonSendSurvey.setBackgroundColor(bgColor);
        // Hidden until onSurveySaved reports a successful send.
        iconDone.setVisibility(View.INVISIBLE);

        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView, so each view holds exactly one registration;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().unregister(this);
        // A send still waiting for its delay is dropped with the view.
        buttonSendSurvey.removeCallbacks(sendRunnable);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Event event = eventlistApplication.getEvent();
        int bgColor = Color.parseColor(event.getEventCustomization().getEventBGColor1());

        // The argument copy is fixed when newInstance runs; the result of EventUtils.refreshObject
        // is what the completeness check and the send use.
        EventSurvey serializedSurvey  = (EventSurvey) getArguments().getSerializable("item");
        final EventSurvey survey = EventUtils.refreshObject(EventSurvey.class, serializedSurvey);

        // The survey counts as complete only if every question reports finished; a survey with no
        // questions counts as complete.
        boolean surveyComplete = true;
        for (EventSurveyQuestion question: survey.getEventSurveyQuestions()) {
            if (!question.getFinished()) {
                surveyComplete = false;
                break;
            }
        }

        // The listener is replaced on each resume so that it captures the survey just read.
        buttonSendSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on the UI thread during the click, so runnables posted through it run
                // there; only the snackbar's retry action uses it.
                final Handler handler = new Handler();

                sendRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The network is checked when the delayed task runs, not at the moment of
                        // the tap.
                        if (NetworkUtil.isConnected(getContext())) {
                            if (noInternetSnackbar != null && noInternetSnackbar.isShownOrQueued()) noInternetSnackbar.dismiss();
                            LayoutInflater inflater = LayoutInflater.from(getContext());
                            View dialoglayout = inflater.inflate(cz.dalrodor.eventlist.core.R.layout.dialog_spinner, null);

                            // Not cancelable, so it stays up until a bus handler dismisses it.
                            waitDialog = new AlertDialog.Builder(getContext()).setCancelable(false).setView(dialoglayout).setTitle(cz.dalrodor.eventlist.core.R.string.dialog_title_wait).show();
                            SurveyService.sendSurvey(getContext(), survey);
                        } else {
                            // While offline, the snackbar action posts the same sendRunnable again
                            // with no delay, which repeats the network check.
                            noInternetSnackbar = SnackUtils.getNoInternetSnackbar(getActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    handler.post(sendRunnable);
                                }
                            });
                            noInternetSnackbar.show();
                        }
                    }
                };

                // Sending starts 1000 ms after the tap, not immediately, unless the view goes
                // first.
                buttonSendSurvey.postDelayed(sendRunnable, 1000);
            }
        });


        // An incomplete survey hides the button as GONE here, while refresh uses INVISIBLE.
        buttonSendSurvey.setVisibility(surveyComplete ? View.VISIBLE : View.GONE);
        if (!surveyComplete) {
            surveyFinishTitle.setText(cz.dalrodor.eventlist.core.R.string.text_survey_not_complete);
        } else {
            surveyFinishTitle.setText(cz.dalrodor.eventlist.core.R.string.text_send_survey_answers);
        }
        surveyFinishTitle.setTextColor(bgColor);
    }

    /**
     * Recomputes completeness from the question pages held by the activity's adapter and updates
     * the button and title. It does nothing before onCreate or before the views are bound, and it
     * returns early if any question page has no question yet. For example, pages [Q1 finished, Q2
     * unfinished, finish page] give incomplete, so the button becomes INVISIBLE.
     */
    public void refresh() {
        if (activity == null || buttonSendSurvey == null) return;

        boolean surveyComplete = true;
        for (Fragment fragment: ((DetailSurveyActivity) activity).getAdapter().getFragments()) {
            // Skips pages that are not questions, such as this finish page.
            if (!(fragment instanceof SurveyQuestionFragment)) continue;

            EventSurveyQuestion question = ((SurveyQuestionFragment) fragment).getQuestion();

            if (question == null) return;
            if (!question.getFinished()) {
                surveyComplete = false;
                break;
            }
        }

        if (!surveyComplete) {
            buttonSendSurvey.setVisibility(View.INVISIBLE);
            surveyFinishTitle.setText(cz.dalrodor.eventlist.core.R.string.text_survey_not_complete);

        } else {
            buttonSendSurvey.setVisibility(View.VISIBLE);
            surveyFinishTitle.setText(cz.dalrodor.eventlist.core.R.string.text_send_survey_answers);
        }
    }

    @Subscribe
    public void onSurveySentFailedEvent(SurveySentFailedEvent event) {
        // Hide Wait
        if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();

        // Analytics Event
        FirebaseAnalytics activityFA = ((MenuActivity)activity).getActivityFA();
        EventSurvey serializedSurvey  = (EventSurvey) getArguments().getSerializable("item");

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, serializedSurvey.getId().toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, serializedSurvey.getEventSurveyTitle());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sent_failed");
        activityFA.logEvent("survey_finished", bundle);


        // Show Snackbar
        SnackUtils.showSurveySentFailedSnackbar(activity);
    }

    @Subscribe
    public void onSurveySaved(final UpdateEventSurveyEvent event) {
        // The work is moved to the UI thread because it changes views and the pager adapter.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                EventSurvey serializedSurvey  = (EventSurvey) getArguments().getSerializable("item");
                // Only reacts to a saved survey equal to this page's survey; events for other
                // surveys are ignored.
                if (event.getData().equals(serializedSurvey)) {

                    // Hide Wait
                    if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();

                    // Hide Question Pages
                    surveyFinishTitle.setText(serializedSurvey.getEventSurveyThanks());
                    iconDone.setVisibility(View.VISIBLE);
                    buttonSendSurvey.setVisibility(View.GONE);
                    // Pages are collected first and removed afterwards with removeAll, so the list
                    // is not changed while it is being iterated.
                    List<Fragment> removePages = new ArrayList<>();

                    for (Fragment fragment: ((DetailSurveyActivity) activity).getAdapter().getFragments()) {
                        if (!(fragment instanceof SurveyQuestionFragment)) continue;
                        removePages.add(fragment);
                    }
                    // The adapter is notified only when something was removed; the finish page
                    // itself stays.
                    if (!removePages.isEmpty()) {
                        ((DetailSurveyActivity) activity).getAdapter().getFragments().removeAll(removePages);
                        ((DetailSurveyActivity) activity).getAdapter().notifyDataSetChanged();
                    }

                    // Analytics Event
                    FirebaseAnalytics activityFA = ((MenuActivity)activity).getActivityFA();

                    Bundle bundle = new Bundle();
                    // The analytics entry takes its id and title from the saved survey in the
                    // event and is tagged sent_ok.
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, event.getData().getId().toString());
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, event.getData().getEventSurveyTitle());
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "sent_ok");
                    activityFA.logEvent("survey_finished", bundle);

                    // Show Snackbar with OK
                    SnackUtils.showSurveySentSuccessSnackbar(activity);
                }
            }
        });
    }
}
