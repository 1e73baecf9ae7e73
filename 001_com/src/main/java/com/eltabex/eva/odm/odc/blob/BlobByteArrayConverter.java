/*
 * Converts between JDBC Blob values and byte arrays. to() drains the Blob's binary stream: when
 * available() reports data, it fills an array sized by the Blob length; otherwise it reads
 * fixed-size chunks into a growable buffer. from() wraps an array in a SerialBlob. A null input
 * gives null either way, and checked IO and SQL exceptions are rethrown as EvaRuntimeException
 * with the same message and cause. The two conditions are built once in the constructor, and the
 * getters only return them.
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
public class BlobByteArrayConverter extends WeightedConverter<Blob, byte[]> {
    /**
     * Chunk size for the path where available() reports zero; the growable buffer starts at four
     * chunks, which is 128 bytes.
     */
    private static final int bufferSize = 32;
    private final Condition<Blob> inCondition;
    private final Condition<byte[]> outCondition;

    public BlobByteArrayConverter() {
        this.inCondition = getCondition(Blob.class);
        this.outCondition = getCondition(byte[].class);
    }

    @Override
    public byte[] to(Blob blob) {
        if (blob == null) {
            return null;
        }

        InputStream in = null;
        try {
            // available() may report zero although data remains, so fall back to chunked reading
            int len;
            // The stream is held in in so that the finally block closes it whichever branch
            // returns. When available() is positive, the Blob length sets the result size and
            // reading continues until it is filled or the stream ends.
            if ((len = (in = blob.getBinaryStream()).available()) > 0) {
                // Because the loop stops as soon as the array is full, no bytes past length() are
                // read.
                byte[] result = new byte[(int) blob.length()];
                int off = 0;
                while (off < result.length && (len = in.read(result, off, result.length - off)) > 0) {
                    off += len;
                }
                // If the stream ends early, only the filled prefix is copied out; for example, a
                // length of 100 with 60 bytes read gives a 60-byte array.
                if (off < result.length) {
                    byte[] trimmed = new byte[off];
                    System.arraycopy(result, 0, trimmed, 0, off);
                    return trimmed;
                }
                return result;
            } else if (len == 0) {
                byte[] buffer = new byte[bufferSize];
                // A first read that returns -1 or 0 is treated as an empty Blob and answered with
                // the EMPTY_BYTE_ARR constant.
                if ((len = in.read(buffer)) <= 0) {
                    return GeneratorUtil.EMPTY_BYTE_ARR;
                } else {
                    ByteBuf dbuf = DHeapByteBuf.Allocate(4 * bufferSize);
                    dbuf.Put(buffer, 0, len);
                    while ((len = in.read(buffer)) > 0) {
                        dbuf.Put(buffer, 0, len);
                    }
                    // Limit() serves as the count of bytes written. Only when it equals the
                    // capacity is the backing array returned as is; otherwise the first Limit()
                    // bytes are copied, so 70 bytes in a 128-byte buffer give a 70-byte copy.
                    if ((len = dbuf.Limit()) == dbuf.Capacity()) {
                        return dbuf.Array();
                    } else {
                        byte[] result = new byte[len];
                        System.arraycopy(dbuf.Array(), 0, result, 0, len);
                        return result;
                    }
                }
            }
            // Reached only when available() returns a negative value.
            return GeneratorUtil.EMPTY_BYTE_ARR;
        } catch (IOException e) {
            throw new EvaRuntimeException(e.getMessage(), e);
        } catch (SQLException e) {
            throw new EvaRuntimeException(e.getMessage(), e);
        } finally {
            if (in != null) {
                try {
                    // Closing is best effort: a failure here is ignored, so it cannot replace the
                    // result or an exception already thrown.
                    in.close();
                } catch (IOException e) {
                    // do nothing;
                }
            }
        }
    }

    @Override
    public Condition<Blob> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<byte[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public Blob from(byte[] array) {
        if (array == null) {
            return null;
        }
        try {
            return new SerialBlob(array);
        } catch (SerialException e) {
            throw new EvaRuntimeException(e.getMessage(), e);
        } catch (SQLException e) {
            throw new EvaRuntimeException(e.getMessage(), e);
        }
    }
}
