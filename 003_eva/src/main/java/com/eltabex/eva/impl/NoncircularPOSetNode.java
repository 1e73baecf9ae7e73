/*
 * Node of a partial order whose linking methods refuse any link that would close a cycle. Every
 * new parent link, whether made from the child's side or the parent's side, ends in
 * addParentChecked or tryAddParent. Both hold one lock shared by all instances while they check
 * that the new parent is not this node or one of its descendants, and only then link through
 * POSetNode.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;

@Obfuscate
@ThreadSafe(true)
public class NoncircularPOSetNode<T> extends POSetNode<T>
{
    /**
     * Static, so the descendant check and the link happen as one step with respect to every other
     * link made through these methods on any node.
     */
    private static final Object LINK_LOCK = new Object();

    /**
     * getDescendantRecords includes this node itself at depth 0, so hasDescendant(this) is true;
     * nodes are compared with equals, which POSetNode does not override.
     */
    public final boolean hasDescendant(NoncircularPOSetNode<T> node)
    {
        if (node == null)
            throw new IllegalArgumentException("[oUlNe1001]null parameter.");
        for (WeightingRecord<T> w : getDescendantRecords())
            if (w.getNode().equals(node))
                return true;
        return false;
    }

    @Override
    public final void addParent(POSetNode<T> parent)
    {
        if (!(parent instanceof NoncircularPOSetNode<?>))
            throw new IllegalArgumentException("[oUlNe1002]Parameter 'parent' must belong to type NoncircularPOSetNode");
        addParentChecked((NoncircularPOSetNode<T>) parent);
    }

    public final void addParentChecked(NoncircularPOSetNode<T> parent)
    {
        synchronized (LINK_LOCK)
        {
            // Linking to itself or to a descendant would close a cycle; e.g. with A as parent of
            // B, B.addChild(A) calls A.addParentChecked(B), and B is a descendant of A.
            if (hasDescendant(parent))
                throw new IllegalArgumentException("[oUlNe1003]Circular relationship.");
            super.addParent(parent);
        }
    }

    /**
     * Same check as addParentChecked, but a cycle is reported by returning false instead of
     * throwing; a null parent still throws from hasDescendant.
     */
    public final boolean tryAddParent(NoncircularPOSetNode<T> parent)
    {
        synchronized (LINK_LOCK)
        {
            if (hasDescendant(parent))
                return false;
            super.addParent(parent);
            return true;
        }
    }

    @Override
    public void addChild(POSetNode<T> child)
    {
        if (!(child instanceof NoncircularPOSetNode<?>))
            throw new IllegalArgumentException("[oUlNe1004]Parameter 'parent' must belong to type NoncircularPOSetNode");
        addChildChecked((NoncircularPOSetNode<T>) child);
    }

    public void addChildChecked(NoncircularPOSetNode<T> child)
    {
        if (child == null)
            throw new IllegalArgumentException("[oUlNe1005]null parameter.");
        // Routed through the child's checked method, so the cycle test runs from the child's side
        // under the shared lock.
        child.addParentChecked(this);
    }

}
