/*
 * Implements the whole JDBC ResultSet interface by throwing SQLFeatureNotSupportedException from
 * each of its methods, so a subclass overrides only the readers or updaters it actually serves.
 * Every other call fails at once, with a message that names the concrete subclass and the method.
 * The one helper builds the exception rather than throwing it. Each stub can then write throw
 * unsupported(...), which the compiler accepts as the method's exit whatever its return type. No
 * fields are kept, so instances carry no cursor position, row buffer or open or closed state of
 * their own.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A ResultSet that is no cursor over rows: subclasses supply only the column readers or updaters
 * they stand for (one captured value, a remapped key row). Every other method throws
 * SQLFeatureNotSupportedException, which callers treat like a driver without that feature.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractRowUpdater implements ResultSet {

	/**
	 * Returns the exception instead of throwing it so that stubs returning int, boolean or an
	 * object can all end with one throw statement. The message holds a fixed code prefix, the
	 * runtime subclass's simple name and the method name only. Overloads therefore give the same
	 * text, and the parameter types tell them apart only in the stack trace.
	 */
	protected SQLException unsupported(String method) {
		return new SQLFeatureNotSupportedException("[iARUr1001]" + getClass().getSimpleName() + "." + method);
	}

	/**
	 * Cursor positioning (absolute, afterLast, beforeFirst, first, last, relative, previous) has
	 * no meaning here because there is no sequence of rows to move through, so every form throws.
	 */
	@Override public boolean absolute(int p0) throws SQLException { throw unsupported("absolute"); }
	@Override public void afterLast() throws SQLException { throw unsupported("afterLast"); }
	@Override public void beforeFirst() throws SQLException { throw unsupported("beforeFirst"); }
	/**
	 * The row-update protocol is refused as a whole: cancelRowUpdates, deleteRow, insertRow,
	 * refreshRow and updateRow all throw. Any updater a subclass does override must therefore act
	 * at the moment it is called, since no row-commit step follows it.
	 */
	@Override public void cancelRowUpdates() throws SQLException { throw unsupported("cancelRowUpdates"); }
	/**
	 * The warning chain is not kept: clearWarnings and getWarnings both throw rather than doing
	 * nothing or returning null.
	 */
	@Override public void clearWarnings() throws SQLException { throw unsupported("clearWarnings"); }
	/**
	 * close throws as well, and there is no resource here to release. Code that handles this
	 * object like a driver result set must not close it in a finally block, or that block raises
	 * its own exception.
	 */
	@Override public void close() throws SQLException { throw unsupported("close"); }
	@Override public void deleteRow() throws SQLException { throw unsupported("deleteRow"); }
	/**
	 * No label-to-index mapping exists here. A subclass that wants to serve reads by column label
	 * must match labels inside its own overrides, because this method gives it nothing to delegate
	 * to.
	 */
	@Override public int findColumn(String p0) throws SQLException { throw unsupported("findColumn"); }
	@Override public boolean first() throws SQLException { throw unsupported("first"); }
	/**
	 * Each column getter comes in two forms, a String taking the column label and an int taking
	 * the 1-based column index, as JDBC defines them. Both throw here, so a subclass that
	 * overrides only the index form still throws for label access.
	 */
	@Override public Array getArray(String p0) throws SQLException { throw unsupported("getArray"); }
	@Override public Array getArray(int p0) throws SQLException { throw unsupported("getArray"); }
	@Override public InputStream getAsciiStream(String p0) throws SQLException { throw unsupported("getAsciiStream"); }
	@Override public InputStream getAsciiStream(int p0) throws SQLException { throw unsupported("getAsciiStream"); }
	/**
	 * These are the deprecated scale-taking BigDecimal forms next to the plain ones. Overriding
	 * only the plain getBigDecimal leaves the scaled calls throwing.
	 */
	@Override public BigDecimal getBigDecimal(String p0, int p1) throws SQLException { throw unsupported("getBigDecimal"); }
	@Override public BigDecimal getBigDecimal(String p0) throws SQLException { throw unsupported("getBigDecimal"); }
	@Override public BigDecimal getBigDecimal(int p0, int p1) throws SQLException { throw unsupported("getBigDecimal"); }
	@Override public BigDecimal getBigDecimal(int p0) throws SQLException { throw unsupported("getBigDecimal"); }
	@Override public InputStream getBinaryStream(String p0) throws SQLException { throw unsupported("getBinaryStream"); }
	@Override public InputStream getBinaryStream(int p0) throws SQLException { throw unsupported("getBinaryStream"); }
	@Override public Blob getBlob(String p0) throws SQLException { throw unsupported("getBlob"); }
	@Override public Blob getBlob(int p0) throws SQLException { throw unsupported("getBlob"); }
	/**
	 * Primitive getters such as getBoolean, getByte, getInt and getLong cannot return null. JDBC
	 * pairs them with wasNull, and wasNull throws here too, so a subclass serving a nullable
	 * column through a primitive getter must also override wasNull.
	 */
	@Override public boolean getBoolean(String p0) throws SQLException { throw unsupported("getBoolean"); }
	@Override public boolean getBoolean(int p0) throws SQLException { throw unsupported("getBoolean"); }
	@Override public byte getByte(String p0) throws SQLException { throw unsupported("getByte"); }
	@Override public byte getByte(int p0) throws SQLException { throw unsupported("getByte"); }
	@Override public byte[] getBytes(String p0) throws SQLException { throw unsupported("getBytes"); }
	@Override public byte[] getBytes(int p0) throws SQLException { throw unsupported("getBytes"); }
	@Override public Reader getCharacterStream(String p0) throws SQLException { throw unsupported("getCharacterStream"); }
	@Override public Reader getCharacterStream(int p0) throws SQLException { throw unsupported("getCharacterStream"); }
	@Override public Clob getClob(String p0) throws SQLException { throw unsupported("getClob"); }
	@Override public Clob getClob(int p0) throws SQLException { throw unsupported("getClob"); }
	/**
	 * Result-set properties such as concurrency, cursor name, fetch direction, fetch size,
	 * holdability and type are not reported. A caller can learn none of them from this object;
	 * each query throws.
	 */
	@Override public int getConcurrency() throws SQLException { throw unsupported("getConcurrency"); }
	@Override public String getCursorName() throws SQLException { throw unsupported("getCursorName"); }
	/**
	 * Each Date, Time and Timestamp getter has a form that takes a Calendar, which supplies the
	 * time zone for building the value. Each of these forms needs its own override.
	 */
	@Override public Date getDate(String p0, Calendar p1) throws SQLException { throw unsupported("getDate"); }
	@Override public Date getDate(String p0) throws SQLException { throw unsupported("getDate"); }
	@Override public Date getDate(int p0, Calendar p1) throws SQLException { throw unsupported("getDate"); }
	@Override public Date getDate(int p0) throws SQLException { throw unsupported("getDate"); }
	@Override public double getDouble(String p0) throws SQLException { throw unsupported("getDouble"); }
	@Override public double getDouble(int p0) throws SQLException { throw unsupported("getDouble"); }
	@Override public int getFetchDirection() throws SQLException { throw unsupported("getFetchDirection"); }
	@Override public int getFetchSize() throws SQLException { throw unsupported("getFetchSize"); }
	@Override public float getFloat(String p0) throws SQLException { throw unsupported("getFloat"); }
	@Override public float getFloat(int p0) throws SQLException { throw unsupported("getFloat"); }
	@Override public int getHoldability() throws SQLException { throw unsupported("getHoldability"); }
	@Override public int getInt(String p0) throws SQLException { throw unsupported("getInt"); }
	@Override public int getInt(int p0) throws SQLException { throw unsupported("getInt"); }
	@Override public long getLong(String p0) throws SQLException { throw unsupported("getLong"); }
	@Override public long getLong(int p0) throws SQLException { throw unsupported("getLong"); }
	/**
	 * No metadata is given, so a caller cannot find the column count, names or types from this
	 * object. It must already know which columns a subclass serves.
	 */
	@Override public ResultSetMetaData getMetaData() throws SQLException { throw unsupported("getMetaData"); }
	@Override public Reader getNCharacterStream(String p0) throws SQLException { throw unsupported("getNCharacterStream"); }
	@Override public Reader getNCharacterStream(int p0) throws SQLException { throw unsupported("getNCharacterStream"); }
	@Override public NClob getNClob(String p0) throws SQLException { throw unsupported("getNClob"); }
	@Override public NClob getNClob(int p0) throws SQLException { throw unsupported("getNClob"); }
	@Override public String getNString(String p0) throws SQLException { throw unsupported("getNString"); }
	@Override public String getNString(int p0) throws SQLException { throw unsupported("getNString"); }
	/**
	 * The getObject family covers the typed conversion form taking a Class, the type-map form
	 * taking a Map and the plain form, each by label and by index. That makes six separate stubs,
	 * and overriding one leaves the other five throwing.
	 */
	@Override public <T> T getObject(String p0, Class<T> p1) throws SQLException { throw unsupported("getObject"); }
	@Override public Object getObject(String p0, Map<String, Class<?>> p1) throws SQLException { throw unsupported("getObject"); }
	@Override public Object getObject(String p0) throws SQLException { throw unsupported("getObject"); }
	@Override public <T> T getObject(int p0, Class<T> p1) throws SQLException { throw unsupported("getObject"); }
	@Override public Object getObject(int p0, Map<String, Class<?>> p1) throws SQLException { throw unsupported("getObject"); }
	@Override public Object getObject(int p0) throws SQLException { throw unsupported("getObject"); }
	@Override public Ref getRef(String p0) throws SQLException { throw unsupported("getRef"); }
	@Override public Ref getRef(int p0) throws SQLException { throw unsupported("getRef"); }
	/**
	 * There is no current row number, just as there is no cursor to move.
	 */
	@Override public int getRow() throws SQLException { throw unsupported("getRow"); }
	@Override public RowId getRowId(String p0) throws SQLException { throw unsupported("getRowId"); }
	@Override public RowId getRowId(int p0) throws SQLException { throw unsupported("getRowId"); }
	@Override public SQLXML getSQLXML(String p0) throws SQLException { throw unsupported("getSQLXML"); }
	@Override public SQLXML getSQLXML(int p0) throws SQLException { throw unsupported("getSQLXML"); }
	@Override public short getShort(String p0) throws SQLException { throw unsupported("getShort"); }
	@Override public short getShort(int p0) throws SQLException { throw unsupported("getShort"); }
	/**
	 * No Statement produced this object, and asking for one throws rather than returning null.
	 */
	@Override public Statement getStatement() throws SQLException { throw unsupported("getStatement"); }
	@Override public String getString(String p0) throws SQLException { throw unsupported("getString"); }
	@Override public String getString(int p0) throws SQLException { throw unsupported("getString"); }
	@Override public Time getTime(String p0, Calendar p1) throws SQLException { throw unsupported("getTime"); }
	@Override public Time getTime(String p0) throws SQLException { throw unsupported("getTime"); }
	@Override public Time getTime(int p0, Calendar p1) throws SQLException { throw unsupported("getTime"); }
	@Override public Time getTime(int p0) throws SQLException { throw unsupported("getTime"); }
	@Override public Timestamp getTimestamp(String p0, Calendar p1) throws SQLException { throw unsupported("getTimestamp"); }
	@Override public Timestamp getTimestamp(String p0) throws SQLException { throw unsupported("getTimestamp"); }
	@Override public Timestamp getTimestamp(int p0, Calendar p1) throws SQLException { throw unsupported("getTimestamp"); }
	@Override public Timestamp getTimestamp(int p0) throws SQLException { throw unsupported("getTimestamp"); }
	@Override public int getType() throws SQLException { throw unsupported("getType"); }
	@Override public URL getURL(String p0) throws SQLException { throw unsupported("getURL"); }
	@Override public URL getURL(int p0) throws SQLException { throw unsupported("getURL"); }
	/**
	 * This is the deprecated Unicode stream getter, refused like the rest.
	 */
	@Override public InputStream getUnicodeStream(String p0) throws SQLException { throw unsupported("getUnicodeStream"); }
	@Override public InputStream getUnicodeStream(int p0) throws SQLException { throw unsupported("getUnicodeStream"); }
	@Override public SQLWarning getWarnings() throws SQLException { throw unsupported("getWarnings"); }
	/**
	 * Insert-row mode is not offered: insertRow, moveToInsertRow and moveToCurrentRow all throw.
	 */
	@Override public void insertRow() throws SQLException { throw unsupported("insertRow"); }
	@Override public boolean isAfterLast() throws SQLException { throw unsupported("isAfterLast"); }
	@Override public boolean isBeforeFirst() throws SQLException { throw unsupported("isBeforeFirst"); }
	/**
	 * isClosed throws, and so do isAfterLast, isBeforeFirst, isFirst and isLast. A caller cannot
	 * even probe the state of this object without an exception.
	 */
	@Override public boolean isClosed() throws SQLException { throw unsupported("isClosed"); }
	@Override public boolean isFirst() throws SQLException { throw unsupported("isFirst"); }
	@Override public boolean isLast() throws SQLException { throw unsupported("isLast"); }
	/**
	 * The Wrapper methods throw instead of answering. isWrapperFor gives no false, and unwrap does
	 * not return this object, so code that probes for a vendor interface sees an exception.
	 */
	@Override public boolean isWrapperFor(Class<?> p0) throws SQLException { throw unsupported("isWrapperFor"); }
	@Override public boolean last() throws SQLException { throw unsupported("last"); }
	@Override public void moveToCurrentRow() throws SQLException { throw unsupported("moveToCurrentRow"); }
	@Override public void moveToInsertRow() throws SQLException { throw unsupported("moveToInsertRow"); }
	/**
	 * next throws on its first call, so a standard while(rs.next()) loop over this object fails
	 * before reading any column.
	 */
	@Override public boolean next() throws SQLException { throw unsupported("next"); }
	@Override public boolean previous() throws SQLException { throw unsupported("previous"); }
	@Override public void refreshRow() throws SQLException { throw unsupported("refreshRow"); }
	@Override public boolean relative(int p0) throws SQLException { throw unsupported("relative"); }
	/**
	 * Change detection (rowDeleted, rowInserted, rowUpdated) is refused together with the update
	 * protocol.
	 */
	@Override public boolean rowDeleted() throws SQLException { throw unsupported("rowDeleted"); }
	@Override public boolean rowInserted() throws SQLException { throw unsupported("rowInserted"); }
	@Override public boolean rowUpdated() throws SQLException { throw unsupported("rowUpdated"); }
	/**
	 * Fetch hints are refused rather than ignored, so setting them throws.
	 */
	@Override public void setFetchDirection(int p0) throws SQLException { throw unsupported("setFetchDirection"); }
	@Override public void setFetchSize(int p0) throws SQLException { throw unsupported("setFetchSize"); }
	@Override public <T> T unwrap(Class<T> p0) throws SQLException { throw unsupported("unwrap"); }
	/**
	 * The column updaters mirror the getters, with label and index forms. Stream and LOB updaters
	 * also come in int-length, long-length and no-length forms, and each form must be overridden
	 * separately.
	 */
	@Override public void updateArray(String p0, Array p1) throws SQLException { throw unsupported("updateArray"); }
	@Override public void updateArray(int p0, Array p1) throws SQLException { throw unsupported("updateArray"); }
	@Override public void updateAsciiStream(String p0, InputStream p1, int p2) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateAsciiStream(String p0, InputStream p1, long p2) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateAsciiStream(String p0, InputStream p1) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateAsciiStream(int p0, InputStream p1, int p2) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateAsciiStream(int p0, InputStream p1, long p2) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateAsciiStream(int p0, InputStream p1) throws SQLException { throw unsupported("updateAsciiStream"); }
	@Override public void updateBigDecimal(String p0, BigDecimal p1) throws SQLException { throw unsupported("updateBigDecimal"); }
	@Override public void updateBigDecimal(int p0, BigDecimal p1) throws SQLException { throw unsupported("updateBigDecimal"); }
	@Override public void updateBinaryStream(String p0, InputStream p1, int p2) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateBinaryStream(String p0, InputStream p1, long p2) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateBinaryStream(String p0, InputStream p1) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateBinaryStream(int p0, InputStream p1, int p2) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateBinaryStream(int p0, InputStream p1, long p2) throws SQLException { throw unsupported("updateBinaryStream"); }
	@Override public void updateBinaryStream(int p0, InputStream p1) throws SQLException { throw unsupported("updateBinaryStream"); }
	/**
	 * Blob, Clob and NClob updaters each take either a ready LOB object or a stream, with or
	 * without a length. A subclass serving LOB columns has to choose which of these forms it
	 * answers.
	 */
	@Override public void updateBlob(String p0, InputStream p1, long p2) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBlob(String p0, InputStream p1) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBlob(String p0, Blob p1) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBlob(int p0, InputStream p1, long p2) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBlob(int p0, InputStream p1) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBlob(int p0, Blob p1) throws SQLException { throw unsupported("updateBlob"); }
	@Override public void updateBoolean(String p0, boolean p1) throws SQLException { throw unsupported("updateBoolean"); }
	@Override public void updateBoolean(int p0, boolean p1) throws SQLException { throw unsupported("updateBoolean"); }
	@Override public void updateByte(String p0, byte p1) throws SQLException { throw unsupported("updateByte"); }
	@Override public void updateByte(int p0, byte p1) throws SQLException { throw unsupported("updateByte"); }
	@Override public void updateBytes(String p0, byte[] p1) throws SQLException { throw unsupported("updateBytes"); }
	@Override public void updateBytes(int p0, byte[] p1) throws SQLException { throw unsupported("updateBytes"); }
	@Override public void updateCharacterStream(String p0, Reader p1, int p2) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateCharacterStream(String p0, Reader p1, long p2) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateCharacterStream(String p0, Reader p1) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateCharacterStream(int p0, Reader p1, int p2) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateCharacterStream(int p0, Reader p1, long p2) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateCharacterStream(int p0, Reader p1) throws SQLException { throw unsupported("updateCharacterStream"); }
	@Override public void updateClob(String p0, Reader p1, long p2) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateClob(String p0, Reader p1) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateClob(String p0, Clob p1) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateClob(int p0, Reader p1, long p2) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateClob(int p0, Reader p1) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateClob(int p0, Clob p1) throws SQLException { throw unsupported("updateClob"); }
	@Override public void updateDate(String p0, Date p1) throws SQLException { throw unsupported("updateDate"); }
	@Override public void updateDate(int p0, Date p1) throws SQLException { throw unsupported("updateDate"); }
	@Override public void updateDouble(String p0, double p1) throws SQLException { throw unsupported("updateDouble"); }
	@Override public void updateDouble(int p0, double p1) throws SQLException { throw unsupported("updateDouble"); }
	@Override public void updateFloat(String p0, float p1) throws SQLException { throw unsupported("updateFloat"); }
	@Override public void updateFloat(int p0, float p1) throws SQLException { throw unsupported("updateFloat"); }
	@Override public void updateInt(String p0, int p1) throws SQLException { throw unsupported("updateInt"); }
	@Override public void updateInt(int p0, int p1) throws SQLException { throw unsupported("updateInt"); }
	@Override public void updateLong(String p0, long p1) throws SQLException { throw unsupported("updateLong"); }
	@Override public void updateLong(int p0, long p1) throws SQLException { throw unsupported("updateLong"); }
	@Override public void updateNCharacterStream(String p0, Reader p1, long p2) throws SQLException { throw unsupported("updateNCharacterStream"); }
	@Override public void updateNCharacterStream(String p0, Reader p1) throws SQLException { throw unsupported("updateNCharacterStream"); }
	@Override public void updateNCharacterStream(int p0, Reader p1, long p2) throws SQLException { throw unsupported("updateNCharacterStream"); }
	@Override public void updateNCharacterStream(int p0, Reader p1) throws SQLException { throw unsupported("updateNCharacterStream"); }
	@Override public void updateNClob(String p0, Reader p1, long p2) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNClob(String p0, Reader p1) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNClob(String p0, NClob p1) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNClob(int p0, Reader p1, long p2) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNClob(int p0, Reader p1) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNClob(int p0, NClob p1) throws SQLException { throw unsupported("updateNClob"); }
	@Override public void updateNString(String p0, String p1) throws SQLException { throw unsupported("updateNString"); }
	@Override public void updateNString(int p0, String p1) throws SQLException { throw unsupported("updateNString"); }
	/**
	 * updateNull also throws unless overridden. A subclass that accepts values for a column must
	 * override it too if that column may be set to SQL NULL.
	 */
	@Override public void updateNull(String p0) throws SQLException { throw unsupported("updateNull"); }
	@Override public void updateNull(int p0) throws SQLException { throw unsupported("updateNull"); }
	/**
	 * The three-argument updateObject carries a scale or length as its last int. It is a separate
	 * stub from the two-argument form.
	 */
	@Override public void updateObject(String p0, Object p1, int p2) throws SQLException { throw unsupported("updateObject"); }
	@Override public void updateObject(String p0, Object p1) throws SQLException { throw unsupported("updateObject"); }
	@Override public void updateObject(int p0, Object p1, int p2) throws SQLException { throw unsupported("updateObject"); }
	@Override public void updateObject(int p0, Object p1) throws SQLException { throw unsupported("updateObject"); }
	@Override public void updateRef(String p0, Ref p1) throws SQLException { throw unsupported("updateRef"); }
	@Override public void updateRef(int p0, Ref p1) throws SQLException { throw unsupported("updateRef"); }
	@Override public void updateRow() throws SQLException { throw unsupported("updateRow"); }
	@Override public void updateRowId(String p0, RowId p1) throws SQLException { throw unsupported("updateRowId"); }
	@Override public void updateRowId(int p0, RowId p1) throws SQLException { throw unsupported("updateRowId"); }
	@Override public void updateSQLXML(String p0, SQLXML p1) throws SQLException { throw unsupported("updateSQLXML"); }
	@Override public void updateSQLXML(int p0, SQLXML p1) throws SQLException { throw unsupported("updateSQLXML"); }
	@Override public void updateShort(String p0, short p1) throws SQLException { throw unsupported("updateShort"); }
	@Override public void updateShort(int p0, short p1) throws SQLException { throw unsupported("updateShort"); }
	@Override public void updateString(String p0, String p1) throws SQLException { throw unsupported("updateString"); }
	@Override public void updateString(int p0, String p1) throws SQLException { throw unsupported("updateString"); }
	@Override public void updateTime(String p0, Time p1) throws SQLException { throw unsupported("updateTime"); }
	@Override public void updateTime(int p0, Time p1) throws SQLException { throw unsupported("updateTime"); }
	@Override public void updateTimestamp(String p0, Timestamp p1) throws SQLException { throw unsupported("updateTimestamp"); }
	@Override public void updateTimestamp(int p0, Timestamp p1) throws SQLException { throw unsupported("updateTimestamp"); }
	/**
	 * wasNull is meaningful only after a getter has run on a subclass, and it is the subclass's
	 * job to track what its last getter returned.
	 */
	@Override public boolean wasNull() throws SQLException { throw unsupported("wasNull"); }
}
