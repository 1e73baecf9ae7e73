package com.eltabex.eva.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DirectedEdgeTest {

    /** Through the DirectedEdgeBase methods, an outgoing edge is left at its first end and entered at its second. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Test
    public void interfaceMethodsFollowTheDirection() {
        AbstractVertex a = new AbstractVertex((k, d) -> null);
        AbstractVertex b = new AbstractVertex((k, d) -> null);
        DirectedEdgeBase e = new DirectedEdge(new Edge(a, b), Direction.Outgoing);
        Vertex from = a;
        Vertex to = b;
        assertTrue(e.canLeave(from));
        assertFalse(e.canEnter(from));
        assertTrue(e.canEnter(to));
        assertFalse(e.canLeave(to));
    }
}
