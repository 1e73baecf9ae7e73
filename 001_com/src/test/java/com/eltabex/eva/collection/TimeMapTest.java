/*
 * Exercises a TimeMap with a 60000 timeout as an ordinary concurrent map, and checks that
 * getInstance rejects a timeout below TimeMapUtil.MIN_TIME_OUT_MILLIS.
 */
package com.eltabex.eva.collection;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimeMapTest {

    @Test
    public void keepsEntriesLikeAConcurrentMap() {
        TimeMap<Integer, String> map = TimeMap.getInstance(60000);
        try {
            for (int i = 0; i < 1000; i++) {
                assertNull(map.put(i, "v" + i));
            }
            assertEquals(1000, map.size());
            assertEquals("v500", map.get(500));
            assertEquals("v7", map.putIfAbsent(7, "x"));
            assertEquals("v7", map.replace(7, "w7"));
            // After replace the value is "w7", so a remove expecting "v7" fails.
            assertFalse(map.remove(7, "v7"));
            assertTrue(map.remove(7, "w7"));
            assertNull(map.get(7));
            assertEquals("v8", map.remove(8));
            map.keySet().remove(9);
            // 997 is 1000 minus keys 7, 8 and 9 removed above, the last through the key set view.
            assertEquals(997, map.size());
            assertEquals(997, map.entrySet().size());
            assertFalse(map.containsKey(9));
            assertTrue(map.containsValue("v999"));
            map.clear();
            assertTrue(map.isEmpty());
        } finally {
            // Sits in finally so dispose runs even when an assertion fails.
            map.dispose();
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void timeoutBelowTheMinimumIsRejected() {
        TimeMap.getInstance(TimeMapUtil.MIN_TIME_OUT_MILLIS - 1);
    }
}
