/*
 * Reuses the core Firebase messaging service unchanged under this app's package.
 */
package cz.dalrodor.eventlist.vpp2018.service;

import cz.dalrodor.eventlist.core.service.firebase.CoreFirebaseMessagingService;

@SuppressWarnings("unused")
public class BaseFirebaseMessagingService extends CoreFirebaseMessagingService {
}
