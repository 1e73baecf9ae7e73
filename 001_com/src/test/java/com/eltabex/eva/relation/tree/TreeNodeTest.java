package com.eltabex.eva.relation.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.eltabex.eva.relation.LinkDirection;

public class TreeNodeTest {

	static final class L extends TreeLink<L, N> {
		L(Stem<L, N> line, LinkDirection direction) {
			super(line, direction);
		}
	}

	static final class N extends TreeNode<L, N> {
		N() {
			super(L::new);
		}
	}

	/** A bidirectional link is found from both ends, and a node on neither end finds none. */
	@Test
	public void bidirectionalLinkIsFoundFromBothEnds() {
		N a = new N();
		N b = new N();
		a.addLinkWith(b, LinkDirection.Bidirection);
		assertTrue(a.containsLinkWith(b));
		assertTrue(b.containsLinkWith(a));
		assertEquals(1, a.getLinkWith(b).size());
		assertFalse(a.containsLinkWith(new N()));
	}
}
