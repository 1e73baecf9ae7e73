/*
 * Checks the LRU cache space providers. The map from getMap holds at most the given size and drops
 * its least recently used entry, and a size of 0 is rejected.
 */
package com.eltabex.eva.cache.defo;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

public class DefoLRUCacheSpaceProviderTest {

    @Test
    public void mapEvictsLeastRecentlyUsedAtItsSize() {
        Map<Object, String> m = new DefoLRUCacheSpaceProvider<com.eltabex.eva.util.WithSerialNumber, String>(2).getMap(String.class);
        m.put("a", "A");
        m.put("b", "B");
        m.get("a");            // b is now the least recently used
        // The third put exceeds size 2, so one entry goes: b, not the earlier-inserted a.
        m.put("c", "C");
        assertEquals(2, m.size());
        assertFalse(m.containsKey("b"));
        assertEquals("A", m.get("a"));
        assertEquals("C", m.get("c"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void sizeBelowOneIsRejected() {
        new DefoSyncLRUCacheSpaceProvider<>(0);
    }
}
