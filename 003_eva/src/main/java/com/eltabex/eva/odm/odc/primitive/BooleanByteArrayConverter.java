/*
 * Encodes Boolean values as a one-byte array, 1 for true and 0 for false, and decodes them by
 * testing the first byte.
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
public class BooleanByteArrayConverter extends WeightedConverter<Boolean, byte[]> {
    /**
     * Shared single-byte arrays returned by to; ByteByteArrayConverter also returns NO for null
     * input.
     */
    public static final byte[] YES = new byte[]{1}, NO = new byte[]{0};

    private final Condition<Boolean> booleanCondition = getCondition(Boolean.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Boolean data) {
        // Null counts as false, and each call returns one of the two shared instances rather than
        // a new array.
        return (data != null) && data ? YES : NO;
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return booleanCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public Boolean from(byte[] object) {
        // Any nonzero first byte, such as {5}, gives TRUE and later bytes are ignored; an empty
        // array throws ArrayIndexOutOfBoundsException.
        return object == null || object[0] == 0 ? Boolean.FALSE : Boolean.TRUE;
    }
}
