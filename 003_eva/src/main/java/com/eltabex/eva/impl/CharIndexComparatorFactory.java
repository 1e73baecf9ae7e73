/*
 * Builds comparators over one char field of struct stores, and create is the only way to get one.
 * Each comparator keeps its index, and compare, getChar and getMember all read the field at that
 * index, so sorting and member lookup see the same value.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Builds store comparators that order struct stores by the char field at a fixed index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class CharIndexComparatorFactory {

    private CharIndexComparatorFactory() {
    }

    public static AbstractStoreComparator create(final int index) {
        return new CharIndexComparator(index);
    }

    static final class CharIndexComparator extends AbstractStoreComparator {

        private final int index;

        CharIndexComparator(final int index) {
            this.index = index;
        }

        @Override
        public int compare(final StructStore<?> s1, final StructStore<?> s2) {
            return ComparabilityUtil.compare(s1.getCharField(index), s2.getCharField(index));
        }

        @Override
        public char getChar(final StructStore<?> s) {
            return s.getCharField(index);
        }

        @Override
        public Object getMember(final StructStore<?> s) {
            // The char is autoboxed to a Character here, because the return type is Object.
            return s.getCharField(index);
        }
    }
}
