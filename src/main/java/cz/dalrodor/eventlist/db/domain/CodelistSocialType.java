/*
 * ORMLite entity with a primary key and an image resource that ResourceImagePersister converts to
 * and from its column; there is no setter, so the values come from the stored row.
 */
package cz.dalrodor.eventlist.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cz.dalrodor.eventlist.db.domain.base.BaseELEntity;
import cz.dalrodor.eventlist.db.domain.embed.ResourceImageFile;
import cz.dalrodor.eventlist.db.persister.ResourceImagePersister;

import lombok.Getter;

/**
 * Social feed type - facebook, googlesearch, twitter, instagram. The id is assigned by the
 * caller.
 */
@SuppressWarnings("serial")
@DatabaseTable(tableName = CodelistSocialType.ENTITY_NAME)
public class CodelistSocialType extends BaseELEntity<Long> {

    protected static final String ENTITY_NAME = "codelist_social_type";

    @DatabaseField(id = true, index = true)
    private Long id;

    /**
     * Only the path is stored. Its file name, "<name>_<x>.png", picks the bundled icon.
     */
    @Getter
    @DatabaseField(persisterClass = ResourceImagePersister.class)
    private ResourceImageFile socialImage;

    /**
     * BaseEntity.hashCode uses this key, so changing it while the entity sits in a hash set loses
     * it there.
     */
    @Override
    public Long getId() {
        return id;
    }
}
