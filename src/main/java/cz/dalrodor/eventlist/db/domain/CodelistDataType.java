/*
 * ORMLite entity for one codelist row that describes a kind of data: a name, an icon code and a
 * render type, each exposed only through a getter, so the values come from the stored row.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.type.EventDataTypeRenderType;

import lombok.Getter;

/**
 * Kind of an EventDataType. Its name and icon are the fallbacks of the type's own. The id is
 * assigned by the caller.
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = CodelistDataType.ENTITY_NAME)
public class CodelistDataType extends BaseELEntity<Long> {

    protected static final String ENTITY_NAME = "codelist_data_type";

    /**
     * Primary key that the table never generates; the stored id is exactly the value the entity
     * carries.
     */
    @DatabaseField(id = true, index = true)
    private Long id;

    @Getter
    @DatabaseField
    private String name;

    @Getter
    @DatabaseField
    private String iconCode;

    /**
     * Stored by enum constant name; null means a plain content type.
     */
    @Getter
    @DatabaseField(index = true)
    private EventDataTypeRenderType eventDataTypeRenderType;

    @Override
    public Long getId() {
        return id;
    }
}
