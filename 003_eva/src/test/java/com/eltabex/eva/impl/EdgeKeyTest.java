/*
 * Checks that EdgeKey equality ignores the order of its two end nodes but not which nodes they
 * are.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.*;

import org.junit.Test;

public class EdgeKeyTest {

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Test
    public void keysWithTheSameEndsAreEqualInEitherOrder() {
        AbstractNode a = new AbstractNode((k, d) -> null);
        AbstractNode b = new AbstractNode((k, d) -> null);
        assertEquals(new EdgeKey(a, b), new EdgeKey(a, b));
        assertEquals(new EdgeKey(a, b), new EdgeKey(b, a));
        // (a, a) differs from (a, b) because one end is a different node.
        assertNotEquals(new EdgeKey(a, b), new EdgeKey(a, a));
    }
}
