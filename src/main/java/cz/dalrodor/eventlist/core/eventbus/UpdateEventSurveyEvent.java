package cz.dalrodor.eventlist.core.eventbus;

import cz.dalrodor.eventlist.db.domain.EventSurvey;
import cz.dalrodor.eventlist.framework.eventbus.event.IHasData;

/**
 * Message class that carries one EventSurvey through IHasData. It can only be built with a value,
 * though setData may replace that value later, including with null.
 */
public class UpdateEventSurveyEvent implements IHasData<EventSurvey> {
    private EventSurvey data;

    public UpdateEventSurveyEvent(EventSurvey data) {
        this.data = data;
    }

    @Override
    public EventSurvey getData() {
        return data;
    }

    @Override
    public void setData(EventSurvey data) {
        this.data = data;
    }
}
