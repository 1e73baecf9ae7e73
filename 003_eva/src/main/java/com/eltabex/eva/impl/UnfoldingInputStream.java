package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * This class removes runs of line breaks that are followed by a
 * continuation line, joining it to the preceding text.
 * </p>
 */
@Obfuscate
public final class UnfoldingInputStream extends InputStream {

	/**
	 * MULTI_EMPTY_LINES_START is entered after three consecutive line-break bytes. NOMORE means
	 * the source is exhausted.
	 */
	static enum State {
		NORMAL,
		MULTI_EMPTY_LINES_START,
		NOMORE
	}

	protected final InputStream source;

	protected final ByteBuf buffer;

	protected State state = State.NORMAL;

	/**
	 * Array offset where scanning resumes, or where an open run of line breaks will be cut.
	 * fillBuffer shifts it when the buffer is compacted.
	 */
	protected int lineStart;

	/**
	 * Holds the one or two trailing bytes that cannot be judged until more input arrives. It
	 * starts empty.
	 */
	protected final ByteBuf pending = HeapByteBuf.Allocate(64)
			.Limit(0);

	/**
	 * The last count returned by the source; -1 once the source has reached its end.
	 */
	protected int nRead;

	/**
	 *Erzeugt einen unfolding InputStream für die spezifizierte InputStream
	 * mit einer internen Puffergröße von 64.
	 * @param source the {@link InputStream} for which unfolding is performed
	 * @see UnfoldingInputStream#UnfoldingInputStream(InputStream, int)
	 */
	public UnfoldingInputStream(InputStream source) {
		this(source, 64);
	}

	/**
	 * Constructor for the <code>UnfoldingInputStream</code> for the specified input
	 * stream with a user defined size for the internal buffer capacity.
	 * 
	 * @param source raw input stream
	 * @param capacity the size of the internal buffer
	 */
	public UnfoldingInputStream(InputStream source, int capacity) {
		this.source = source;
		buffer = HeapByteBuf.Allocate(capacity < 6 ? 6 : capacity);
		buffer.LimitItToRemain(0);
		lineStart = buffer.ArrayOffset();
	}

	/**
	 * Compacts the buffer, moves the pending bytes in and reads more from the source.
	 * @return the number of bytes added to the buffer
	 * @throws IOException
	 */
	protected int fillBuffer() throws IOException {
		// Compaction moves the unread bytes to the front, so lineStart moves by the same amount.
		// It is clamped at 0.
		lineStart -= buffer.PositionOffset();
		if (lineStart < 0)
			lineStart = 0;
		int oldRemain = buffer.Remaining();
		buffer.Compact();
		int totalCount = pending.Remaining();
		buffer.Put(pending);
		nRead = source.read(buffer.Array(), buffer.PositionOffset(), buffer
				.Remaining());
		// A read of -1 or 0 adds nothing, but the pending bytes still count.
		if (nRead > 0)
			totalCount += nRead;
		buffer.Rewind().Limit(oldRemain + totalCount);
		return totalCount;
	}

	/**
	 * Moves the remaining bytes of the buffer to the given array offset.
	 * @param to
	 */
	protected void compactTo(int to) {
		byte[] array = buffer.Array();
		int remain = buffer.Remaining();
		System.arraycopy(array, buffer.PositionOffset(), array, to, remain);
		buffer.Limit(buffer.Capacity()).Position(
				to - buffer.ArrayOffset());
		buffer.LimitItToRemain(remain);
	}

	/**
	 * Fills the buffer and drops runs of line breaks until at least
	 * <code>minRemain</code> bytes are ready or the source is exhausted.
	 * @throws IOException
	 */
	protected void scanForLineBreaks(int minRemain) throws IOException {
		if (state == State.NOMORE) {
			return;
		}

		while (true) {
			// Stops only when nothing was added and the source has reached its end.
			if (fillBuffer() <= 0 && nRead < 0) {
				state = State.NOMORE;
				return;
			}
			buffer.Position(lineStart - buffer.ArrayOffset());
			ss: while (buffer.HasRemaining()) {

				byte ch = buffer.Get();

				if (state == State.MULTI_EMPTY_LINES_START) {
					if (ch == '\r' || ch == '\n')
						continue;
					// pos is the first non-break byte. Tabs after it are read ahead: if they end
					// in another line break, the tab-only line belongs to the run; otherwise the
					// bytes from pos on are kept.
					int pos = buffer.Position() - 1;
					while (ch == '\t') {
						// The tab run reaches the end of the buffer, so the bytes from pos are
						// carried in pending and rescanned after the next fill.
						if (buffer.Remaining() == 0) {
							buffer.Position(pos);
							pending.Clear();
							pending.Put(buffer);
							pending.Flip();
							buffer.Position(pos);
							buffer.LimitItToRemain(0);
							// Still in the run, unless the tabs alone fill the buffer, which leaves no
							// room to judge them again.
							if (pending.Remaining() >= buffer.Capacity())
								state = State.NORMAL;
							continue ss;
						}
						ch = buffer.Get();
					}
					if (ch == '\r' || ch == '\n')
						continue;
					buffer.Position(pos);
					// lineStart points at the third break byte, so the first two stay and
					// everything up to pos is cut. With CRLF endings, "a\r\n\r\nb" becomes
					// "a\r\nb".
					compactTo(lineStart);
					state = State.NORMAL;
					continue;
				}

				if (ch != '\r' && ch != '\n')
					continue;

				// A break at the very end, or with only one byte after it, cannot be judged yet.
				// Those bytes move to pending and the buffer ends before them.
				if (buffer.Remaining() == 0) {
					pending.Clear();
					pending.Put(ch);
					pending.Flip();
					buffer.PositionShift(-1);
					buffer.LimitItToRemain(0);
					break;
				} else if (buffer.Remaining() == 1) {
					pending.Clear();
					pending.Put(ch);
					pending.Put(buffer.Get());
					pending.Flip();
					buffer.PositionShift(-2);
					buffer.LimitItToRemain(0);
					break;
				} else {
					ch = buffer.Get();
					if (ch != '\r' && ch != '\n')
						continue;
					ch = buffer.Get();
					if (ch != '\r' && ch != '\n')
						continue;
					lineStart = buffer.PositionOffset() - 1;
					state = State.MULTI_EMPTY_LINES_START;
					continue;
				}
			}
			// A run still open at the end of the buffer is cut now. Otherwise the next scan
			// resumes at the current position.
			if (state == State.MULTI_EMPTY_LINES_START) {
				compactTo(lineStart);
			} else {
				lineStart = buffer.PositionOffset();
			}

			// The source has reached its end, so the pending bytes are appended without being
			// judged and the stream ends.
			if (nRead < 0) {
				buffer.LimitItToRemain(pending.Remaining());
				buffer.Put(pending);
				buffer.Rewind();
				state = State.NOMORE;
				return;
			} else {
				buffer.Rewind();
			}
			// Keeps filling until at least minRemain bytes are ready; inside a run the buffer ends
			// where the run began.
			if (buffer.Remaining() >= minRemain)
				return;
		}
	}

	/*
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException {
		// Returns the next byte as 0-255, or -1 when nothing remains after a scan.
		if (buffer.Remaining() >= 1) {
			return buffer.Get() & 0xFF;
		} else {
			scanForLineBreaks(1);
			if (buffer.Remaining() >= 1) {
				return buffer.Get() & 0xFF;
			}
		}
		return -1;

	}

	/*
	 * @see InputStream.read(byte[], int, int)
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		// Scans only when the buffer is short. Returns -1 only when nothing is left after the
		// scan, otherwise up to len bytes.
		if (buffer.Remaining() >= len) {
			buffer.Get(b, off, len);
			return len;
		} else {
			scanForLineBreaks(1);
			int remain = buffer.Remaining();
			if (remain == 0) {
				return -1;
			}
			if (buffer.Remaining() >= len) {
				buffer.Get(b, off, len);
				return len;
			} else {
				buffer.Get(b, off, remain);
				return remain;
			}
		}
	}

	/*
	 * @see java.io.InputStream#skip(long)
	 */
	public long skip(long n) throws IOException {
		// Returns 0 when nothing is left after the scan.
		if (buffer.Remaining() >= n) {
			buffer.PositionShift((int) n);
			return n;
		} else {
			scanForLineBreaks(1);
			int remain = buffer.Remaining();
			if (remain == 0) {
				return 0;
			}
			if (remain >= n) {
				buffer.PositionShift((int) n);
				return n;
			} else {
				buffer.PositionShift(remain);
				return remain;
			}
		}
	}

	/**
	 * @see java.io.InputStream#available()
	 */
	public int available() throws IOException {
		// The scan reads from the source, so this call can block.
		scanForLineBreaks(1);
		int sourceAvailable = source.available();
		if (sourceAvailable <= 0) {
			return buffer.Remaining();
		} else {
			return buffer.Remaining() + sourceAvailable;
		}
	}

	/**
	 * @see java.io.InputStream#markSupported()
	 */
	public boolean markSupported() {
		return false;
	}

	/*
	 * @see java.io.InputStream#mark(int)
	 */
	public void mark(int readLimit) {
		throw new UnsupportedOperationException("[sUlCm1002]");
	}

	/**
	 * @see java.io.InputStream#reset()
	 */
	public void reset() throws IOException {
		throw new UnsupportedOperationException("[sUlCm1003]");
	}

	/*
	 * @see InputStream#close()
	 */
	public void close() throws IOException {
		// Closing this stream also closes the source.
		source.close();
	}

}
