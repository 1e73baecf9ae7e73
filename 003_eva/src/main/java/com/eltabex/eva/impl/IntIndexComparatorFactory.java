/*
 * Builds comparators that order struct stores by one int field. create puts the index into an
 * IntIndexComparator, whose compare, getInt and getMember each read getIntField at that index;
 * ordering comes from ComparabilityUtil.compare on the two ints.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Builds store comparators that order struct stores by the int field at a fixed index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class IntIndexComparatorFactory {

    private IntIndexComparatorFactory() {
    }

    /**
     * Each call returns a new comparator, and the index is not checked here.
     */
    public static AbstractStoreComparator create(final int index) {
        return new IntIndexComparator(index);
    }

    static final class IntIndexComparator extends AbstractStoreComparator {

        private final int index;

        IntIndexComparator(final int index) {
            this.index = index;
        }

        @Override
        public int compare(final StructStore<?> s1, final StructStore<?> s2) {
            return ComparabilityUtil.compare(s1.getIntField(index), s2.getIntField(index));
        }

        @Override
        public int getInt(final StructStore<?> s) {
            return s.getIntField(index);
        }

        @Override
        public Object getMember(final StructStore<?> s) {
            // The int read is autoboxed to an Integer.
            return s.getIntField(index);
        }
    }
}
