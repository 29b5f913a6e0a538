/*
 * Maps one social-feed link of an event to the event_social table through ORMLite, with Lombok
 * accessors placed on each field. The feed type is a required foreign reference that is
 * auto-refreshed on load, while the event reference keeps only its id.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import lombok.Getter;
import lombok.Setter;

/**
 * canBeNull = false on codelistSocialType makes that column NOT NULL when ORMLite creates the
 * table, so inserting a row without a type fails.
 */
@DatabaseTable(tableName = EventSocial.ENTITY_NAME)
public class EventSocial extends BaseELEntity<Long> {

    /**
     * Table name used by the class annotation.
     */
    protected static final String ENTITY_NAME = "event_social";

    // identifier
    @Getter
    @Setter
    @DatabaseField(id = true, index = true)
    private Long id;

    // social url feed link
    @Getter
    @Setter
    @DatabaseField
    private String socialLink;

    // sequence
    @Getter
    @Setter
    @DatabaseField(persisterClass = SequencePersister.class, index = true)
    private Sequence sequence;

    // event
    @Getter
    @Setter
    @DatabaseField(foreign = true, index = true)
    private Event event;

    // social feed type - facebook, googlesearch, twitter, instagram
    @Getter
    @Setter
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, index = true)
    private CodelistSocialType codelistSocialType;

    /*
     * (non-Javadoc)
     * @see cz.dalrodor.eventlist.db.domain.base.BaseELEntity#getId()
     */
    @Override
    public Long getId() {
        // Written by hand, so Lombok skips getId.
        return this.id;
    }

}
