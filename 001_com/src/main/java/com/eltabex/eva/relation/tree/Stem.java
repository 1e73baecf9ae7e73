/*
 * Represents an undirected line between two non-null nodes: equality and hashing ignore which end
 * is source and which is target, so Stem(a, b) equals Stem(b, a). Locks come from one static pool
 * shared by all stems and are looked up by the hash, so both orientations of a line ask for the
 * same key.
 */
package com.eltabex.eva.relation.tree;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.LockPool;

import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public class Stem<EL extends TreeLink<EL,EN>, EN extends TreeNode<EL,EN>> implements TreeLineDef<TreeLink<EL,EN>,TreeNode<EL,EN>,EL,EN>
{
	protected final EN source;
	protected final EN target;

	private final static LockPool	lockPool = new LockPool();

	public Stem(final EN source, final EN target)
	{
		super();
		if (source == null || target == null)
			throw new IllegalArgumentException("[tUlSm1001]"+"parameter null.");
		this.source = source;
		this.target = target;
	}
	
	@Override
	public ReentrantReadWriteLock getLock()
	{
		// Equal stems have equal hashes and so ask the pool for the same key; unequal stems whose
		// hashes collide do too.
		return lockPool.getLock(this.hashCode());
	}
	
	@Override
	public EN getSource()
	{
		return this.source;
	}
	
	@Override
	public EN getTarget()
	{
		return this.target;
	}
	
	@Override
	public int hashCode()
	{
		/*
		 * the hash of node1,node2 and node2,node1 is always the same, so no
		 * concatenation is used.
		 */
		return this.source.hashCode() + this.target.hashCode();
	}
	
	@Override
	public boolean equals(final Object obj)
	{
		// A null argument fails this test, so the result is false.
		if (!(obj instanceof Stem))
			return false;
		final Stem<EL, EN> o = (Stem<EL, EN>) obj;
		// Example: stems (a, b) and (b, a) match through the second, crossed comparison.
		if ((this.source.equals(o.source) && this.target.equals(o.target)) ||
		    (this.source.equals(o.target) && this.target.equals(o.source)))
			return true;
		else
			return false;
	}
}
