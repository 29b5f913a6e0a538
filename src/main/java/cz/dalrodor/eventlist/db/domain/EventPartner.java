/*
 * Maps an event partner or exhibitor to the event_partner table through ORMLite, with Lombok
 * generating accessors for each field. Both image fields go through ResourceImagePersister, which
 * turns each ResourceImageFile into one column value and back. Because the event reference has
 * foreignAutoRefresh, loading a partner also runs a query that fills the whole Event, not just its
 * id. The Boolean flags have no defaults, so a new partner holds null in them until set.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.ResourceImagePersister;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@DatabaseTable(tableName = EventPartner.ENTITY_NAME)
public class EventPartner extends BaseELEntity<Long> {

    /**
     * If instances are serialized, Java checks this value when reading them back, and changing it
     * makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = -6012145464778475172L;

    /**
     * Table name used by the class annotation.
     */
    protected static final String ENTITY_NAME = "event_partner";

    // image file
    @DatabaseField(persisterClass = ResourceImagePersister.class)
    private ResourceImageFile imageFile;

    // bigger image file
    @DatabaseField(persisterClass = ResourceImagePersister.class)
    private ResourceImageFile imageBigFile;

    // partner link
    @DatabaseField
    private String partnerLink;

    // partner group
    @DatabaseField
    private String partnerGroup;

    // exhibitor
    @DatabaseField
    private Boolean exhibitor;

    // exhibitorShortDescription
    @DatabaseField
    private String exhibitorShortDescription;

    // exhibitorLongDescription
    @DatabaseField
    private String exhibitorLongDescription;

    // exhibitor place
    @DatabaseField
    private String exhibitorPlace;

    // partner applications
    @DatabaseField()
    private Boolean partnerMobileApp;

    // partner event application
    @DatabaseField()
    private Boolean partnerEvent;

    // image caption
    @DatabaseField
    private String imageCaption;

    // sequence
    @DatabaseField(persisterClass = SequencePersister.class, index = true)
    private Sequence sequence;

    // event
    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    private Event event;

    // identifier
    @DatabaseField(id = true, index = true)
    private Long id;

    /*
     * (non-Javadoc)
     * @see cz.dalrodor.eventlist.db.domain.base.BaseELEntity#getId()
     */
    @Override
    public Long getId() {
        // Written by hand, so Lombok generates no getId; id uses id rather than generatedId, so
        // the caller must assign it before create.
        return this.id;
    }

}
