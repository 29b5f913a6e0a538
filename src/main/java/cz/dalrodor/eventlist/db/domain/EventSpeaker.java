/*
 * Maps a speaker of an event to the event_speaker table through ORMLite, with Lombok accessors on
 * each field. The portrait and the CV are stored through ResourceImagePersister and
 * ResourceFilePersister, each converting its embedded file object to one column. Loading a speaker
 * auto-refreshes its Event, and eventDataSpeakers is a foreign collection that ORMLite fills from
 * EventDataSpeaker rows whose foreign field points back at this speaker.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.ResourceFile;
import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.ResourceFilePersister;
import cz.dalrodor.eventlist.db.persister.ResourceImagePersister;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

/**
 * The foreign collection is lazy by default in ORMLite, so iterating eventDataSpeakers runs a
 * query and needs an open connection; it has no column in event_speaker itself.
 */
@DatabaseTable(tableName = EventSpeaker.ENTITY_NAME)
public class EventSpeaker extends BaseELEntity<Long> {

    /**
     * If instances are serialized, Java checks this value when reading them back, and changing it
     * makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = -6012145464778475172L;

    /**
     * Table name used by the class annotation.
     */
    protected static final String ENTITY_NAME = "event_speaker";

    // identifier
    @Getter
    @Setter
    @DatabaseField(id = true, index = true)
    private Long id;

    // name
    @Getter
    @Setter
    @DatabaseField
    private String name;

    // speaker short description
    @Getter
    @Setter
    @DatabaseField
    private String speakerShortDescription;

    // speaker long description
    @Getter
    @Setter
    @DatabaseField
    private String speakerLongDescription;

    // speaker place
    @Getter
    @Setter
    @DatabaseField
    private String speakerPlace;

    // speaker institute
    @Getter
    @Setter
    @DatabaseField
    private String speakerInstitute;

    // code
    @Getter
    @Setter
    @DatabaseField
    private String code;

    // image file
    @Getter
    @Setter
    @DatabaseField(persisterClass = ResourceImagePersister.class)
    private ResourceImageFile imageFile;

    // CV file
    @Getter
    @Setter
    @DatabaseField(persisterClass = ResourceFilePersister.class)
    private ResourceFile cvFile;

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
    
    // event data - speakers
    @Getter
    @Setter
    @ForeignCollectionField
    private Collection<EventDataSpeaker> eventDataSpeakers;

    /*
     * (non-Javadoc)
     * @see cz.dalrodor.eventlist.db.domain.base.BaseELEntity#getId()
     */
    @Override
    public Long getId() {
        // Written by hand, so Lombok generates no getId; id has no generatedId, so it must be set
        // before create.
        return this.id;
    }

}
