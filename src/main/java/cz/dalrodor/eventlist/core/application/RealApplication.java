/*
 * Resolves an IEventlistApplication from a context. A context that implements the interface is
 * returned as is; otherwise the private field named realApplication on the context's own class is
 * read by reflection. A missing or inaccessible field is logged under Volley's log tag and yields
 * null.
 */
package cz.dalrodor.eventlist.core.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyLog;

import java.lang.reflect.Field;

/**
 * Real application wrapper class
 */
public class RealApplication {

    public static IEventlistApplication getRealApplication(Context applicationContext) {
        if (applicationContext instanceof IEventlistApplication) {
            return ((IEventlistApplication) applicationContext);
        }

        // the context wraps the actual application in a private field
        Application realApplication = null;
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses.
            Field realApplicationField = applicationContext.getClass().getDeclaredField("realApplication");
            realApplicationField.setAccessible(true);
            realApplication = (Application) realApplicationField.get(applicationContext);
        } catch (NoSuchFieldException e) {
            Log.e(VolleyLog.TAG, e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(VolleyLog.TAG, e.getMessage());
        }
        // Casting null is allowed, so a failed lookup returns null.
        return (IEventlistApplication)realApplication;
    }

}
