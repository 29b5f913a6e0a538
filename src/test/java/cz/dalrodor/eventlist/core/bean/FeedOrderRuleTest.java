/*
 * Tests how HomeFeedItemWrapper orders news items with and without a date, both by comparing two
 * items directly and by sorting a mixed list.
 */
package cz.dalrodor.eventlist.core.bean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cz.dalrodor.eventlist.db.domain.EventNews;

import static org.junit.Assert.*;

/** Job 7 sorts the home feed newest first: undated items follow the dated ones and are equal to each other. */
public class FeedOrderRuleTest {

    /**
     * Wraps a news item whose date may be null, which is the case the ordering has to handle.
     */
    private static HomeFeedItemWrapper item(Date date) {
        EventNews news = new EventNews();
        news.setEventNewsDate(date);
        return new HomeFeedItemWrapper(news);
    }

    @Test
    public void undatedItemsAreEqualAndFollowDatedOnes() {
        HomeFeedItemWrapper undated1 = item(null), undated2 = item(null), dated = item(new Date(0));
        assertEquals(0, undated1.compareTo(undated2));
        assertEquals(0, undated2.compareTo(undated1));

        List<HomeFeedItemWrapper> feed = new ArrayList<>(Arrays.asList(undated1, dated, undated2));
        // Collections.sort is stable, so the two equal undated items keep their input order once
        // dated moves to the front.
        Collections.sort(feed);
        assertEquals(Arrays.asList(dated, undated1, undated2), feed);
    }
}
