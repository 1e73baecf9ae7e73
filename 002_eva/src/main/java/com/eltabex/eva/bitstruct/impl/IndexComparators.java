/*
 * Supplies key comparators that order BitStore records by the short value stored at a fixed index.
 * ofIndex creates one; its untyped Object methods cast to BitStore and delegate to the typed ones.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class IndexComparators {

    private IndexComparators() {
    }

    public static KeyComparator ofIndex(int index) {
        return new IndexComparator(index);
    }

    static final class IndexComparator extends KeyComparator {

        private final int index;

        public IndexComparator(int index) {
            super();
            this.index = index;
        }

        public int compareRecords(final BitStore<?> a, final BitStore<?> b) {
            // Ordering follows ComparabilityUtil.compare on the two shorts; a null record throws
            // NullPointerException.
            return ComparabilityUtil.compare(a.getShort(index), b.getShort(index));
        }

        public short getShort(BitStore<?> tester) {
            return tester.getShort(index);
        }

        public Object getValue(BitStore<?> tester) {
            // The short is boxed to a Short when returned as Object.
            return tester.getShort(index);
        }

        @Override
        public int compare(Object first, Object second) {
            // Any record that is not a BitStore throws ClassCastException here.
            return compareRecords((BitStore) first, (BitStore) second);
        }

        @Override
        public short shortKey(Object record) {
            return getShort((BitStore) record);
        }

        @Override
        public Object getMember(Object record) {
            return getValue((BitStore) record);
        }
    }

} // END OF IndexComparators
