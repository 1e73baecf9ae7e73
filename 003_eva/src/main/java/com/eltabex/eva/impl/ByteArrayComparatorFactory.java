/*
 * Builds comparators that order StructStore records by the byte array held in one dimension slot,
 * chosen by index when forIndex is called. The returned comparator reads that same slot for
 * comparing, for getBytes and for getMember, and the compare and bytes paths cast it to byte[], so
 * that slot must hold a byte array or a ClassCastException follows.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteArrayComparatorFactory {

    private ByteArrayComparatorFactory() {
    }

    public static AbstractStoreComparator forIndex(final int index) {
        return new ByteArrayIndexComparator(index);
    }

    static final class ByteArrayIndexComparator extends AbstractStoreComparator {

        private final int index;

        public ByteArrayIndexComparator(final int index) {
            this.index = index;
        }

        public int compareAt(final StructStore<?> so1, final StructStore<?> so2) {
            // Both records are read at the same index, and ComparabilityUtil.compare decides the
            // order of the two arrays.
            return ComparabilityUtil.compare((byte[]) so1.getDimension(index), (byte[]) so2.getDimension(index));
        }

        public byte[] bytesAt(final StructStore<?> structStore) {
            return (byte[]) structStore.getDimension(index);
        }

        public Object objectAt(final StructStore<?> structStore) {
            return structStore.getDimension(index);
        }

        @Override
        public int compare(final StructStore<?> o1, final StructStore<?> o2) {
            return compareAt((StructStore) o1, (StructStore) o2);
        }

        @Override
        public byte[] getBytes(final StructStore<?> o) {
            return bytesAt((StructStore) o);
        }

        @Override
        public Object getMember(final StructStore<?> o) {
            return objectAt((StructStore) o);
        }
    }
}
