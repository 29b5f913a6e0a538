/*
 * Maps one news item of an event to the event_news table through ORMLite and exposes it through
 * INews. Lombok generates accessors for every field, while the three INews methods return the
 * title, description and date columns under the interface's generic names, so code that reads
 * through INews sees the same values as getEventNewsTitle and its siblings. Both foreign fields
 * store only the referenced row's id, and because neither has foreignAutoRefresh, the loaded Event
 * and EventData carry just that id until refreshed.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@DatabaseTable(tableName = EventNews.ENTITY_NAME)
public class EventNews extends BaseELEntity<Long> implements INews {

    private static final long serialVersionUID = -6012145464778475172L;

    /**
     * Table name used by the class annotation.
     */
    protected static final String ENTITY_NAME = "event_news";

    // identifier
    @DatabaseField(id = true, index = true)
    private Long id;

    // title
    @DatabaseField
    private String eventNewsTitle;

    // date
    @DatabaseField
    private Date eventNewsDate;
    
    // description
    @DatabaseField
    private String eventNewsDescription;

    // sequence
    @DatabaseField(persisterClass = SequencePersister.class, index = true)
    private Sequence sequence;

    // event
    @DatabaseField(foreign = true, index = true)
    private Event event;

    // erased
    @DatabaseField()
    private Boolean erased = Boolean.FALSE;
    
    // event data notified
    @DatabaseField(foreign = true, index = true)
    private EventData eventDataNotified;
    
    /*
     * (non-Javadoc)
     * @see cz.dalrodor.eventlist.db.domain.base.BaseELEntity#getId()
     */
    @Override
    public Long getId() {
        // Written by hand, so Lombok skips generating getId from the class-level annotation.
        return this.id;
    }
    
	/* (non-Javadoc)
	 * @see cz.dalrodor.eventlist.db.domain.INews#getTitle()
	 */
	@Override
	public String getTitle() {
		// Returns the same field as getEventNewsTitle, so it is null until a title is set.
		return eventNewsTitle;
	}
	
	/* (non-Javadoc)
	 * @see cz.dalrodor.eventlist.db.domain.INews#getDescription()
	 */
	@Override
	public String getDescription() {
		return eventNewsDescription;
	}

	/* (non-Javadoc)
	 * @see cz.dalrodor.eventlist.db.domain.INews#getDate()
	 */
	@Override
	public Date getDate() {
		return eventNewsDate;
	}

}
