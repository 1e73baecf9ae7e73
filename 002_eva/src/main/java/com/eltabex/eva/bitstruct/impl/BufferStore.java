/*
 * Creates a BitStore over a buffer given as a MonitoredBuf, a ByteBuffer or a ByteBuf; each
 * constructor wraps its argument with COWByteBuf.Wrap before handing it and the instance binding
 * to BitStore.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

import java.nio.ByteBuffer;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class BufferStore<T> extends BitStore<T> {

    public BufferStore(InstanceGeneratorBinding<T> binding, MonitoredBuf buf) {
        super(binding, COWByteBuf.Wrap(buf));
    }

    public BufferStore(InstanceGeneratorBinding<T> binding, ByteBuffer buffer) {
        super(binding, COWByteBuf.Wrap(buffer));
    }

    public BufferStore(InstanceGeneratorBinding<T> binding, ByteBuf buf) {
        super(binding, COWByteBuf.Wrap(buf));
    }

} // END OF BufferStore
