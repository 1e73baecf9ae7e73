/*
 * Extends the ordered field mapping with struct metadata for each property: a byte count, an
 * optional Dimension annotation and an array-like flag, kept in lists indexed by the property
 * index the base mapping assigns. registerMethod is called once per accessor method; after the
 * base registration it fills in these entries or checks them against what the other accessor of
 * the same property already set, so a getter and setter must agree on their annotations. The byte
 * order from the required Struct annotation on the class becomes the default order for properties.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ByteOrder;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.anno.struct.Bytes;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.struct.StructUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public class StructFieldTable<T> extends OrderedFieldMapping<T> {
    protected final ByteOrder.Order structOrder;
    /**
     * Indexed by property index; an entry reads as null until a Bytes annotation or a size lookup
     * fills it.
     */
    private final List<Integer> byteCounts = new ArrayListEx();
    private final List<Dimension> dimensions = new ArrayListEx();
    private final List<Boolean> arrayFlags = new ArrayListEx();

    public StructFieldTable(Class<T> type) {
        super(type);
        final var structAnno = type.getAnnotation(Struct.class);
        if (structAnno == null)
            throw new IllegalArgumentException("[sC$Ss1001]There is no 'Struct' Annotation.");
        structOrder = structAnno.order();
    }

    @Override
    protected final ByteOrder.Order defaultOrder() {
        return structOrder;
    }

    public int getBytes(int index) {
        return byteCounts.get(index);
    }

    public Dimension getDimension(int index) {
        return dimensions.get(index);
    }

    public boolean isArray(int index) {
        return arrayFlags.get(index);
    }

    @Override
    public int registerMethod(Method method) {
        int index = super.registerMethod(method);
        // Methods the base mapping rejects leave all three lists untouched.
        if (index == NO_INDEX) {
            return index;
        }

        Class<?> fieldType = resolveFieldType(index);
        // Set again on every accessor of the property, from the field type resolved by the base
        // mapping.
        arrayFlags.set(index, BufferTypes.isBufferLikeType(fieldType));

        // handle 'Bytes' annotation
        final Bytes bytesAnno = method.getAnnotation(Bytes.class);
        if (bytesAnno != null) {
            final int newByte = bytesAnno.value();

            final Integer byteCount = byteCounts.get(index);
            // No positive count yet, so this Bytes value becomes the count and must itself be
            // positive.
            if (byteCount == null || byteCount.intValue() <= 0) {
                if (newByte <= 0)
                    throw new IllegalStateException("[sC$Ss1004]method " + method.getName() + " has wrong 'Bytes' setting.");

                byteCounts.set(index, newByte);
            } else if (byteCount != bytesAnno.value()) {
                // A differing value is an error only when the accessor returned by getAccessor
                // also carries Bytes; otherwise the earlier count came from a size lookup and this
                // annotation replaces it.
                if (getAccessor(index, method).getAnnotation(Bytes.class) != null) {
                    throw new IllegalStateException("[sC$Ss1003]method " + method.getName() + " has conflicted 'Bytes' setting.");
                } else {
                    byteCounts.set(index, newByte);
                }
            }
        } else if (byteCounts.get(index) == null && !BufferTypes.isBufferType(fieldType)) {
            byteCounts.set(index, StructUtil.getTotalBytes(fieldType));
        }

        // handle 'Dimension' annotation
        final Dimension dim = method.getAnnotation(Dimension.class);
        if (dim != null) {
            // Dimension is accepted only on Java array types, not on other buffer-like types.
            if (!fieldType.isArray()) {
                throw new IllegalStateException("[sC$Ss1005]method '" + method.getName() + "' has wrong annotation 'Dimension' setting.");
            }
            Dimension dim2 = dimensions.get(index);
            // Both accessors may carry Dimension, but their values and arrayCache flags must be
            // equal.
            if (dim2 != null && (!Arrays.equals(dim.value(), dim2.value()) || dim.arrayCache() != dim2.arrayCache())) {
                throw new IllegalStateException("[sC$Ss1006]method '" + method.getName() + "' has conflicted 'Dimension' setting.");
            }
            dimensions.set(index, dim);
        }
        return index;
    }
}
