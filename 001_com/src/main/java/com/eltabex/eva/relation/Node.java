package com.eltabex.eva.relation;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.adaptor.CollectionToSetAdaptor;
import com.eltabex.eva.impl.LockOrdering;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** 
* This class is basically designed for a centralized relation management.
* Each node keeps its links keyed by line; the node on the other end keeps
* the inverted link for the same line, seen from its own end.
* The class is thread safe on concurrent read lock and write lock, which could guarantee
* there is no conflict when deleting and creating a link at the same time.
* The write locks of two nodes are taken with lock ordering, and directions
* are changed under the line lock.
*/
@Obfuscate(Obfuscate.Reason.IMP)
@ThreadSafe(true)
public class Node<EL extends Link<EL, EN>, EN extends Node<EL, EN>> implements NodeDef<Link<EL,EN>, Node<EL,EN>, EL, EN> {

	/**
	 * Keyed by line, so either end order finds the same entry; insertion order is kept for
	 * getLinks.
	 */
	protected final Map<Line<EL, EN>, EL> links = new LinkedHashMap<Line<EL, EN>, EL>();

	protected final Lock readLock;
	protected final Lock writeLock;

	protected final LinkGenerator<EL, EN> linkGenerator; 
	
	@SuppressWarnings("unchecked")
	protected final EN thisNode = (EN)this;
	
	public Node(LinkGenerator<EL, EN> linkGenerator){
		if(linkGenerator == null){
			throw new IllegalArgumentException("[rUlNe1001]parameter null.");
		}
		this.linkGenerator = linkGenerator;
		ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		readLock = lock.readLock();
		writeLock = lock.writeLock();
	}
	
	@Override
	public boolean containsLinkWith(EN right) {
		if(getLinkWith(right) != null){
			return true;
		}
		return false;
	}
	
	@Override
	public EL getLinkWith(EN right) {
		// Line equality ignores end order, so this finds the link whichever node created it.
		Line<EL, EN> line = new Line<EL, EN>(thisNode, right);
		try{
			readLock.lock();
			return links.get(line);
		}finally{
			readLock.unlock();
		}
	}
	
	@Override
	public EL addLinkWith(EN right, LinkDirection direction) {
		Line<EL, EN> line = new Line<EL, EN>(thisNode, right);
		EL oldLink;
		try{
			readLock.lock();
			oldLink = links.get(line);
		}finally{
			readLock.unlock();
		}
		// The first lookup was unlocked for writing, so it is repeated under both write locks in
		// case another thread added the link in between.
		if(oldLink == null){
			try{
				// Both nodes' write locks go through lock ordering, so two threads linking the
				// same pair from opposite ends don't deadlock.
				LockOrdering.lockInOrder(writeLock, right.writeLock);
				oldLink = links.get(line);
				if(oldLink == null){
					EL newLink = linkGenerator.getLink(line, direction);
					links.put(line, newLink);
					// The other node keeps its own link for the equal line seen from its end, with
					// the inverted direction.
					right.links.put(line, right.linkGenerator.getLink(new Line<EL, EN>(right, thisNode), direction.getInversion()));
					return newLink;
				}
			}finally{
				LockOrdering.unlockInOrder(writeLock, right.writeLock);
			}
		}
		// Direction changes take the line lock, not the node locks.
		Lock writeLock = line.getLock().writeLock();
		try{
			writeLock.lock();
			LockOrdering.lockInOrder(this.writeLock, right.writeLock);
			try{
				// The link read above may have been removed or replaced since; add again while the
				// locks are held.
				if(links.get(line) != oldLink) return addLinkWith(right, direction);
				LinkDirection notNewDirection; 
				// Opposite single directions merge into Bidirection on both views. The same direction,
				// or an existing Bidirection, leaves the link unchanged.
				if((notNewDirection = oldLink.getDirection()) != LinkDirection.Bidirection && notNewDirection != direction){
					oldLink.setDirection(LinkDirection.Bidirection);
					right.getLinkWith(thisNode).setDirection(LinkDirection.Bidirection);
				}
				return oldLink;
			}finally{
				LockOrdering.unlockInOrder(this.writeLock, right.writeLock);
			}
		}finally{
			writeLock.unlock();
		}
	}
	
	@Override
	public boolean removeLinkWith(EN right, LinkDirection direction) {
		Line<EL, EN> line = new Line<EL, EN>(thisNode, right);
		EL oldLink;
		// Removing Bidirection drops the line from both nodes, whatever its current direction.
		if(direction == LinkDirection.Bidirection){
			try{
				LockOrdering.lockInOrder(writeLock, right.writeLock);
				if((oldLink = links.remove(line)) == null){
					return false;
				}
				right.links.remove(line);
			}finally{
				LockOrdering.unlockInOrder(writeLock, right.writeLock);
			}
			return true;
		}else{
			try{
				readLock.lock();
				if((oldLink = links.get(line)) == null){
					return false;
				}
			}finally{
				readLock.unlock();
			}
			Lock writeLock = line.getLock().writeLock();
			try{
				writeLock.lock();
				LinkDirection notNewDirection; 
				// A link whose direction equals the one removed is dropped from both nodes.
				if((notNewDirection = oldLink.getDirection()) == direction){
					try{
						LockOrdering.lockInOrder(this.writeLock, right.writeLock);
						links.remove(line);
						right.links.remove(line);
					}finally{
						LockOrdering.unlockInOrder(this.writeLock, right.writeLock);
					}
					return true;
				}else if(notNewDirection == LinkDirection.Bidirection){
					// Only one direction is removed; both views keep the other one
					EL revert;
					try{
						right.readLock.lock();
						revert = right.links.get(line);
					}finally{
						right.readLock.unlock();
					}
					// Example: removing Outgoing from a bidirectional link leaves Incoming here
					// and Outgoing at right.
					oldLink.setDirection(direction.getInversion());
					revert.setDirection(direction);
					return true;
				}
			}finally{
				writeLock.unlock();
			}
			// Reached when the link holds only the opposite single direction; nothing changes.
			return false;
		}
	}
	
	@Override
	public Set<EL> getLinks() {
		try{
			readLock.lock();
			return new CollectionToSetAdaptor<EL>(new ArrayList<EL>(links.values()));
		}finally{
			readLock.unlock();
		}
	}
	
	public interface LinkGenerator<EL extends Link<EL, EN>, EN extends Node<EL, EN>>{
		
		EL getLink(Line<EL, EN> line, LinkDirection direction);
		
	}
	
}
