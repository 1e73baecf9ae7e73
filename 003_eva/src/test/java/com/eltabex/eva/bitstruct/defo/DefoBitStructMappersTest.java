/*
 * Checks a generated bit-struct mapper over a byte array whose fields are 3, 6 and 11 bits wide.
 * Writing one field must not disturb its neighbours. A view from ptr works on the array itself,
 * while one from copy works on its own bytes.
 */
package com.eltabex.eva.bitstruct.defo;

import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.bitstruct.Bits;
import com.eltabex.eva.anno.struct.FieldSeq;
import com.eltabex.eva.bitstruct.BitStructMapper;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Needs the runtime class generator (impl.GeneratorFactory5 -> GeneratorDefiner).
 */
public class DefoBitStructMappersTest {

    @BitStruct
    public interface Flags {
        @Bits(3) @FieldSeq(1) int getA();
        void setA(int a);
        @Bits(6) @FieldSeq(2) int getB();
        void setB(int b);
        @Bits(11) @FieldSeq(3) int getC();
        void setC(int c);
    }

    @Test
    public void bitStructOverBytesKeepsOddWidthFieldsApart() {
        BitStructMapper<Flags> mapper = DefoBitStructMappers.getMapper(Flags.class);
        // 3 + 6 + 11 = 20 bits, which fits in three bytes (24 bits).
        byte[] bytes = new byte[3];
        Flags f = mapper.ptr(bytes);
        f.setA(7);
        f.setB(0);
        f.setC(2047);
        // B is rewritten after C holds 2047, its 11-bit all-ones maximum, so any spill of B's bits
        // into A or C shows in the asserts.
        f.setB(45);
        assertEquals(7, f.getA());
        assertEquals(45, f.getB());
        assertEquals(2047, f.getC());
        Flags copy = mapper.copy(bytes);
        copy.setA(1);
        // A fresh view over the same array still reads 7, so setA on the copy left bytes
        // untouched.
        assertEquals(7, mapper.ptr(bytes).getA());
        assertEquals(2047, copy.getC());
    }
}
