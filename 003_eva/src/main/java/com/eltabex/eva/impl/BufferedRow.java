/*
 * Builds a record store from a property proxy and a buffer; the three constructors differ only in
 * the buffer type they accept, and the StructStore base receives the wrapped buffer.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

import java.nio.ByteBuffer;

/**
 * Copy-on-write struct store: every constructor passes its buffer through COWByteBuf.Wrap.
 *
 * @param <T> record type.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class BufferedRow<T> extends StructStore<T> {

	public BufferedRow(PropertyProxy<T> properties, MonitoredBuf buffer) {
		super(properties, COWByteBuf.Wrap(buffer));
	}

	public BufferedRow(PropertyProxy<T> properties, ByteBuf buffer) {
		super(properties, COWByteBuf.Wrap(buffer));
	}

	/**
	 * A plain java.nio ByteBuffer is wrapped the same way, so callers need not convert it first.
	 */
	public BufferedRow(PropertyProxy<T> properties, ByteBuffer buffer) {
		super(properties, COWByteBuf.Wrap(buffer));
	}
}
