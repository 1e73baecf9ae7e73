/*
 * Checks a FixedMap whose keys are limited to the set {name, user}: stored nulls, and a put with a
 * key outside the set.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class FixedMapTest {

    private static FixedMap<String> nameAndUser() {
        return FixedMap.create(new HashSet<String>(Arrays.asList("name", "user")));
    }

    @Test
    public void containsValueFindsAStoredNull() {
        FixedMap<String> map = nameAndUser();
        // A null stored under a key must still be found by containsValue(null).
        map.put("name", null);
        map.put("user", "U");
        assertTrue(map.containsValue(null));
        assertTrue(map.containsValue("U"));
        assertFalse(map.containsValue("X"));
    }

    @Test
    public void putOfAKeyOutsideTheSetKeepsTheOtherEntry() {
        FixedMap<String> map = nameAndUser();
        map.put("user", "U");
        try {
            // unit is not in the set. put must throw, leave the user entry in place and add no
            // unit key.
            map.put("unit", "X");
            fail("a key outside the fixed set was accepted");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals("U", map.get("user"));
        assertFalse(map.containsKey("unit"));
    }
}
