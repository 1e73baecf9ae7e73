/*
 * The read-only contract of a line: its two ends and a read-write lock. Line picks that lock from
 * a shared pool by hash code.
 */
package com.eltabex.eva.relation;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public interface LineDef<
					L extends LinkDef<L, N, EL, EN>, 
					N extends NodeDef<L, N, EL, EN>, 
					EL extends L, 
					EN extends N
					>{

	EN getSource();

	EN getTarget();

	ReentrantReadWriteLock getLock();
	
}
