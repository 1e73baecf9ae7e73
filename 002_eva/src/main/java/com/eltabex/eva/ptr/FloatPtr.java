/*
 * Pointer over a byte buffer whose elements are four-byte floats; its constructors only forward
 * storage to Ptr. Every movement is a multiple of 4 bytes. Each read and write is offered once
 * with the buffer's default byte order and once with a caller-given ByteOrder, which is passed
 * straight to the matching buf method.
 */
package com.eltabex.eva.ptr;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.struct.WithBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Float 的指针
@com.eltabex.eva.anno.struct.Ptr
@DontObfuscate(DontObfuscate.Reason.API)
public class FloatPtr extends Ptr<FloatPtr> {
    public FloatPtr(byte[] array, int offset, int length, ByteOrder order) {
        super(array, offset, length, order);
    }

    public FloatPtr(byte[] array, ByteOrder order) {
        super(array, order);
    }

    public FloatPtr(byte[] array) {
        super(array);
    }

    public FloatPtr(MonitoredBuf monitoredBuf) {
        super(monitoredBuf);
    }

    public FloatPtr(ByteBuf buf) {
        super(buf);
    }

    public FloatPtr(ByteBuffer buf) {
        super(buf);
    }

    public FloatPtr(Ptr<?> other) {
        super(other);
    }

    public FloatPtr(WithBuffer other) {
        super(other);
    }

    public FloatPtr(Object obj) {
        super(obj);
    }

    @Override
    public FloatPtr shift(int shift) {
        this.buf.PositionShift(shift<<2);
        return this;
    }

    @Override
    public FloatPtr next() {
        this.buf.PositionShift(4);
        return this;
    }

    @Override
    public FloatPtr last() {
        this.buf.PositionShift(-4);
        return this;
    }

    // 使用默认字节序修改所指变量的值
    public FloatPtr assign(float val) {
        this.buf.ReplaceFloat(val);
        return this;
    }

    /**
     * No PositionShift follows here, unlike assignThenLast, so any advance comes from PutFloat
     * itself.
     */
    public FloatPtr assignThenNext(float val) {
        this.buf.PutFloat(val);
        return this;
    }

    /**
     * Writes the current float and then moves back one element, so successive calls fill slots
     * from later to earlier.
     */
    public FloatPtr assignThenLast(float val) {
        this.buf.ReplaceFloat(val);
        this.buf.PositionShift(-4);
        return this;
    }

    // 使用默认字节序解引用
    public float deref() {
        return this.buf.GlimpseFloat();
    }

    public float derefThenNext() {
        return this.buf.GetFloat();
    }

    /**
     * The 4-byte step back happens before the read, so the result is the float just before the
     * starting position.
     */
    public float lastThenDeref() {
        this.buf.PositionShift(-4);
        return this.buf.GlimpseFloat();
    }

    // 使用指定字节序修改所指变量的值
    public FloatPtr assign(float val, ByteOrder order) {
        this.buf.ReplaceFloat(val, order);
        return this;
    }

    public FloatPtr assignThenNext(float val, ByteOrder order) {
        this.buf.PutFloat(val, order);
        return this;
    }

    /**
     * Mirrors the default-order assignThenLast, writing with the given order before the 4-byte
     * step back.
     */
    public FloatPtr assignThenLast(float val, ByteOrder order) {
        this.buf.ReplaceFloat(val, order);
        this.buf.PositionShift(-4);
        return this;
    }

    // 使用指定字节序解引用
    public float deref(ByteOrder order) {
        return this.buf.GlimpseFloat(order);
    }

    public float derefThenNext(ByteOrder order) {
        return this.buf.GetFloat(order);
    }

    public float lastThenDeref(ByteOrder order) {
        this.buf.PositionShift(-4);
        return this.buf.GlimpseFloat(order);
    }
}
