/*
 * ORMLite entity holding a name, the owning Event as an indexed foreign key column, and the
 * InstitutePerson rows that point back to it.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;

import java.util.Collection;

import lombok.Getter;
import lombok.Setter;

/**
 * Institute of an event's people. The id is assigned by the caller.
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = Institute.ENTITY_NAME)
public class Institute extends BaseELEntity<Long> {

    protected static final String ENTITY_NAME = "institute";

    @DatabaseField(id = true, index = true)
    private Long id;

    @Getter
    @DatabaseField
    private String name;

    /**
     * Write-only; on load the foreign field is not auto-refreshed, so it holds just the event's
     * id.
     */
    @Setter
    @DatabaseField(foreign = true, index = true)
    private Event event;

    /**
     * Filled from institute_person rows whose institute column points here.
     */
    @Getter
    @ForeignCollectionField
    private Collection<InstitutePerson> institutePersons;

    @Override
    public Long getId() {
        return id;
    }
}
