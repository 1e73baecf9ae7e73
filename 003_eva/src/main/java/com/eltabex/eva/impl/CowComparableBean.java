/*
 * ComparableBean whose buffer is always wrapped by COWByteBuf.Wrap, whether it is given as a
 * MonitoredBuf, a ByteBuffer or a ByteBuf. The layout is passed through unchanged.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

import java.nio.ByteBuffer;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class CowComparableBean<T> extends ComparableBean<T> {

    public CowComparableBean(GeneratorResult<T> layout, MonitoredBuf buf) {
        super(layout, COWByteBuf.Wrap(buf));
    }

    public CowComparableBean(GeneratorResult<T> layout, ByteBuffer buf) {
        super(layout, COWByteBuf.Wrap(buf));
    }

    public CowComparableBean(GeneratorResult<T> layout, ByteBuf buf) {
        super(layout, COWByteBuf.Wrap(buf));
    }

}
