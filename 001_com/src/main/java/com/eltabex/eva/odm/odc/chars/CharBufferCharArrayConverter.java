package com.eltabex.eva.odm.odc.chars;

import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.nio.CharBuffer;

/**
 * Converts between java.nio.CharBuffer and char[]. Null converts to null both ways.
 */
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class CharBufferCharArrayConverter extends BetterConversion<CharBuffer, char[]> {
    private final Condition<CharBuffer> inCondition;

    private final Condition<char[]> outCondition;

    public CharBufferCharArrayConverter() {
        this.inCondition = getCondition(CharBuffer.class);
        this.outCondition = getCondition(char[].class);
    }

    @Override
    public char[] to(final CharBuffer src) {
        if (src == null) {
            return null;
        }
        // The remaining chars, position to limit, are copied into a new array through a duplicate,
        // so read-only and string-wrapping buffers work and the buffer's position does not move.
        final char[] res = new char[src.remaining()];
        src.duplicate().get(res);
        return res;
    }

    @Override
    public Condition<CharBuffer> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<char[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public CharBuffer from(final char[] src) {
        if (src == null) {
            return null;
        }
        // wrap shares src, with position 0 and limit equal to src.length. Writes through either
        // one show in the other.
        return CharBuffer.wrap(src);
    }
}
