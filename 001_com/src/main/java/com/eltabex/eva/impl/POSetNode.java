/*
 * Models nodes of a partial order whose parent and child links are held in copy-on-write sets and
 * are always updated on both ends. addChild routes through child.addParent, so a subclass that
 * overrides addParent controls both ways of linking. The collect methods walk the links
 * recursively and record each node once, wrapped in a WeightedNode. For descendants the weight is
 * the length of the longest downward path found, and for ancestors it is the negated length of the
 * longest upward path. The recursion has no visited check, so it ends only when the links contain
 * no cycle.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.orderset.ArrayListSet;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Obfuscate
public class POSetNode<T> {

	/**
	 * Copy-on-write sets let traversals iterate over a snapshot, so links changed during a walk
	 * cause no ConcurrentModificationException.
	 */
	private final Set<POSetNode<T>> children = new CopyOnWriteArraySet<POSetNode<T>>();
	private final Set<POSetNode<T>> parents = new CopyOnWriteArraySet<POSetNode<T>>();

	public void addParent(POSetNode<T> parent) {
		if (parent == null) {throw new IllegalArgumentException("[oUlPe1001]parameter null.");}
		// Both sides are updated: this node lists the parent, and the parent lists this node as a
		// child.
		this.parents.add(parent);
		POSetNode<T> self = this;
		POSetNode<T> other = parent;
		other.children.add(self);
	}

	private void removeParent(POSetNode<T> parent) {
		if (parent == null) {throw new IllegalArgumentException("[oUlPe1002]parameter null.");}
		this.parents.remove(parent);
		POSetNode<T> self = this;
		POSetNode<T> other = parent;
		other.children.remove(self);
	}

	public void addChild(POSetNode<T> child) {
		if (child == null) {throw new IllegalArgumentException("[oUlPe1003]parameter null.");}
		child.addParent(this);
	}

	/**
	 * Detaches a child: related stops listing this node as a parent, and this node drops related
	 * from its children.
	 */
	private void unlink(POSetNode<T> related) {
		if (related == null) {throw new IllegalArgumentException("[oUlPe1004]parameter null.");}
		final POSetNode<T> self = this;
		POSetNode<T> other = related;
		if (self == null) {throw new IllegalArgumentException("[oUlPe1002]parameter null.");}
		other.parents.remove(self);
		POSetNode<T> target = related;
		self.children.remove(target);
	}

	private void removeChildRaw(POSetNode<T> child) {
		this.children.remove(child);
	}

	private void addChildRaw(POSetNode<T> child) {
		this.children.add(child);
	}

	/**
	 * The node itself is first added by the ancestor walk at weight 0, and the descendant walk
	 * keeps that entry because 0 is not below 0.
	 */
	private ArrayListSet<WeightedNode<T>> getAllRelated() {
		ArrayListSet<WeightedNode<T>> result = new ArrayListSet<WeightedNode<T>>();
		POSetNode<T> self = this;
		self.collectAncestors(result, 0);
		self.collectDescendants(result, 0);
		return result;
	}

	private ArrayListSet<WeightedNode<T>> getAncestors() {
		ArrayListSet<WeightedNode<T>> result = new ArrayListSet<WeightedNode<T>>();
		POSetNode<T> self = this;
		self.collectAncestors(result, 0);
		return result;
	}

	public final ArrayListSet<WeightedNode<T>> getDescendants() {
		ArrayListSet<WeightedNode<T>> result = new ArrayListSet<WeightedNode<T>>();
		POSetNode<T> self = this;
		self.collectDescendants(result, 0);
		return result;
	}

	final void collectDescendants(ArrayListSet<WeightedNode<T>> result, int curWeight) {
		WeightedNode<T> weightWrapped = new WeightedNode<T>(this);
		WeightedNode<T> existing;
		int idx;
		// indexOf finds an entry by node alone, since WeightedNode equality ignores weight, so an
		// entry can be located and reweighted in place. Example: with links A->B->D and A->D, D is
		// reached at weights 1 and 2, and 2 is kept.
		if ((idx = result.indexOf(weightWrapped)) < 0) {
			weightWrapped.setWeight(curWeight);
			result.add(weightWrapped);
		} else if ((existing = result.get(idx)).getWeight() < curWeight) {
			/* Keep the largest weight found so far. */
			existing.setWeight(curWeight);
		}

		POSetNode<T> child;
		for (POSetNode<T> n : this.children) {
			child = n;
			child.collectDescendants(result, curWeight + 1);
		}
	}

	final private void collectAncestors(ArrayListSet<WeightedNode<T>> result, int curWeight) {
		WeightedNode<T> weightWrapped = new WeightedNode<T>(this);
		WeightedNode<T> existing;
		int idx;
		// Ancestor weights count downward. With Q->P->A and Q->A, walking up from A reaches Q at
		// -1 and at -2, and -2 is kept.
		if ((idx = result.indexOf(weightWrapped)) < 0) {
			weightWrapped.setWeight(curWeight);
			result.add(weightWrapped);
		} else if ((existing = result.get(idx)).getWeight() > curWeight) {
			/* Keep the smallest weight found so far. */
			existing.setWeight(curWeight);
		}
		POSetNode<T> parent;
		for (POSetNode<T> n : this.parents) {
			parent = n;
			parent.collectAncestors(result, curWeight - 1);
		}
	}
}
