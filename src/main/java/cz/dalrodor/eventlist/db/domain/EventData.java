/*
 * Maps one event item to the event_data table through ORMLite annotations. Each item holds display
 * texts, colours, two dates, an image, user flags such as favorite and notified, and its place in
 * a tree. The tree is built from the parent and parentRoot foreign columns and hierarchyLevel. The
 * children collection and the four link collections read rows from other tables that point back to
 * this item. Fields with no @DatabaseField (hierarchy, dataValues, expanded and collision) exist
 * only in memory, so each fresh load from the database leaves them at their initial values.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Hierarchy;
import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.domain.type.EventDataRenderType;
import cz.dalrodor.eventlist.db.persister.ResourceImagePersister;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import java.util.Collection;
import java.util.Date;

/**
 * The serial warning is suppressed here rather than declaring a serialVersionUID, as
 * EventDataTypeFileContent does.
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = EventData.ENTITY_NAME)
public class EventData extends BaseELEntity<Long>{

    protected static final String ENTITY_NAME = "event_data";

    /**
     * id = true makes this the primary key without generation. ORMLite does not assign it, so
     * callers must set a unique value before creating the row.
     */
    @DatabaseField(id = true, index =  true)
    private Long id;
    
    @DatabaseField
    private String name;
    
    @DatabaseField
    private String code;
    
    /**
     * SequencePersister converts the Sequence object to a single column value and back. The index
     * is built on that converted value.
     */
    @DatabaseField(index =  true, persisterClass = SequencePersister.class)
    private Sequence sequence;

    @DatabaseField(index = true)
    private Integer hierarchyLevel;

    /**
     * foreignAutoRefresh means loading an item also queries its type row, so getEventDataType
     * returns a filled object rather than one holding only the id.
     */
    @DatabaseField(foreign = true,index=true, foreignAutoRefresh = true)
    private EventDataType eventDataType;
    
    /**
     * Not a database field. ORMLite neither stores nor loads it, so it is null on every freshly
     * loaded item until code calls setHierarchy.
     */
    private Hierarchy<EventData> hierarchy;
    /**
     * eager=false makes this a lazy collection. The child rows are queried from the database each
     * time it is iterated, not when the item is loaded.
     */
    @ForeignCollectionField(eager=false)
    private Collection<EventData> children;

    /**
     * Loading an item also loads its parent, but maxForeignAutoRefreshLevel = 1 stops there. For
     * an item three levels deep, getParent() has its fields filled, while getParent().getParent()
     * holds only its id.
     */
    @DatabaseField(index =  true, foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1)
    private EventData parent;

    /**
     * Without foreignAutoRefresh only the id column is read. getParentRoot therefore returns an
     * object whose other fields stay unset until it is refreshed through a DAO.
     */
    @DatabaseField(index =  true, foreign = true)
    private EventData parentRoot;
    
    /**
     * Kept in memory only, like hierarchy. Nothing in this class fills it apart from the setter.
     */
    private DataValues dataValues;
    
    /**
     * Holds the EventDataPerson rows whose eventData column points to this item. With no eager
     * flag it loads lazily, as do the three collections below.
     */
    @ForeignCollectionField
    private Collection<EventDataPerson> eventDataPersons;
    
    @ForeignCollectionField
    private Collection<EventDataInstitute> eventDataInstitutes;

    @ForeignCollectionField
    private Collection<EventDataTag> eventDataTags;
    
    @ForeignCollectionField
    private Collection<EventDataSpeaker> eventDataSpeakers;

    /**
     * No-argument constructor that ORMLite needs to create instances when it reads rows.
     */
    public EventData() {
    }

    /**
     * The initializer only affects new instances. On load, ORMLite overwrites it with the column
     * value.
     */
    @DatabaseField
    private boolean favorite = false;
    
    /**
     * Not persisted, so expanded and collision go back to false whenever an item is loaded again.
     */
    private boolean expanded = false;

    private boolean collision = false;

    /**
     * A Boolean object rather than a primitive, so a NULL column loads as null. Callers of
     * getRatingsEnabled must handle null as well as TRUE and FALSE, and the same holds for
     * questionsEnabled.
     */
    @DatabaseField
    private Boolean ratingsEnabled = Boolean.FALSE;

    @DatabaseField
    private Boolean questionsEnabled = Boolean.FALSE;

    @DatabaseField
    private boolean rated = false;

    @DatabaseField
    private boolean notified = false;
    
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    public Integer getHierarchyLevel() {
        return hierarchyLevel;
    }

    public void setHierarchyLevel(Integer hierarchyLevel) {
        this.hierarchyLevel = hierarchyLevel;
    }

    public EventDataType getEventDataType() {
        return eventDataType;
    }

    public void setEventDataType(EventDataType eventDataType) {
        this.eventDataType = eventDataType;
    }


    public Hierarchy<EventData> getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(Hierarchy<EventData> hierarchy) {
        this.hierarchy = hierarchy;
    }

    public Collection<EventData> getChildren() {
        return children;
    }

    public void setChildren(Collection<EventData> children) {
        this.children = children;
    }

    public EventData getParent() {
        return parent;
    }

    public void setParent(EventData parent) {
        this.parent = parent;
    }

    public EventData getParentRoot() {
        return parentRoot;
    }

    public void setParentRoot(EventData parentRoot) {
        this.parentRoot = parentRoot;
    }

    public DataValues getDataValues() {
        return dataValues;
    }

    public void setDataValues(DataValues dataValues) {
        this.dataValues = dataValues;
    }

    public Collection<EventDataPerson> getEventDataPersons() {
        return eventDataPersons;
    }

    public void setEventDataPersons(Collection<EventDataPerson> eventDataPersons) {
        this.eventDataPersons = eventDataPersons;
    }

    public Collection<EventDataInstitute> getEventDataInstitutes() {
        return eventDataInstitutes;
    }

    public void setEventDataInstitutes(Collection<EventDataInstitute> eventDataInstitutes) {
        this.eventDataInstitutes = eventDataInstitutes;
    }

    public Collection<EventDataTag> getEventDataTags() {
        return eventDataTags;
    }

    public void setEventDataTags(Collection<EventDataTag> eventDataTags) {
        this.eventDataTags = eventDataTags;
    }
    
    public Collection<EventDataSpeaker> getEventDataSpeakers() {
        return eventDataSpeakers;
    }

    public void setEventDataSpeakers(Collection<EventDataSpeaker> eventDataSpeakers) {
        this.eventDataSpeakers = eventDataSpeakers;
    }


    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isCollision() {
        return collision;
    }

    public void setCollision(boolean collision) {
        this.collision = collision;
    }
    public Boolean getRatingsEnabled() {
        return ratingsEnabled;
    }

    public void setRatingsEnabled(Boolean ratingsEnabled) {
        this.ratingsEnabled = ratingsEnabled;
    }

    public Boolean getQuestionsEnabled() {
        return questionsEnabled;
    }

    public void setQuestionsEnabled(Boolean questionsEnabled) {
        this.questionsEnabled = questionsEnabled;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public boolean isNotified() {
        return notified;
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    @DatabaseField
    private String shortText1;
    @DatabaseField
    private String shortText2;
    
    @DatabaseField
    private String fgColor;
    @DatabaseField
    private String bgColor;
    
    /**
     * ORMLite stores an enum by its constant name by default. Renaming a constant in
     * EventDataRenderType would stop existing rows from reading back.
     */
    @DatabaseField(index=true)
    private EventDataRenderType eventDataRenderType;
    
    @DatabaseField
    private String mediumText1;
    @DatabaseField
    private String mediumText2;
    
    @DatabaseField
    private String longText1;
    @DatabaseField
    private String longText2;
    
    @DatabaseField
    private String lobText1;
    
    /**
     * ResourceImagePersister turns the ResourceImageFile into a single column value and back, so
     * the image data is converted whenever the row is written or read.
     */
    @DatabaseField(persisterClass = ResourceImagePersister.class)
    private ResourceImageFile imageFile;
    
    @DatabaseField
    private Date dateValue1;
    @DatabaseField
    private Date dateValue2;
    
    /**
     * setRemoved only changes this column on the next update. Nothing in this class deletes the
     * row, so a removed item still loads with the flag set.
     */
    @DatabaseField
    private boolean removed = false;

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

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    @DatabaseField
    private String linkPath;
    /**
     * Persisted along with the other columns, so a note written by setUserNote survives reloads
     * once the row is updated.
     */
    @DatabaseField
    private String userNote;

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }
    
    
}
