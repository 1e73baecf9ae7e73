/*
 * Checks that values stored through putAll, the in-place update methods and inherited reads come
 * back as the very same objects, using a raw WeakValueHashMap and assertSame.
 */
package com.eltabex.eva.collection;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class WeakValueHashMapTest {

    @Test
    public void valuesAddedByPutAllAreReadBack() {
        WeakValueHashMap map = new WeakValueHashMap();
        String value = "one";
        map.putAll(Collections.singletonMap("k", value));
        assertSame(value, map.get("k"));
    }

    @Test
    public void valuesUpdatedInPlaceAreReadBack() {
        WeakValueHashMap map = new WeakValueHashMap();
        String one = "one";
        String two = "two";
        map.put("k", one);
        // replace returns the previous value, one, and the conditional replace after it succeeds
        // only while the value is two.
        assertSame(one, map.replace("k", two));
        assertSame(two, map.get("k"));
        assertTrue(map.replace("k", two, one));
        assertSame(one, map.get("k"));
        map.replaceAll((k, v) -> two);
        assertSame(two, map.get("k"));
        assertSame(one, map.compute("k", (k, v) -> one));
        assertSame(one, map.get("k"));
        assertSame(two, map.computeIfPresent("k", (k, v) -> two));
        assertSame(two, map.get("k"));
        // "n" is absent, so computeIfAbsent stores and returns one; "m" is absent too, so merge
        // stores two without calling its function.
        assertSame(one, map.computeIfAbsent("n", k -> one));
        assertSame(one, map.get("n"));
        assertSame(two, map.merge("m", two, (a, b) -> b));
        assertSame(two, map.get("m"));
        // A remove with a value removes only when the current value matches, which is two here.
        assertFalse(map.remove("m", one));
        assertTrue(map.remove("m", two));
        assertFalse(map.containsKey("m"));
    }

    @Test
    public void valuesAreReadBackThroughInheritedReads() {
        WeakValueHashMap map = new WeakValueHashMap();
        String one = "one";
        map.put("k", one);
        assertSame(one, map.getOrDefault("k", "none"));
        assertEquals("none", map.getOrDefault("n", "none"));
        map.forEach((k, v) -> assertSame(one, v));
        // The clone is read on its own to show that it carries the entry.
        assertSame(one, ((WeakValueHashMap) map.clone()).get("k"));
    }
}
