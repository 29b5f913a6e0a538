/*
 * Starts the app's screens through explicit Intents built on the given context. Each detail method
 * puts its domain object into the extras under the key "item" and opens the matching detail
 * activity, so that activity must read the same key. showHome and showProgrammeHome instead set
 * CLEAR_TOP, which drops any activities above an existing instance of the target, and NEW_TASK,
 * which lets a non-activity context start them. showProgrammeHome first climbs the parent chain of
 * a lecture to its top node, reloading ancestors through EventUtils.getObject, and passes that
 * node and its short text as the title.
 */
package cz.dalrodor.eventlist.core.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cz.dalrodor.eventlist.core.activity.DetailExhibitorActivity;
import cz.dalrodor.eventlist.core.activity.DetailInstituteActivity;
import cz.dalrodor.eventlist.core.activity.DetailLectureActivity;
import cz.dalrodor.eventlist.core.activity.DetailLectureNoteActivity;
import cz.dalrodor.eventlist.core.activity.DetailLectureQuestionActivity;
import cz.dalrodor.eventlist.core.activity.DetailPeopleActivity;
import cz.dalrodor.eventlist.core.activity.DetailSpeakerActivity;
import cz.dalrodor.eventlist.core.activity.DetailSurveyActivity;
import cz.dalrodor.eventlist.core.activity.MainActivity;
import cz.dalrodor.eventlist.core.activity.ProgrammeActivity;
import cz.dalrodor.eventlist.core.application.IEventlistApplication;
import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventPartner;
import cz.dalrodor.eventlist.db.domain.EventSpeaker;
import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.db.domain.Institute;
import cz.dalrodor.eventlist.db.domain.Person;

public class ActivityUtils {

	public static void showLectureDetailQuestion(EventData item, Context context) {
		Bundle bundle = new Bundle();
		// The object travels serialized inside the Intent, so the started activity works on its
		// own copy and its edits do not reach this instance.
		bundle.putSerializable("item", item);
		Intent intent = new Intent(context, DetailLectureQuestionActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Same "item" contract as the other detail methods; only the target activity differs.
	 */
	public static void showLectureDetailNote(EventData item, Context context) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		Intent intent = new Intent(context, DetailLectureNoteActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void showLectureDetail(EventData item, Context context) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		Intent intent = new Intent(context, DetailLectureActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void showPeopleDetail(Person item, Context context) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		Intent intent = new Intent(context, DetailPeopleActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void showInstituteDetail(Institute item, Context context) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		Intent intent = new Intent(context, DetailInstituteActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void showExhibitorDetail(EventPartner item, Context context) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		Intent intent = new Intent(context, DetailExhibitorActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void showSpeakerDetail(EventSpeaker item, Context context) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		Intent intent = new Intent(context, DetailSpeakerActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * A survey reaches DetailSurveyActivity the same way, under "item".
	 */
	public static void showSurveyDetail(EventSurvey item, Context context) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", item);
		Intent intent = new Intent(context, DetailSurveyActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void showHome(Context context) {
		Intent home = new Intent(context, MainActivity.class);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// The application context must implement IEventlistApplication or this cast throws; the
		// title is stored with putSerializable, so the receiver has to read it from the "title"
		// key.
		bundle.putSerializable("title", ((IEventlistApplication) context.getApplicationContext()).getApplicationName());
		home.putExtras(bundle);
		context.startActivity(home);
	}

	public static void showProgrammeHome(Context context, EventData item) {
		Intent home = new Intent(context, ProgrammeActivity.class);
		home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Precondition: item must have a parent, otherwise programme stays null and reading its
		// short text below fails.
		EventData programme = item.getParent();
		// Walks up until a node without a parent. Example: lecture L → P1 → P2 (root): programme
		// starts at P1; P1 has a parent, so programme becomes P2, reloaded by id; P2 has no
		// parent, so the loop breaks with P2.
		while (programme != null) {
			if (programme.getParent() != null) {
				programme = programme.getParent();
				// Each ancestor is reloaded from the database by id so that its fields, including
				// its own parent for the next pass, come from the stored row.
				programme = EventUtils.getObject(EventData.class, programme.getId());
			} else {
				break;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", programme.getShortText1());
		bundle.putSerializable("programme", programme);
		home.putExtras(bundle);
		context.startActivity(home);
	}

}
