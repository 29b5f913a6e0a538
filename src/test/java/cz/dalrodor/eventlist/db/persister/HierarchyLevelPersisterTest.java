/*
 * Checks that HierarchyLevelPersister binds a HierarchyLevel as the plain number it holds, with
 * null passed as the field type.
 */
package cz.dalrodor.eventlist.db.persister;

import org.junit.Test;

import cz.dalrodor.eventlist.db.domain.embed.HierarchyLevel;

import static org.junit.Assert.*;

/** A hierarchy level is stored in its INTEGER column as its number. */
public class HierarchyLevelPersisterTest {

    @Test
    public void levelIsBoundAsItsNumber() throws Exception {
        assertEquals(3, HierarchyLevelPersister.getSingleton().javaToSqlArg(null, new HierarchyLevel(3)));
    }
}
