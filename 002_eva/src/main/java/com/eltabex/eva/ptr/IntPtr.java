/*
 * Pointer over a byte buffer whose elements are four-byte ints; its constructors only forward
 * storage to Ptr. Movement scales element counts by 4. Every read and write comes in a default
 * byte order version and a version taking a ByteOrder that is handed to the corresponding buf
 * call.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.WithBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Int 的指针
@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class IntPtr extends Ptr<IntPtr> {
    public IntPtr(byte[] array, int offset, int length, ByteOrder order) {
        super(array, offset, length, order);
    }

    public IntPtr(byte[] array, ByteOrder order) {
        super(array, order);
    }

    public IntPtr(byte[] array) {
        super(array);
    }

    public IntPtr(MonitoredBuf monitoredBuf) {super(monitoredBuf);}

    public IntPtr(ByteBuf buf) {
        super(buf);
    }

    public IntPtr(ByteBuffer buf) {
        super(buf);
    }

    public IntPtr(Ptr<?> other) {
        super(other);
    }

    public IntPtr(WithBuffer other) {
        super(other);
    }

    public IntPtr(Object obj) {
        super(obj);
    }

    @Override
    public IntPtr shift(int shift) {
        this.buf.PositionShift(shift<<2);
        return this;
    }

    @Override
    public IntPtr next() {
        this.buf.PositionShift(4);
        return this;
    }

    @Override
    public IntPtr last() {
        this.buf.PositionShift(-4);
        return this;
    }

    // 使用默认字节序修改所指变量的值
    public IntPtr assign(int val) {
        this.buf.ReplaceInt(val);
        return this;
    }

    /**
     * Unlike assignThenLast, there is no explicit PositionShift, so any advance is left to PutInt.
     */
    public IntPtr assignThenNext(int val) {
        this.buf.PutInt(val);
        return this;
    }

    /**
     * Writes at the current position, then steps back 4 bytes, which lets a loop fill ints from
     * the end toward the start.
     */
    public IntPtr assignThenLast(int val) {
        this.buf.ReplaceInt(val);
        this.buf.PositionShift(-4);
        return this;
    }

    // 使用默认字节序解引用
    public int deref() {
        return this.buf.GlimpseInt();
    }

    public int derefThenNext() {
        return this.buf.GetInt();
    }

    /**
     * Moving back before reading means the int returned is the one just before the starting
     * position.
     */
    public int lastThenDeref() {
        this.buf.PositionShift(-4);
        return this.buf.GlimpseInt();
    }

    // 使用指定字节序修改所指变量的值
    public IntPtr assign(int val, ByteOrder order) {
        this.buf.ReplaceInt(val, order);
        return this;
    }

    public IntPtr assignThenNext(int val, ByteOrder order) {
        this.buf.PutInt(val, order);
        return this;
    }

    /**
     * Same write-then-step-back sequence as the default form, with order forwarded to ReplaceInt.
     */
    public IntPtr assignThenLast(int val, ByteOrder order) {
        this.buf.ReplaceInt(val, order);
        this.buf.PositionShift(-4);
        return this;
    }

    // 使用指定字节序解引用
    public int deref(ByteOrder order) {
        return this.buf.GlimpseInt(order);
    }

    public int derefThenNext(ByteOrder order) {
        return this.buf.GetInt(order);
    }

    public int lastThenDeref(ByteOrder order) {
        this.buf.PositionShift(-4);
        return this.buf.GlimpseInt(order);
    }
}
