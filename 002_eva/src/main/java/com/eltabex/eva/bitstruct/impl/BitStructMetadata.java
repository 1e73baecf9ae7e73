/*
 * Gathers per-property bit widths for a class carrying the BitStruct annotation, along with the
 * byte order from that annotation. Widths are recorded as setters are indexed. A bit-typed
 * property takes the value of the setter's Bits annotation; any other type takes its full width
 * from BitsUtil. The profile builder later reads these widths through getFieldBits.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.ByteOrder;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.bitstruct.Bits;
import com.eltabex.eva.bitstruct.BitsUtil;
import com.eltabex.eva.collection.ArrayListEx;

import java.lang.reflect.Method;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public class BitStructMetadata<T> extends AbstractBitStructMetadata<T>
{
    protected final ByteOrder.Order order;  // 字节数组的字节序

    /**
     * Bit width per property index, filled by getSetterIndex; null means no width has been
     * recorded yet.
     */
    protected final List<Integer> bitCounts = new ArrayListEx<Integer>(); // 相应的属性赋值的位数


    public BitStructMetadata(Class<T> type)
    {
        super(type);

        // 查找类上 BitStruct 这个注解
        final BitStruct anno = type.getAnnotation(BitStruct.class);

        // Classes without BitStruct are rejected in the constructor, so every instance has an
        // order.
        if (anno == null)
        {
            throw new IllegalArgumentException("[bC$Bs1001]There is no 'BitStruct' Annotation.");
        }

        /* 取得 BitStruct 注解的 order 字段的值 */
        this.order = anno.order();
    }
    @Override
    protected final ByteOrder.Order getByteOrder()
    {
        return this.order;
    }
    /**
     * 返回指定属性占用的位数
     */
    public int getFieldBits(final int index)
    {
        return this.bitCounts.get(index).intValue();
    }
    @Override
    public int getSetterIndex(Method setter)
    {
        // 调用父类的方法，取得属性索引
        final int index = super.getSetterIndex(setter);

        // Setters the parent does not index are returned unchanged, and nothing is recorded for
        // them.
        if (index == UNSET_INDEX)
        {
            return index;
        }

        // 取得属性的类型
        final Class<?> propertyType = getPropertyType(index);

        if (TypeUtil.isBitsType(propertyType))
        {
            final Bits bitCount = setter.getAnnotation(Bits.class);
            // A bit-typed property whose setter has no Bits annotation gets no width recorded
            // here.
            if (bitCount != null)
            {
                Integer count = this.bitCounts.get(index);

                // The first Bits value seen for an index must be positive, and any later setter
                // for the same index must repeat it; setters declaring 3 and then 4 bits raise an
                // exception.
                if (count == null)
                {
                    if (bitCount.value() <= 0)
                    {
                        throw new IllegalArgumentException(
                                "[bC$Bs1003]" + "method '" + setter.getName() + "' has wrong 'Bits' setting.");
                    }
                    else
                    {
                        this.bitCounts.set(index, bitCount.value());
                    }

                }
                else
                {
                    if (bitCount.value() != count.intValue())
                    {
                        throw new IllegalArgumentException(
                                "[bC$Bs1002]" + "method '" + setter.getName() + "' has conflicted 'Bits' setting.");
                    }
                }
            }
        }
        else
        {
            // An existing width is kept, so the type's full width is only recorded on the first
            // call.
            final Integer bitCount = this.bitCounts.get(index);
            // 在 bitCounts 中相应的位置，设置相应的属性赋值的位数
            if (bitCount == null)
            {
                this.bitCounts.set(index, BitsUtil.getTotalBits(propertyType));
            }
        }
        /* 返回属性索引 */
        return index;
    }

}
