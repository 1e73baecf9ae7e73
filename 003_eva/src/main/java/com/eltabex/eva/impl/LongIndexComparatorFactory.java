/*
 * Orders struct stores by the long field at one index, and exposes that field both as a raw long
 * and as a boxed member. Instances come only from create, and the index is not checked when it is
 * stored.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Builds store comparators that order struct stores by the long field at a fixed index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class LongIndexComparatorFactory {

    private LongIndexComparatorFactory() {
    }

    public static AbstractStoreComparator create(final int index) {
        return new LongIndexComparator(index);
    }

    static final class LongIndexComparator extends AbstractStoreComparator {

        private final int index;

        LongIndexComparator(final int index) {
            this.index = index;
        }

        @Override
        public int compare(final StructStore<?> s1, final StructStore<?> s2) {
            return ComparabilityUtil.compare(s1.getLongField(index), s2.getLongField(index));
        }

        @Override
        public long getLong(final StructStore<?> s) {
            return s.getLongField(index);
        }

        @Override
        public Object getMember(final StructStore<?> s) {
            // The long is autoboxed to a Long here, while getLong returns the same value unboxed.
            return s.getLongField(index);
        }
    }
}
