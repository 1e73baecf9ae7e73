/*
 * Converts between JDBC Clob values and char arrays in both directions, with null passing through
 * and SQL or I/O errors rethrown as EvaRuntimeException.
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

@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
public class ClobCharArrayConverter extends
		WeightedConverter<Clob, char[]> {
	private final Condition<Clob> inCondition = getCondition(Clob.class);
	private final Condition<char[]> outCondition = getCondition(char[].class);

	@Override
	public char[] to(Clob data) {
		if (data == null) {
			return null;
		}

		Reader reader = null;
		try {
			final long charslen = data.length();
			// Lengths past Integer.MAX_VALUE cannot size a Java array, so they are rejected before
			// any reading.
			if (charslen > Integer.MAX_VALUE) {
				throw new EvaRuntimeException("[bOICr1001]"
						+ "too big to handle the Clob object.");
			}
			
			// The array is sized by the reported length and read until full or the stream ends. A
			// length of 0 gives an empty array.
			char[] cs = new char[(int) charslen];
			reader = data.getCharacterStream();
			int off = 0;
			int n;
			// Stops when the array is full or the reader reports -1; if a Clob of length 10 yields
			// 6 chars, the array keeps length 10 with four trailing zero chars.
			while (off < cs.length && (n = reader.read(cs, off, cs.length - off)) != -1) {
				off += n;
			}
			return cs;
		} catch (IOException e) {
			throw new EvaRuntimeException(e.getMessage(), e);
		} catch (SQLException e) {
			throw new EvaRuntimeException(e.getMessage(), e);
		} finally {
			if (reader != null) {
				// A close failure is swallowed so the returned array or the wrapped error stands.
				try {
					reader.close();
				} catch (IOException e) {}
			}
		}
	}

	@Override
	public Condition<Clob> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<char[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Clob from(char[] object) {
		if(object == null) {
			return null;
		}
		
		try {
			// The array's chars become the Clob's content; an empty array gives a Clob of length
			// 0.
			return new SerialClob(object);
		} catch (SerialException e) {
			throw new EvaRuntimeException(e.getMessage(), e);
		} catch (SQLException e) {
			throw new EvaRuntimeException(e.getMessage(), e);
		}
	}
}
