package com.eltabex.eva.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AbstractVertexTest {

	static final class E extends DirectedEdge<E, V> {
		E(Edge<E, V> edge, Direction direction) {
			super(edge, direction);
		}
	}

	static final class V extends AbstractVertex<E, V> {
		V() {
			super(E::new);
		}
	}

	/** Both vertices of a new edge report the same start and end and agree on which end it leaves. */
	@Test
	public void bothEndsReportTheSameEdge() {
		V a = new V();
		V b = new V();
		a.connect(b, Direction.Outgoing);
		E far = b.getEdge(a);
		assertSame(a, far.getFrom());
		assertSame(b, far.getTo());
		assertTrue(far.canEnter(b));
		assertFalse(far.canLeave(b));
		assertTrue(far.canLeave(a));
	}

	/** Through the DirectedEdgeBase methods, an outgoing edge is left at its first end and entered at its second. */
	@Test
	public void interfaceMethodsFollowTheDirection() {
		V a = new V();
		V b = new V();
		DirectedEdgeBase e = new E(new Edge<E, V>(a, b), Direction.Outgoing);
		Vertex from = a;
		Vertex to = b;
		assertTrue(e.canLeave(from));
		assertFalse(e.canEnter(from));
		assertTrue(e.canEnter(to));
		assertFalse(e.canLeave(to));
	}

	/** A one-way edge and a bidirectional edge over the same ends in swapped order are unequal either way round. */
	@Test
	public void oneWayAndBidirectionalEdgesAreUnequalBothWays() {
		V a = new V();
		V b = new V();
		E oneWay = new E(new Edge<E, V>(a, b), Direction.Outgoing);
		E both = new E(new Edge<E, V>(b, a), Direction.Bidirection);
		assertFalse(both.equals(oneWay));
		assertFalse(oneWay.equals(both));
	}
}
