/*
 * Collects written bytes in a byte array that grows on demand, for reading back through
 * toByteArray or toString. Marked @ThreadSafe(false): writes update buf and count without locking.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class GrowableByteOutputStream extends OutputStream {

	private byte[] buf;

	private int count;

	public GrowableByteOutputStream () {
		this(32);
	}

	private GrowableByteOutputStream (int size) {
		this.buf = new byte[size];
	}

	@Override
	public final void write (int b) {
		int newcount;
		// Grows to at least double the size, e.g. a full 32-byte buffer becomes 64.
		if ((newcount = count + 1) > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}
		buf[count] = (byte) b;
		count = newcount;
	}

	@Override
	public final void write (byte[] b, int off, int len) {
		// The off + len < 0 test catches int overflow when the sum exceeds Integer.MAX_VALUE.
		if (off < 0 || off > b.length || len < 0 ||
				off + len > b.length || off + len < 0) {
			throw new IndexOutOfBoundsException("[uUlBm1002]");
		} else if (len == 0) {
			return;
		}
		int newcount;
		// E.g. a 32-byte buffer holding 30 bytes gets 10 more: newcount 40, new length max(64, 40)
		// = 64.
		if ((newcount = count + len) > buf.length) {
			buf = Arrays.copyOf(buf, Math.max(buf.length << 1, newcount));
		}
		System.arraycopy(b, off, buf, count, len);
		count = newcount;
	}

	private void writeTo (OutputStream out) throws IOException {
		out.write(buf, 0, count);
	}

	private void reset () {
		count = 0;
	}

	public final byte[] toByteArray () {
		// Copies only the count bytes written, so callers cannot change the internal buffer.
		return Arrays.copyOf(buf, count);
	}

	private int size () {
		return count;
	}

	@Override
	public final String toString () {
		// Decodes with the platform default charset.
		return new String(buf, 0, count);
	}

	private String toStringWithCharset (String charsetName) throws UnsupportedEncodingException {
		return new String(buf, 0, count, charsetName);
	}

	@Deprecated
	private String toStringHighByte (int hibyte) {
		return new String(buf, hibyte, 0, count);
	}

	@Override
	public final void close () throws IOException {}

}
