/*
 * Tests EventUtils.markCollisions with lectures built from minute offsets. It returns the lectures
 * that clash with the given one and marks the clashing lectures, including the given one. An end
 * that only touches a start does not clash, and a child inside its parent block does not clash
 * with that block.
 */
package cz.dalrodor.eventlist.core.utils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

import cz.dalrodor.eventlist.db.domain.EventData;

import static org.junit.Assert.*;

/** Job 21 marks clashes in My programme: only a strict overlap clashes, and never a block with its own child. */
public class CollisionRuleTest {

    /**
     * Minutes become milliseconds from the epoch, so 600 is 10:00 on the epoch day in UTC.
     */
    private static EventData lecture(long id, int fromMinute, int toMinute, EventData parent) {
        EventData lecture = new EventData();
        lecture.setId(id);
        lecture.setDateValue1(new Date(fromMinute * 60000L));
        lecture.setDateValue2(new Date(toMinute * 60000L));
        lecture.setParent(parent);
        return lecture;
    }

    @Test
    public void onlyStrictOverlapsOutsideTheBlockClash() {
        EventData a = lecture(1, 600, 660, null);       // 10:00-11:00
        EventData block = lecture(2, 630, 720, null);   // 10:30-12:00
        EventData touching = lecture(3, 660, 720, null); // 11:00-12:00
        EventData child = lecture(4, 630, 660, block);  // 10:30-11:00 inside the block

        // a (600-660) overlaps block (630-720) and child (630-660) but only touches touching at
        // 660, and a itself is left out. The result is block, then child, in list order.
        assertEquals(Arrays.asList(block, child), EventUtils.markCollisions(a, Arrays.asList(a, block, touching, child)));
        assertTrue(a.isCollision() && block.isCollision() && child.isCollision());
        assertFalse(touching.isCollision());
        // child lies inside its parent block and is itself in the list, yet neither counts, so
        // nothing is returned.
        assertTrue(EventUtils.markCollisions(child, Arrays.asList(block, child)).isEmpty());
    }
}
