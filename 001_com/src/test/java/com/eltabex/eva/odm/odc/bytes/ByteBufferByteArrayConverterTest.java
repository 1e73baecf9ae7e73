package com.eltabex.eva.odm.odc.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.eltabex.eva.buf.HeapByteBuf;

import java.nio.ByteBuffer;

import org.junit.Test;

public class ByteBufferByteArrayConverterTest {

	/** Direct, read-only and part-read buffers give their remaining bytes and keep their position. */
	@Test
	public void remainingBytesAreCopiedOut() {
		ByteBufferByteArrayConverter converter = new ByteBufferByteArrayConverter();
		ByteBuffer direct = ByteBuffer.allocateDirect(8);
		direct.put("hello".getBytes()).flip();
		direct.get();
		assertArrayEquals("ello".getBytes(), converter.to(direct));
		assertEquals(1, direct.position());
		assertArrayEquals("hello".getBytes(), converter.to(ByteBuffer.wrap("hello".getBytes()).asReadOnlyBuffer()));
		assertArrayEquals("ll".getBytes(), converter.to(ByteBuffer.wrap("hello".getBytes(), 2, 2)));
		// ByteBuf gives its remaining bytes the same way
		assertArrayEquals("ll".getBytes(), new ByteBufByteArrayConverter().to(HeapByteBuf.Wrap("hello".getBytes(), 2, 2)));
	}
}
