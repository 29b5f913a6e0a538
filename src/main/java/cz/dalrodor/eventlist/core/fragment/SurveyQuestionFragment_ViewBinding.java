/*
 * Links SurveyQuestionFragment's title and content fields to the views with the matching ids in
 * the given root; ButterKnife.bind creates this object for the fragment. unbind sets both fields
 * to null again.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class SurveyQuestionFragment_ViewBinding implements Unbinder {
  private SurveyQuestionFragment target;

  @UiThread
  public SurveyQuestionFragment_ViewBinding(SurveyQuestionFragment target, View source) {
    this.target = target;

    target.surveyQuestionTitle = Utils.findRequiredViewAsType(source, R.id.survey_question_title, "field 'surveyQuestionTitle'", TextView.class);
    target.questionContent = Utils.findRequiredViewAsType(source, R.id.survey_question_content, "field 'questionContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyQuestionFragment target = this.target;
    // The target reference is cleared on the first unbind, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surveyQuestionTitle = null;
    target.questionContent = null;
  }
}
