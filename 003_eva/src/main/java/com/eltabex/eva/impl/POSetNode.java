/*
 * Node of a directed graph whose parent and child links are recorded in both nodes, so the graph
 * can be walked up or down. Public link changes end in addParent or removeParent on the child,
 * which update its parents and then the parent's children through the private linkChild and
 * unlinkChild. The record getters walk the graph recursively and return one WeightingRecord per
 * reached node, weighted by its longest path distance: positive below, negative above, zero for
 * the starting node.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.orderset.ArrayListSet;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Obfuscate
public class POSetNode<T>
{

    /**
     * Copy-on-write sets ignore duplicate links and let a walk iterate a snapshot while links
     * change.
     */
    private final Set<POSetNode<T>> children = new CopyOnWriteArraySet<POSetNode<T>>();
    private final Set<POSetNode<T>> parents = new CopyOnWriteArraySet<POSetNode<T>>();

    public void addParent(POSetNode<T> parent)
    {
        if (parent == null)
            throw new IllegalArgumentException("[oUlPe1001]parameter null.");

        parents.add(parent);
        parent.linkChild(this);
    }

    public void removeParent(POSetNode<T> parent)
    {
        if (parent == null)
            throw new IllegalArgumentException("[oUlPe1002]parameter null.");
        parents.remove(parent);
        parent.unlinkChild(this);
    }

    public void addChild(POSetNode<T> child)
    {
        if (child == null)
            throw new IllegalArgumentException("[oUlPe1003]parameter null.");
        // Delegated to the child, so a subclass override of addParent also governs links added
        // from the parent's side.
        child.addParent(this);
    }

    public void removeChild(POSetNode<T> child)
    {
        if (child == null)
            throw new IllegalArgumentException("[oUlPe1004]parameter null.");
        child.removeParent(this);
    }

    private void unlinkChild(POSetNode<T> child)
    {
        children.remove(child);
    }

    private void linkChild(POSetNode<T> child)
    {
        children.add(child);
    }

    public final ArrayListSet<WeightingRecord<T>> getRelatedRecords()
    {
        ArrayListSet<WeightingRecord<T>> set = new ArrayListSet<WeightingRecord<T>>();
        // Ancestors are collected first, so this node enters at weight 0 and the descendant walk
        // leaves that weight alone.
        collectAncestors(set, 0);
        collectDescendants(set, 0);
        return set;
    }

    public final ArrayListSet<WeightingRecord<T>> getAncestorRecords()
    {
        ArrayListSet<WeightingRecord<T>> set = new ArrayListSet<WeightingRecord<T>>();
        collectAncestors(set, 0);
        return set;
    }

    public final ArrayListSet<WeightingRecord<T>> getDescendantRecords()
    {
        ArrayListSet<WeightingRecord<T>> set = new ArrayListSet<WeightingRecord<T>>();
        collectDescendants(set, 0);
        return set;
    }

    /**
     * Keeps the largest depth on repeat visits; with A over B, B over C and A also directly over
     * C, C is reached at 2 and at 1 and keeps 2. There is no visited check, so every path is
     * walked and the recursion ends only if the links form no cycle.
     */
    private final void collectDescendants(ArrayListSet<WeightingRecord<T>> toCollect, int depth)
    {
        WeightingRecord<T> w = new WeightingRecord<T>(this);
        WeightingRecord<T> w2;
        // WeightingRecord equality is by node, so a fresh record finds any record already held for
        // this node.
        int idx = toCollect.indexOf(w);

        if (idx < 0) {
            w.setWeight(depth);
            toCollect.add(w);
        } else {
            w2 = toCollect.get(idx);
            if (w2.getWeight() < depth)
                w2.setWeight(depth);
        }

        for (POSetNode<T> child : children)
            child.collectDescendants(toCollect, depth + 1);
    }

    /**
     * Mirror of collectDescendants going upward with negative depths, keeping the smallest, so an
     * ancestor two links up along its longest path gets -2.
     */
    private final void collectAncestors(ArrayListSet<WeightingRecord<T>> toCollect, int depth)
    {
        WeightingRecord<T> w = new WeightingRecord<T>(this);
        WeightingRecord<T> w2;
        int idx = toCollect.indexOf(w);

        if (idx < 0) {
            w.setWeight(depth);
            toCollect.add(w);
        } else {
            w2 = toCollect.get(idx);
            if (w2.getWeight() > depth)
                w2.setWeight(depth);
        }

        for (POSetNode<T> parent : parents)
            parent.collectAncestors(toCollect, depth - 1);
    }

}
