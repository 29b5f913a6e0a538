/*
 * Maps the event_data_tag table: a link row tying one EventData item to one Tag, with a Sequence
 * value stored through SequencePersister.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

@SuppressWarnings("serial")
@DatabaseTable(tableName = EventDataTag.ENTITY_NAME)
public class EventDataTag extends BaseELEntity<Long>{

    protected static final String ENTITY_NAME = "event_data_tag";

    @DatabaseField(id = true, index = true)
    private Long id;
    
    @DatabaseField(index =  true, persisterClass = SequencePersister.class)
    private Sequence sequence;
    
    @DatabaseField(index = true, foreign = true, foreignAutoRefresh = true)
    private EventData eventData;
    
    /**
     * The tag is auto-refreshed on load, unlike the partner in the other link tables.
     * maxForeignAutoRefreshLevel = 1 stops the refresh there, so the Tag's own foreign fields hold
     * only their ids.
     */
    @DatabaseField(index = true, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    private Tag tag;
    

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

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

}
