package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Strips comments from a C-like source stream during read. Comment markers
 * inside string literals are not considered.
 */
@Obfuscate
public final class CommentStrippingInputStream extends InputStream {
	
	/**
	 * NOMORE means the source is drained; scanUntil then returns at once and only buffered bytes
	 * remain to be read.
	 */
	enum CommentState { NORMAL, ONE_LINE_COMMENT_START, MULTI_LINES_COMMENT_START, NOMORE, };
	
	final protected InputStream source;
	final protected ByteBuf buffer;
	
	protected CommentState state = CommentState.NORMAL;
	
	/**
	 * start of the segment which is shifted left once a comment is detected;
	 * moved back by the compacted amount when the buffer is filled.
	 */
	protected int segmentStart;
	
	/**
	 * holds a trailing '/' or '*' whose following byte is not read yet,
	 * until the buffer is filled again.
	 */
	final protected ByteBuf pending = HeapByteBuf.Allocate(1).Limit(0);
	
	/**
	 * the last count returned by the source; -1 once the source has reached its end.
	 */
	protected int nRead;
	
	public CommentStrippingInputStream(InputStream source) {
		this(source, 64);
	}
	
	public CommentStrippingInputStream(InputStream source, int bufferSize) {		
		this.source = source;
		// The buffer is never smaller than 5 bytes, so a requested size of 3 still gets 5.
		buffer = HeapByteBuf.Allocate(bufferSize < 5 ? 5 : bufferSize);
		// Starts empty, so the first read goes through scanUntil and fills the buffer from the
		// source.
		buffer.LimitItToRemain(0);
		segmentStart = buffer.ArrayOffset();
	}
	
	/**
	 * Moves unread bytes to the front, puts a carried-over byte after them, then reads the source
	 * into the free space. Returns the carried count plus bytes read; a -1 from the source adds
	 * nothing. For example, 10 unread, 1 carried and 20 read give a limit of 31.
	 */
	protected int fillBuffer() throws IOException {
		
		// Compact moves the unread bytes left by the consumed amount, so the segment start has to
		// move back by the same amount.
		segmentStart -= buffer.PositionOffset();
		if(segmentStart < 0) { segmentStart = 0; }
		
		final int remaining =  buffer.Remaining();
		
		buffer.Compact();
		int pendingCount =  pending.Remaining();
		
		buffer.Put(pending);
		nRead = source.read(buffer.Array(), buffer.PositionOffset(), buffer.Remaining());		
		if(nRead > 0) { pendingCount += nRead; }
		
		buffer.Rewind().Limit(remaining + pendingCount);
		return pendingCount;
	}
	
	
	/**
	 * this method expectation that dest index less than position,
	 * and data difference between two position less than Size of copy data from 'position' to 'limit'.
	 *
	 * offset loses if shift left.
	 */
	protected void shiftBuffer(int destIndex) {		
		// Copies the unread bytes down to destIndex over the comment bytes before them. Position
		// becomes destIndex and the unread count stays the same. For example, a comment at 10..19
		// with 5 bytes after it leaves those bytes at 10..14.
		final byte[] b = buffer.Array();
		final int remaining = buffer.Remaining();
		System.arraycopy(b, buffer.PositionOffset(), b, destIndex, remaining);
		buffer.Limit(buffer.Capacity()).Position(destIndex - buffer.ArrayOffset());		
		buffer.LimitItToRemain(remaining);
	}
	
	protected void scanUntil(int bytesRequired) throws IOException {
		
		if(state == CommentState.NOMORE) { return; }
		
		while(true) {
			
			// Stops only when the fill brought nothing and the source has reached its end.
			if(fillBuffer() <= 0 && nRead < 0) {
				// no more byte to read, return directly.
				state = CommentState.NOMORE;
				return;
			}
			
			// Scanning resumes at the segment start; bytes before it are already comment-free
			// output.
			buffer.Position(segmentStart - buffer.ArrayOffset());
			while(buffer.HasRemaining()) {
				
				final byte b = buffer.Get();
				
				if(state == CommentState.ONE_LINE_COMMENT_START) {
					
					if(b == (byte)'\r' || b == (byte)'\n') {
						// Steps back so the line break stays in the output; only the text from
						// "//" up to it is removed.
						buffer.PositionShift(-1);
						shiftBuffer(segmentStart);
						state = CommentState.NORMAL;
					}
					continue;
					
				} else if(state == CommentState.MULTI_LINES_COMMENT_START) {
					
					if(b == (byte)'*') {
						
						if(buffer.HasRemaining()) {
							if(buffer.Glimpse() == (byte)'/') {
								buffer.Get();
								shiftBuffer(segmentStart);
								state = CommentState.NORMAL;
							} // else: it is not form of "*/", do nothing
						} else {
							pending.Clear();
							pending.Put(b);
							pending.Flip();
							buffer.PositionShift(-1);
							buffer.LimitItToRemain(0);
							break;
						}
						
					} // else : not required byte found
					continue;
					
				} else {
										
					if(b == (byte)'/') { // maybe comment slash '/'
						
						if(buffer.HasRemaining()) {
							final byte b2 = buffer.Get();
							if(b2 == (byte)'/') { // single line comment
								// shift from two slash
								segmentStart = buffer.PositionOffset() - 2;
								state = CommentState.ONE_LINE_COMMENT_START;
							} else if(b2 == (byte)'*') { // multi lines comment
								segmentStart = buffer.PositionOffset() - 2;
								state = CommentState.MULTI_LINES_COMMENT_START;
							}
						} else {
							// A '/' at the end of the buffer is carried over so the next fill can
							// show whether a comment begins.
							pending.Clear();
							pending.Put(b);
							pending.Flip();
							buffer.PositionShift(-1);
							buffer.LimitItToRemain(0);
							// break fill buffer
							break;
						}
					}
				}
			}
			
			// A comment is still open at the end of the buffer: the comment bytes seen so far are
			// dropped, and scanning resumes at the comment start.
			if(state == CommentState.ONE_LINE_COMMENT_START || state == CommentState.MULTI_LINES_COMMENT_START) {
				shiftBuffer(segmentStart);
			} else {
				// With no open comment, everything before the position is final output, and the
				// next scan starts there.
				segmentStart = buffer.PositionOffset();
			}
			
			// Source at its end: a carried byte is put back as plain data, and no further filling
			// happens.
			if(nRead < 0) {
				buffer.LimitItToRemain(pending.Remaining());
				buffer.Put(pending);
				buffer.Rewind();
				state = CommentState.NOMORE;
				return;
			}
			
			buffer.Rewind();
			// Returns only outside a comment and with at least bytesRequired bytes ready;
			// otherwise it fills again.
			if(state == CommentState.NORMAL && buffer.Remaining() >= bytesRequired) { return; }
		}
	}
	
	@Override
    public int read() throws IOException {
		
		if(buffer.Remaining() >= 1) {
			return buffer.Get() & 0xFF;
		}
			
		scanUntil(1);
		if(buffer.Remaining() >= 1) {
			return buffer.Get() & 0xFF;
		} 
		return -1;
		
	}

	@Override
    public int read(byte b[], int off, int len) throws IOException {
		
		if(buffer.Remaining() >= len) {
			buffer.Get(b,  off,  len);
			return len;
		}
		
		scanUntil(1);
		
		final int count = buffer.Remaining();
		// Returns -1 only when nothing is left after scanning; otherwise up to len bytes come
		// back.
		if(count == 0) { // EOF
			return -1;
		}
		
		if(count >= len) {
			buffer.Get(b,  off,  len);
			return len;
		}
				
		// return bytes remaining.
		buffer.Get(b,  off,  count);
		return count;
	}
	
    @Override
    public long skip(long bytesRequired) throws IOException {
    	
		if(buffer.Remaining() >= bytesRequired) {
			buffer.PositionShift((int)bytesRequired);
			return bytesRequired;
		}	
    	scanUntil(1);
		
		final int count = buffer.Remaining();
		if(count == 0) { // EOF
			return 0;
		}
		
		if(buffer.Remaining() >= bytesRequired) {
			buffer.PositionShift((int)bytesRequired);
			return bytesRequired;
		}
				
		// return bytes remaining.
		buffer.PositionShift(count);
		return count;
    }
     
	@Override
    public int available() throws IOException {
		final int remaining =  source.available();
		if(remaining > 0) { scanUntil(1); }
		return buffer.Remaining();
	}
	
	@Override
    public boolean markSupported() { return false; }
	
	@Override
    public void mark(int readAheadLimit) {
		throw new UnsupportedOperationException("[sUlJm1002]");
	}

	@Override
    public void reset() throws IOException {
		throw new UnsupportedOperationException("[sUlJm1003]");
	}
	
	@Override
    public void close() throws IOException { source.close();	}	
}
