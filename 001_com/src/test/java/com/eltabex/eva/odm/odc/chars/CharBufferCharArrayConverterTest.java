/*
 * Checks that CharBufferCharArrayConverter.to copies only the remaining chars and leaves the
 * buffer's position as it was.
 */
package com.eltabex.eva.odm.odc.chars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.CharBuffer;

import org.junit.Test;

public class CharBufferCharArrayConverterTest {

	/** String-wrapping, read-only and sliced buffers give their remaining chars and keep their position. */
	@Test
	public void remainingCharsAreCopiedOut() {
		CharBufferCharArrayConverter converter = new CharBufferCharArrayConverter();
		CharBuffer text = CharBuffer.wrap("hello");
		text.get();
		assertArrayEquals("ello".toCharArray(), converter.to(text));
		assertEquals(1, text.position());
		assertArrayEquals("hello".toCharArray(), converter.to(CharBuffer.wrap("hello".toCharArray()).asReadOnlyBuffer()));
		// Wrapping with offset 1 and length 3 gives "ell"; the slice starts at 'e' and limit 2
		// leaves "el".
		CharBuffer slice = CharBuffer.wrap("hello".toCharArray(), 1, 3).slice();
		slice.limit(2);
		// The copy must start at the slice's own start and stop at its limit.
		assertArrayEquals("el".toCharArray(), converter.to(slice));
	}
}
