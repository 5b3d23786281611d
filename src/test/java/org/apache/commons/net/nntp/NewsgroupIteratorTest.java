package org.apache.commons.net.nntp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

public class NewsgroupIteratorTest {

    @Test
    public void listLinesBecomeNewsgroupInfo() {
        NewsgroupIterator groups = new NewsgroupIterator(
                Arrays.asList("comp.lang.java 120 100 y", "alt.moderated 9 5 m", "broken line"));

        NewsgroupInfo java = groups.next();
        assertEquals("comp.lang.java", java.getNewsgroup());
        assertEquals(100, java.getFirstArticleLong());
        assertEquals(21, java.getArticleCountLong());
        assertEquals(NewsgroupInfo.PERMITTED_POSTING_PERMISSION, java.getPostingPermission());
        assertEquals(NewsgroupInfo.MODERATED_POSTING_PERMISSION, groups.next().getPostingPermission());
        assertNull(groups.next());
        assertFalse(groups.hasNext());
    }
}
