/*
 * Records a single column value in memory instead of writing it anywhere. Every update method,
 * indexed or labelled, stores its argument in the same field and ignores which column was named.
 * After a series of calls only the last value remains, and value() returns it. Primitives arrive
 * boxed; streams, readers and LOB handles are kept as given without being read; updateNull sets
 * the field back to null.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;

@Obfuscate(Obfuscate.Reason.IMP)
public class ColumnValueUpdater extends AbstractRowUpdater {
	/**
	 * Holds the argument of the most recent update call. It is null both before any call and after
	 * updateNull, so value() cannot tell the two apart.
	 */
	private Object value;

	/**
	 * Returns exactly what was stored, with no conversion: updateInt(1, 5) followed by value()
	 * yields Integer 5, not a Long or a String.
	 */
	public Object value() {
		return value;
	}

	@Override
	public void updateArray(int columnIndex, Array x)
			throws SQLException {
		// The column index is ignored: updateArray(1, a) then updateArray(2, b) leaves b.
		value = x;
	}

	@Override
	public void updateArray(String columnLabel, Array x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x)
			throws SQLException {
		// The stream is stored, not read, so its position is unchanged and nothing here closes it.
		value = x;
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateBigDecimal(String columnLabel, BigDecimal x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		value = x;
	}

	@Override
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		value = x;
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream)
			throws SQLException {
		// The content arrives as a stream and is kept as that InputStream, so value() returns the
		// stream rather than a Blob.
		value = inputStream;
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream)
			throws SQLException {
		value = inputStream;
	}

	@Override
	public void updateBoolean(int columnIndex, boolean x)
			throws SQLException {
		// Autoboxed to Boolean.
		value = x;
	}

	@Override
	public void updateBoolean(String columnLabel, boolean x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		// Stored as a Byte; a byte[] goes through updateBytes and is kept as the array itself.
		value = x;
	}

	@Override
	public void updateByte(String columnLabel, byte x) throws SQLException {
		value = x;
	}

	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		// Only the array reference is stored, so later changes to the caller's array show through
		// value().
		value = x;
	}

	@Override
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		value = x;
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateCharacterStream(String columnLabel,
			Reader reader) throws SQLException {
		// Only the Reader is stored; no text is read from it.
		value = reader;
	}

	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		value = x;
	}

	@Override
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		value = x;
	}

	@Override
	public void updateClob(int columnIndex, Reader reader)
			throws SQLException {
		// As in the stream-based blob overload, value() returns the Reader, not a Clob.
		value = reader;
	}

	@Override
	public void updateClob(String columnLabel, Reader reader)
			throws SQLException {
		value = reader;
	}

	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		value = x;
	}

	@Override
	public void updateDate(String columnLabel, Date x) throws SQLException {
		value = x;
	}

	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {
		// Boxed to Double.
		value = x;
	}

	@Override
	public void updateDouble(String columnLabel, double x) throws SQLException {
		value = x;
	}

	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException {
		// Boxed to Float, not widened to Double.
		value = x;
	}

	@Override
	public void updateFloat(String columnLabel, float x) throws SQLException {
		value = x;
	}

	@Override
	public void updateInt(int columnIndex, int x) throws SQLException {
		// Boxed to Integer.
		value = x;
	}

	@Override
	public void updateInt(String columnLabel, int x) throws SQLException {
		value = x;
	}

	@Override
	public void updateLong(int columnIndex, long x) throws SQLException {
		// Boxed to Long.
		value = x;
	}

	@Override
	public void updateLong(String columnLabel, long x) throws SQLException {
		value = x;
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateNCharacterStream(String columnLabel,
			Reader reader) throws SQLException {
		value = reader;
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob)
			throws SQLException {
		value = nClob;
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob)
			throws SQLException {
		value = nClob;
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader)
			throws SQLException {
		value = reader;
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader)
			throws SQLException {
		value = reader;
	}

	@Override
	public void updateNString(int columnIndex, String nString)
			throws SQLException {
		// Stored as a plain String, the same as updateString, so the result carries no sign that
		// it came from updateNString.
		value = nString;
	}

	@Override
	public void updateNString(String columnLabel, String nString)
			throws SQLException {
		value = nString;
	}

	@Override
	public void updateNull(int columnIndex) throws SQLException {
		// Clears the stored value; the column index is ignored, as in every other method.
		value = null;
	}

	@Override
	public void updateNull(String columnLabel) throws SQLException {
		value = null;
	}

	@Override
	public void updateObject(int columnIndex, Object x)
			throws SQLException {
		// The object is stored as is, whatever its runtime type.
		value = x;
	}

	@Override
	public void updateObject(String columnLabel, Object x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		value = x;
	}

	@Override
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		value = x;
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		value = x;
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		value = x;
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject)
			throws SQLException {
		value = xmlObject;
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject)
			throws SQLException {
		value = xmlObject;
	}

	@Override
	public void updateShort(int columnIndex, short x) throws SQLException {
		// Boxed to Short.
		value = x;
	}

	@Override
	public void updateShort(String columnLabel, short x) throws SQLException {
		value = x;
	}

	@Override
	public void updateString(int columnIndex, String x) throws SQLException {
		value = x;
	}

	@Override
	public void updateString(String columnLabel, String x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateTime(int columnIndex, Time x) throws SQLException {
		value = x;
	}

	@Override
	public void updateTime(String columnLabel, Time x) throws SQLException {
		value = x;
	}

	@Override
	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		value = x;
	}

	@Override
	public void updateTimestamp(String columnLabel, Timestamp x)
			throws SQLException {
		// The labelled form overwrites the same field as the indexed one, so mixing index and
		// label calls still leaves only the last value.
		value = x;
	}
}
