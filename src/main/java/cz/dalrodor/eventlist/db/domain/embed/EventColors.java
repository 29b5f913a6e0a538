/*
 * Serializable holder of an event's three colour strings, with defaults filled in by the
 * constructor.
 */
package cz.dalrodor.eventlist.db.domain.embed;

import java.io.Serializable;

public class EventColors implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String eventBGColor1;
	private String eventFGColor1;
	private String logoBGColor;
	
	/**
	 * The foreground and logo background start as white hex; the setters store any string without
	 * checking it.
	 */
	public EventColors () {
		eventBGColor1 = "#1FBCD2";
		eventFGColor1 = "#FFFFFF";
		logoBGColor = "#FFFFFF";
	}
	
	public String getEventBGColor1() {
		return eventBGColor1;
	}
	
	public void setEventBGColor1(String eventBGColor1) {
		this.eventBGColor1 = eventBGColor1;
	}
	
	public String getEventFGColor1() {
		return eventFGColor1;
	}
	
	public void setEventFGColor1(String eventFGColor1) {
		this.eventFGColor1 = eventFGColor1;
	}

	public String getLogoBGColor() {
		return logoBGColor;
	}

	public void setLogoBGColor(String logoBGColor) {
		this.logoBGColor = logoBGColor;
	}
}
