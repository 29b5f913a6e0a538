/*
 * Maps the event_data_person table: a link row tying one EventData item to one Person, with a
 * Sequence value and a flag marking the person for highlighting.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

@SuppressWarnings("serial")
@DatabaseTable(tableName = EventDataPerson.ENTITY_NAME)
public class EventDataPerson extends BaseELEntity<Long>{

    protected static final String ENTITY_NAME = "event_data_person";

    @DatabaseField(id = true, index = true)
    private Long id;
    
    @DatabaseField(index =  true, persisterClass = SequencePersister.class)
    private Sequence sequence;
    
    /**
     * Loading a link also loads its EventData row. The person below is not auto-refreshed, so only
     * its id is set after a load.
     */
    @DatabaseField(index = true, foreign = true, foreignAutoRefresh = true)
    private EventData eventData;
    
    @DatabaseField(index = true, foreign = true)
    private Person person;
    
    /**
     * Initialised to FALSE for new links only. Being a Boolean object, a NULL column loads as
     * null, so getHighlightPerson can return null.
     */
    @DatabaseField
    private Boolean highlightPerson = Boolean.FALSE;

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

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public Boolean getHighlightPerson() {
        return highlightPerson;
    }

    public void setHighlightPerson(Boolean highlightPerson) {
        this.highlightPerson = highlightPerson;
    }
}
