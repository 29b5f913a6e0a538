/*
 * Maps the event_data_type table. Each type belongs to one Event and one CodelistDataType, groups
 * EventData items, and nests in a tree of types through parent and children. Loading a type also
 * loads its codelist, event and parent rows, and eagerly loads its child types. Its file contents
 * and items load lazily. The hierarchy field is kept in memory only.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.Hierarchy;
import cz.dalrodor.eventlist.db.domain.embed.Sequence;
import cz.dalrodor.eventlist.db.persister.SequencePersister;

import java.util.Collection;

@SuppressWarnings("serial")
@DatabaseTable(tableName = EventDataType.ENTITY_NAME)
public class EventDataType extends BaseELEntity<Long>{

    protected static final String ENTITY_NAME = "event_data_type";

    /**
     * id = true without generation, so callers must supply a unique id before creating a type.
     */
    @DatabaseField(id = true, index =  true)
    private Long id;
    
    @DatabaseField
    private String name;
    
    @DatabaseField
    private String iconCode;
    
    /**
     * canBeNull=false makes ORMLite declare this column NOT NULL when it creates the table, so
     * inserting a type without a codelistDataType fails. The same rule applies to event below.
     */
    @DatabaseField(canBeNull=false,index =  true, foreign = true, foreignAutoRefresh = true)
    private CodelistDataType codelistDataType;
    
    @DatabaseField(index =  true, persisterClass = SequencePersister.class)
    private Sequence sequence;

    @DatabaseField(canBeNull=false,index =  true, foreign = true, foreignAutoRefresh = true)
    private Event event;
    
    /**
     * Lazy by default. The EventDataTypeFileContent rows pointing to this type are queried only
     * when the collection is iterated.
     */
    @ForeignCollectionField
    private Collection<EventDataTypeFileContent> eventDataTypeFileContents;

    @DatabaseField()
    private String eventTypeBGColor1;
    
    @DatabaseField()
    private String eventTypeFGColor1;
    
    /**
     * Not persisted, so it is null after every load until code calls setHierarchy.
     */
    private Hierarchy<EventDataType> hierarchy;
    /**
     * Eager loading with maxEagerLevel=5 means loading one type also loads its child types, and
     * theirs in turn, down to five nested levels. A deep or wide tree makes every single type
     * lookup query all those rows.
     */
    @ForeignCollectionField(eager = true,maxEagerLevel=5)
    private Collection<EventDataType> children;

    /**
     * Nullable, so a type with no parent is stored with an empty parent column. Auto-refresh fills
     * the parent on load, down to ORMLite's default refresh depth of 2.
     */
    @DatabaseField(canBeNull = true, index =  true, foreign = true, foreignAutoRefresh = true)
    private EventDataType parent;
    
    /**
     * A lazy collection of EventData rows whose eventDataType column points here. Each iteration
     * queries the database.
     */
    @ForeignCollectionField
    private Collection<EventData> eventDatas;
    
    /**
     * No-argument constructor that ORMLite needs to create instances when it reads rows.
     */
    public EventDataType() {
    }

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

    public String getIconCode() {
        return iconCode;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
    }

    public CodelistDataType getCodelistDataType() {
        return codelistDataType;
    }

    public void setCodelistDataType(CodelistDataType codelistDataType) {
        this.codelistDataType = codelistDataType;
    }

    public Sequence getSequence() {
        return sequence;
    }

    public void setSequence(Sequence sequence) {
        this.sequence = sequence;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Collection<EventDataTypeFileContent> getEventDataTypeFileContents() {
        return eventDataTypeFileContents;
    }

    public void setEventDataTypeFileContents(Collection<EventDataTypeFileContent> eventDataTypeFileContents) {
        this.eventDataTypeFileContents = eventDataTypeFileContents;
    }

    public String getEventTypeBGColor1() {
        return eventTypeBGColor1;
    }

    public void setEventTypeBGColor1(String eventTypeBGColor1) {
        this.eventTypeBGColor1 = eventTypeBGColor1;
    }

    public String getEventTypeFGColor1() {
        return eventTypeFGColor1;
    }

    public void setEventTypeFGColor1(String eventTypeFGColor1) {
        this.eventTypeFGColor1 = eventTypeFGColor1;
    }

    
    public Hierarchy<EventDataType> getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(Hierarchy<EventDataType> hierarchy) {
        this.hierarchy = hierarchy;
    }

    public Collection<EventDataType> getChildren() {
        return children;
    }

    public void setChildren(Collection<EventDataType> children) {
        this.children = children;
    }

    public EventDataType getParent() {
        return parent;
    }

    public void setParent(EventDataType parent) {
        this.parent = parent;
    }

    public Collection<EventData> getEventDatas() {
        return eventDatas;
    }

    public void setEventDatas(Collection<EventData> eventDatas) {
        this.eventDatas = eventDatas;
    }
    
}
