/*
 * ORMLite entity holding a tag's code, name and optional colour, plus its event as an indexed
 * foreign key column.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;

import lombok.Getter;
import lombok.Setter;

/**
 * Programme tag of an event; lectures refer to it through EventDataTag. The code is the key of
 * the tag filter. The id is assigned by the caller.
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = Tag.ENTITY_NAME)
public class Tag extends BaseELEntity<Long> {

    protected static final String ENTITY_NAME = "tag";

    @DatabaseField(id = true, index = true)
    private Long id;

    @Getter
    @DatabaseField
    private String code;

    @Getter
    @DatabaseField
    private String name;

    /**
     * Colour string for Color.parseColor; null means no colour bar.
     */
    @Getter
    @DatabaseField
    private String tagColor;

    /**
     * Write-only; after a load the event is not auto-refreshed and carries only its id.
     */
    @Setter
    @DatabaseField(foreign = true, index = true)
    private Event event;

    /**
     * Returns the primary key; BaseEntity.hashCode depends on it.
     */
    @Override
    public Long getId() {
        return id;
    }
}
