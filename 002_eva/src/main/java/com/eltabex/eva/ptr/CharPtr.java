/*
 * Pointer over a byte buffer whose elements are two-byte chars; its constructors only forward
 * storage to Ptr. Movement is scaled by 2. Each read and write comes in two forms: one uses the
 * buffer's default byte order, and the other takes a ByteOrder and passes it to the matching buf
 * call.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.WithBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Char 的指针
@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class CharPtr extends Ptr<CharPtr> {
    public CharPtr(byte[] array, int offset, int length, ByteOrder order) {
        super(array, offset, length, order);
    }

    public CharPtr(byte[] array, ByteOrder order) {
        super(array, order);
    }

    public CharPtr(byte[] array) {
        super(array);
    }

    public CharPtr(MonitoredBuf monitoredBuf) {
        super(monitoredBuf);
    }

    public CharPtr(ByteBuf buf) {
        super(buf);
    }

    public CharPtr(ByteBuffer buf) {
        super(buf);
    }

    public CharPtr(Ptr<?> other) {
        super(other);
    }

    public CharPtr(WithBuffer other) {
        super(other);
    }

    public CharPtr(Object obj) {
        super(obj);
    }

    @Override
    public CharPtr shift(int shift) {
        this.buf.PositionShift(shift<<1);
        return this;
    }

    @Override
    public CharPtr next() {
        this.buf.PositionShift(2);
        return this;
    }

    @Override
    public CharPtr last() {
        this.buf.PositionShift(-2);
        return this;
    }

    // 使用默认字节序修改所指变量的值
    public CharPtr assign(char val) {
        this.buf.ReplaceChar(val);
        return this;
    }

    /**
     * Unlike assignThenLast, no PositionShift follows, so any advance is left to PutChar.
     */
    public CharPtr assignThenNext(char val) {
        this.buf.PutChar(val);
        return this;
    }

    /**
     * Writes at the current position and then steps back one char, so repeated calls walk
     * backwards through the chars.
     */
    public CharPtr assignThenLast(char val) {
        this.buf.ReplaceChar(val);
        this.buf.PositionShift(-2);
        return this;
    }

    // 使用默认字节序解引用
    public char deref() {
        return this.buf.GlimpseChar();
    }

    public char derefThenNext() {
        return this.buf.GetChar();
    }

    /**
     * Moves back 2 bytes first and reads there, returning the char just before the starting
     * position.
     */
    public char lastThenDeref() {
        this.buf.PositionShift(-2);
        return this.buf.GlimpseChar();
    }

    // 使用指定字节序修改所指变量的值
    public CharPtr assign(char val, ByteOrder order) {
        this.buf.ReplaceChar(val, order);
        return this;
    }

    public CharPtr assignThenNext(char val, ByteOrder order) {
        this.buf.PutChar(val, order);
        return this;
    }

    public CharPtr assignThenLast(char val, ByteOrder order) {
        this.buf.ReplaceChar(val, order);
        this.buf.PositionShift(-2);
        return this;
    }

    // 使用指定字节序解引用
    public char deref(ByteOrder order) {
        return this.buf.GlimpseChar(order);
    }

    public char derefThenNext(ByteOrder order) {
        return this.buf.GetChar(order);
    }

    public char lastThenDeref(ByteOrder order) {
        this.buf.PositionShift(-2);
        return this.buf.GlimpseChar(order);
    }
}
