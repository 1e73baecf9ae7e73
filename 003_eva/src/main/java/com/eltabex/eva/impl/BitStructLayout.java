/*
 * Builds the field layout for a class that carries the BitStruct annotation, and uses its byte
 * order as the default for every field. registerMethod lets the parent assign the index, then
 * records the field's bit width in bitCounts. For bit types the width comes from a Bits annotation
 * on the method; for other types it comes from BitsUtil.getTotalBits.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ByteOrder;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.bitstruct.Bits;
import com.eltabex.eva.bitstruct.BitsUtil;
import com.eltabex.eva.collection.ArrayListEx;

import java.lang.reflect.Method;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public class BitStructLayout<T> extends OrderedFieldMapping<T> {
    /**
     * Bit width for each field index; an entry found null is treated as not yet set.
     */
    protected final List<Integer> bitCounts = new ArrayListEx<>();
    protected final ByteOrder.Order byteOrder;

    public BitStructLayout(Class<T> cls) {
        super(cls);
        BitStruct anno = cls.getAnnotation(BitStruct.class);
        if (anno == null) {
            throw new IllegalArgumentException("[bC$Bs1001]There is no 'BitStruct' Annotation.");
        }
        this.byteOrder = anno.order();
    }

    @Override
    protected final ByteOrder.Order defaultOrder() {
        return this.byteOrder;
    }

    /**
     * Unboxes the stored count, so registerMethod must already have recorded one for this index.
     */
    public int getBitCount(int index) {
        return (Integer) this.bitCounts.get(index);
    }

    @Override
    public int registerMethod(Method mtd) {
        int index = super.registerMethod(mtd);
        if (index == NO_INDEX.intValue()) {
            return index;
        }
        Class cls = resolveFieldType(index);
        if (TypeUtil2.isBitsType(cls)) {
            Bits bit = (Bits) mtd.getAnnotation(Bits.class);
            // A bit-type method without Bits leaves the width unset here.
            if (bit != null) {
                Integer val = (Integer) this.bitCounts.get(index);
                if (val != null) {
                    // A field's getter and setter may both carry Bits; equal values pass, and a
                    // different value throws.
                    if (bit.value() != val) {
                        throw new IllegalArgumentException(
                                "[bC$Bs1002]method '" + mtd.getName() + "' has conflicted 'Bits' setting.");
                    }
                } else if (bit.value() > 0) {
                    // Only positive widths are stored; zero or a negative width falls through to
                    // the exception below.
                    this.bitCounts.set(index, bit.value());
                } else {
                    throw new IllegalArgumentException(
                            "[bC$Bs1003]method '" + mtd.getName() + "' has wrong 'Bits' setting.");
                }
            }
        } else if (((Integer) this.bitCounts.get(index)) == null) {
            this.bitCounts.set(index, Integer.valueOf(BitsUtil.getTotalBits(cls)));
        }
        return index;
    }
}
