/*
 * Contract for a line between two nodes: its source, its target and the read-write lock that
 * guards it.
 */
package com.eltabex.eva.relation.tree;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TreeLineDef<L extends TreeLinkDef<L,N,EL,EN>, N extends TreeNodeDef<L,N,EL,EN>, EL extends L, EN extends N>
{
	public EN getSource();

	public EN getTarget();
	
	public ReentrantReadWriteLock getLock();
}
