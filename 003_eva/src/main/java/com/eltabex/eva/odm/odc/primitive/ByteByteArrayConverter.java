/*
 * Stores a Byte as a one-element byte array and reads it back from the first element, turning null
 * into zero.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteByteArrayConverter extends WeightedConverter<Byte, byte[]> {
    private final Condition<Byte> byteCondition = getCondition(Byte.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Byte data) {
        // Null returns the shared NO array from BooleanByteArrayConverter, which holds the single
        // byte 0.
        return data == null ? BooleanByteArrayConverter.NO : new byte[]{data};
    }

    @Override
    public Condition<Byte> getInCondition() {
        return byteCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public Byte from(byte[] object) {
        // Only index 0 is read, so {7, 9} gives 7; an empty array throws
        // ArrayIndexOutOfBoundsException.
        return object == null ? 0 : object[0];
    }
}
