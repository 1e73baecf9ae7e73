/*
 * Read view of an edge key: its owner and other ends and the read-write lock that goes with it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public interface EdgeKeyView<L extends EdgeView<L, N, EL, EN>, N extends NodeView<L, N, EL, EN>, EL extends L, EN extends N> {

	EN getOwner();
	EN getOther();
	ReentrantReadWriteLock getLock();
}
