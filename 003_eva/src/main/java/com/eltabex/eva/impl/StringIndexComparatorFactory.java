/*
 * Orders struct stores by the String held at one fixed field index. The factory hides the
 * comparator class. compare ranks two stores by those strings through ComparabilityUtil, while
 * getString and getMember return the same string, so comparing and reading use one key.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Builds store comparators that order struct stores by the String field at a fixed index.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class StringIndexComparatorFactory {

    private StringIndexComparatorFactory() {
    }

    public static AbstractStoreComparator create(final int index) {
        return new StringIndexComparator(index);
    }

    static final class StringIndexComparator extends AbstractStoreComparator {

        /**
         * Fixed at construction. All three methods read the string at this index.
         */
        private final int index;

        StringIndexComparator(final int index) {
            this.index = index;
        }

        @Override
        public int compare(final StructStore<?> s1, final StructStore<?> s2) {
            return ComparabilityUtil.compare((Object) s1.getString(index), (Object) s2.getString(index));
        }

        @Override
        public String getString(final StructStore<?> s) {
            return s.getString(index);
        }

        @Override
        public Object getMember(final StructStore<?> s) {
            return s.getString(index);
        }
    }
}
