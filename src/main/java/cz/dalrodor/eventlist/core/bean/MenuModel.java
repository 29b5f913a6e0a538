/*
 * Describes one menu entry: a sort type, an optional sort index, a title, an icon code, a
 * background-colour flag, and either a StaticMenuItem or an EventDataType with optional EventData.
 * The three public constructors decide which kind of entry it is. The two dynamic constructors
 * take the title and icon from the EventDataType and fall back to its codelist data type. The
 * EventData constructor then replaces that title. Setters let any field except sortType be changed
 * later.
 */
package cz.dalrodor.eventlist.core.bean;

import cz.dalrodor.eventlist.db.domain.EventData;
import cz.dalrodor.eventlist.db.domain.EventDataType;

/**
 * Model of menu items.
 */
public class MenuModel {
	private String sortType;
	private Integer sortIdx;
	private EventDataType eventDataType;
	private EventData eventData;
	private StaticMenuItem staticMenuItem;
	private String menuItemTitle;
	private String menuItemIcon;
	private boolean useBGColor = false;

	/**
	 * Being private, this leaves the three public constructors as the only way to create an
	 * instance.
	 */
	private MenuModel() {

	}

	/*
	 * Create static MenuItem
	 */
	public MenuModel(String sortType, StaticMenuItem staticMenuItem, String menuItemTitle, String menuItemIcon) {
		this.sortType = sortType;
		this.staticMenuItem = staticMenuItem;
		this.menuItemTitle = menuItemTitle;
		this.menuItemIcon = menuItemIcon;
		useBGColor = true;
	}

	/*
	 * Create dynamic MenuItem
	 */
	public MenuModel(String sortType, EventDataType eventDataType) {
		this.sortType = sortType;
		this.eventDataType = eventDataType;
		// When the type has no name of its own, the codelist data type's name is used, so
		// getCodelistDataType() must then be non-null.
		menuItemTitle = eventDataType.getName() != null ? eventDataType.getName()
				: eventDataType.getCodelistDataType().getName();
		menuItemIcon = eventDataType.getIconCode() != null ? eventDataType
				.getIconCode() : eventDataType.getCodelistDataType()
				.getIconCode();
		useBGColor = false;
	}

	/*
	 * Create dynamic MenuItem
	 */
	public MenuModel(String sortType, EventDataType eventDataType,
			EventData eventData) {
		this(sortType, eventDataType);
		this.eventData = eventData;
		// Overrides the false flag set by the delegated constructor, so entries tied to EventData
		// get a background colour like static entries.
		useBGColor = true;

		// Replaces the title taken from the type with the data item's short text, even when that
		// text is null.
		menuItemTitle = eventData.getShortText1();
		menuItemIcon = eventDataType.getIconCode() != null ? eventDataType
				.getIconCode() : eventDataType.getCodelistDataType()
				.getIconCode();
	}

	public String getSortType() {
		return sortType;
	}

	public Integer getSortIdx() {
		return sortIdx;
	}

	public void setSortIdx(Integer sortIdx) {
		this.sortIdx = sortIdx;
	}

	public EventDataType getEventDataType() {
		return eventDataType;
	}

	public void setEventDataType(EventDataType eventDataType) {
		this.eventDataType = eventDataType;
	}

	public EventData getEventData() {
		return eventData;
	}

	public void setEventData(EventData eventData) {
		this.eventData = eventData;
	}

	public String getMenuItemTitle() {
		return menuItemTitle;
	}

	public void setMenuItemTitle(String menuItemTitle) {
		this.menuItemTitle = menuItemTitle;
	}

	public String getMenuItemIcon() {
		return menuItemIcon;
	}

	public void setMenuItemIcon(String menuItemIcon) {
		this.menuItemIcon = menuItemIcon;
	}

	public boolean isUseBGColor() {
		return useBGColor;
	}

	public void setUseBGColor(boolean useBGColor) {
		this.useBGColor = useBGColor;
	}

	public StaticMenuItem getStaticMenuItem() {
		return staticMenuItem;
	}

	public void setStaticMenuItem(StaticMenuItem staticMenuItem) {
		this.staticMenuItem = staticMenuItem;
	}

	public enum StaticMenuItem {
		HOME, NEWS, MY_PROGRAMME, PEOPLE, SURVEYS, SETTINGS, LINKS, VIDEOS, FILES, PARTNERS, EXHIBITORS, SPEAKERS, MY_NOTES, SOCIALS
	}
}
