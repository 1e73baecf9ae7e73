/*
 * Reads from an in-memory byte array between pos and count, and mark and reset return to a saved
 * position.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream backed by a bounded byte array.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BoundedByteInputStream extends InputStream {

	/**
	 * the data stream.
	 */
	private byte[] buf;

	/**
	 * the current buffer position.
	 */
	private int pos;

	/**
	 * the position set by {@link #mark(int)}
	 */
	private int markedPos = 0;

	/**
	 * the buffer limit.
	 */
	private int count;

	public BoundedByteInputStream (byte[] buffer) {
		this.buf   = buffer;
		this.pos   = 0;
		this.count = buffer.length;
	}

	/**
	 * Clamps the end to the buffer, e.g. offset 2 and length 10 on 8 bytes give count 8; reset
	 * before any mark returns to offset.
	 */
	private BoundedByteInputStream (byte[] buffer, int offset, int length) {
		this.buf   = buffer;
		this.pos   = offset;
		this.count = Math.min(offset + length, buffer.length);
		this.markedPos = offset;
	}

	@Override
	public final int read () {
		// Masking with 0xff maps each byte to 0..255, so -1 can only mean the end was reached.
		return (pos < count) ? (buf[pos++] & 0xff): -1;
	}

	@Override
	public final int read (byte[] b, int off, int len) {
		if (b == null) {
			throw new NullPointerException("[uUlBm1001]");
		} else if (off < 0 || len < 0 || len > b.length - off) {
			throw new IndexOutOfBoundsException("[uUlBm1002]");
		}
		if (pos >= count) {
			return -1;
		}
		// Shortens the copy to what remains, e.g. 10 requested with 4 left copies 4.
		if (pos + len > count) {
			len = count - pos;
		}
		if (len <= 0) {
			return 0;
		}
		System.arraycopy(buf, pos, b, off, len);
		pos += len;
		return len;
	}

	@Override
	public final long skip (long n) {
		// A negative n, or a position already at the end, yields 0 and leaves pos where it is.
		if (pos + n > count) {
			n = count - pos;
		}
		if (n < 0) {
			return 0;
		}
		pos += n;
		return n;
	}

	@Override
	public final int available () {
		return count - pos;
	}

	@Override
	public final boolean markSupported () {
		return true;
	}

	@Override
	public final void mark (int readAheadLimit) {
		// The read-ahead limit is not needed because the whole buffer stays in memory.
		markedPos = pos;
	}

	@Override
	public final void reset () {
		pos = markedPos;
	}

	@Override
	public final void close () throws IOException {}

}
