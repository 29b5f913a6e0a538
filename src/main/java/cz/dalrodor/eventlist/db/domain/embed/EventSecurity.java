/*
 * Serializable pair that says how an event is protected: an EventSecurityType choosing token or
 * login access, and a token string. Both fields start null, and nothing here checks that the token
 * is set when the type needs one.
 */
package cz.dalrodor.eventlist.db.domain.embed;

import cz.dalrodor.eventlist.db.domain.type.EventSecurityType;

import java.io.Serializable;

public class EventSecurity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private EventSecurityType eventSecurityType;
	private String securityToken;

	public EventSecurityType getEventSecurityType() {
		return eventSecurityType;
	}

	public void setEventSecurityType(EventSecurityType eventSecurityType) {
		this.eventSecurityType = eventSecurityType;
	}

	public String getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}
}
