/*
 * Converts between JDBC Clob values and char arrays. to() sizes a char array from the Clob length
 * and fills it from the character stream, refusing lengths above Integer.MAX_VALUE. from() wraps
 * an array in a SerialClob. Null maps to null in both directions, and IO and SQL exceptions are
 * rethrown as EvaRuntimeException, keeping the message and cause.
 */
package com.eltabex.eva.odm.odc.blob;

import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialClob;
import javax.sql.rowset.serial.SerialException;

@ConverterAtoB(value = ConverterAtoB.Access.BOTH_PUBLIC)
public class ClobCharArrayConverter extends WeightedConverter<Clob, char[]> {
    private final Condition<Clob> inCondition;
    private final Condition<char[]> outCondition;

    public ClobCharArrayConverter() {
        this.inCondition = getCondition(Clob.class);
        this.outCondition = getCondition(char[].class);
    }

    @Override
    public char[] to(Clob clob) {
        if (clob == null) {
            return null;
        }
        Reader reader = null;
        try {
            final long length = clob.length();
            // The length is a long, but Java arrays are int-indexed, so anything longer than
            // Integer.MAX_VALUE chars is refused before any allocation.
            if (length > Integer.MAX_VALUE) {
                throw new EvaRuntimeException("[bOICr1001]too big to handle the Clob object.");
            } else {
                char[] buffer = new char[(int) length];
                // The stream is opened only after the size check, so a refused Clob leaves nothing
                // to close.
                reader = clob.getCharacterStream();
                // Reads repeat until the buffer sized from length() is full or the stream ends. A
                // Clob of length 0 gives an empty array.
                int offset = 0;
                int n;
                while (offset < buffer.length
                        && (n = reader.read(buffer, offset, buffer.length - offset)) != -1) {
                    offset += n;
                }
                // The returned array's length always equals length(), whether or not the stream
                // filled it.
                return buffer;
            }
        } catch (IOException e) {
            throw new EvaRuntimeException(e.getMessage(), e);
        } catch (SQLException e) {
            throw new EvaRuntimeException(e.getMessage(), e);
        } finally {
            if (reader != null) {
                try {
                    // Close failures are ignored so they cannot hide the result or an earlier
                    // exception.
                    reader.close();
                } catch (IOException e) {
                    // do nothing;
                }
            }
        }
    }

    @Override
    public Condition<Clob> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<char[]> getOutCondition() {
        return outCondition;
    }

    @Override
    public Clob from(char[] src) {
        if (src == null) {
            return null;
        }
        try {
            // Any SQLException raised while building the SerialClob is wrapped the same way as in
            // to().
            return new SerialClob(src);
        } catch (SerialException e) {
            throw new EvaRuntimeException(e.getMessage(), e);
        } catch (SQLException e) {
            throw new EvaRuntimeException(e.getMessage(), e);
        }
    }
}
