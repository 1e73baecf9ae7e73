/*
 * Converts BigInteger values to and from BigInteger's own big-endian two's-complement bytes. Null
 * passes through unchanged, and no byte order setting applies here.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.math.BigInteger;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BigIntegerByteArrayConverter extends WeightedConverter<BigInteger, byte[]> {
    private final Condition<BigInteger> bigIntegerCondition = getCondition(BigInteger.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(BigInteger data) {
        // The array has minimal length but keeps room for the sign bit, so 255 becomes the two
        // bytes 0x00 0xFF, while -1 becomes the single byte 0xFF.
        return data == null ? null : data.toByteArray();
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
    public BigInteger from(byte[] object) {
        // A zero-length array throws NumberFormatException.
        return object == null ? null : new BigInteger(object);
    }
}
