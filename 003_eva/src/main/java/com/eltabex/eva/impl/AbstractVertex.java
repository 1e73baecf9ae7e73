/*
 * Stores each connection twice, as a map entry in both vertices under the same key, with each end
 * holding its own edge object whose direction is seen from that end. connect looks the key up
 * under the read lock. If the key is absent, it rechecks and inserts both entries under both
 * vertices' write locks. If the key is present, it takes the key's lock and both write locks and
 * widens the direction to Bidirection when the request differs. disconnect either removes both
 * entries or, on a Bidirection edge, narrows both ends to the direction that remains; edges()
 * returns a snapshot.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.adaptor.CollectionToSetAdaptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
@ThreadSafe(true)
public class AbstractVertex<EL extends DirectedEdge<EL, EN>,
		EN extends AbstractVertex<EL, EN>> implements Vertex {

	@SuppressWarnings ("unchecked")
	protected final Map<Edge<EL, EN>, EL> edges = new LinkedHashMap();
	protected final Lock readLock;
	protected final Lock writeLock;
	protected final EdgeFactory<EL, EN> factory;
	@SuppressWarnings ("unchecked")
	protected final EN self = (EN) this;

	/**
	 * @param factory creates the edge objects held by this vertex; must not be null.
	 */
	public AbstractVertex (EdgeFactory<EL, EN> factory) {
		if (factory == null) throw new IllegalArgumentException("[rUlNe1001]parameter null.");
		this.factory = factory;
		final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		readLock = lock.readLock();
		writeLock = lock.writeLock();
	}

	public boolean contains (EN ele) {
		return getEdge(ele) != null;
	}

	public EL getEdge (EN ele) {
		final Edge<EL, EN> k = new Edge(self, ele);
		try {
			readLock.lock();
			return (EL) edges.get(k);
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Example: with no edge, a.connect(b, Outgoing) stores an Outgoing edge in a and an Incoming
	 * one in b. A later a.connect(b, Incoming) finds the Outgoing edge, which differs, so both
	 * ends become Bidirection. Repeating a.connect(b, Outgoing) instead returns the edge
	 * unchanged.
	 */
	public EL connect (EN ele, Direction dir) {
		final Edge<EL, EN> k = new Edge(self, ele);
		EL e;
		try {
			readLock.lock();
			e = edges.get(k);
		} finally {
			readLock.unlock();
		}
		if (e == null) {
			try {
				LockOrder.lockBoth(writeLock, ele.writeLock);
				// Rechecked under the write locks, since another thread may have inserted the key
				// after the read above; that edge then falls through to the branch below.
				if ((e = edges.get(k)) == null) {
					e = factory.create(k, dir);
					edges.put(k, e);
					// The far vertex stores the reversed direction over the edge seen from its end:
					// Outgoing here becomes Incoming there.
					ele.edges.put(k, ele.factory.create(new Edge<EL, EN>(ele, self), dir.reverse()));
					return e;
				}
			} finally {
				LockOrder.unlockBoth (writeLock, ele.writeLock);
			}
		}
		final Direction old;
		{
			// The key's lock is taken before the two vertex write locks, here and in disconnect;
			// code that needs both should keep that order.
			final Lock ew = k.getLock().writeLock();
			try {
				ew.lock();
				LockOrder.lockBoth(writeLock, ele.writeLock);
				try {
					// The edge read above may have been removed or replaced since; connect again
					// while the locks are held.
					if (edges.get(k) != e) return connect(ele, dir);
					if ((old = e.getDirection()) == Direction.Bidirection || old == dir) return e;
					e.setDirection(Direction.Bidirection);
					ele.getEdge(self).setDirection(Direction.Bidirection);
					return e;
				} finally {
					LockOrder.unlockBoth(writeLock, ele.writeLock);
				}
			} finally {
				ew.unlock();
			}
		}
	}

	/**
	 * Example: on an edge stored Bidirection at both ends, a.disconnect(b, Outgoing) sets a's edge
	 * to Incoming and b's to Outgoing, leaving only b to a. A Bidirection request removes both
	 * entries whatever their direction. A one-way request on an edge already in that direction
	 * removes it; on the opposite direction it returns false.
	 */
	public boolean disconnect (EN ele, Direction dir) {
		final Edge<EL, EN> k = new Edge(self, ele);
		if (dir == Direction.Bidirection) {
			try {
				LockOrder.lockBoth (writeLock, ele.writeLock);
				if (edges.remove(k) == null) {
					return false;
				}
				ele.edges.remove(k);
			} finally {
				LockOrder.unlockBoth (writeLock, ele.writeLock);
			}
			return true;
		}
		final EL e;
		try {
			readLock.lock();
			if ((e = edges.get(k)) == null) {
				return false;
			}
		} finally {
			readLock.unlock();
		}
		final Lock ew = k.getLock().writeLock();
		try {
			ew.lock();
			final Direction old = e.getDirection();
			if (old == dir) {
				try {
					LockOrder.lockBoth (writeLock, ele.writeLock);
					edges.remove(k);
					ele.edges.remove(k);
				} finally {
					LockOrder.unlockBoth (writeLock, ele.writeLock);
				}
				return true;
			}
			if (old != Direction.Bidirection) return false;
			final EL e2;
			try {
				ele.readLock.lock();
				e2 = ele.edges.get(k);
			} finally {
				ele.readLock.unlock();
			}
			e.setDirection(dir.reverse());
			e2.setDirection(dir);
			return true;
		} finally {
			ew.unlock();
		}
	}

	@Override
	public Set<EL> edges() {
		try {
			readLock.lock();
			return new CollectionToSetAdaptor<>(new ArrayList<>(edges.values()));
		} finally {
			readLock.unlock();
		}
	}

	@SuppressWarnings ("unchecked")
	@Override
	public boolean disconnect (Vertex ele, Direction dir) {
		return disconnect((EN) ele, dir);
	}

	@SuppressWarnings ("unchecked")
	@Override
	public DirectedEdgeBase connect (Vertex ele, Direction dir) {
		return connect((EN) ele, dir);
	}

	@SuppressWarnings ("unchecked")
	@Override
	public boolean contains (Vertex ele) {
		return contains((EN) ele);
	}

	@SuppressWarnings ("unchecked")
	@Override
	public DirectedEdgeBase getEdge (Vertex ele) {
		return getEdge((EN) ele);
	}

	public interface EdgeFactory<EL extends DirectedEdge<EL, EN>,
			EN extends AbstractVertex<EL, EN>> {

		/**
		 * @param k the key of the new edge
		 * @param dir direction of the new edge as seen from the vertex that holds it.
		 * @return the new edge
		 */
		public EL create (Edge<EL, EN> k, final Direction dir);
	}
}
