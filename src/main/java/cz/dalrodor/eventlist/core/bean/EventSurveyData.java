/*
 * Plain holder for one survey response: an id, a device id, the answer in one of three typed slots
 * (boolean, text, integer) and the EventSurveyAnswer it belongs to. The getters and setters only
 * store and return fields, and nothing checks which slot is filled.
 */
package cz.dalrodor.eventlist.core.bean;

import cz.dalrodor.eventlist.db.domain.EventSurveyAnswer;

public class EventSurveyData {
	private Long id;
	private String deviceId;
	/**
	 * The three answer slots have no defaults, so each stays null until its setter is called.
	 */
	private Boolean answerValueBoolean;
	private String answerValueString;
	private Integer answerValueNumber;
	private EventSurveyAnswer eventSurveyAnswer;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public Boolean getAnswerValueBoolean() {
		return answerValueBoolean;
	}
	public void setAnswerValueBoolean(Boolean answerValueBoolean) {
		this.answerValueBoolean = answerValueBoolean;
	}
	public String getAnswerValueString() {
		return answerValueString;
	}
	public void setAnswerValueString(String answerValueString) {
		this.answerValueString = answerValueString;
	}
	public Integer getAnswerValueNumber() {
		return answerValueNumber;
	}
	public void setAnswerValueNumber(Integer answerValueNumber) {
		this.answerValueNumber = answerValueNumber;
	}
	public EventSurveyAnswer getEventSurveyAnswer() {
		return eventSurveyAnswer;
	}
	public void setEventSurveyAnswer(EventSurveyAnswer eventSurveyAnswer) {
		this.eventSurveyAnswer = eventSurveyAnswer;
	}
}
