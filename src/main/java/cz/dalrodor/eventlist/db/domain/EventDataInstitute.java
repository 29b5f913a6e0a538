/*
 * Maps the event_data_institute table: a link row tying one EventData item to one Institute, each
 * link carrying its own Sequence value stored through SequencePersister.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

@SuppressWarnings("serial")
@DatabaseTable(tableName = EventDataInstitute.ENTITY_NAME)
public class EventDataInstitute extends BaseELEntity<Long> {

        protected static final String ENTITY_NAME = "event_data_institute";
    
    @DatabaseField(id = true, index = true)
    private Long id;
    
    @DatabaseField(index =  true, persisterClass = SequencePersister.class)
    private Sequence sequence;
    
    /**
     * foreignAutoRefresh means loading a link also loads its EventData row. The institute below is
     * not auto-refreshed, so it carries only its id until refreshed through a DAO.
     */
    @DatabaseField(index = true, foreign = true, foreignAutoRefresh = true)
    private EventData eventData;
    
    @DatabaseField(index = true, foreign = true)
    private Institute institute;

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

    public Institute getInstitute() {
        return institute;
    }

    public void setInstitute(Institute institute) {
        this.institute = institute;
    }

}
