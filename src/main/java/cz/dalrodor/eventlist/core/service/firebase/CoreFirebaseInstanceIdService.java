package cz.dalrodor.eventlist.core.service.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Instance id service of the app's FCM setup. The token is not sent anywhere, so the default
 * handling of FirebaseInstanceIdService is enough.
 */
public class CoreFirebaseInstanceIdService extends FirebaseInstanceIdService {
}
