/*
 * Holds the byte layout of one struct property on top of the accessor data kept by Property: where
 * it starts, how many bytes one element takes, whether that count covers the whole type, its
 * position among array-like properties, its optional Dimension annotation and its byte order.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Dimension;
import com.eltabex.eva.struct.StructUtil;
import com.eltabex.eva.util.GenericUtil.TypeKey;
import com.eltabex.eva.util.GenericUtil.TypeValue;

import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class PropertySlot<T> extends Property<T> {
    /**
     * Start position in bytes; StructResolver passes the sum of the full sizes of all properties
     * placed before this one.
     */
    protected final int offset;
    /**
     * Bytes of a single element; for a dimensioned property the space it occupies is this times
     * every dimension value.
     */
    protected final int byteCount;
    protected final boolean fixedSize;
    /**
     * -1 for plain properties; array-like or dimensioned ones get 0, 1, 2 and so on in layout
     * order.
     */
    protected final int structIndex;
    protected final Dimension dimension;
    protected final ByteOrder order;

    public PropertySlot(AnnotationCollector holder, int index, int slot, String name, Method getter, Method setter,
            Map<TypeKey, TypeValue> genericBindings, int offset, int byteCount, int structIndex, Dimension dimension,
            ByteOrder order) {
        super(holder, index, slot, name, getter, setter, genericBindings);

        // structIndex and dimension are not checked here, since -1 and null are valid values for
        // them.
        if (offset < 0 || byteCount < 0 || order == null)
            throw new IllegalArgumentException(new StringBuilder("[sC$Sy1001]illegal setting with offset=").append(offset).append(",bytes=").append(byteCount).append(",order=").append(order).toString());

        this.offset = offset;
        this.byteCount = byteCount;
        // For value types this is true only when the declared count equals StructUtil's total for
        // the type, so a smaller Bytes setting marks a partial field; non-value types always count
        // as fixed.
        this.fixedSize = TypeUtil2.isValueType(type) ? byteCount == StructUtil.getTotalBytes(type) : true;
        this.structIndex = structIndex;
        this.dimension = dimension;
        this.order = order;
    }

    public int getOffset() {
        return offset;
    }

    public int bytes() {
        return byteCount;
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    public int getStructIndex() {
        return structIndex;
    }

    public Dimension getDimension() {
        return dimension;
    }

    public ByteOrder order() {
        return order;
    }
}
