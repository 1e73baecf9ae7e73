package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eltabex.eva.src.SourceCodeValidationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The streams a setting source passes through before it is compiled. */
public class SourceStreamsTest {

	private static InputStream of(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[256];
		int n;
		while ((n = in.read(b, 0, b.length)) >= 0) {
			out.write(b, 0, n);
		}
		return out.toString("US-ASCII");
	}

	/** read() hands out one byte at a time, then -1. */
	@Test
	public void commentStrippingReadsSingleBytes() throws IOException {
		InputStream in = new CommentStrippingInputStream(of("ab/*c*/d"));
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) >= 0) {
			sb.append((char) c);
		}
		assertEquals("abd", sb.toString());
	}

	/** A slash as the last byte is plain text. */
	@Test
	public void commentStrippingKeepsTrailingSlash() throws IOException {
		assertEquals("x = a /", readAll(new CommentStrippingInputStream(of("x = a /"))));
	}

	/** Char literals holding a quote or a brace, and a lambda body passed as an argument, are valid source. */
	@Test
	public void validatingAcceptsCharLiteralsAndLambdaArguments() throws IOException {
		String source = "package p;\nclass A {\n\tchar q = '\"', b = '{';\n\tvoid f() { run(() -> { g(); }); }\n}\n";
		assertEquals(source, readAll(new SourceValidatingInputStream(of(source))));
	}

	/** A source with no first word, empty or only whitespace, fails validation. */
	@Test
	public void validatingRefusesSourceWithoutFirstWord() throws IOException {
		for (String source : new String[] { "", " \n\t" }) {
			for (int len : new int[] { 256, 8 }) {
				try {
					new SourceValidatingInputStream(of(source)).read(new byte[len], 0, len);
					fail("accepted '" + source + "'");
				} catch (SourceCodeValidationException e) {
				}
			}
		}
	}
}
