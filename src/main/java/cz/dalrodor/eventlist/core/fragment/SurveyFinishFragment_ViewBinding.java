/*
 * Assigns the send button, the title text and the done icon of SurveyFinishFragment from the views
 * with matching ids in the given layout, and sets all three fields back to null on unbind.
 */
package cz.dalrodor.eventlist.core.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.dalrodor.eventlist.core.R;

public class SurveyFinishFragment_ViewBinding implements Unbinder {
  private SurveyFinishFragment target;

  @UiThread
  public SurveyFinishFragment_ViewBinding(SurveyFinishFragment target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, naming the field in the
    // message.
    target.buttonSendSurvey = Utils.findRequiredViewAsType(source, R.id.button_send_survey, "field 'buttonSendSurvey'", Button.class);
    target.surveyFinishTitle = Utils.findRequiredViewAsType(source, R.id.survey_finish_title, "field 'surveyFinishTitle'", TextView.class);
    target.iconDone = Utils.findRequiredViewAsType(source, R.id.icon_done, "field 'iconDone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyFinishFragment target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSendSurvey = null;
    target.surveyFinishTitle = null;
    target.iconDone = null;
  }
}
