/*
 * Wraps a single Byte in a one-element array and reads the first byte back, treating null as zero
 * in both directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

/**
 * A converter, consists into converting a byte to and from a byte array.
 *
 * @see Byte
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteByteArrayConverter extends WeightedConverter<Byte, byte[]> {

    private final Condition<Byte> byteCondition = getCondition(Byte.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Byte input) {
        if (input == null) {
            // Returns the shared one-zero-byte NO array from BooleanByteArrayConverter instead of
            // a new array, so every null input gets the same instance.
            return BooleanByteArrayConverter.NO;
        }
        return new byte[]{input};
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
    public Byte from(byte[] input) {
        // Only index 0 is read; extra bytes are ignored and an empty array throws
        // ArrayIndexOutOfBoundsException.
        return input == null ? (byte) 0 : input[0];
    }

}
