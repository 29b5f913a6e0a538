/*
 * Maps the event_file table: a file entry belonging to one Event, with a caption, a tooltip, a
 * Sequence value and the stored resourcePath and resourceType strings. eventFileContent has no
 * @DatabaseField, so the ResourceFile object itself lives only in memory. What the database keeps
 * for the file is the path and type.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.ResourceFile;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

@SuppressWarnings("serial")
@DatabaseTable(tableName = EventFile.ENTITY_NAME)
public class EventFile extends BaseELEntity<Long>{

    protected static final String ENTITY_NAME = "event_file";

    /**
     * id = true without generation, so the caller sets the key before the row is created.
     */
    @DatabaseField(id = true, index = true)
    private Long id;
    
    @DatabaseField
    private String eventFileCaption;
    
    @DatabaseField
    private String eventFileTooltip;
    
    /**
     * Not persisted, so it is null after each load, unlike EventDataTypeFileContent, whose file
     * goes through a persister. Anything set here is lost unless saved some other way.
     */
    private ResourceFile eventFileContent;
    
    @DatabaseField(index =  true, persisterClass = SequencePersister.class)
    private Sequence sequence;
    
    /**
     * Not auto-refreshed, so getEvent returns an Event with only its id set until it is refreshed
     * through a DAO.
     */
    @DatabaseField(foreign = true, index = true)
    private Event event;
    
    /**
     * Stored as a plain string column. Together with resourceType below, it is the only record of
     * the file kept in the table.
     */
    @DatabaseField
    private String resourcePath;
    
    @DatabaseField
    private String resourceType;

    /**
     * No-argument constructor that ORMLite needs to create instances when it reads rows.
     */
    public EventFile() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ResourceFile getEventFileContent() {
            return eventFileContent;
    }

    public void setEventFileContent(ResourceFile eventFileContent) {
            this.eventFileContent = eventFileContent;
    }

    public String getEventFileCaption() {
        return eventFileCaption;
    }

    public void setEventFileCaption(String eventFileCaption) {
        this.eventFileCaption = eventFileCaption;
    }

    public String getEventFileTooltip() {
        return eventFileTooltip;
    }

    public void setEventFileTooltip(String eventFileTooltip) {
        this.eventFileTooltip = eventFileTooltip;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    
}
