/*
 * An unordered pair of nodes: equals accepts both orders, and hashCode adds the two hashes, which
 * gives (a, b) and (b, a) the same value even when the sum wraps. getLock passes only that hash to
 * a pool shared by all keys. Equal keys therefore ask with the same value, and the pool cannot
 * tell apart unequal keys whose hashes collide.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public class EdgeKey<EL extends Edge2<EL, EN>,
		EN extends AbstractNode<EL, EN>> implements EdgeKeyView {
	
	protected final EN first;
	protected final EN second;
	private final static LockPool locks = new LockPool();

	public EdgeKey (final EN e1,final EN e2) {
		if (e1 == null || e2 == null) throw new IllegalArgumentException("[tUlSm1001]parameter null.");
		first = e1;
		second = e2;
	}

	@Override
	public ReentrantReadWriteLock getLock() {
		return locks.lockFor(hashCode());
	}
	
	public EN getFirst() {
		return first;
	}

	public EN getSecond() {
		return second;
	}

	@Override
	public int hashCode() {
		return first.hashCode() + second.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (! (other instanceof EdgeKey)) {
			return false;
		}
		final EdgeKey<?,?> k = (EdgeKey<?, ?>) other;
		return (first.equals(k.first) && second.equals(k.second)) || (first.equals (k.second) && second.equals (k.first));
	}

	@Override
	public NodeView getOther() {
		return getSecond();
	}

	@Override
	public NodeView getOwner() {
		return getFirst();
	}
}
