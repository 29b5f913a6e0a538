/*
 * ORMLite entity whose row holds a list position, written through SequencePersister, and indexed
 * foreign key columns for one institute and one person; both sides have getters and setters, while
 * the position has neither.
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
 * Link row between an Institute and a Person. It fills both Institute.getInstitutePersons() and
 * Person.getPersonInstitutes(). Neither side is auto-refreshed, so after a load both hold only
 * their ids. The id is assigned by the caller.
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = InstitutePerson.ENTITY_NAME)
public class InstitutePerson extends BaseELEntity<Long> {

    protected static final String ENTITY_NAME = "institute_person";

    @DatabaseField(id = true, index = true)
    private Long id;

    /**
     * Indexed, so queries can order or filter the links by position cheaply.
     */
    @DatabaseField(index = true, persisterClass = SequencePersister.class)
    private Sequence sequence;

    @Getter
    @Setter
    @DatabaseField(index = true, foreign = true)
    private Institute institute;

    @Getter
    @Setter
    @DatabaseField(index = true, foreign = true)
    private Person person;

    /**
     * The primary key, and the value BaseEntity.hashCode is built from.
     */
    @Override
    public Long getId() {
        return id;
    }
}
