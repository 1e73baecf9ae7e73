/*
 * Describes one property packed into a bit structure. On top of the byte range and byte order kept
 * by the parent class, it records the bit position inside the first byte and the bit width, and
 * derives masks from the width.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;
import java.nio.ByteOrder;
import java.util.Map;

/**
 * 位属性结构信息
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class BitField<T> extends AbstractProperty<T>
{

    /**
     * Bit position inside the first byte of the property's byte range; the profile builder passes
     * index & 7, so the value is 0 to 7.
     */
    protected final int bitOffset;

    /**
     * Bit width; for example 3 gives a mask of -1L >>> 61, which is binary 111, and an unmask of
     * ~7.
     */
    protected final int bitCount;

    public BitField(final PropertyRegistry registry, final int index, final int kind, final String name,
                    final Method getter, final Method setter, final Map<ClassTypes.Key, ClassTypes.Value> annotations,
                    final int byteOffset, final int byteCount, final int bitOffset, final int bitCount,
                    final ByteOrder order)
    {

        super(registry, index, kind, name, getter, setter, annotations, byteOffset, byteCount, -1, null, order);

        // Negative values are rejected before any field is set.
        if (bitOffset < 0 || bitCount < 0)
        {
            throw new IllegalArgumentException("[bC$By1001]parameter out of bound.");
        }

        this.bitOffset = bitOffset;

        this.bitCount = bitCount;
    }

    public int getBitOffset()
    {
        return this.bitOffset;
    }

    public int getBitCount()
    {
        return this.bitCount;
    }

    /**
     * 返回屏蔽相应位后的值
     */
    public long getBitMaskValue()
    {
        //由于 long 占 8 字节 64 位 所以为64位右移0(64-bitCount)能得到 bitCount个1
        return ((-1L) >>> (64 - this.bitCount));
    }

    /**
     * 返回相对机掩码的值
     */
    public long getBitUnmaskValue()
    {
        //为64位右移0(64-bitCount)能得到 bitCount个1再取反得到 bitCount个0
        return ~((-1L) >>> (64 - this.bitCount));
    }
}
