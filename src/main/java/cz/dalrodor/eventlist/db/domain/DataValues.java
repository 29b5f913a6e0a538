/*
 * Maps one row of the event_data_values table through ORMLite as a generic holder of values that
 * an event data record can carry. The row is tagged with a render type and has paired short,
 * medium and long text slots, one larger text, two dates, two colour strings and an image. The
 * class only stores and returns values, and nothing in it ties a slot to a fixed meaning. The
 * image passes through a custom persister, so its column form is whatever ResourceImagePersister
 * produces.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.db.persister.ResourceImagePersister;

import java.util.Date;

/**
 * Hodnoty udalosti - pomocna tabulka
 * 
 */

@DatabaseTable(tableName = DataValues.ENTITY_NAME)
public class DataValues extends BaseELEntity<Long>{
	
	protected static final String ENTITY_NAME = "event_data_values";	
	
	/**
	 * id = true makes this the primary key without generation, so the caller must set it through
	 * setId before the row is created.
	 */
	@DatabaseField(id = true, index = true)
	private Long id;
	/**
	 * Indexed because queries can filter rows by render type.
	 */
	@DatabaseField(index = true)
	private EventDataRenderType eventDataRenderType;
	/**
	 * Colours are plain strings with no format check here; any text, or null, is stored as given.
	 */
	@DatabaseField
	private String bgColor;
	@DatabaseField
	private String fgColor;
	/**
	 * The numbered 1/2 fields are free slots with no constraint between them, and either may be
	 * null independently.
	 */
	@DatabaseField
	private String shortText1; //dvojice pro ruzne pouziti
	@DatabaseField
	private String shortText2;
	@DatabaseField
	private String mediumText1; //dvojice pro ruzne pouziti
	@DatabaseField
	private String mediumText2; 
	@DatabaseField
	private String longText1; //dvojice pro ruzne pouziti
	@DatabaseField
	private String longText2; 
	@DatabaseField
	private String lobText1; //pro delsi texty
	/**
	 * ORMLite converts the ResourceImageFile to and from its column value through
	 * ResourceImagePersister, never through its default mapping.
	 */
	@DatabaseField(persisterClass = ResourceImagePersister.class)
	private ResourceImageFile imageFile;
	@DatabaseField
	private Date dateValue1; //dvojice pro ruzne pouziti
	@DatabaseField
	private Date dateValue2;
		
	/**
	 * Overrides the generic base entity's id accessor, so code written against BaseELEntity<Long>
	 * gets the key typed as Long.
	 */
	@Override
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getShortText1() {
		return shortText1;
	}
	public void setShortText1(String shortText1) {
		this.shortText1 = shortText1;
	}
	public String getShortText2() {
		return shortText2;
	}
	public void setShortText2(String shortText2) {
		this.shortText2 = shortText2;
	}
	public EventDataRenderType getEventDataRenderType() {
		return eventDataRenderType;
	}
	public void setEventDataRenderType(EventDataRenderType eventDataRenderType) {
		this.eventDataRenderType = eventDataRenderType;
	}
	public String getFgColor() {
		return fgColor;
	}
	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public String getMediumText1() {
		return mediumText1;
	}
	public void setMediumText1(String mediumText1) {
		this.mediumText1 = mediumText1;
	}
	public String getMediumText2() {
		return mediumText2;
	}
	public void setMediumText2(String mediumText2) {
		this.mediumText2 = mediumText2;
	}
	public String getLongText1() {
		return longText1;
	}
	public void setLongText1(String longText1) {
		this.longText1 = longText1;
	}
	public String getLongText2() {
		return longText2;
	}
	public void setLongText2(String longText2) {
		this.longText2 = longText2;
	}
	public String getLobText1() {
		return lobText1;
	}
	public void setLobText1(String lobText1) {
		this.lobText1 = lobText1;
	}
	public ResourceImageFile getImageFile() {
		return imageFile;
	}
	public void setImageFile(ResourceImageFile imageFile) {
		this.imageFile = imageFile;
	}
	public Date getDateValue1() {
		return dateValue1;
	}
	public void setDateValue1(Date dateValue1) {
		this.dateValue1 = dateValue1;
	}
	public Date getDateValue2() {
		return dateValue2;
	}
	public void setDateValue2(Date dateValue2) {
		this.dateValue2 = dateValue2;
	}
	

}
