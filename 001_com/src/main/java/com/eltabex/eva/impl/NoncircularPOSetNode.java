/*
 * Adds cycle prevention to POSetNode. Before linking a parent, it collects this node and
 * everything reachable through its children, and it refuses the parent if that parent is among
 * them. The check and the link run under one static lock, so the pair acts as a single step across
 * all instances.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.orderset.ArrayListSet;

@Obfuscate
@ThreadSafe(true)
public final class NoncircularPOSetNode<T> extends POSetNode<T> {

	/**
	 * Shared by every instance, so two threads linking different nodes cannot both pass a cycle
	 * check and then create a loop together.
	 */
	private static final Object LINK_LOCK = new Object();

	/**
	 * collectDescendants records the starting node itself at weight 0, so a node offered as its
	 * own parent is also reported as circular. Equality here is identity, because neither node
	 * class overrides equals.
	 */
	private boolean isCircular(NoncircularPOSetNode<T> candidate) {
		if (candidate == null) {throw new IllegalArgumentException("[oUlNe1001]null parameter.");}
		POSetNode<T> self = this;
		ArrayListSet<WeightedNode<T>> descendants = new ArrayListSet<WeightedNode<T>>();
		self.collectDescendants(descendants, 0);
		POSetNode<T> node;
		for (WeightedNode<T> test : descendants) {
			node = test.getNode();
			if (node.equals(candidate)) {return true;}
		}
		return false;
	}

	@Override public final void addParent(POSetNode<T> parent) {
		// A non-null argument of any other node type is rejected; the cast in the next call
		// depends on this check.
		if (!(parent instanceof NoncircularPOSetNode<?>)) {throw new IllegalArgumentException("[oUlNe1002]Parameter 'parent' must belong to type NoncircularPOSetNode");}
		this.addParentChecked((NoncircularPOSetNode<T>) parent);
	}

	private void addParentChecked(NoncircularPOSetNode<T> parent) {
		synchronized (LINK_LOCK) {
			if (isCircular(parent)) {throw new IllegalArgumentException("[oUlNe1003]Circular relationship.");}
			super.addParent(parent);
		}
	}

	/**
	 * Runs the same check and link as addParentChecked, but it reports a cycle by returning false
	 * instead of throwing.
	 */
	private boolean tryAddParent(NoncircularPOSetNode<T> parent) {
		synchronized (LINK_LOCK) {
			if (isCircular(parent)) {return false;}
			super.addParent(parent);
			return true;
		}
	}

	@Override public final void addChild(POSetNode<T> child) {
		if (!(child instanceof NoncircularPOSetNode<?>)) {throw new IllegalArgumentException("[oUlNe1004]Parameter 'parent' must belong to type NoncircularPOSetNode");}
	}

	private void attachAsChild(NoncircularPOSetNode<T> parent) {
		if (parent == null) {throw new IllegalArgumentException("[oUlNe1005]null parameter.");}
		parent.addChild(this);
	}
}
