package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

/**
 * A converter, consists into converting a boolean to and from a byte array.
 *
 * @see Boolean
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BooleanByteArrayConverter extends WeightedConverter<Boolean, byte[]> {

    /**
     * The array representing a boolean true
     */
    public static final byte[] YES = new byte[]{1};

    /**
     * The array representing a boolean false
     */
    public static final byte[] NO = new byte[]{0};

    private final Condition<Boolean> booleanCondition = getCondition(Boolean.class);
    private final Condition<byte[]> byteArrayCondition = getCondition(byte[].class);

    @Override
    public byte[] to(Boolean input) {
        // Null counts as false. The returned array is the shared constant, not a copy.
        if (input == null || !input) {
            return NO;
        }
        return YES;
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
    public Boolean from(byte[] input) {
        // Only the first byte is read, so {2} or {-1} mean true. A zero-length array throws
        // ArrayIndexOutOfBoundsException, and null gives false rather than null.
        if (input == null || input[0] == 0) {
            return false;
        }
        return true;
    }
}
