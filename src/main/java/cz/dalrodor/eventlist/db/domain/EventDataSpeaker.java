/*
 * Maps the event_data_speaker table: a link row tying one EventData item to one EventSpeaker, with
 * its own Sequence value stored through SequencePersister.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

@SuppressWarnings("serial")
@DatabaseTable(tableName = EventDataSpeaker.ENTITY_NAME)
public class EventDataSpeaker extends BaseELEntity<Long>{

    protected static final String ENTITY_NAME = "event_data_speaker";

    @DatabaseField(id = true, index = true)
    private Long id;
    
    @DatabaseField(index =  true, persisterClass = SequencePersister.class)
    private Sequence sequence;
    
    /**
     * Only this side of the link is auto-refreshed on load.
     */
    @DatabaseField(index = true, foreign = true, foreignAutoRefresh = true)
    private EventData eventData;
    
    /**
     * eventSpeaker is not auto-refreshed, so it arrives holding just its id and needs a DAO
     * refresh before its other fields can be read.
     */
    @DatabaseField(index = true, foreign = true)
    private EventSpeaker eventSpeaker;
    

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    public EventData getEventData() {
        return eventData;
    }

    public void setEventData(EventData eventData) {
        this.eventData = eventData;
    }

    public EventSpeaker getEventSpeaker() {
        return eventSpeaker;
    }

    public void setEventSpeaker(EventSpeaker eventSpeaker) {
        this.eventSpeaker = eventSpeaker;
    }

}
