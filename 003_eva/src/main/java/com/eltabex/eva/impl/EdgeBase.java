/*
 * Contract for an undirected edge: its two ends as source and target, plus a read-write lock for
 * it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public interface EdgeBase<L extends DirectedEdgeBase<L, N, EL, EN>, N extends Vertex<L, N, EL, EN>, EL extends L, EN extends N> {
    public EN getSource();
    public EN getTarget();
    public ReentrantReadWriteLock getLock();
}
