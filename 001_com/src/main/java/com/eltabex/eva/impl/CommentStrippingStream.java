package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;

import java.io.IOException;
import java.io.InputStream;

/**
 * It is an {@link InputStream} wrapping up the source {@link InputStream} and stripping the comments off.<br>
 * <b>Caution:</b> keep in mind that when the source stream has depleted, it is not closed automatically. It must be explicitly closed.
 * <p>Also the {@link #mark(int)} and {@link #reset()} are not supported.
 */
@Obfuscate
public final class CommentStrippingStream extends InputStream {
    
    
    /**
     * States persist across readAhead passes. The two comment states mean bytes from lineStart on
     * are being discarded, and NOMORE makes readAhead return at once.
     */
    private enum State {
    
        NORMAL, ONE_LINE_COMMENT_START, MULTI_LINES_COMMENT_START, NOMORE,
    }
    
    private InputStream source = null;
    private ByteBuf buffer = null;
    private State state = State.NORMAL;
    /**
     * An absolute array index. It marks where the next pass resumes scanning, or where the comment
     * being discarded began.
     */
    private int lineStart;
    private ByteBuf carry = null;
    
    
    /**
     * Create a stream.
     * 
     * @param stream The {@link InputStream} to wrap.
     */
    public CommentStrippingStream(InputStream stream) {
        this(stream, 64);
    }
    
    private CommentStrippingStream(InputStream source, int bufferSize) {
        // Capacity 1 is enough because carry only ever holds a single '*' or '/'.
        this.carry = HeapByteBuf.Allocate(1).Limit(0);
        this.source = source;
        this.buffer = HeapByteBuf.Allocate(64);
        this.buffer.LimitItToRemain(0);
        // Nothing is buffered yet, and lineStart is an absolute index, so it starts at the array
        // offset.
        this.lineStart = this.buffer.ArrayOffset();
    }
    
    private int refill()
    throws IOException {
        
        //Unflipping first.
        this.lineStart -= this.buffer.PositionOffset();
        if (this.lineStart < 0)
            this.lineStart = 0;
        
        //Now refill the buffer.
        int prevRemaining = this.buffer.Remaining();
        this.buffer.Compact();
        
        //Merging the carry data into the buffer.
        int len = this.carry.Remaining();
        this.buffer.Put(this.carry);
        
        //Let's read.
        int l = this.source.read(
            this.buffer.Array(),
            this.buffer.PositionOffset(),
            this.buffer.Remaining());
        if (l > 0)
            len += l;
        
        //All done. Flipping.
        this.buffer.Rewind();
        this.buffer.Limit(prevRemaining + len);
        
        return len;
    }
    
    /**
     * Moves the unread bytes down to array index to, overwriting the discarded bytes between to
     * and the current position.
     */
    private void shiftRemaining(final int to) {
        
        //Shift the remaining to the new position.
        byte[] buf = this.buffer.Array();
        int len = this.buffer.Remaining();
        System.arraycopy(
            buf,
            this.buffer.PositionOffset(),
            buf,
            to,
            len);
        
        //From the new position, set to the limit.
        this.buffer.Limit(this.buffer.Capacity());
        this.buffer.Position(to - this.buffer.ArrayOffset());
        this.buffer.LimitItToRemain(len);
    }
    
    /**
     * Loops over compact, merge carry, read source, and strip, until at least min bytes are
     * buffered outside any comment, or the source reports nothing more.
     */
    private void readAhead(int min)
    throws IOException {
        
        //If we are out of luck, return.
        if (this.state == State.NOMORE)
            return;
        
        while (true) {
            
            //Unflipping first.
            this.lineStart = this.lineStart - this.buffer.PositionOffset();
            if (this.lineStart < 0)
                this.lineStart = 0;
            
            //Now refill the buffer.
            int prevRemaining = this.buffer.Remaining();
            this.buffer.Compact();
            
            //Merging the carry data into the buffer.
            int len = this.carry.Remaining();
            this.buffer.Put(this.carry);
            
            //Let's read.
            int l = this.source.read(
                this.buffer.Array(),
                this.buffer.PositionOffset(),
                this.buffer.Remaining());
            if (l > 0)
                len += l;
            
            //All done. Flipping.
            this.buffer.Rewind();
            this.buffer.Limit(prevRemaining + len);
            
            //If we have no more data at all, finish.
            if ((len <= 0)
                && (l < 0)) {
                this.state = State.NOMORE;
                return;
            }
            
            //Where shall we start?
            //Seek where we ended.
            this.buffer.Position(
                this.lineStart
                - this.buffer.ArrayOffset());
            
            while (this.buffer.HasRemaining()) {
                byte ch = this.buffer.Get();
                
                // The newline that ends a one-line comment is kept. Backing up one byte lets the
                // shift start at the newline, so "a // x\nb" becomes "a \nb".
                if (this.state == State.ONE_LINE_COMMENT_START) {
                    
                    //A one line comment is already detected.
                    //Keep discarding the characters until
                    //when a newline is found.
                    if ((ch != '\r')
                        && (ch != '\n'))
                        continue;
                    
                    //Looks done. Shift to the left of the starting point.
                    this.buffer.PositionShift(-1);
                    this.shiftRemaining(this.lineStart);
                    this.state = State.NORMAL;
                    continue;
                }
                
                if (this.state == State.MULTI_LINES_COMMENT_START) {
                    
                    //A multi line comment is already detected.
                    //Keep discarding the characters until
                    //when a multi line comment end punctuation is found.
                    if (ch != '*')
                        continue;
                    
                    // A '*' at the end of the buffer goes to carry, so the next pass can check
                    // whether '/' follows it.
                    if (!this.buffer.HasRemaining()) {
                        
                        this.carry.Clear();
                        this.carry.Put(ch);
                        this.carry.Flip();
                        this.buffer.PositionShift(-1);
                        this.buffer.LimitItToRemain(0);
                        
                        break;
                    }
                    
                    ch = this.buffer.Glimpse();
                    if (ch == '/') {
                        this.buffer.Get();
                        this.shiftRemaining(this.lineStart);
                        this.state = State.NORMAL;
                    }
                    
                    continue;
                }
                
                // Outside a comment, only '/' can start one; every other byte is kept.
                if (ch != '/')
                    continue;
                
                // A '/' at the end of the buffer is held back, so it can be paired with the next
                // byte.
                if (!this.buffer.HasRemaining()) {
                    
                    this.carry.Clear();
                    this.carry.Put(ch);
                    this.carry.Flip();
                    this.buffer.PositionShift(-1);
                    this.buffer.LimitItToRemain(0);
                    
                    break;
                }
                
                ch = this.buffer.Get();
                
                if (ch == '/') {
                    // Points at the first '/', so both comment-opening bytes are discarded with
                    // the rest.
                    this.lineStart = this.buffer.PositionOffset() - 2;
                    this.state = State.ONE_LINE_COMMENT_START;
                    continue;
                }
                
                if (ch == '*') {
                    this.lineStart = this.buffer.PositionOffset() - 2;
                    this.state = State.MULTI_LINES_COMMENT_START;
                    continue;
                }
            }
            
            // Still inside a comment, so the bytes scanned since lineStart are dropped now, and
            // the buffer ends where the comment began.
            if ((this.state == State.ONE_LINE_COMMENT_START) || (this.state == State.MULTI_LINES_COMMENT_START))
                this.shiftRemaining(this.lineStart);
            else
                this.lineStart = this.buffer.PositionOffset();
            
            // Once the source reports its end, the carried byte is appended unchanged
            // and the stream becomes NOMORE.
            if (l < 0) {
                this.buffer.LimitItToRemain(this.carry.Remaining());
                this.buffer.Put(this.carry);
                this.buffer.Rewind();
                this.state = State.NOMORE;
                return;
            }
            this.buffer.Rewind();
            
            //Reached to a non-comment char sequence.
            if ((this.state == State.NORMAL)
                && this.buffer.Remaining() >= min)
                return;
        }
    }
    
    /**
     * Returns the next byte of the buffer as 0-255,
     * reading ahead when the buffer is empty, or -1 at the end.
     */
    @Override
    public final int read()
    throws IOException {
        
        //If there's enough data, return.
        if (this.buffer.Remaining() >= 1) {
            return this.buffer.Get() & 0xFF;
        }
        
        this.readAhead(1);
        
        //If there's enough data, return.
        if (this.buffer.Remaining() >= 1) {
            return this.buffer.Get() & 0xFF;
        }
        
        //Not enough data.
        return -1;
    }
    
    /**
     * Copies the inner buffer into the specified array.
     * Note this method doesn't try to fill up the entire
     * array like the standard {@link InputStream} whose
     * implementation fills up the entire array passed in.
     * On the other hand, this method only consumes
     * what is available in the buffer.
     */
    @Override
    public final int read(byte[] bytes, int offset, int length)
    throws IOException {
        
        //If there's enough data, return.
        if (this.buffer.Remaining() >= length) {
            this.buffer.Get(bytes, offset, length);
            return length;
        }
        
        // One byte is enough for readAhead to return, so fewer than length bytes may be returned.
        this.readAhead(1);
        
        //If there's no data, return -1.
        int available;
        if ((available = this.buffer.Remaining()) == 0) {
            return -1;
        }
        
        //If there's enough data, return.
        if (available >= length) {
            this.buffer.Get(bytes, offset, length);
            return length;
        }
        
        this.buffer.Get(bytes, offset, available);
        return available;
    }
    
    /**
     * Skip if available.
     * If not available on the skip location,
     * just return the length available from
     * the current position.
     */
    @Override
    public final long skip(long n)
    throws IOException {
        
        //If there's enough data, return.
        if (this.buffer.Remaining() >= n) {
            // The cast is reached only when n is no larger than the int-sized remaining count.
            this.buffer.PositionShift((int)n);
            return n;
        }
        
        this.readAhead(1);
        
        //If there's no data, return 0.
        int available;
        if ((available = this.buffer.Remaining()) == 0) {
            return 0;
        }
        
        //If there's enough data, return.
        if (this.buffer.Remaining() >= n) {
            this.buffer.PositionShift((int)n);
            return n;
        }
        
        this.buffer.PositionShift(available);
        return available;
    }
    
    @Override
    public final int available()
    throws IOException {
        // readAhead reads the source, so it runs only when the source has bytes without blocking.
        if (this.source.available() > 0)
            this.readAhead(1);
        int len = this.source.available();
        if (len <= 0)
            return this.buffer.Remaining();
        return this.buffer.Remaining() + len;
    }
    
    @Override
    public final boolean markSupported() {
        return false;
    }
    
    @Override
    public final void mark(int readlimit) {
        throw new UnsupportedOperationException("[sUlJm1002]");
    }
    
    @Override
    public final void reset()
    throws IOException {
        throw new UnsupportedOperationException("[sUlJm1003]");
    }
    
    @Override
    public final void close()
    throws IOException {
        // Closing is the only way the source gets closed; running out of data does not close it.
        this.source.close();
    }
}
