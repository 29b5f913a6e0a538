/*
 * Holds per-event settings in the event_customization table through ORMLite. These are boolean
 * switches, counts and add-on numbers, mobile store links, organiser contact details, colours and
 * a security token. Only fields annotated with @DatabaseField are columns. eventColors and
 * eventSecurity are plain fields, so ORMLite neither saves nor loads them and they exist only on
 * the object in memory. Their stored counterparts are the separate colour string and token
 * columns, and nothing in this class copies values between the two forms.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.EventColors;
import cz.dalrodor.eventlist.db.domain.embed.EventSecurity;

/**
 * Uzivatelske nastaveni udalosti
 * 
 */

@DatabaseTable(tableName = EventCustomization.ENTITY_NAME)
public class EventCustomization extends BaseELEntity<Long> {
	
	protected static final String ENTITY_NAME = "event_customization";
	
	/**
	 * Primary key with no generation, so setId must be called before the row is created.
	 */
	@DatabaseField(id = true, index = true)
	private Long id;
	
	/**
	 * All five Boolean flags start as false on a new object, so an unsaved instance reports every
	 * switch off rather than null; the setters still accept null.
	 */
	@DatabaseField
	private Boolean demoEvent = false;
	
	@DatabaseField
	private Boolean disableOnEnd = false;
	
	@DatabaseField
	private Boolean hideInList = false;
	
	@DatabaseField
	private Boolean finalProgramme = false;
	
	@DatabaseField
	private Boolean disableMyProgramme = false;
	
	/**
	 * sectionCount, addonCategory and addonHosting are Integer with no initializer, so they stay
	 * null until set; no range check is done here.
	 */
	@DatabaseField
	private Integer sectionCount;
	@DatabaseField
	private Integer addonCategory;
	@DatabaseField
	private Integer addonHosting;
	/**
	 * Stored as a plain string column; nothing here gives it an expiry or checks its value.
	 */
	@DatabaseField
	private String temporarySessionId;	
	@DatabaseField
	private String mobileAndroidLink;
	@DatabaseField
	private String mobileIOSLink;
	@DatabaseField
	private String organiserName;
	@DatabaseField
	private String organiserWebsite;
	@DatabaseField
	private String organiserEmail;
	@DatabaseField
	private String organiserPhone;
	private EventColors eventColors;	
	/**
	 * The persisted colour pair, stored separately from eventColors and not kept in step with it
	 * by this class.
	 */
	@DatabaseField
	private String eventBGColor1;
	@DatabaseField
	private String eventFGColor1;
	/**
	 * Also not persisted; only eventSecurityToken below reaches the database.
	 */
	private EventSecurity eventSecurity;
	/**
	 * Kept as a plain string column with no format check.
	 */
	@DatabaseField
	private String eventSecurityToken;
	
	@Override
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Boolean getDemoEvent() {
		return demoEvent;
	}
	public void setDemoEvent(Boolean demoEvent) {
		this.demoEvent = demoEvent;
	}
	public Boolean getDisableOnEnd() {
		return disableOnEnd;
	}
	public void setDisableOnEnd(Boolean disableOnEnd) {
		this.disableOnEnd = disableOnEnd;
	}
	public Boolean getHideInList() {
		return hideInList;
	}
	public void setHideInList(Boolean hideInList) {
		this.hideInList = hideInList;
	}
	public Integer getSectionCount() {
		return sectionCount;
	}
	public void setSectionCount(Integer sectionCount) {
		this.sectionCount = sectionCount;
	}
	public Integer getAddonCategory() {
		return addonCategory;
	}
	public void setAddonCategory(Integer addonCategory) {
		this.addonCategory = addonCategory;
	}
	public Integer getAddonHosting() {
		return addonHosting;
	}
	public void setAddonHosting(Integer addonHosting) {
		this.addonHosting = addonHosting;
	}
	public String getTemporarySessionId() {
		return temporarySessionId;
	}
	public void setTemporarySessionId(String temporarySessionId) {
		this.temporarySessionId = temporarySessionId;
	}
	public String getMobileAndroidLink() {
		return mobileAndroidLink;
	}
	public void setMobileAndroidLink(String mobileAndroidLink) {
		this.mobileAndroidLink = mobileAndroidLink;
	}
	public String getMobileIOSLink() {
		return mobileIOSLink;
	}
	public void setMobileIOSLink(String mobileIOSLink) {
		this.mobileIOSLink = mobileIOSLink;
	}
	public String getOrganiserName() {
		return organiserName;
	}
	public void setOrganiserName(String organiserName) {
		this.organiserName = organiserName;
	}
	public String getOrganiserWebsite() {
		return organiserWebsite;
	}
	public void setOrganiserWebsite(String organiserWebsite) {
		this.organiserWebsite = organiserWebsite;
	}
	public String getOrganiserEmail() {
		return organiserEmail;
	}
	public void setOrganiserEmail(String organiserEmail) {
		this.organiserEmail = organiserEmail;
	}
	public String getOrganiserPhone() {
		return organiserPhone;
	}
	public void setOrganiserPhone(String organiserPhone) {
		this.organiserPhone = organiserPhone;
	}
	/**
	 * On an object freshly built by ORMLite this returns null, because the field has neither an
	 * initializer nor a column.
	 */
	public EventColors getEventColors() {
		return eventColors;
	}
	public void setEventColors(EventColors eventColors) {
		this.eventColors = eventColors;
	}
	public String getEventBGColor1() {
		return eventBGColor1;
	}
	public void setEventBGColor1(String eventBGColor1) {
		this.eventBGColor1 = eventBGColor1;
	}
	public String getEventFGColor1() {
		return eventFGColor1;
	}
	public void setEventFGColor1(String eventFGColor1) {
		this.eventFGColor1 = eventFGColor1;
	}
	public EventSecurity getEventSecurity() {
		return eventSecurity;
	}
	public void setEventSecurity(EventSecurity eventSecurity) {
		this.eventSecurity = eventSecurity;
	}
	public String getEventSecurityToken() {
		return eventSecurityToken;
	}
	public void setEventSecurityToken(String eventSecurityToken) {
		this.eventSecurityToken = eventSecurityToken;
	}	
	public Boolean getFinalProgramme() {
		return finalProgramme;
	}
	public void setFinalProgramme(Boolean finalProgramme) {
		this.finalProgramme = finalProgramme;
	}
	public Boolean getDisableMyProgramme() {
		return disableMyProgramme;
	}
	public void setDisableMyProgramme(Boolean disableMyProgramme) {
		this.disableMyProgramme = disableMyProgramme;
	}
	
}
