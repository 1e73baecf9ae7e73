/*
 * Converts a char array to bytes at two bytes per char and back, handing each value and the order
 * inherited from ConverterWithByteOrderSetting to ByteBufOP. Both Condition objects are built once
 * per instance and returned by the getters. Equality and hashing depend only on the order, so any
 * two instances with the same order are interchangeable.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class CharArrayBytesConverter extends ConverterWithByteOrderSetting<char[], byte[]> {
    /**
     * Initialised when the instance is created and reused by every call to getInCondition and
     * getOutCondition.
     */
    private final Condition<char[]> inCondition = getCondition(char[].class);
    private final Condition<byte[]> outCondition = getCondition(byte[].class);

    @Override
    public byte[] to(char[] data) {
        if (data == null)
            return null;
        int length = data.length;
        if (length == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Char k occupies bytes k*2 and k*2+1, so 3 chars need 6 bytes.
        byte[] bytes = new byte[length << 1];
        for (int i = 0; i < length; i++) {
            ByteBufOP.ReplaceChar(bytes, i << 1, order, data[i]);
        }
        return bytes;
    }

    @Override
    public Condition<char[]> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public char[] from(byte[] object) {
        if (object == null)
            return null;
        // A trailing odd byte is dropped, so 3 bytes give one char. Input of 0 or 1 byte returns
        // GeneratorUtil.EMPTY_CHAR_ARR instead of allocating.
        int count = object.length >> 1;
        if (count == 0)
            return GeneratorUtil.EMPTY_CHAR_ARR;
        char[] chars = new char[count];
        for (int index = 0; index < count; index++) {
            chars[index] = ByteBufOP.GlimpseChar(object, index << 1, order);
        }
        return chars;
    }

    @Override
    public int hashCode() {
        // Equal converters share an order, so they always hash alike. Adding the char[] class hash
        // keeps this separate from sibling converters that use the same order.
        return order.hashCode() + char[].class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Reference comparison of orders works because ByteOrder offers only its two constants.
        // null and other converter types give false.
        if (!(obj instanceof CharArrayBytesConverter))
            return false;
        CharArrayBytesConverter converter = (CharArrayBytesConverter) obj;
        return this.order == converter.order;
    }
}
