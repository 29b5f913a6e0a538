/*
 * Stores an event's mobile-app display settings in event_customization_mobile through ORMLite. The
 * settings are a logo image, background and foreground colours for programme blocks and for
 * clashes, a flag for hiding institutes on the detail view, and a menu sort string. The colour
 * fields start with hex colour defaults, so a new object has usable colours before any setter
 * runs.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;
import cz.dalrodor.eventlist.db.persister.ResourceImagePersister;

@DatabaseTable(tableName = EventCustomizationMobile.ENTITY_NAME)
public class EventCustomizationMobile extends BaseELEntity<Long>{
	
	protected static final String ENTITY_NAME = "event_customization_mobile";
	
	/**
	 * Primary key with no generation; the caller assigns it, for example to match the id of
	 * another entity.
	 */
	@DatabaseField(id = true, index = true)
	private Long id;
	
	/**
	 * ORMLite converts the logo to and from its column value through ResourceImagePersister.
	 */
	@DatabaseField(persisterClass = ResourceImagePersister.class)
	private ResourceImageFile logoImage;
	
	/**
	 * The initializer runs when the object is constructed, so objects created in code get this
	 * default; a setter replaces it, including with null.
	 */
	@DatabaseField
	private String programmeBlockColorBG = "#1FBCD2";
	
	@DatabaseField
	private String programmeBlockColorFG = "#FFFFFF";
	
	/**
	 * The clash colours form a separate BG/FG pair with their own defaults, independent of the
	 * block colours.
	 */
	@DatabaseField
	private String programmeClashColorBG = "#BA4444";
	
	@DatabaseField
	private String programmeClashColorFG = "#FFFFFF";
	
	/**
	 * Starts as false, so institutes show unless this is switched on.
	 */
	@DatabaseField
	private Boolean hideInstitutesOnDetail = false;
	
	/**
	 * A free-form string with no initializer, so it is null until set, and its format is not
	 * checked here.
	 */
	@DatabaseField
	private String menuSort;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProgrammeBlockColorBG() {
		return programmeBlockColorBG;
	}

	public void setProgrammeBlockColorBG(String programmeBlockColorBG) {
		this.programmeBlockColorBG = programmeBlockColorBG;
	}
	

	public String getProgrammeBlockColorFG() {
		return programmeBlockColorFG;
	}

	public void setProgrammeBlockColorFG(String programmeBlockColorFG) {
		this.programmeBlockColorFG = programmeBlockColorFG;
	}

	public String getProgrammeClashColorBG() {
		return programmeClashColorBG;
	}

	public void setProgrammeClashColorBG(String programmeClashColorBG) {
		this.programmeClashColorBG = programmeClashColorBG;
	}

	public String getProgrammeClashColorFG() {
		return programmeClashColorFG;
	}

	public void setProgrammeClashColorFG(String programmeClashColorFG) {
		this.programmeClashColorFG = programmeClashColorFG;
	}

	public ResourceImageFile getLogoImage() {
		return logoImage;
	}

	public void setLogoImage(ResourceImageFile logoImage) {
		this.logoImage = logoImage;
	}

	public Boolean getHideInstitutesOnDetail() {
		return hideInstitutesOnDetail;
	}

	public void setHideInstitutesOnDetail(Boolean hideInstitutesOnDetail) {
		this.hideInstitutesOnDetail = hideInstitutesOnDetail;
	}

	public String getMenuSort() {
		return menuSort;
	}

	public void setMenuSort(String menuSort) {
		this.menuSort = menuSort;
	}
	
	
}
