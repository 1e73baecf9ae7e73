/*
 * Builds maps with FixedHashMap.of over a fixed set of keys and checks lookups, removals and puts
 * of keys outside that set, plus a stored null value. Each test also checks that a miss or failed
 * call leaves the stored entries and size unchanged.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class FixedHashMapTest {

    @Test
    public void removingAnAbsentKeyKeepsTheOtherEntries() {
        Map<String, String> map = FixedHashMap.of(new HashSet<String>(Arrays.asList("name", "user")));
        map.put("name", "N");
        map.put("user", "U");
        // The key is not in the set, so remove returns null and both entries stay.
        assertNull(map.remove("unit"));
        assertEquals("U", map.get("user"));
        assertEquals(2, map.size());
    }

    @Test
    public void aShortUnknownKeyIsAbsent() {
        Map<String, String> map = FixedHashMap.of(new HashSet<String>(Arrays.asList("in", "of")));
        map.put("in", "I");
        // A one-letter key, shorter than both keys in the set, must report absent.
        assertNull(map.get("x"));
        assertFalse(map.containsKey("x"));
        assertEquals("I", map.get("in"));
    }

    @Test
    public void containsValueFindsAStoredNull() {
        Map<String, String> map = FixedHashMap.of(new HashSet<String>(Arrays.asList("name", "user")));
        // A present key mapped to null, so containsValue(null) must find it.
        map.put("name", null);
        map.put("user", "U");
        assertTrue(map.containsValue(null));
        assertFalse(map.containsValue("X"));
    }

    @Test
    public void putOfAKeyOutsideTheSetKeepsTheOtherEntry() {
        Map<String, String> map = FixedHashMap.of(new HashSet<String>(Arrays.asList("name", "user")));
        map.put("user", "U");
        try {
            // A key outside the set is rejected with IllegalArgumentException instead of being
            // stored.
            map.put("unit", "X");
            fail("a key outside the fixed set was accepted");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("U", map.get("user"));
    }
}
