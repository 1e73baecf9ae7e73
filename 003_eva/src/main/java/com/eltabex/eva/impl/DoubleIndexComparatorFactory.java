/*
 * Builds comparators that order struct stores by the double field at one fixed index. compare,
 * getDouble and getMember all read that same field, so a comparator's sort order and the values it
 * reports agree.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Builds store comparators that order struct stores by the double field at a fixed index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DoubleIndexComparatorFactory {

    private DoubleIndexComparatorFactory() {
    }

    public static AbstractStoreComparator create(final int index) {
        return new DoubleIndexComparator(index);
    }

    static final class DoubleIndexComparator extends AbstractStoreComparator {

        private final int index;

        /**
         * The index is stored without a range check.
         */
        DoubleIndexComparator(final int index) {
            this.index = index;
        }

        @Override
        public int compare(final StructStore<?> s1, final StructStore<?> s2) {
            // Ties and NaN ordering are left to ComparabilityUtil.compare.
            return ComparabilityUtil.compare(s1.getDoubleField(index), s2.getDoubleField(index));
        }

        @Override
        public double getDouble(final StructStore<?> s) {
            return s.getDoubleField(index);
        }

        @Override
        public Object getMember(final StructStore<?> s) {
            // Autoboxing turns the primitive into a Double object here.
            return s.getDoubleField(index);
        }
    }
}
