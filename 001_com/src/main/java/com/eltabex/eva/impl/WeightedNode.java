/*
 * Pairs a POSetNode with an int weight set during graph traversals. Equality and hash code depend
 * only on the node, so a set holds each node once, and its weight can change in place without
 * disturbing the set. Ordering compares weight first, then the node's hashCode, then its identity
 * hash.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Comparator;

@Obfuscate
public final class WeightedNode<T> implements Comparable {

	/**
	 * setWeight rejects values at or below this, so any stored weight lies above the value a null
	 * entry is compared as.
	 */
	private static final int MIN_WEIGHT = -1048576;

	private final POSetNode<T> node;
	private int weight;

	public WeightedNode(POSetNode<T> node) {
		if (node == null) {throw new IllegalArgumentException("[oUlTe1001]parameter null.");}
		this.node = node;
	}

	protected final void setWeight(int i) {
		if (i <= MIN_WEIGHT) {throw new IllegalArgumentException("[oUlTe1002]weight too low.");}
		this.weight = i;
	}

	public final int getWeight() {
		return this.weight;
	}

	public final POSetNode<T> getNode() {
		return this.node;
	}

	private int compareWithOrder(WeightedNode<T> other) {
		return COMPARATOR.compare(this, other);
	}

	@Override public final boolean equals(Object o) {
		if (!(o instanceof WeightedNode)) {return false;}
		WeightedNode<T> other = (WeightedNode<T>) o;
		return this.node.equals(other.node);
	}

	@Override public final int hashCode() {
		return this.node.hashCode();
	}

	@Override public final int compareTo(Object o) {
		// Any argument that is neither null nor a WeightedNode throws ClassCastException here.
		WeightedNode<T> other = (WeightedNode<T>) o;
		return COMPARATOR.compare(this, other);
	}

	private static Comparator<WeightedNode> COMPARATOR = new Comparator<WeightedNode>() {
		@Override public final int compare(WeightedNode left, WeightedNode right) {
			// Example: weights 2 and -1 give 1 at once. Equal weights fall through to the nodes'
			// hash codes.
			if (left == right) { return 0; }

			if (right == null) {
				// A null operand is compared as if it had weight MIN_WEIGHT.
				return ComparabilityUtil.compare(weightOf(left), MIN_WEIGHT);
			}
			if (left == null) {
				return ComparabilityUtil.compare(MIN_WEIGHT, weightOf(right));
			}
			int leftWeight, rightWeight, leftHash, rightHash;
			leftWeight = weightOf(left);
			rightWeight = weightOf(right);
			if (leftWeight > rightWeight) {return 1;}
			else if (leftWeight < rightWeight) {return -1;}
			leftHash = nodeOf(left).hashCode();
			rightHash = nodeOf(right).hashCode();
			if (leftHash > rightHash) {return 1;}
			else if (leftHash < rightHash) {return -1;}
			// Entries for the same node are equal whatever their weights, so reaching this line
			// with equal nodes yields 0 before any identity hash is read.
			if (left.equals(right)) {return 0;}
			leftHash = System.identityHashCode(nodeOf(left));
			rightHash = System.identityHashCode(nodeOf(right));
			return ComparabilityUtil.compare(leftHash, rightHash);
		}
	};

	public static int weightOf(WeightedNode n) {
		return n.weight;
	}

	public static POSetNode nodeOf(WeightedNode n) {
		return n.node;
	}
}
