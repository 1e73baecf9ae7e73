package com.eltabex.eva.odm.odc.chars;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.nio.CharBuffer;

/**
 * Converts CharBuffer to char[] and back. A null input gives null in either direction.
 */
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class CharBufferCharArrayConverter extends BetterConversion<CharBuffer, char[]> {

    private final Condition<CharBuffer> inCondition = getCondition(CharBuffer.class);
    private final Condition<char[]> outCondition = getCondition(char[].class);

    @Override
    public char[] to(CharBuffer data) {
        if (data == null) return null;
        // The remaining chars, position to limit, are copied out through a duplicate, so read-only
        // and string-wrapping buffers work and the buffer's position does not move.
        char[] chars = new char[data.remaining()];
        data.duplicate().get(chars);
        return chars;
    }

    @Override
    public Condition<CharBuffer> getInCondition() {
        return this.inCondition;
    }

    @Override
    public Condition<char[]> getOutCondition() {
        return this.outCondition;
    }

    @Override
    public CharBuffer from(char[] object) {
        // The buffer shares the caller's array, so changes in either show in both.
        return object == null ? null : CharBuffer.wrap(object);
    }
}
