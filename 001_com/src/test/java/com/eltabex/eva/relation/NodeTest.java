package com.eltabex.eva.relation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NodeTest {

	static final class L extends Link<L, N> {
		L(Line<L, N> line, LinkDirection direction) {
			super(line, direction);
		}
	}

	static final class N extends Node<L, N> {
		N() {
			super(L::new);
		}
	}

	/** Both ends of a new link report the same source and target and agree on which end it leaves. */
	@Test
	public void bothEndsReportTheSameRelation() {
		N a = new N();
		N b = new N();
		a.addLinkWith(b, LinkDirection.Outgoing);
		L far = b.getLinkWith(a);
		assertSame(a, far.getSource());
		assertSame(b, far.getTarget());
		assertTrue(far.isIncoming(b));
		assertFalse(far.isOutgoing(b));
		assertTrue(far.isOutgoing(a));
	}

	/** A one-way link and a bidirectional link over the same ends in swapped order are unequal either way round. */
	@Test
	public void oneWayAndBidirectionalLinksAreUnequalBothWays() {
		N a = new N();
		N b = new N();
		L oneWay = new L(new Line<L, N>(a, b), LinkDirection.Outgoing);
		L both = new L(new Line<L, N>(b, a), LinkDirection.Bidirection);
		assertFalse(both.equals(oneWay));
		assertFalse(oneWay.equals(both));
	}
}
