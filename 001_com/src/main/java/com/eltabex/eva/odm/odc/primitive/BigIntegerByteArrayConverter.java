/*
 * Converts a BigInteger to its two's-complement big-endian byte array and back, with no byte-order
 * setting, passing null through as null.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.math.BigInteger;

/**
 * A converter, consists into converting a {@link BigInteger} to and from a byte array.
 *
 * @see BigInteger
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BigIntegerByteArrayConverter extends WeightedConverter<BigInteger, byte[]> {

    private final Condition<BigInteger> bigIntegerCondition = getCondition(BigInteger.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(BigInteger input) {
        if (input == null) {
            return null;
        }
        // The array is as short as the sign allows: 255 becomes {0x00, 0xFF} because the extra
        // zero byte keeps it positive, while -1 becomes {0xFF}.
        return input.toByteArray();
    }

    @Override
    public Condition<BigInteger> getInCondition() {
        return bigIntegerCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return byteArrayCondition;
    }

    @Override
    public BigInteger from(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        // An empty array throws NumberFormatException here.
        return new BigInteger(bytes);
    }
}
