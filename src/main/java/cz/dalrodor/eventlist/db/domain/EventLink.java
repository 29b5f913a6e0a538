package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import lombok.Getter;
import lombok.Setter;

/**
 * Class-level Lombok creates accessors for every field, including the colour fields; Lombok skips
 * getId because it is written by hand.
 */
@Getter
@Setter
@DatabaseTable(tableName = EventLink.ENTITY_NAME)
public class EventLink extends BaseELEntity<Long> {

	/**
	 * Table name used by the class annotation.
	 */
	protected static final String ENTITY_NAME = "event_link";

	// identifier
	@DatabaseField(id = true, index = true)
	private Long id;

	// link address
	@DatabaseField
	private String eventWebLink;

	// link caption
	@DatabaseField
	private String eventWebLinkCaption;

	// link tooltip
	@DatabaseField
	private String eventWebLinkTooltip;

	// link address opens in "open new window manner" (link createing dynamic window and open the link inside).
	@DatabaseField
	private Boolean openNewWindow = Boolean.FALSE;

    // link address opens in "open new dialog manner" ( modal window opens with url address, iframes)
    @DatabaseField
    private Boolean video = Boolean.FALSE;

	// sequence
	@DatabaseField(persisterClass = SequencePersister.class, index = true)
	private Sequence sequence;

	// event
	@DatabaseField(foreign = true, index = true)
	private Event event;

	/**
	 * Stored as free text; nothing here checks the colour format.
	 */
	@DatabaseField
	private String linkBGColor;

	@DatabaseField
	private String linkFGColor;

	/*
	 * (non-Javadoc)
	 * @see cz.dalrodor.eventlist.db.domain.base.BaseELEntity#getId()
	 */
	@Override
	public Long getId() {
		// The key is assigned by the caller, because the field uses id = true.
		return this.id;
	}

}
