/*
 * Checks that StringByteBufferConverter.from decodes the remaining bytes of a direct buffer and of
 * a read-only buffer.
 */
package com.eltabex.eva.odm.odc.string;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;

import org.junit.Test;

public class StringByteBufferConverterTest {

	/** Direct and read-only buffers decode their remaining bytes and keep their position. */
	@Test
	public void buffersWithoutAccessibleArrayDecode() {
		StringByteBufferConverter converter = new StringByteBufferConverter();
		ByteBuffer direct = ByteBuffer.allocateDirect(5);
		direct.put("hello".getBytes()).flip();
		// Position 1 leaves "ello" to decode, and the position must stay 1.
		direct.get();
		assertEquals("ello", converter.from(direct));
		assertEquals(1, direct.position());
		assertEquals("hello", converter.from(ByteBuffer.wrap("hello".getBytes()).asReadOnlyBuffer()));
	}
}
