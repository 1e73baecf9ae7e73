package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.orderset.ArrayListSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Set partition. 
 * 
 * 
 */
@ThreadSafe(false)
@Obfuscate
public final class SetPartition<T> {
    /** List of sets. */
    private List<Set<T>> partitions;

    /**
     * Constructor passed in a list of sets.
     * 
     * @param partitions
     *        list of sets, not null
     */
    public SetPartition(List<Set<T>> partitions) {
        if (partitions == null)
            throw new IllegalArgumentException("[uUlPn1001]");
        // The list is kept as given, not copied, so later changes by the caller show through.
        this.partitions = partitions;
    }

    public Set<Set<T>> asSets() {
        return new ArrayListSet<Set<T>>(partitions);
    }

    public int size() {
        return partitions.size();
    }

    public int maxSetSize() {
        // Returns 0 for an empty partition.
        int maxSize = 0;
        for (Set<T> s : partitions) {
            if (s.size() > maxSize)
                maxSize = s.size();
        }
        return maxSize;
    }

    /**
     * Refines this set partition wrt set partition p.
     * 
     * @param p
     *        The set partition p to refine wrt.
     * @return The refinement.
     */
    public SetPartition<T> refine(SetPartition<T> p) {
        // Copies only the list. splitSets replaces sets instead of changing them, so this
        // partition is left intact.
        List<Set<T>> refinement = new ArrayList<Set<T>>(partitions);
        SetPartition.splitSets(refinement, 0, refinement.size(), p.partitions);
        return new SetPartition<T>(refinement);
    }

    /**
     * Split all sets of the setlist <code> setlist[start,end) </code> according to
     * the set partitioning psetlist.
     * 
     * @param setlist
     *        the setlist
     * @param start
     *        the start
     * @param end
     *        the end
     * @param psetlist
     *        the psetlist
     */
    private static <T> void splitSets(List<Set<T>> setlist, int start, int end,
                                      List<Set<T>> psetlist) {
        // The elements sharing a mismatching element's set in p move into a new set placed at i,
        // which pushes the shortened set to i+1. The next pass re-examines that set, and end
        // grows to cover the extra entry. Example: {a,b,c} against p = {a},{b,c}, with a met
        // first, gives {b,c},{a}.
        for (int i = start; i < end; i++) {
            Set<T> set = setlist.get(i);
            if (set.size() > 1) {
                Iterator<T> e = set.iterator();
                // Every element must lie in some set of p, or findSet throws. Which element counts
                // as first depends on the set's iteration order.
                Set<T> pset = SetPartition.findSet(e.next(), psetlist);
                while (e.hasNext()) {
                    T element = e.next();
                    Set<T> pset2 = SetPartition.findSet(element, psetlist);
                    if (pset != pset2) {
                        Set<T> set2 = new HashSet<T>(set);
                        set2.removeAll(pset2);
                        setlist.set(i, set2);

                        set2 = new HashSet<T>(set);
                        set2.retainAll(pset2);
                        setlist.add(i, set2);
                        end++;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Finds the set in the list of sets containing <code> o</code>.
     * 
     * @param setlist
     *        The list of sets to search
     * @param o
     *        The object to find
     * @return The set containing o
     */
    private static <T> Set<T> findSet(T o, List<Set<T>> setlist) {
        // Scans linearly and returns the first set containing o.
        for (Set<T> set : setlist) {
            if (set.contains(o)) {
                return set;
            }
        }
        throw new IllegalArgumentException("[uUlPn1002]");
    }
}
