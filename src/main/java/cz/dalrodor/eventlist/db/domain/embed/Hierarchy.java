/*
 * Serializable holder, generic in the child type T, exposing its level and children through
 * getters only; the level is a boxed Integer and can be null, unlike HierarchyLevel's int.
 */
package cz.dalrodor.eventlist.db.domain.embed;

import java.io.Serializable;
import java.util.Collection;

/**
 * Tree position of an item as the server JSON gives it: its level and its child items. Not
 * persisted; the import walks the children and stores the level separately.
 */
public class Hierarchy<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer level;

    private Collection<T> children;

    public Integer getLevel() {
        return level;
    }

    public Collection<T> getChildren() {
        return children;
    }
}
