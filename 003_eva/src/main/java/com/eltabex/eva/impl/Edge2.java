/*
 * Holds an edge's key and a mutable direction read relative to the key's first node. For the key
 * (a, b) with Outgoing, isOutgoingFrom(a) and isIncomingTo(b) are true, the source is a and the
 * target is b. Incoming swaps these. Bidirection makes both ends outgoing and incoming, while
 * source and target are null. A node at neither end of the key is neither outgoing nor incoming,
 * and setDirection is package-private.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class Edge2<EL extends Edge2<EL,EN>,
		EN extends AbstractNode<EL, EN>> implements EdgeView {

	protected final EdgeKey<EL, EN> key;
	protected Direction direction;

	public Edge2 (EdgeKey<EL, EN> k, Direction dir) {
		if (k == null || dir == null) throw new IllegalArgumentException("[tUlTk1001]parameter null.");
		key = k;
		direction = dir;
	}

	@Override
	public Direction getDirection() {
		return direction;
	}

	void setDirection(Direction direction) {
		this.direction = direction;
	}

	public EdgeKey<EL, EN> getKey2() {
		return key;
	}

	public boolean isOutgoingFrom(final EN u) {
		if (u.equals(key.getFirst()) && direction != Direction.Incoming) {
			return true;
		}
		if (u.equals(key.getSecond()) && direction != Direction.Outgoing) {
			return true;
		}
		return false;
	}

	public boolean isIncomingTo(final EN u) {
		if (u.equals(key.getFirst()) && direction != Direction.Outgoing) {
			return true;
		}
		if (u.equals(key.getSecond()) && direction != Direction.Incoming) {
			return true;
		}
		return false;
	}

	public EN getSource2() {
		if (direction == Direction.Bidirection) {
			return null;
		}
		return direction == Direction.Outgoing ? key.getFirst() : key.getSecond();
	}

	public EN getTarget2() {
		if (direction == Direction.Bidirection) {
			return null;
		}
		return direction == Direction.Outgoing ? key.getSecond() : key.getFirst();
	}

	@Override
	public NodeView getTarget() {
		return getTarget2();
	}

	@Override
	public NodeView getSource() {
		return getSource2();
	}

	@Override
	public boolean isOutgoingFrom(NodeView u) {
		return isOutgoingFrom((EN) u);
	}

	@Override
	public boolean isIncomingTo(NodeView u) {
		return isIncomingTo((EN) u);
	}

	@Override
	public EdgeKeyView getKey() {
		return getKey2();
	}
	

}
