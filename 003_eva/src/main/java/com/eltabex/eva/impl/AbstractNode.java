/*
 * Keeps, per node, a list of edges in which one edge object is shared by both of its ends. connect
 * asks the factory for an edge keyed by this node and the other, then holds both nodes' write
 * locks through LockOrder while it appends that same object to both lists. The query methods take
 * only this node's read lock and return new lists. hasEdgeTo and getEdgesTo match the given node
 * at either end of each key, while getOutgoingEdges and getIncomingEdges ask each edge about its
 * direction relative to this node. The NodeView overloads cast their argument and delegate.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public class AbstractNode<EL extends Edge2<EL, EN>,
		EN extends AbstractNode<EL, EN>> implements NodeView {

	@SuppressWarnings ("unchecked")
	protected final List<EL> edges = createEdgeList();
	protected final Lock readLock;
	protected final Lock writeLock;
	protected final EdgeCreator<EL, EN> factory;
	@SuppressWarnings ("unchecked")
	protected final EN self = (EN) this;

	/**
	 * Called from the field initializer of edges, so an override runs while this class is still
	 * being constructed, before any subclass field is set, and must not read such fields.
	 */
	protected List<EL> createEdgeList() {
		return new ArrayList<>();
	}

	/**
	 * @param factory creates the edges made by {@link #connect(AbstractNode, Direction)}; must not be null.
	 */
	public AbstractNode (EdgeCreator<EL, EN> factory) {
		if (factory == null) throw new IllegalArgumentException("[tUlTe1001]parameter null.");
		this.factory = factory;
		final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		readLock = lock.readLock();
		writeLock = lock.writeLock();
	}

	/**
	 * Every edge placed here by connect has this node at one end of its key, so passing this node
	 * itself matches any such edge.
	 */
	public boolean hasEdgeTo (EN ele) {
		try {
			readLock.lock();
			for (final EL e:edges) {
				if (e.getKey2().getSecond().equals(ele) || e.getKey2().getFirst().equals(ele))
					return true;
			}
			return false;
		} finally {
			readLock.unlock();
		}
	}
	
	public List<EL> getEdgesTo (EN ele) {
		List<EL> ret = new ArrayList<>();
		try {
			readLock.lock();
			for (final EL e:edges) {
				if (e.getKey2().getSecond().equals (ele) || e.getKey2().getFirst().equals (ele))
					ret.add(e);
			}
			return ret;
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * No existing edge is looked for, so each call adds another edge, even between the same two
	 * nodes. Connecting a node to itself appends the one edge twice to the same list. The factory
	 * runs before any lock is held.
	 */
	public EL connect (EN ele, Direction dir) {
		final EdgeKey<EL, EN> k = new EdgeKey(self, ele);
		final EL e = factory.create(k, dir);
		try {
			LockOrder.lockBoth(writeLock, ele.writeLock);
			edges.add(e);
			ele.edges.add(e);
			return e;
		} finally {
			LockOrder.unlockBoth (writeLock, ele.writeLock);
		}
	}

	@Override
	public List<EL> getOutgoingEdges() {
		final List<EL> ret = new ArrayList<>();
		try {
			readLock.lock();
			for (final EL e:edges) {
				if (e.isOutgoingFrom(self)) {
					ret.add(e);
				}
			}
			return ret;
		} finally {
			readLock.unlock();
		}
	}

	@Override
	public List<EL> getIncomingEdges() {
		final List<EL> ret = new ArrayList<>();
		try {
			readLock.lock();
			for (final EL e:edges) {
				if (e.isIncomingTo(self)) {
					ret.add(e);
				}
			}
			return ret;
		} finally {
			readLock.unlock();
		}
	}

	@Override
	public List<EL> getEdges() {
		try {
			readLock.lock();
			// Returns a copy of the list, taken under the read lock.
			return new ArrayList<>(edges);
		} finally {
			readLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List getEdgesTo (NodeView ele) {
		return getEdgesTo((EN) ele);
	}

	@SuppressWarnings ("unchecked")
	@Override
	public EdgeView connect (NodeView ele, Direction dir) {
		return connect((EN) ele, dir);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean hasEdgeTo(NodeView ele) {
		return hasEdgeTo((EN) ele);
	}

	public interface EdgeCreator<EL extends Edge2<EL, EN>,
			EN extends AbstractNode<EL, EN>> {

		/**
		 * @param k the key of the new edge
		 * @param dir direction of the new edge relative to the key's owner.
		 * @return the new edge
		 */
		public EL create (EdgeKey<EL, EN> k, final Direction dir);
	}
}
