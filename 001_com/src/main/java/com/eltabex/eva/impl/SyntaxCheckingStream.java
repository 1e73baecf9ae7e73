package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.src.SourceCodeValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * This is an {@link InputStream} wrapper checking if the source {@link InputStream} looks like Java source code.
 * One caveat about this validation is that the source input stream should provide a Java source code starting
 * with a package declaration, import declaration, type declaration or an annotation.
 * Anything else found at the beginning of the stream is deemed invalid.
 * <p>Note this stream is a wrapper always have its <b>source</b>. So, when the {@link #close()} is called on this stream,
 * the source {@link InputStream} is closed, too.
 */
@Obfuscate
public final class SyntaxCheckingStream extends InputStream {
    
    
    /**
     * The string, escape and depth fields persist across reads, so balance is checked over the
     * whole stream, not per call.
     */
    private InputStream source = null;
    private boolean inString = false;
    private boolean inEscape = false;
    private int parenDepth = 0;
    private int braceDepth = 0;
    private int[] braceParens = new int[16];
    private byte quote = 0;
    private byte previous = 0;
    private boolean inLineComment = false;
    private boolean inBlockComment = false;
    /**
     * Stays null until the first read, which is when the leading token is checked.
     */
    private String firstToken;
    /**
     * Holds bytes read ahead for the first-token check that did not fit into the caller's array;
     * later reads drain it first.
     */
    private ByteBuf pending;
    
    /**
     * Create.
     */
    public SyntaxCheckingStream(final InputStream source) {
        if (source == null)
            throw new IllegalArgumentException("[sUlSr1001]parameter null.");
        this.source = source;
    }
    
    /**
     * Not supported.
     */
    @Override
    public final int read()
    throws IOException {
        // Only the bulk read is supported, because the syntax check runs over each block of bytes
        // read.
        throw new UnsupportedOperationException("[sUlSr1002]");
    }
    
    /**
     * Reads from the source {@link InputStream} and checks the balance of
     * string quotes, parentheses and braces in what has been read.
     */
    @Override
    public final int read(byte[] bytes, int offset, int length)
    throws IOException {
        
        //On the first read, check that the source starts with a declaration keyword or an annotation.
        int justRead;
        if (this.firstToken == null) {
            // With room for at least 64 bytes, the source is read straight into the caller's array
            // and the token is taken from the start of it.
            if (length >= 64) {
                justRead = this.source.read(bytes, offset, length);
                this.firstToken = SourceTokens.readToken(0, justRead, Arrays.copyOfRange(bytes, offset, offset + Math.max(justRead, 0)));
                if ((this.firstToken == null)
                    || !this.firstToken.equals("package")
                    && !this.firstToken.equals("import")
                    && !this.firstToken.equals("public")
                    && !this.firstToken.equals("final")
                    && !this.firstToken.equals("class")
                    && !this.firstToken.equals("interface")
                    && !this.firstToken.equals("@interface")
                    && !this.firstToken.equals("enum")
                    && !this.firstToken.startsWith("@"))
                    throw new SourceCodeValidationException("[sUlSr1003]");
            }
            else {
                // With a smaller array, up to 64 bytes are read ahead so the first token can be
                // checked before any byte is handed out.
                this.pending = HeapByteBuf.Allocate(64);
                justRead = this.source.read(this.pending.Array(), 0, 64);
                this.pending.LimitItToRemain(Math.max(justRead, 0));
                this.firstToken = SourceTokens.readToken(0, justRead, this.pending.Array());
                if ((this.firstToken == null)
                    || !this.firstToken.equals("package")
                    && !this.firstToken.equals("import")
                    && !this.firstToken.equals("public")
                    && !this.firstToken.equals("final")
                    && !this.firstToken.equals("class")
                    && !this.firstToken.equals("interface")
                    && !this.firstToken.equals("@interface")
                    && !this.firstToken.equals("enum")
                    && !this.firstToken.startsWith("@"))
                    throw new SourceCodeValidationException("[sUlSr1004]");
                
                if (justRead <= length) {
                    System.arraycopy(this.pending.Array(), 0, bytes, offset, justRead);
                    this.pending = null;
                }
                else {
                    // Only length bytes are handed out; the rest stays in pending for later calls.
                    this.pending.Get(bytes, offset, length);
                    justRead = length;
                }
            }
        }
        else if (this.pending != null) {
            int l;
            int x;
            int y;
            // Pending bytes go out first, and the source fills whatever room is left. For example,
            // with 10 pending and a length of 16, the source is asked for up to 6 bytes at offset
            // + 10.
            if ((l = this.pending.Remaining()) <= length) {
                this.pending.Get(bytes, offset, l);
                justRead = l;
                x = offset + justRead;
                y = length - justRead;
            }
            else {
                this.pending.Get(bytes, offset, length);
                justRead = length;
                x = offset + length;
                y = 0;
            }
            
            if (!this.pending.HasRemaining())
                this.pending = null;
            
            //Fill the rest from the source.
            int m;
            if ((m = this.source.read(bytes, x, y)) >= 0)
                justRead += m;
        }
        else {
            justRead = this.source.read(bytes, offset, length);
        }
        
        //Now check the syntax correctness of the next justRead data in the bytes.
        int end = offset + justRead;
        byte b;
        // Only the bytes handed out in this call are checked. Brackets count only outside
        // strings, char literals and comments, and a quote preceded by an odd number of backslashes
        // does not end the string.
        for (int i = offset; i < end; i++) {
            b = bytes[i];
            if (this.inLineComment || this.inBlockComment) {
                if (this.inLineComment ? ((b == '\n') || (b == '\r')) : ((b == '/') && (this.previous == '*'))) {
                    this.inLineComment = false;
                    this.inBlockComment = false;
                    b = 0;
                }
                this.previous = b;
                continue;
            }
            switch (b) {
                case '"':
                case '\'':
                    if (!this.inString) {
                        this.inString = true;
                        this.quote = b;
                    }
                    else if (!this.inEscape && (b == this.quote))
                        this.inString = false;
                    this.inEscape = false;
                    break;
                
                case '/':
                case '*':
                    if (!this.inString && (this.previous == '/')) {
                        this.inLineComment = (b == '/');
                        this.inBlockComment = (b == '*');
                        b = 0;
                    }
                    this.inEscape = false;
                    break;
                
                case '\\':
                    if (this.inString)
                        this.inEscape = !this.inEscape;
                    break;
                
                case '(':
                    if (!this.inString)
                        this.parenDepth++;
                    break;
                
                case ')':
                    if (!this.inString) {
                        this.parenDepth--;
                        if (this.parenDepth < 0)
                            throw new SourceCodeValidationException("[sUlSr1005]");
                    }
                    break;
                
                case '{':
                    if (!this.inString) {
                        if (this.braceDepth == this.braceParens.length)
                            this.braceParens = Arrays.copyOf(this.braceParens, this.braceDepth * 2);
                        this.braceParens[this.braceDepth++] = this.parenDepth;
                    }
                    break;
                
                case '}':
                    if (!this.inString) {
                        this.braceDepth--;
                        if (this.braceDepth < 0)
                            throw new SourceCodeValidationException("[sUlSr1006]");
                        // A closing brace while parentheses opened after its opening brace are
                        // still open is rejected. For example, "f( }" fails here.
                        if (this.parenDepth != this.braceParens[this.braceDepth])
                            throw new SourceCodeValidationException("[sUlSr1007]");
                    }
                    break;
                
                default:
                    this.inEscape = false;
                    break;
            }
            this.previous = b;
        }
        
        //If we have finished, check the final state. This should be zero.
        if ((this.pending == null) && (justRead < 0)) {
            if (this.inEscape || this.inString)
                throw new SourceCodeValidationException("[sUlSr1008]");
            if (this.braceDepth != 0)
                throw new SourceCodeValidationException("[sUlSr1009]");
            if (this.parenDepth != 0)
                throw new SourceCodeValidationException("[sUlSr1010]");
        }
        
        return justRead;
    }
    
    /**
     * Not supported.
     */
    @Override
    public final long skip(long n)
    throws IOException {
        throw new UnsupportedOperationException("[sUlSr1011]");
    }
    
    @Override
    public final int available()
    throws IOException {
        int len;
        // Fails early if the source reports no more data while a string or escape is still open.
        if (((len = this.source.available()) <= 0)
            && (this.inEscape || this.inString))
            throw new SourceCodeValidationException("[sUlSr1012]");
        return len;
    }
    
    @Override
    public final boolean markSupported() {
        return false;
    }
    
    @Override
    public final void mark(int readlimit) {
        throw new UnsupportedOperationException("[sUlSr1013]");
    }
    
    @Override
    public final void reset()
    throws IOException {
        throw new UnsupportedOperationException("[sUlSr1014]");
    }
    
    @Override
    public final void close()
    throws IOException {
        this.source.close();
    }
}
