/*
 * Checks that a Bijection stays consistent in both directions after a rejected put.
 */
package com.eltabex.eva.collection;

import static org.junit.Assert.*;

import org.junit.Test;

public class BijectionTest {

    @Test
    public void rejectedPutLeavesBothDirectionsInStep() {
        Bijection<String, Integer> b = new Bijection<>();
        b.put("a", 1);
        b.put("b", 2);
        try {
            // 2 already belongs to "b", so this put must throw and change nothing.
            b.put("a", 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(Integer.valueOf(1), b.get("a"));
        assertEquals("a", b.getInversion().get(1));
        assertTrue(b.containsValue(1));
    }
}
