/*
 * Converts between JDBC Blob values and byte arrays in both directions, passing null through.
 * Reading picks a strategy from the stream's available() count. A positive count reads into an
 * array sized by the Blob's length, while zero probes with a small buffer and then collects into a
 * heap buffer. SQL and I/O errors become EvaRuntimeException, and an opened stream is closed on
 * every path.
 */
package com.eltabex.eva.odm.odc.blob;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.DHeapByteBuf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialException;

@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class BlobByteArrayConverter extends
		WeightedConverter<Blob, byte[]> {
	private static final int INITIAL_BUF_SIZE = 32;
	private final Condition<Blob> inCondition = getCondition(Blob.class);
	private final Condition<byte[]> outCondition = getCondition(byte[].class);

	@Override
	public byte[] to(Blob data) {
		if (data == null) {
			return null;
		}

		InputStream in = null;
		try {
			in = data.getBinaryStream();
			int available = in.available();
			
			if(available > 0) {
				byte[] bs = new byte[(int) data.length()];
				int off = 0;
				int len;
				// Reads until the array is full or read returns 0 or -1; a 100-byte Blob yielding
				// only 60 bytes returns a trimmed 60-byte copy.
				while(off < bs.length && (len = in.read(bs, off, bs.length - off)) > 0) {
					off += len;
				}
				if(off < bs.length) {
					byte[] result = new byte[off];
					System.arraycopy(bs, 0, result, 0, off);
					return result;
				}
				return bs;
			} else if(available == 0) {//may has some data.
				// A zero count does not prove the stream is empty, so one 32-byte read decides; no
				// bytes returns the shared empty array.
				byte[] bs = new byte[INITIAL_BUF_SIZE];
				int len = in.read(bs);
				
				if(len <= 0) {
					return GeneratorUtil.EMPTY_BYTE_ARR;
				} else {// a short read may not be the end, so keep reading.
					ByteBuf heapBuffer = DHeapByteBuf.Allocate(128);
					heapBuffer.Put(bs, 0, len);
					
					while((len = in.read(bs)) > 0) {
						heapBuffer.Put(bs, 0, len);
					}
					
					// Limit() is taken as the bytes written; the backing array is returned
					// directly only when exactly full, otherwise those bytes are copied out.
					final int valsize = heapBuffer.Limit();
					
					if(valsize == heapBuffer.Capacity()) {
						return heapBuffer.Array();
					} else {
						byte[] result = new byte[valsize];
						System.arraycopy(heapBuffer.Array(), 0, result, 0, valsize);
						return result;
					}
				}
			} else {//less than 0 , won't happen
				return GeneratorUtil.EMPTY_BYTE_ARR;
			}
		} catch (IOException e) {
			throw new EvaRuntimeException(e.getMessage(), e);
		} catch (SQLException e) {
			throw new EvaRuntimeException(e.getMessage(), e);
		} finally {
			if (in != null) {
				// A close failure is ignored so the read result or the wrapped error stands.
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
	}

	@Override
	public Condition<Blob> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Blob from(byte[] object) {
		if (object == null) {
			return null;
		}

		try {
			return new SerialBlob(object);
		} catch (SerialException e) {
			throw new EvaRuntimeException(e.getMessage(), e);
		} catch (SQLException e) {
			throw new EvaRuntimeException(e.getMessage(), e);
		}
	}
}
