/*
 * Plain Serializable holder for a question: four text fields filled from the form, plus the Event
 * and EventData it concerns, each with a getter and setter and no logic or checks.
 */
package cz.dalrodor.eventlist.core.bean;

import cz.dalrodor.eventlist.db.domain.Event;
import cz.dalrodor.eventlist.db.domain.EventData;

import java.io.Serializable;

/**
 * A question about one EventData, sent to the server as JSON. Event and eventData only carry the
 * target to QuestionService, which nulls them before serializing, so the body holds the four texts.
 */
public class EventDataQuestion implements Serializable {
	private String subject;
	private String message;
	private String author;
	private String institute;
	/**
	 * Both target fields take part in Java serialization of this bean as well, so when it is
	 * passed that way while they are set, Event and EventData must be serializable too.
	 */
	private Event event;
	private EventData eventData;

	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getInstitute() {
		return institute;
	}
	public void setInstitute(String institute) {
		this.institute = institute;
	}
	public Event getEvent() {
		return event;
	}
	public void setEvent(Event event) {
		this.event = event;
	}
	public EventData getEventData() {
		return eventData;
	}
	public void setEventData(EventData eventData) {
		this.eventData = eventData;
	}
}
