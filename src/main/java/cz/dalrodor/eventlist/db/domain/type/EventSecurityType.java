/*
 * Access modes for an event: secured by a token or by a login.
 */
package cz.dalrodor.eventlist.db.domain.type;

public enum EventSecurityType {
	SECURE_BY_TOKEN,
	SECURE_BY_LOGIN;
}
