package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import lombok.Getter;
import lombok.Setter;

@DatabaseTable(tableName = EventImage.ENTITY_NAME)
public class EventImage extends BaseELEntity<Long> {

    /**
     * Keep this fixed; changing it breaks reading previously serialized instances of this class.
     */
    private static final long serialVersionUID = -6012145464778475172L;

    /**
     * Table name used by the class annotation.
     */
    protected static final String ENTITY_NAME = "event_image";

    // identifier
    @Getter
    @Setter
    @DatabaseField(id = true, index = true)
    private Long id;

    // image file
    @Getter
    @Setter
    private ResourceImageFile imageFile;

    // image caption
    @Getter
    @Setter
    @DatabaseField
    private String imageCaption;

    // image link
    @Getter
    @Setter
    @DatabaseField
    private String imageAnchor;

    // image group, if images are related (images in a carousel )
    @Getter
    @Setter
    @DatabaseField
    private String imageGroup;

    // sequence
    @Getter
    @Setter
    @DatabaseField(persisterClass = SequencePersister.class, index = true)
    private Sequence sequence;

    // event
    @Getter
    @Setter
    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    private Event event;

    // relative resource path
    @Getter
    @Setter
    @DatabaseField
    protected String resourcePath;
    // relative thumbnail resource path
    @Getter
    @Setter
    @DatabaseField
    protected String thumbResourcePath;

    /*
     * (non-Javadoc)
     * @see cz.dalrodor.eventlist.db.domain.base.BaseELEntity#getId()
     */
    @Override
    public Long getId() {
        // The id field has id = true, not generatedId, so the caller assigns the key before
        // insert.
        return this.id;
    }

}
