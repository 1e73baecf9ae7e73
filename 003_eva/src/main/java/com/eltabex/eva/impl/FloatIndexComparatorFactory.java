/*
 * Creates comparators that read the float field at one fixed index of a struct store and use that
 * value both to order two stores and as each store's float and member value.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Builds store comparators that order struct stores by the float field at a fixed index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class FloatIndexComparatorFactory {

    private FloatIndexComparatorFactory() {
    }

    public static AbstractStoreComparator create(final int index) {
        return new FloatIndexComparator(index);
    }

    static final class FloatIndexComparator extends AbstractStoreComparator {

        /**
         * Fixed at construction, so one instance always reads the same field.
         */
        private final int index;

        FloatIndexComparator(final int index) {
            this.index = index;
        }

        @Override
        public int compare(final StructStore<?> s1, final StructStore<?> s2) {
            return ComparabilityUtil.compare(s1.getFloatField(index), s2.getFloatField(index));
        }

        @Override
        public float getFloat(final StructStore<?> s) {
            return s.getFloatField(index);
        }

        @Override
        public Object getMember(final StructStore<?> s) {
            // The primitive float is autoboxed to a Float to fit the Object return type.
            return s.getFloatField(index);
        }
    }
}
