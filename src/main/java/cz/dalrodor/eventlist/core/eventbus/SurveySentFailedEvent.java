package cz.dalrodor.eventlist.core.eventbus;

/**
 * Carries no data. The event's type alone reports the failure.
 */
public class SurveySentFailedEvent {


	public SurveySentFailedEvent() {
	}
}
