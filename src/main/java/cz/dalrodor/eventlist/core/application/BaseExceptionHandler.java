/*
 * Crash handler that logs an uncaught exception, reports it to Firebase, schedules the main
 * activity to start again and then ends the process. The restart is a one-shot pending intent
 * fired by an alarm, so it still runs after the process has exited.
 */
package cz.dalrodor.eventlist.core.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import cz.dalrodor.eventlist.core.activity.MainActivity;

/**
 * Reports uncaught exceptions and schedules a restart of the main activity
 */
public class BaseExceptionHandler implements Thread.UncaughtExceptionHandler {
	
    Context context;
    Thread.UncaughtExceptionHandler defaultUEH;

    public BaseExceptionHandler(Context context) {
        this.context = context;
        // Reads whichever handler is the default at construction time, before this one is
        // installed.
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {       
        e.printStackTrace();
        
        FirebaseCrash.logcat(Log.ERROR,
        		BaseExceptionHandler.class.getSimpleName(),
        		"Unhadled Exception Caught: " + e.getMessage());
        
        FirebaseCrash.report(e);
        
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", ((IEventlistApplication) this.context.getApplicationContext()).getApplicationName());
        
        Intent intent = new Intent(context, MainActivity.class);
        
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP removes
        // activities above MainActivity in an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        intent.putExtras(bundle);
        PendingIntent pendingIntent = PendingIntent.getActivity(
        		context, 0, intent, PendingIntent.FLAG_ONE_SHOT );

        AlarmManager mgr = 
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires 2000 ms after the current wall-clock time; the RTC type does not wake a sleeping
        // device.
        mgr.set(
        		AlarmManager.RTC, System.currentTimeMillis() + 2000, pendingIntent);

        // Ends the process with exit status 2 right after scheduling; the alarm then relaunches
        // MainActivity.
        System.exit(2);
    }
  
}
