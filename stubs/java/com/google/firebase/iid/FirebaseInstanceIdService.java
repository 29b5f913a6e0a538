// Stand-in for Firebase's FirebaseInstanceIdService: removed from Firebase and not served; an empty service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * No token is ever issued or refreshed here, unlike the Firebase service.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
