package com.eltabex.eva.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.LockPool;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/** 
* The basic class of line for relations management.
* The source and the target can't be null.
* Two lines are equal when they join the same two nodes, in either order.
*/
@Obfuscate(Obfuscate.Reason.IMP)
public class Line<EL extends Link<EL, EN>, EN extends Node<EL, EN>> implements LineDef<Link<EL, EN>, Node<EL, EN>, EL, EN> {
	
	protected final EN source;
	protected final EN target;
	
	/**
	 * Shared by every line. Equal lines hash alike, so they get the same lock whatever the order
	 * of their ends.
	 */
	private static final LockPool lockStripes = new LockPool();
	
	public Line(EN source, EN target){
		if(source == null || target == null){
			throw new IllegalArgumentException("[rUlLe1001]parameter null.");
		}
		this.source = source;
		this.target = target;
	}

	/**
	 * Returns the shared lock picked by the hash code of this line.
	 * Do not get two line locks sequentially.
	 * @see LockPool
	 */
	@Override
	public ReentrantReadWriteLock getLock() {
		return lockStripes.lockFor(hashCode());
	}
	
	@Override
	public EN getSource() {
		return source;
	}
	
	@Override
	public EN getTarget() {
		return target;
	}

	/**
	 * Symmetric in source and target, so both orders of the ends hash the same.
	 */
	@Override
	public int hashCode() {
		return source.hashCode() + target.hashCode();
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object obj) {
		if(!(obj instanceof Line))
			return false;
		Line<EL, EN> line = (Line<EL, EN>)obj;
		// Reversed ends also match, so Line(a, b) equals Line(b, a). Node relies on this to find a
		// link from either end.
		if((source.equals(line.source) && target.equals(line.target)) || (source.equals(line.target) && target.equals(line.source)))
			return true;
		return false;
	}

}
