/*
 * Every method goes through make, which anchors the snackbar to the activity's
 * android.R.id.content view. The show* methods display a fixed message at once, while the two get*
 * methods return an indefinite snackbar with a retry action, which the caller shows and dismisses.
 * Favorite and note confirmations are short; question and survey results stay long.
 */
package cz.dalrodor.eventlist.core.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import cz.dalrodor.eventlist.core.R;

/**
 * The app's snackbars, shown over the activity's content view. The get* ones are returned
 * unshown and stay until dismissed, offering a retry action.
 */
public class SnackUtils {

    public static Snackbar getNoInternetSnackbar(Activity activity, View.OnClickListener retryListener) {
        // Tapping the action calls the listener and also dismisses the snackbar.
        return make(activity, R.string.snackbar_no_internet, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snackbar_action_retry, retryListener);
    }

    public static Snackbar getNeedInternetBeforeFirstLoad(Activity activity, View.OnClickListener retryListener) {
        return make(activity, R.string.snackbar_need_internet_before_first_load, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snackbar_action_retry, retryListener);
    }

    /**
     * The context must be an activity, e.g. that of a list row.
     */
    public static void showFavoriteSnackbar(Context context, boolean favorite) {
        if (favorite) {
            // The cast throws ClassCastException for a context that is not an activity, such as
            // the application context.
            showMarkedFavoriteSnackbar((Activity) context);
        } else {
            showUnmarkedFavoriteSnackbar((Activity) context);
        }
    }

    public static void showMarkedFavoriteSnackbar(Activity activity) {
        make(activity, R.string.snackbar_favorite_marked, Snackbar.LENGTH_SHORT).show();
    }

    public static void showUnmarkedFavoriteSnackbar(Activity activity) {
        make(activity, R.string.snackbar_favorite_unmarked, Snackbar.LENGTH_SHORT).show();
    }

    public static void showNoteSavedSuccessSnackbar(Activity activity) {
        make(activity, R.string.snackbar_note_saved, Snackbar.LENGTH_SHORT).show();
    }

    public static void showQuestionSentSuccessSnackbar(Activity activity) {
        make(activity, R.string.snackbar_question_sent, Snackbar.LENGTH_LONG).show();
    }

    public static void showQuestionSentFailedSnackbar(Activity activity) {
        make(activity, R.string.snackbar_question_sent_failed, Snackbar.LENGTH_LONG).show();
    }

    public static void showSurveyAlreadySent(Activity activity) {
        make(activity, R.string.snackbar_survey_already_sent, Snackbar.LENGTH_LONG).show();
    }

    public static void showSurveySentSuccessSnackbar(Activity activity) {
        make(activity, R.string.snackbar_survey_sent, Snackbar.LENGTH_LONG).show();
    }

    public static void showSurveySentFailedSnackbar(Activity activity) {
        make(activity, R.string.snackbar_survey_sent_failed, Snackbar.LENGTH_LONG).show();
    }

    private static Snackbar make(Activity activity, int textId, int duration) {
        // Snackbar.make walks up from this view to a CoordinatorLayout or the window's content
        // frame to find a parent to attach to.
        return Snackbar.make(activity.findViewById(android.R.id.content), textId, duration);
    }
}
