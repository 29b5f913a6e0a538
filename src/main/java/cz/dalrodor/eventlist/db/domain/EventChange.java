/*
 * Maps a change notice for an event to the event_change table through ORMLite and exposes it as an
 * INews item. Title, description and date come back through their own accessors and also through
 * getTitle, getDescription and getDate, so code that works with INews sees the same values. Each
 * row points to its Event through a foreign column, carries a Sequence stored by a custom
 * persister, and has an erased flag.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import java.util.Date;

/**
 * Zmena udalosti
 * 
 */

@DatabaseTable(tableName = EventChange.ENTITY_NAME)
public class EventChange extends BaseELEntity<Long> implements INews{
	
	private static final long serialVersionUID = -6012145464778475172L;
	
	protected static final String ENTITY_NAME = "event_change";
	
	/**
	 * Primary key with no generation; it must be assigned before the row is created.
	 */
	@DatabaseField(id = true, index = true)
	private Long id;
	@DatabaseField
	private String eventChangeTitle;
	@DatabaseField
	private Date eventChangeDate;
	@DatabaseField
	private String eventChangeDescription;
	/**
	 * The Sequence is written and read through SequencePersister, and the column is indexed so
	 * queries can filter or sort on it.
	 */
	@DatabaseField(index = true, persisterClass = SequencePersister.class)
	private Sequence sequence;
	/**
	 * foreign = true stores only the event's id in this row, and on load ORMLite by default fills
	 * in just that id on the Event object.
	 */
	@DatabaseField(foreign = true, index = true)
	private Event event;	
	/**
	 * Starts as false on new objects, but as a Boolean wrapper it can still be set to null.
	 */
	@DatabaseField
	private Boolean erased = false;
	
	@Override
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getEventChangeTitle() {
		return eventChangeTitle;
	}
	public void setEventChangeTitle(String eventChangeTitle) {
		this.eventChangeTitle = eventChangeTitle;
	}
	public Date getEventChangeDate() {
		return eventChangeDate;
	}
	public void setEventChangeDate(Date eventChangeDate) {
		this.eventChangeDate = eventChangeDate;
	}
	public String getEventChangeDescription() {
		return eventChangeDescription;
	}
	public void setEventChangeDescription(String eventChangeDescription) {
		this.eventChangeDescription = eventChangeDescription;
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
	public Boolean getErased() {
		return erased;
	}
	public void setErased(Boolean erased) {
		this.erased = erased;
	}
	
	/**
	 * Reads the same field as getEventChangeTitle, so a change made through either setter shows in
	 * both results; getDescription and getDate follow the same pattern.
	 */
	@Override
	public String getTitle() {
		return eventChangeTitle;
	}
	@Override
	public String getDescription() {
		return eventChangeDescription;
	}	
	
	@Override
	public Date getDate() {
		return eventChangeDate;
	}	
	
}
