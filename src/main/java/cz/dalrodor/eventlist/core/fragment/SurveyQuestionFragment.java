/*
 * Shows one survey question and saves each answer as the user changes it. newInstance puts the
 * question into the fragment arguments. onCreateView reads it back, refreshes it through
 * EventUtils, and builds input widgets from its type: one widget per answer, inside a divided
 * group added to questionContent. Each widget's listener updates its answer and, depending on the
 * type, the question's finished flag through DatabaseService, then asks the hosting
 * DetailSurveyActivity's finish fragment to refresh. The host must be a DetailSurveyActivity and
 * the application context an IEventlistApplication, because both are cast without checks.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.dalrodor.eventlist.core.activity.DetailSurveyActivity;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.core.service.DatabaseService;
import cz.dalrodor.eventlist.core.utils.EventUtils;
import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventSurveyAnswer;
import cz.dalrodor.eventlist.db.domain.EventSurveyQuestion;
import cz.dalrodor.eventlist.vpp2018.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of the question in the survey
 *
 */
public class SurveyQuestionFragment extends Fragment {


    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    View mainView;
    /**
     * Question being shown. It is set in onCreateView, and every listener built there changes and
     * saves this same object, so all answers of one screen update one shared instance.
     */
    EventSurveyQuestion question;
    IEventlistApplication eventlistApplication;

    /**
     * Filled when ButterKnife.bind runs in onCreateView; its text colour is the event's first
     * background colour.
     */
    @BindView(R.id.survey_question_title)
    TextView surveyQuestionTitle;

    /**
     * Receives one group of widgets per onCreateView when the question type matches a case; other
     * types leave it empty.
     */
    @BindView(R.id.survey_question_content)
    LinearLayout questionContent;

    /**
     * Stores the question under the key "item"; onCreateView reads the same key, so both must
     * change together.
     */
    public static SurveyQuestionFragment newInstance(EventSurveyQuestion item) {
        SurveyQuestionFragment f = new SurveyQuestionFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("item", item);
        f.setArguments(arguments);
        return f;
    }

    /**
     * Only delegates; all setup waits for onCreateView because it needs the inflated views.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        mainView = inflater.inflate(R.layout.fragment_survey_question, container, false);
        // Must run before the two bound fields are used; until then they are null.
        ButterKnife.bind(this, mainView);
        eventlistApplication = (IEventlistApplication) getActivity().getApplicationContext();

        // The host layout must contain app_bar_layout, since the result is used without a null
        // check; the app bar is expanded with animation each time this view is built.
        AppBarLayout appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar_layout);
        appBarLayout.setExpanded(true, true);
        Event event = eventlistApplication.getEvent();
        // Color.parseColor accepts strings such as "#1E88E5" and throws IllegalArgumentException
        // on a string it cannot parse, which would abort view creation.
        int bgColor = Color.parseColor(event.getEventCustomization().getEventBGColor1());

        question = (EventSurveyQuestion) getArguments().getSerializable("item");
        // The refreshed object replaces the copy from the arguments, and every listener below
        // works on it.
        question = EventUtils.refreshObject(EventSurveyQuestion.class, question);
        surveyQuestionTitle.setText(question.getEventSurveyQuestionTitle());
        surveyQuestionTitle.setTextColor(bgColor);
        // Each case builds widgets for every answer of the question; a type with no case adds
        // nothing to questionContent.
        switch(question.getEventSurveyQuestionType()){
            // Single choice: RadioGroup keeps at most one of its RadioButton children checked.
            case SQT_RADIO:
            {
                RadioGroup radioGroup = new RadioGroup(getContext());
                RadioButton radioButton;
                radioGroup.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.form_item_group_divider));
                // Dividers are drawn only between items, not before the first or after the last.
                radioGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                // Buttons are collected so their saved state can be restored after all of them are
                // in the group.
                List<RadioButton> radioButtons = new ArrayList<>();

                for(final EventSurveyAnswer answer : question.getEventSurveyAnswers()) {
                    radioButton = new RadioButton(getContext());
                    radioButton.setText(answer.getEventSurveyAnswerTitle());
                    radioButton.setPadding(10,0,0,0);
                    radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                    // RadioGroup tracks the checked child by view id, so the answer id is used,
                    // cut to its low 32 bits (for example, 4294967297 becomes 1).
                    radioButton.setId(Long.valueOf(answer.getId()).intValue());
                    // The tag carries the answer so the restore loop can read the saved value back
                    // from the button.
                    radioButton.setTag(answer);
                    radioButtons.add(radioButton);
                    // Margins are in pixels: 15 above and 15 below each row, full width.
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(getContext(), null);
                    layoutParams.setMargins(0, 15, 0, 15);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    radioButton.setLayoutParams(layoutParams);
                    // When the choice moves, this fires with true for the new button and with
                    // false for the one the group unchecks, so both answers are saved. The
                    // question is marked finished and saved only on the first change.
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            answer.setAnswerValueBoolean(isChecked);
                            DatabaseService.startActionUpdateItem(getContext(), EventSurveyAnswer.class, answer);
                            if (!question.getFinished()) {
                                question.setFinished(true);
                                DatabaseService.startActionUpdateItem(getContext(), EventSurveyQuestion.class, question);
                            }
                            ((DetailSurveyActivity) getActivity()).getFinishFragment().refresh();
                        }
                    });

                    radioGroup.addView(radioButton);

                }

                // Runs after the listeners are attached, so checking a button fires its listener,
                // which saves the answer again and refreshes the finish fragment. If several
                // answers are stored as true, the group keeps only the last one checked and the
                // earlier ones receive false.
                for(RadioButton rb : radioButtons){
                    EventSurveyAnswer answer = (EventSurveyAnswer) rb.getTag();
                    // Only true values are applied, because buttons start unchecked and an
                    // unchecked call would change nothing.
                    if (answer.getAnswerValueBoolean()) {
                        rb.setChecked(answer.getAnswerValueBoolean());
                    }
                }
                questionContent.addView(radioGroup);
                break;
            }
            // Multiple choice: a RadioGroup enforces exclusivity only among RadioButton children,
            // so these CheckBoxes act independently and the group serves only for layout and
            // dividers.
            case SQT_CHECK:
            {
                RadioGroup checkGroup = new RadioGroup(getContext());
                CheckBox checkBox;
                checkGroup.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.form_item_group_divider));
                checkGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                List<CheckBox> checkBoxes = new ArrayList<>();
                for(final EventSurveyAnswer answer : question.getEventSurveyAnswers()) {

                    checkBox = new CheckBox(getContext());
                    checkBox.setText(answer.getEventSurveyAnswerTitle());
                    checkBox.setPadding(10,0,0,0);
                    checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                    checkBox.setId(Long.valueOf(answer.getId()).intValue());
                    checkBox.setTag(answer);
                    checkBoxes.add(checkBox);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(getContext(), null);
                    layoutParams.setMargins(0, 15, 0, 15);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    checkBox.setLayoutParams(layoutParams);
                    // Saves only the answer; the finished flag for this type is set once, when the
                    // view is built.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            answer.setAnswerValueBoolean(isChecked);
                            DatabaseService.startActionUpdateItem(getContext(), EventSurveyAnswer.class, answer);
                            ((DetailSurveyActivity) getActivity()).getFinishFragment().refresh();
                        }
                    });

                    checkGroup.addView(checkBox);

                }
                // Applies every stored value; the listener fires only where the value differs from
                // the unchecked default, meaning for stored true answers.
                for(CheckBox box : checkBoxes){
                    EventSurveyAnswer answer = (EventSurveyAnswer) box.getTag();
                    box.setChecked(answer.getAnswerValueBoolean());
                }
                // The question counts as finished and is saved each time this view is built, even
                // when no box is checked.
                question.setFinished(true);
                DatabaseService.startActionUpdateItem(getContext(), EventSurveyQuestion.class, question);
                questionContent.addView(checkGroup);

                break;
            }
            // Built like SQT_RADIO. The listener differs: it sets and saves the finished flag on
            // every change, not only the first.
            case SQT_BOOLEAN:
            {
                RadioGroup radioGroup = new RadioGroup(getContext());
                RadioButton booleanButton;
                radioGroup.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.form_item_group_divider));
                radioGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                List<RadioButton> booleanButtons = new ArrayList<>();
                for(final EventSurveyAnswer answer : question.getEventSurveyAnswers()) {
                    booleanButton = new RadioButton(getContext());
                    booleanButton.setText(answer.getEventSurveyAnswerTitle());
                    booleanButton.setPadding(10,0,0,0);
                    booleanButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                    booleanButton.setId(Long.valueOf(answer.getId()).intValue());
                    booleanButton.setTag(answer);
                    booleanButtons.add(booleanButton);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(getContext(), null);
                    layoutParams.setMargins(0, 15, 0, 15);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    booleanButton.setLayoutParams(layoutParams);
                    booleanButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            answer.setAnswerValueBoolean(isChecked);
                            DatabaseService.startActionUpdateItem(getContext(), EventSurveyAnswer.class, answer);
                            // Saved on every change, including the false call for the button that
                            // gets unchecked.
                            question.setFinished(true);
                            DatabaseService.startActionUpdateItem(getContext(), EventSurveyQuestion.class, question);
                            ((DetailSurveyActivity) getActivity()).getFinishFragment().refresh();
                        }
                    });

                    radioGroup.addView(booleanButton);

                }

                // Same restore as the radio case; checking a button here fires the listener and
                // saves the question as finished.
                for(RadioButton rb : booleanButtons){
                    EventSurveyAnswer answer = (EventSurveyAnswer) rb.getTag();
                    if (answer.getAnswerValueBoolean()) {
                        rb.setChecked(answer.getAnswerValueBoolean());
                    }
                }
                questionContent.addView(radioGroup);
                break;
            }
            // Free text: one three-line field per answer, prefilled with the stored string and
            // hint.
            case SQT_TEXT:
            {
                RadioGroup textGroup = new RadioGroup(getContext());
                TextInputLayout textInput;

                textGroup.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.form_item_group_divider));
                textGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                for(final EventSurveyAnswer answer : question.getEventSurveyAnswers()) {
                    textInput = new TextInputLayout(getContext());
                    textInput.setPadding(0,0,0,0);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(getContext(), null);
                    layoutParams.setMargins(0, 15, 0, 15);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.TOP;
                    textInput.setLayoutParams(layoutParams);

                    final TextInputEditText textEditText = new TextInputEditText(getContext());
                    textEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                    // Plain text with sentence capitalisation and autocorrect; the keyboard shows
                    // a Done action.
                    textEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES | EditorInfo.TYPE_TEXT_FLAG_AUTO_CORRECT);
                    textEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    textEditText.setTextSize(16f);
                    // setLines fixes the height at three lines, and setMaxLines keeps the field
                    // from growing past them.
                    textEditText.setLines(3);
                    textEditText.setMaxLines(3);
                    if(answer.getAnswerValueString() != null){
                        textEditText.setText(answer.getAnswerValueString());
                    }
                    if (answer.getHintText() != null) {
                        textEditText.setHint(answer.getHintText());
                    }
                    textInput.addView(textEditText);
                    // The value is saved when the field loses focus, not on each keystroke.
                    textEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if(!hasFocus){
                                // Hides the soft keyboard that the field opened.
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                String s = textEditText.getText().toString();
                                // Empty text is stored as null rather than as an empty string.
                                answer.setAnswerValueString(
                                        (s != null && s.length() > 0)
                                                ? s
                                                : null);
                                DatabaseService.startActionUpdateItem(getContext(), EventSurveyAnswer.class, answer);
                                // The finished flag follows only the field that last lost focus.
                                // With two answers, clearing the second sets the question
                                // unfinished even if the first still holds text.
                                question.setFinished(s != null && s.length() > 0);
                                DatabaseService.startActionUpdateItem(getContext(), EventSurveyQuestion.class, question);
                                ((DetailSurveyActivity) getActivity()).getFinishFragment().refresh();
                            }
                        }
                    });

                    textGroup.addView(textInput);

                }

                questionContent.addView(textGroup);
                break;
            }
            // Integer input: one field per answer, prefilled with the stored number and hint.
            case SQT_NUMBER:
            {
                RadioGroup numberGroup = new RadioGroup(getContext());
                TextInputLayout numberInput;

                numberGroup.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.form_item_group_divider));
                numberGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                for(final EventSurveyAnswer answer : question.getEventSurveyAnswers()) {
                    numberInput = new TextInputLayout(getContext());
                    numberInput.setPadding(0,0,0,0);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(getContext(), null);
                    layoutParams.setMargins(0, 15, 0, 15);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    numberInput.setLayoutParams(layoutParams);

                    final TextInputEditText numberEditText = new TextInputEditText(getContext());
                    numberEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
                    // TYPE_CLASS_NUMBER without sign or decimal flags gives a keyboard for
                    // unsigned whole numbers.
                    numberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    numberEditText.setTextSize(16f);
                    if(answer.getAnswerValueNumber() != null){
                        numberEditText.setText(String.valueOf(answer.getAnswerValueNumber()));
                    }
                    if (answer.getHintText() != null) {
                        numberEditText.setHint(answer.getHintText());
                    }
                    numberInput.addView(numberEditText);
                    numberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (!hasFocus) {
                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                String s = numberEditText.getText().toString();
                                try {
                                    // "42" is stored as 42 and empty text as null. Text beyond the
                                    // int range, such as "3000000000", throws
                                    // NumberFormatException, which is caught, so nothing is saved
                                    // and the finish fragment is not refreshed.
                                    answer.setAnswerValueNumber((s != null && s.length() > 0) ? Integer.parseInt(s) : null);
                                    DatabaseService.startActionUpdateItem(getContext(), EventSurveyAnswer.class, answer);
                                    question.setFinished(s != null && s.length() > 0);
                                    DatabaseService.startActionUpdateItem(getContext(), EventSurveyQuestion.class, question);
                                    ((DetailSurveyActivity) getActivity()).getFinishFragment().refresh();
                                } catch (NumberFormatException nfe) {

                                }
                            }
                        }
                    });

                    numberGroup.addView(numberInput);

                }
                questionContent.addView(numberGroup);
                break;

            }
            // Star rating: one bar per answer, centred and sized to its content.
            case SQT_RATE:
            {
                RadioGroup rateGroup = new RadioGroup(getContext());
                RatingBar rateRatingBar;

                rateGroup.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.form_item_group_divider));
                rateGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                for(final EventSurveyAnswer answer : question.getEventSurveyAnswers()) {
                    // Inflated with no parent, so the layout parameters are set explicitly on the
                    // next lines.
                    rateRatingBar = (RatingBar) LayoutInflater.from(getContext()).inflate(R.layout.rating_bar, null);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(getContext(), null);
                    layoutParams.setMargins(0, 15, 0, 15);
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    rateRatingBar.setLayoutParams(layoutParams);

                    // A stored rating is shown as is. A missing one defaults to 3 and is saved at
                    // once with the question finished, so a rating question counts as answered as
                    // soon as it is displayed.
                    if(answer.getAnswerValueNumber() != null){
                        rateRatingBar.setRating(Float.valueOf(answer.getAnswerValueNumber()));
                    } else {
                        rateRatingBar.setRating(3f);
                        answer.setAnswerValueNumber(3);
                        question.setFinished(true);
                        DatabaseService.startActionUpdateItem(getContext(), EventSurveyAnswer.class, answer);
                        DatabaseService.startActionUpdateItem(getContext(), EventSurveyQuestion.class, question);
                    }
                    // Ratings below 1 are raised to 1. Calling setRating inside the listener fires
                    // it again with 1.0, so 1 may be saved twice.
                    rateRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            if (rating < 1.0f) {
                                rating = 1.0f;
                                ratingBar.setRating(rating);
                            }
                            // The fraction is cut off, so 3.5 is stored as 3.
                            answer.setAnswerValueNumber(Float.valueOf(rating).intValue());
                            DatabaseService.startActionUpdateItem(getContext(), EventSurveyAnswer.class, answer);
                            question.setFinished(true);
                            DatabaseService.startActionUpdateItem(getContext(), EventSurveyQuestion.class, question);
                            ((DetailSurveyActivity) getActivity()).getFinishFragment().refresh();
                        }
                    });

                    rateGroup.addView(rateRatingBar);
                }

                questionContent.addView(rateGroup);
                break;
            }

        }
        return mainView;
    }

    /**
     * Returns the question loaded by onCreateView; it is null before the view has been created.
     */
    public EventSurveyQuestion getQuestion() {
        return question;
    }
}
