/*
 * Pairs a POSetNode with an integer weight, the path distance that POSetNode's walks assign.
 * Equality and hashCode depend only on the node, so a set holds one record per node while its
 * weight changes in place. Ordering goes by weight, then node hash, then identity hash, with null
 * below every record.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Comparator;

@Obfuscate
public final class WeightingRecord<T> implements Comparable<WeightingRecord<?>>
{

    /**
     * Integer.MIN_VALUE / 2048 = -1048576; setWeight accepts only weights above it, so it can
     * serve as the rank of null in COMPARATOR.
     */
    private static final int MIN_WEIGHT = Integer.MIN_VALUE / 2048;

    public static Comparator<WeightingRecord<?>> COMPARATOR = new Comparator<WeightingRecord<?>>() {

        @Override
        public int compare(WeightingRecord<?> w0, WeightingRecord<?> w1) {
            // The same record, or two nulls, compare equal.
            if (w0 == w1)
                return 0;
            // A null w1 ranks as MIN_WEIGHT, which every weight accepted by setWeight exceeds, as
            // does the initial 0.
            if (w1 == null)
                return ComparabilityUtil.compare(weightOf(w0), MIN_WEIGHT);
            if (w0 == null)
                return ComparabilityUtil.compare(MIN_WEIGHT, weightOf(w1));

            int weight0 = weightOf(w0);
            int weight1 = weightOf(w1);
            if (weight0 > weight1)
                return 1;
            if (weight0 < weight1)
                return -1;

            // Equal weights fall back to the nodes' hashCode, then to equals, and last to the
            // nodes' identity hashes.
            int code0 = nodeOf(w0).hashCode();
            int code1 = nodeOf(w1).hashCode();
            if (code0 > code1)
                return 1;
            if (code0 < code1)
                return -1;

            if (w0.equals(w1))
                return 0;

            code0 = System.identityHashCode(nodeOf(w0));
            code1 = System.identityHashCode(nodeOf(w1));

            return ComparabilityUtil.compare(code0, code1);
        }
    };

    private final POSetNode<T> node;
    /**
     * Starts at 0 and is changed only through setWeight, which POSetNode's walks call.
     */
    private int weight;

    public WeightingRecord(POSetNode<T> node)
    {
        if (node == null)
            throw new IllegalArgumentException("[oUlTe1001]parameter null.");
        this.node = node;
    }

    protected void setWeight(int weight)
    {
        if (weight <= MIN_WEIGHT)
            throw new IllegalArgumentException("[oUlTe1002]weight too low.");
        this.weight = weight;
    }

    public int getWeight()
    {
        return weight;
    }

    public POSetNode<T> getNode()
    {
        return node;
    }

    public int compareRecords(WeightingRecord<T> o)
    {
        return COMPARATOR.compare(this, o);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof WeightingRecord<?>) {
            WeightingRecord<?> wr = (WeightingRecord<?>) obj;
            return node.equals(wr.node);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return node.hashCode();
    }

    @Override
    public int compareTo(WeightingRecord<?> o)
    {
        // The unchecked cast is harmless here, because COMPARATOR reads only weights and nodes.
        return compareRecords((WeightingRecord<T>) o);
    }

    public static int weightOf(WeightingRecord<?> w)
    {
        return w.weight;
    }

    public static POSetNode<?> nodeOf(WeightingRecord<?> w)
    {
        return w.node;
    }

}
