/*
 * Builds comparators that order StructStore records by the byte field at one index, fixed when
 * forIndex is called. The returned comparator reads that field through getByteField for comparing,
 * for getByte and for getMember, so all three views always agree on which field they use.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteIndexComparatorFactory {

    private ByteIndexComparatorFactory() {
    }

    public static AbstractStoreComparator forIndex(final int index) {
        return new ByteIndexComparator(index);
    }


    static final class ByteIndexComparator extends AbstractStoreComparator {

        private final int index;

        public ByteIndexComparator(final int index) {
            this.index = index;
        }

        public int compareAt(final StructStore<?> so1, final StructStore<?> so2) {
            return ComparabilityUtil.compare(so1.getByteField(index), so2.getByteField(index));
        }

        public byte valueAt(final StructStore<?> structStore) {
            return structStore.getByteField(index);
        }

        public Object objectAt(final StructStore<?> structStore) {
            // The primitive byte is autoboxed to a Byte here, so getMember hands callers an object
            // rather than the raw value.
            return structStore.getByteField(index);
        }

        @Override
        public int compare(final StructStore<?> o1, final StructStore<?> o2) {
            return compareAt((StructStore) o1, (StructStore) o2);
        }

        @Override
        public byte getByte(final StructStore<?> o) {
            return valueAt((StructStore) o);
        }

        @Override
        public Object getMember(final StructStore<?> o) {
            return objectAt((StructStore) o);
        }
    }

}
