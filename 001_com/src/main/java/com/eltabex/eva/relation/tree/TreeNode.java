/*
 * Keeps a node's links in a list guarded by a per-node read-write lock. addLinkWith builds a Stem
 * from this node to the other node and asks the LinkGenerator for the concrete link. It then
 * stores that one link object in both nodes' lists while holding both write locks, taken through
 * LockOrdering. The query methods scan the list under the read lock and return new lists, so
 * callers never receive the stored list.
 */
package com.eltabex.eva.relation.tree;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.LockOrdering;
import com.eltabex.eva.relation.LinkDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Obfuscate(Obfuscate.Reason.IMP)
public class TreeNode<EL extends TreeLink<EL,EN>, EN extends TreeNode<EL,EN>> implements TreeNodeDef<TreeLink<EL,EN>,TreeNode<EL,EN>,EL,EN>
{
	protected final List<EL>					links;
	protected final Lock						readLock;
	protected final Lock						writeLock;
	protected final LinkGenerator<EL,EN>	linkGenerator;
	protected final EN						thisNode;
	
	/**
	 * Called from the constructor to create the link list, so an override in a subclass runs
	 * before that subclass's own fields are set.
	 */
	protected List<EL> getLinkStorage()
	{
		return new ArrayList<EL>();
	}
	
	public TreeNode(final LinkGenerator<EL,EN> linkGenerator)
	{
		super();
		this.links = getLinkStorage();
		// Unchecked cast; it holds only if the concrete node class is the EN type parameter.
		this.thisNode = (EN)this;
		if (linkGenerator == null)
			throw new IllegalArgumentException("[tUlTe1001]"+"parameter null.");
		this.linkGenerator = linkGenerator;
		final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		this.readLock = lock.readLock();
		this.writeLock = lock.writeLock();
	}
	
	@Override
	public boolean containsLinkWith(final EN node)
	{
		try
		{
			this.readLock.lock();
			{
				// Checks both ends of each line, so a link is found whichever of the two nodes
				// created it.
				for (final EL link: this.links)
					if (link.getLine().getTarget().equals(node) || link.getLine().getSource().equals(node))
						return true;
				return false;
			}
		}
		finally
		{
			this.readLock.unlock();
		}
	}
	
	@Override
	public List<EL> getLinkWith(final EN end)
	{
		final List<EL> result = new ArrayList<EL>();
		try
		{
			this.readLock.lock();
			{
				for (final EL link: this.links)
					if (link.getLine().getTarget().equals(end) || link.getLine().getSource().equals(end))
						result.add(link);
			}
		}
		finally
		{
			this.readLock.unlock();
		}
		
		return result;
	}
	
	@Override
	public EL addLinkWith(final EN node, final LinkDirection direction)
	{
		// A null node makes the Stem constructor throw before any lock is taken. No check for an
		// existing link is made, so repeated calls add further links.
		final Stem<EL,EN> newLine = new Stem<EL,EN>(this.thisNode, node);
		final EL newLink = this.linkGenerator.getLink(newLine, direction);
		try
		{
			// Both write locks are held so that the two lists change together.
			LockOrdering.lockInOrder(this.writeLock, node.writeLock);
			{
				this.links.add(newLink);
				node.links.add(newLink);
			}
		}
		finally
		{
			LockOrdering.unlockInOrder(this.writeLock, node.writeLock);
		}
		return newLink;
	}
	
	@Override
	public List<EL> getOutGoingLinks()
	{
		final List<EL> result = new ArrayList<EL>();
		try
		{
			this.readLock.lock();
			{
				// A Bidirection link passes this test and also the one in getIncomingLinks.
				for (final EL link: this.links)
					if (link.isOutgoing(this.thisNode))
						result.add(link);
			}
		}
		finally
		{
			this.readLock.unlock();
		}
		return result;
	}
	
	@Override
	public List<EL> getIncomingLinks()
	{
		final List<EL> result = new ArrayList<EL>();
		try
		{
			this.readLock.lock();
			{
				for (final EL link: this.links)
					if (link.isIncoming(this.thisNode))
						result.add(link);
			}
		}
		finally
		{
			this.readLock.unlock();
		}
		return result;
	}

	@Override
	public List<EL> getLinks()
	{
		try
		{
			this.readLock.lock();
			{
				// Returns a copy of the stored list, taken under the read lock.
				return new ArrayList<EL>(this.links);
			}
		}
		finally
		{
			this.readLock.unlock();
		}
	}
    
    /**
     * Creates the concrete link object for a new line and direction.
     */
    public static interface LinkGenerator<EL extends TreeLink<EL,EN>, EN extends TreeNode<EL,EN>>
    {
        public EL getLink(final Stem<EL,EN>line, final LinkDirection direction);
    }
}
