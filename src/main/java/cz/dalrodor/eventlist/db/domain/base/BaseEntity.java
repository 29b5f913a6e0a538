/*
 * Abstract base of the entities: subclasses supply the primary key through getId, and the base
 * adds a serializable creation date and a hash code derived from that key.
 */
package cz.dalrodor.eventlist.db.domain.base;

import java.io.Serializable;
import java.util.Date;

/**
 * Root of every entity. createdOn is read from the server JSON only; it has no column.
 */
public abstract class BaseEntity<PK> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createdOn;

    public abstract PK getId();

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * Fits BaseELEntity.equals: entities with the same id share the id's hash, and an entity
     * without an id, which equals only itself, uses its identity hash.
     */
    @Override
    public int hashCode() {
        // Read once, so the null check and the hash use the same value.
        PK id = getId();
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
