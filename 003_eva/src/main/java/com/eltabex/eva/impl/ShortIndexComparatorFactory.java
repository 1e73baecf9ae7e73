/*
 * Builds comparators that order StructStore instances by the short field at one fixed index. They
 * also expose that field as a primitive short or as a boxed Object.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Builds store comparators that order struct stores by the short field at a fixed index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ShortIndexComparatorFactory {

    private ShortIndexComparatorFactory() {
    }

    public static AbstractStoreComparator create(final int index) {
        return new ShortIndexComparator(index);
    }

    static final class ShortIndexComparator extends AbstractStoreComparator {

        private final int index;

        ShortIndexComparator(final int index) {
            this.index = index;
        }

        @Override
        public int compare(final StructStore<?> s1, final StructStore<?> s2) {
            // Both stores are read at the same index, and the ordering is delegated to
            // ComparabilityUtil.compare.
            return ComparabilityUtil.compare(s1.getShortField(index), s2.getShortField(index));
        }

        @Override
        public short getShort(final StructStore<?> s) {
            return s.getShortField(index);
        }

        @Override
        public Object getMember(final StructStore<?> s) {
            // The short is autoboxed into a Short here.
            return s.getShortField(index);
        }
    }
}
