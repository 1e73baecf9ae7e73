/*
 * Passes source bytes through unchanged while checking them as they stream. The first word must be
 * a declaration keyword or an annotation, and outside string literals and comments every ')' and
 * '}' must close an open one. Only read(byte[],int,int) is supported; it keeps quote, escape,
 * comment and depth state across calls and, at end of stream, checks that nothing is left open.
 * When the first call asks for fewer than 64 bytes, a 64-byte head is read into pending and handed
 * out over later calls before the source is read again.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.src.SourceCodeValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Validate source text stream syntax: the first word, string literals, and the
 * balance of parenthesis and braces outside string literals.
 */
@Obfuscate
public final class SourceValidatingInputStream extends InputStream {
	
	final protected InputStream source;
	
	private boolean escaped = false;
	private boolean inString = false;
	
	private int parenDepth = 0, braceDepth = 0;
	/**
	 * A stack of parenDepth values, one per open brace; it doubles in size when full.
	 */
	private int[] braceParens = new int[16];
	/**
	 * previous holds the prior byte; it is set to 0 after a comment marker so the same '/' or '*'
	 * cannot also start or end another comment.
	 */
	private byte quote = 0, previous = 0;
	private boolean inLineComment = false, inBlockComment = false;
	
	private String firstToken;
	private ByteBuf pending;
	
	public SourceValidatingInputStream(InputStream source) {
		if(source == null) throw new IllegalArgumentException("[sUlSr1001]parameter null.");
		this.source = source;
	}
	
	
	@Override
    public int read() throws IOException {	throw new UnsupportedOperationException("[sUlSr1002]");	} //not supported

	@Override
    public int read(byte[] b, int off, int len) throws IOException {
		
		int read;
		if(firstToken == null) {							
			// With room for at least 64 bytes, the first word is taken from whatever this single
			// source read returns.
			if(len >= 64) {
				read = source.read(b, off, len);
				firstToken = SourceTokenizer.readWord(off, off + read, b);
				if(firstToken == null) throw new SourceCodeValidationException("[sUlSr1003]");
				
				if(firstToken.equals("package") 
				|| firstToken.equals("import") 
				|| firstToken.equals("public") 
				|| firstToken.equals("final")
				|| firstToken.equals("class") 
				|| firstToken.equals("interface")
				|| firstToken.equals("@interface")
				|| firstToken.equals("enum")
				|| firstToken.startsWith("@")) {
					// accepted first word
				} else {
					throw new SourceCodeValidationException("[sUlSr1003]");
				}
			} else {
				// Smaller requests read a 64-byte head so the word check sees enough text; bytes
				// beyond len wait in pending.
				pending = HeapByteBuf.Allocate(64);
				final int n = source.read(pending.Array(), 0, 64);
				pending.LimitItToRemain(n < 0 ? 0 : n);
				
				firstToken = SourceTokenizer.readWord(0, n, pending.Array());
				if(firstToken == null) throw new SourceCodeValidationException("[sUlSr1004]");
				
				if(firstToken.equals("package") 
				|| firstToken.equals("import") 
				|| firstToken.equals("public") 
				|| firstToken.equals("final")
				|| firstToken.equals("class") 
				|| firstToken.equals("interface")
				|| firstToken.equals("@interface")
				|| firstToken.equals("enum")
				|| firstToken.startsWith("@")) {
					// accepted first word
				} else {
					throw new SourceCodeValidationException("[sUlSr1004]");
				}
				
				// If the whole head fits, pending is dropped; otherwise len bytes are copied and
				// the rest stay for later calls.
				if(n <= len) {
					System.arraycopy(pending.Array(), 0, b, off, n);
					read = n;
					pending = null;					
				} else {
					pending.Get(b, off, len);
					read = len;
				}
			}
		} else if(pending != null) {
			
			// Pending bytes go first, then the source fills the remaining room in the same call.
			// For example, 10 pending bytes with len 64 give 10 plus up to 54 source bytes.
			int start = off;				
			int remain = len;
			final int pendingRemains = pending.Remaining();
			if(pendingRemains <= len) {
				pending.Get(b, off, pendingRemains);
				start += pendingRemains;
				remain -= pendingRemains;
				read = pendingRemains;
			} else {
				pending.Get(b, off, len);
				start = off + len;
				remain = 0;
				read = len;
			}
			
			if(!pending.HasRemaining()) {pending = null;} // release
			
			int n = source.read(b, start, remain);
			// A source end reported here is not passed on; read keeps the pending count.
			if(n >= 0) { read += n; }
			
		} else {
			read = source.read(b, off, len);			
		}			
		// parse 'read' bytes.
		
		for(int i = off, max=off+read; i < max; i++) {
			
			byte c = b[i];
			// Inside a comment only its terminator matters: a line end closes a line comment, and
			// '/' right after '*' closes a block comment.
			if(inLineComment || inBlockComment) {
				if(inLineComment ? (c == '\n' || c == '\r') : (c == '/' && previous == '*')) {
					inLineComment = false;
					inBlockComment = false;
					c = 0;
				}
				previous = c;
				continue;
			}
			switch (c) {
				case '"':
				case '\'':
					// A quote opens a string of that quote kind, and only the same unescaped quote
					// closes it, so a ' inside a double-quoted string changes nothing.
					if(!inString) { inString = true; quote = c; }
					else if(!escaped && c == quote) { inString = false; }
					escaped = false;
					break;
					
				case '/':
				case '*':
					if(!inString && previous == '/') {
						inLineComment = (c == '/');
						inBlockComment = (c == '*');
						c = 0;
					}
					escaped = false;
					break;
					
				case '(':
					if(!inString) { parenDepth++; }
					break;
					
				case ')':
					if(!inString) { 
						parenDepth--;
						if (parenDepth < 0) {
							throw new SourceCodeValidationException("[sUlSr1005]");
						}						
					}
					break;
					
				case '\\':
					// Each backslash in a string toggles the escape, so two backslashes cancel out
					// and a following quote closes the string.
					if(inString) { escaped = !escaped; }
					break;
					
				case '{':
					if(!inString) {
						if(braceDepth == braceParens.length) { braceParens = Arrays.copyOf(braceParens, braceDepth * 2); }
						// Saves the paren depth at this brace so the matching '}' can check that
						// parentheses opened inside it were closed. For example, "( { ( }" fails
						// because the depth is 2 at '}' but 1 was saved.
						braceParens[braceDepth++] = parenDepth;
					}
					break;
					
				case '}':
					if(!inString) {
						braceDepth--;
										
						if(braceDepth < 0) {
							throw new SourceCodeValidationException("[sUlSr1006]");
						}
						
						// A closing brace with a parenthesis opened after its opening brace still
						// open fails at once, not only at the end.
						if(parenDepth != braceParens[braceDepth]) {
							throw new SourceCodeValidationException("[sUlSr1007]");
						}
						
					}
					break;
					
				default:
					// Any other byte ends a pending escape.
					escaped = false;
			}
			previous = c;
		}
		
		// Final checks run once the head is drained and the source reports its end: no
		// open string or escape, and both depths back to zero.
		if(pending == null && read < 0) {
			if(escaped || inString) throw new SourceCodeValidationException("[sUlSr1008]");				
			
			if(braceDepth != 0) throw new SourceCodeValidationException("[sUlSr1009]");
			
			if(parenDepth != 0) throw new SourceCodeValidationException("[sUlSr1010]"); 
		}
		
		return read;
	}

    @Override
    public long skip(long n) throws IOException { throw new UnsupportedOperationException("[sUlSr1011]"); }
    
	@Override
    public int available() throws IOException {
		final int remaining =  source.available();
		// Once the source reports nothing available, an open string or escape is raised as an
		// error.
		if(remaining <= 0 && (escaped || inString)) {
			throw new SourceCodeValidationException("[sUlSr1012]");
		}
		return remaining;
		
	}
	
	@Override
    public boolean markSupported() { return false; }            //not supported
	
	@Override
    public void mark(int readAheadLimit) { throw new UnsupportedOperationException("[sUlSr1013]"); } //not supported

	@Override
    public void reset() throws IOException { throw new UnsupportedOperationException("[sUlSr1014]"); } // not supported
	
	@Override
    public void close() throws IOException { source.close();	}
}
