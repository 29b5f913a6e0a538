/*
 * Maps the event_data_type_file_content table: one file attached to an EventDataType. The file
 * body is stored through ResourceFilePersister, and the row carries its own Sequence value.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.ResourceFile;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.ResourceFilePersister;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

@DatabaseTable(tableName = EventDataTypeFileContent.ENTITY_NAME)
public class EventDataTypeFileContent extends BaseELEntity<Long> {

        protected static final String ENTITY_NAME = "event_data_type_file_content";
	
	/**
	 * An explicit serial version id, unlike the sibling entities that suppress the warning.
	 * Changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -6012145464778475172L;

	@DatabaseField(id = true, index = true)
	private Long id;

    /**
     * Auto-refreshed, so loading a file row also queries its EventDataType, which in turn eagerly
     * loads that type's child types.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    private EventDataType eventDataType;

    /**
     * ResourceFilePersister converts the ResourceFile to a single column value and back. The
     * content is therefore read in full whenever this row is loaded.
     */
    @DatabaseField(persisterClass = ResourceFilePersister.class)
    private ResourceFile fileContent;
    
    @DatabaseField(index =  true, persisterClass = SequencePersister.class)
    private Sequence sequence;

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public EventDataType getEventDataType() {
            return eventDataType;
        }

        public void setEventDataType(EventDataType eventDataType) {
            this.eventDataType = eventDataType;
        }

        public ResourceFile getFileContent() {
		return fileContent;
	}

	public void setFileContent(ResourceFile fileContent) {
		this.fileContent = fileContent;
	}

    public Sequence getSequence() {
        return sequence;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }


	


}
