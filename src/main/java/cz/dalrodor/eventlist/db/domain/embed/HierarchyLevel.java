/*
 * Holds an int depth that is fixed at construction; there is no setter, and the class is not
 * Serializable.
 */
package cz.dalrodor.eventlist.db.domain.embed;

/**
 * Depth of an item in a tree, for HierarchyLevelPersister.
 */
public class HierarchyLevel {

    private int level;

    public HierarchyLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
