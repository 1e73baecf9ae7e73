/*
 * An undirected edge between two non-null vertices. The order of the ends shows only in getSource
 * and getTarget; equals and hashCode ignore it. Locks come from one static pool shared by all
 * edges.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public class Edge<EL extends DirectedEdge<EL, EN>, EN extends AbstractVertex<EL, EN>> implements EdgeBase {
    protected final EN first;
    protected final EN second;
    private static final LockPool LOCKS = new LockPool();

    public Edge(EN first, EN second) {
        if (first == null || second == null) {
            throw new IllegalArgumentException("[rUlLe1001]parameter null.");
        }
        this.first = first;
        this.second = second;
    }

    @Override
    public ReentrantReadWriteLock getLock() {
        // The pool is asked for a lock by hash code. Equal edges, whatever the order of their
        // ends, pass the same key, and unequal edges whose sums collide pass the same key as well.
        return LOCKS.getLock(hashCode());
    }

    public EN getFirst() {
        return this.first;
    }

    public EN getSecond() {
        return this.second;
    }

    @Override
    public int hashCode() {
        // The sum does not depend on order, which keeps it consistent with equals: (a, b) and (b,
        // a) hash alike. Overflow wraps around silently.
        return first.hashCode() + second.hashCode();
    }

    @Override
    public boolean equals(Object x) {
        if (!(x instanceof Edge)) {
            return false;
        }
        final Edge e = (Edge) x;
        return (first.equals(e.first) && second.equals(e.second)) || (first.equals(e.second) && second.equals(e.first)) ? true
                : false;
    }

    @Override
    public Vertex getTarget() {
        return getSecond();
    }

    @Override
    public Vertex getSource() {
        return getFirst();
    }
}
