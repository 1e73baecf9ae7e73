package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;

import java.io.IOException;
import java.io.InputStream;

/**
 * It is an {@link InputStream} wrapping up the source {@link InputStream} and collapsing runs of
 * empty lines.<br>
 * <b>Caution:</b> keep in mind that when the source stream has depleted, it is not closed
 * automatically. It must be explicitly closed.
 * <p>Also the {@link #mark(int)} and {@link #reset()} are not supported.
 */
@Obfuscate
public final class BlankLineCollapsingStream extends InputStream {
    
    
    /**
     * States persist across readAhead passes. NORMAL passes bytes through, MULTI_EMPTY_LINES_START
     * is inside a run of blank lines that is being dropped, and NOMORE makes readAhead return at
     * once.
     */
    private enum State {
    
        NORMAL, MULTI_EMPTY_LINES_START, NOMORE,
    }
    
    private InputStream source = null;
    private ByteBuf buffer = null;
    private State state = State.NORMAL;
    /**
     * An absolute array index, compared with and set from PositionOffset. It marks where the next
     * pass resumes scanning, or where the run of bytes to discard begins.
     */
    private int lineStart;
    /**
     * Holds trailing newline or tab bytes held back at the end of a pass, so the next pass judges
     * them together with the data that follows. It is merged back before every source read.
     */
    private ByteBuf carry = null;
    
    
    /**
     * Create a stream.
     * 
     * @param stream The {@link InputStream} to wrap.
     */
    private BlankLineCollapsingStream(InputStream stream) {
        this(stream, 64);
    }
    
    private BlankLineCollapsingStream(InputStream source, int bufferSize) {
        // Starts with nothing remaining, so the first merge adds no bytes.
        this.carry = HeapByteBuf.Allocate(64).Limit(0);
        this.source = source;
        this.buffer = HeapByteBuf.Allocate(64);
        // Nothing is buffered yet, so the first read call always goes through readAhead.
        this.buffer.LimitItToRemain(0);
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
     * Moves the unread bytes down to array index to, overwriting everything between to and the
     * current position; this is how discarded bytes leave the buffer. For example, with 6 unread
     * bytes at index 10 and to = 4, bytes 10..15 move to 4..9 and reading resumes at 4.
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
     * Loops over compact, merge carry, read source, and scan, until at least min bytes are
     * buffered outside a run of blank lines, or the source reports nothing more.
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
            // The new limit is the old unread count plus the carried and freshly read bytes. For
            // example, 10 unread, 2 carried and 20 read gives 32.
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
            
            scan:
            while (this.buffer.HasRemaining()) {
                byte ch = this.buffer.Get();
                
                if (this.state == State.MULTI_EMPTY_LINES_START) {
                    
                    //Multiple empty lines are already detected.
                    //Keep discarding the characters until
                    //when a character other than a newline is found.
                    if ((ch != '\r')
                        && (ch != '\n')) {
                        
                        //A character other than a newline found.
                        //Now shift to the left to discard
                        //all of the consumed newlines.
                        int offset = this.buffer.Position() - 1;
                        
                        //If it is a horizontal tab, keep shifting.
                        while (ch == '\t') {
                            // The buffer ended inside the tabs, so they move to carry and are
                            // judged again with the next data.
                            if (!this.buffer.HasRemaining()) {
                                
                                //To buffer for the next.
                                //Store the remaining.
                                this.buffer.Position(offset);
                                this.carry.Clear();
                                this.carry.Put(this.buffer);
                                this.carry.Flip();
                                
                                //Restore the position.
                                this.buffer.Position(offset);
                                this.buffer.LimitItToRemain(0);
                                
                                // Still in the run, unless the tabs alone fill the buffer, which
                                // leaves no room to judge them again.
                                if (this.carry.Remaining() >= this.buffer.Capacity())
                                    this.state = State.NORMAL;
                                continue scan;
                            }
                            ch = this.buffer.Get();
                        }
                        
                        //A newline after the tabs: keep discarding.
                        if ((ch == '\r')
                            || (ch == '\n'))
                            continue;
                        
                        //Restore the point, and shift.
                        this.buffer.Position(offset);
                        // Drops everything from lineStart up to the first kept byte. For example,
                        // "a\n\n\n\nb" becomes "a\n\nb".
                        this.shiftRemaining(this.lineStart);
                        this.state = State.NORMAL;
                    }
                    continue;
                }
                
                if ((ch == '\r')
                    || (ch == '\n')) {
                    
                    //A newline found.
                    //Carry it when the buffer ends here, so that
                    //the possible next newline still satisfies
                    //the multiple empty line scenario.
                    if (!this.buffer.HasRemaining()) {
                        
                        this.carry.Clear();
                        this.carry.Put(ch);
                        this.carry.Flip();
                        this.buffer.PositionShift(-1);
                        this.buffer.LimitItToRemain(0);
                        break;
                    }
                    
                    // Two bytes are held back for the same reason, because a run is recognized
                    // only on the third consecutive newline byte.
                    if (this.buffer.Remaining() == 1) {
                        this.carry.Clear();
                        this.carry.Put(ch);
                        this.carry.Put(this.buffer.Get());
                        this.carry.Flip();
                        this.buffer.PositionShift(-2);
                        this.buffer.LimitItToRemain(0);
                        break;
                    }
                    
                    ch = this.buffer.Get();
                    if ((ch != '\r')
                        && (ch != '\n'))
                        continue;
                    
                    ch = this.buffer.Get();
                    if ((ch == '\r')
                        || (ch == '\n')) {
                        
                        // Points at the third newline byte, so the first two stay and everything
                        // from the third onward is discarded. "\r\n" counts as two bytes.
                        this.lineStart = this.buffer.PositionOffset() - 1;
                        this.state = State.MULTI_EMPTY_LINES_START;
                    }
                    
                    continue;
                }
            }
            
            // Still inside a run, so the bytes scanned since lineStart are dropped now, and the
            // buffer ends where the run began.
            if (this.state == State.MULTI_EMPTY_LINES_START)
                this.shiftRemaining(this.lineStart);
            else
                this.lineStart = this.buffer.PositionOffset();
            
            // Once the source reports its end, no later data can extend a run, so
            // carried bytes are appended unchanged and the stream becomes NOMORE.
            if (l < 0) {
                this.buffer.LimitItToRemain(this.carry.Remaining());
                this.buffer.Put(this.carry);
                this.buffer.Rewind();
                this.state = State.NOMORE;
                return;
            }
            this.buffer.Rewind();
            
            //Enough data outside of a run of empty lines; inside a run the buffer ends where it began.
            if (this.buffer.Remaining() >= min)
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
        
        // After NOMORE, an empty buffer means the end of the data.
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
            // Served from the buffer alone, without touching the source. A length of 0 always
            // returns 0 here.
            this.buffer.Get(bytes, offset, length);
            return length;
        }
        
        // One byte is enough for readAhead to return, so the call may return fewer than length
        // bytes.
        this.readAhead(1);
        
        //If there's no data, return -1.
        int available;
        if ((available = this.buffer.Remaining()) == 0) {
            return -1;
        }
        
        //If there's enough data, return.
        if (this.buffer.Remaining() >= length) {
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
        if (available >= n) {
            this.buffer.PositionShift((int)n);
            return n;
        }
        
        this.buffer.PositionShift(available);
        return available;
    }
    
    @Override
    public final int available()
    throws IOException {
        // Adds the buffered count after read-ahead to the count the source reported after it.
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
        throw new UnsupportedOperationException("[sUlCm1002]");
    }
    
    @Override
    public final void reset()
    throws IOException {
        throw new UnsupportedOperationException("[sUlCm1003]");
    }
    
    @Override
    public final void close()
    throws IOException {
        // Closing is the only way the source gets closed; running out of data does not close it.
        this.source.close();
    }
}
