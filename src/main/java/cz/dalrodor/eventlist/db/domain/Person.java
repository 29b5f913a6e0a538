/*
 * Maps a row of the person table, tied by foreign key to one Event. It links to institutes and
 * event data through the InstitutePerson and EventDataPerson entities, which ORMLite loads as
 * foreign collections. instituteList is a separate plain string column kept beside those links.
 * The highlighted flag lives only in memory and is false whenever a Person is loaded.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;

import java.util.Collection;

@DatabaseTable(tableName = Person.ENTITY_NAME)
public class Person extends BaseELEntity<Long> { 
	
	protected static final String ENTITY_NAME = "person"; 
	/**
	 * The primary key is assigned by the caller; ORMLite does not generate it.
	 */
	@DatabaseField(id = true, index = true)
	private Long id;
	@DatabaseField
	private String name;		
	@DatabaseField(foreign = true, index = true)
	private Event event;
	@ForeignCollectionField
	private Collection<InstitutePerson> personInstitutes;
	@ForeignCollectionField
	private Collection<EventDataPerson> eventDataPersons;
	@DatabaseField
	private String instituteList;
	// not persisted
	private boolean highlighted;
		
	/**
	 * ORMLite builds loaded rows through this no-argument constructor, so it must stay.
	 */
	public Person() {
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public Collection<InstitutePerson> getPersonInstitutes() {
		return personInstitutes;
	}

	public void setPersonInstitutes(Collection<InstitutePerson> personInstitutes) {
		this.personInstitutes = personInstitutes;
	}

	public Collection<EventDataPerson> getEventDataPersons() {
		return eventDataPersons;
	}

	public void setEventDataPersons(Collection<EventDataPerson> eventDataPersons) {
		this.eventDataPersons = eventDataPersons;
	}

	public String getInstituteList() {
		return instituteList;
	}

	public void setInstituteList(String instituteList) {
		this.instituteList = instituteList;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
