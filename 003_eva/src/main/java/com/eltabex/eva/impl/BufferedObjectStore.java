/*
 * Binds a generator result to a buffer for BitStructStore: each of the three constructors takes a
 * different buffer kind (MonitoredBuf, ByteBuffer or ByteBuf) and passes it through the matching
 * COWByteBuf.Wrap overload before calling the superclass constructor.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

import java.nio.ByteBuffer;

/**
 * Buffered store
 * 
 * @param <T> store type.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class BufferedObjectStore<T> extends BitStructStore<T> {

	public BufferedObjectStore(final GeneratorResult<T> result, final MonitoredBuf buf) {
		super(result, COWByteBuf.Wrap(buf));
	}

	public BufferedObjectStore(final GeneratorResult<T> result, final ByteBuffer buffer) {
		super(result, COWByteBuf.Wrap(buffer));
	}

	public BufferedObjectStore(final GeneratorResult<T> result, final ByteBuf buf) {
		super(result, COWByteBuf.Wrap(buf));
	}

}
