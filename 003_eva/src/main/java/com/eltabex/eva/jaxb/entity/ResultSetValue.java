/*
 * Wraps one Object so it can be read and written through the row-accessor methods inherited from
 * AbstractRowUpdater, as well as through getValue and setValue, all of which touch the same field.
 * Getters do no conversion: each casts the stored object to its return type, so a read succeeds
 * only when the last write stored a matching class, and primitive getters also unbox, failing on
 * null. Updaters box primitives and store the argument as given. Extra arguments such as lengths,
 * scales, calendars and type maps are never read. Whatever was written last, by any path, is what
 * every later read sees.
 */
package com.eltabex.eva.jaxb.entity;

import com.eltabex.eva.impl.AbstractRowUpdater;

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
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Holds a single value: every getter returns it, ignoring the column, and every updater replaces it
 */
public final class ResultSetValue extends AbstractRowUpdater
{
    /**
     * The only state. It starts as null, so primitive getters called before any write throw
     * NullPointerException, while getObject returns null.
     */
    private Object rValue;

    /**
     * Returns the stored object exactly as the last setter or updater left it, including boxed
     * primitives such as an Integer from updateInt.
     */
    public Object getValue()
    {
        return rValue;
    }

    /**
     * Accepts any object without checks, and its class decides which typed getters will later
     * succeed: after setValue("x"), getString returns "x" but getInt throws ClassCastException.
     */
    public void setValue(Object value)
    {
        rValue = value;
    }

    
    
    /**
     * A plain cast of the stored object: ClassCastException if it is not an Array, and null if
     * nothing or null was stored.
     */
    @Override
    public Array getArray(int columnIndex) throws SQLException
    {
        return (Array) rValue;
    }

    @Override
    public Array getArray(String columnLabel) throws SQLException
    {
        return (Array) rValue;
    }

    /**
     * The ascii, binary and unicode stream getters share this cast and field, so each returns
     * whatever stream any stream updater stored, and the same stream object on every call rather
     * than a fresh one.
     */
    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
        return (InputStream) rValue;
    }

    @Override
    public InputStream getAsciiStream(String columnLabel) throws SQLException
    {
        return (InputStream) rValue;
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
        return (BigDecimal) rValue;
    }

    @Override
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException
    {
        return (BigDecimal) rValue;
    }

    /**
     * The scale argument is never read, so a stored BigDecimal of 1.2345 comes back unchanged for
     * scale 2 and is not rounded to 1.23.
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException
    {
        return (BigDecimal) rValue;
    }

    @Override
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException
    {
        return (BigDecimal) rValue;
    }

    /**
     * Any InputStream passes this cast, including one stored by updateAsciiStream or by updateBlob
     * with a stream.
     */
    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
        return (InputStream) rValue;
    }

    @Override
    public InputStream getBinaryStream(String columnLabel) throws SQLException
    {
        return (InputStream) rValue;
    }

    /**
     * Fails with ClassCastException after updateBlob(…, InputStream), because that overload stores
     * the stream itself rather than a Blob.
     */
    @Override
    public Blob getBlob(int columnIndex) throws SQLException
    {
        return (Blob) rValue;
    }

    @Override
    public Blob getBlob(String columnLabel) throws SQLException
    {
        return (Blob) rValue;
    }

    /**
     * An unboxing cast: a stored Boolean is returned, a stored null throws NullPointerException,
     * and any other class, even the String "true", throws ClassCastException.
     */
    @Override
    public boolean getBoolean(int columnIndex) throws SQLException
    {
        return (Boolean) rValue;
    }

    @Override
    public boolean getBoolean(String columnLabel) throws SQLException
    {
        return (Boolean) rValue;
    }

    /**
     * Needs exactly a Byte: after updateInt(1, 7), the stored Integer 7 makes this throw
     * ClassCastException instead of narrowing to 7.
     */
    @Override
    public byte getByte(int columnIndex) throws SQLException
    {
        return (Byte) rValue;
    }

    @Override
    public byte getByte(String columnLabel) throws SQLException
    {
        return (Byte) rValue;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it also change what later
     * getBytes calls see.
     */
    @Override
    public byte[] getBytes(int columnIndex) throws SQLException
    {
        return (byte[]) rValue;
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException
    {
        return (byte[]) rValue;
    }

    /**
     * Also returns a Reader stored through updateClob, updateNClob or updateNCharacterStream,
     * since those overloads store the Reader directly.
     */
    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException
    {
        return (Reader) rValue;
    }

    @Override
    public Reader getCharacterStream(String columnLabel) throws SQLException
    {
        return (Reader) rValue;
    }

    @Override
    public Clob getClob(int columnIndex) throws SQLException
    {
        return (Clob) rValue;
    }

    @Override
    public Clob getClob(String columnLabel) throws SQLException
    {
        return (Clob) rValue;
    }

    /**
     * Casts to java.sql.Date, so a plain java.util.Date or a Timestamp stored through setValue or
     * updateObject fails here with ClassCastException.
     */
    @Override
    public Date getDate(int columnIndex) throws SQLException
    {
        return (Date) rValue;
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException
    {
        return (Date) rValue;
    }

    /**
     * The Calendar is never read, so no time-zone adjustment is applied to the stored Date; the
     * same holds for the Time and Timestamp Calendar overloads.
     */
    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException
    {
        return (Date) rValue;
    }

    @Override
    public Date getDate(String columnLabel, Calendar cal) throws SQLException
    {
        return (Date) rValue;
    }

    /**
     * No widening: after updateFloat(1, 1.5f), the stored Float makes this cast throw
     * ClassCastException, even though 1.5 fits a double.
     */
    @Override
    public double getDouble(int columnIndex) throws SQLException
    {
        return (Double) rValue;
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException
    {
        return (Double) rValue;
    }

    /**
     * Needs a stored Float; a Double from updateDouble is not narrowed and throws
     * ClassCastException.
     */
    @Override
    public float getFloat(int columnIndex) throws SQLException
    {
        return (Float) rValue;
    }

    @Override
    public float getFloat(String columnLabel) throws SQLException
    {
        return (Float) rValue;
    }

    /**
     * Returns the stored Integer unboxed. After updateLong(1, 5L), the stored Long 5 throws
     * ClassCastException, and after updateNull this throws NullPointerException.
     */
    @Override
    public int getInt(int columnIndex) throws SQLException
    {
        return (Integer) rValue;
    }

    @Override
    public int getInt(String columnLabel) throws SQLException
    {
        return (Integer) rValue;
    }

    /**
     * Needs a stored Long: updateInt(1, 5) stores Integer 5, which this cast rejects with
     * ClassCastException rather than widening to 5L.
     */
    @Override
    public long getLong(int columnIndex) throws SQLException
    {
        return (Long) rValue;
    }

    @Override
    public long getLong(String columnLabel) throws SQLException
    {
        return (Long) rValue;
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        return (Reader) rValue;
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException
    {
        return (Reader) rValue;
    }

    /**
     * Casts to NClob. updateNClob with a Reader stores the Reader, so that value reads back only
     * through getNCharacterStream, getCharacterStream or getObject.
     */
    @Override
    public NClob getNClob(int columnIndex) throws SQLException
    {
        return (NClob) rValue;
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException
    {
        return (NClob) rValue;
    }

    /**
     * Uses the same cast as getString, so values stored by updateString and updateNString can be
     * read through either getter.
     */
    @Override
    public String getNString(int columnIndex) throws SQLException
    {
        return (String) rValue;
    }

    @Override
    public String getNString(String columnLabel) throws SQLException
    {
        return (String) rValue;
    }

    /**
     * Returns the stored object without any cast, so unlike the typed getters it cannot throw on a
     * type mismatch; a stored int comes back as an Integer.
     */
    @Override
    public Object getObject(int columnIndex) throws SQLException
    {
        return rValue;
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException
    {
        return rValue;
    }

    /**
     * The type map is never consulted, so no custom type mapping is applied to the result.
     */
    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException
    {
        return rValue;
    }

    @Override
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException
    {
        return rValue;
    }

    @Override
    public Ref getRef(int columnIndex) throws SQLException
    {
        return (Ref) rValue;
    }

    @Override
    public Ref getRef(String columnLabel) throws SQLException
    {
        return (Ref) rValue;
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException
    {
        return (RowId) rValue;
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException
    {
        return (RowId) rValue;
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException
    {
        return (SQLXML) rValue;
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException
    {
        return (SQLXML) rValue;
    }

    /**
     * Needs a stored Short. A Byte or Integer is rejected with ClassCastException, and null with
     * NullPointerException.
     */
    @Override
    public short getShort(int columnIndex) throws SQLException
    {
        return (Short) rValue;
    }

    @Override
    public short getShort(String columnLabel) throws SQLException
    {
        return (Short) rValue;
    }

    /**
     * No toString conversion: a stored Integer 42 throws ClassCastException here rather than
     * yielding "42", and a stored null comes back as null.
     */
    @Override
    public String getString(int columnIndex) throws SQLException
    {
        return (String) rValue;
    }

    @Override
    public String getString(String columnLabel) throws SQLException
    {
        return (String) rValue;
    }

    /**
     * Casts to java.sql.Time, so a stored Timestamp is not converted and throws
     * ClassCastException.
     */
    @Override
    public Time getTime(int columnIndex) throws SQLException
    {
        return (Time) rValue;
    }

    @Override
    public Time getTime(String columnLabel) throws SQLException
    {
        return (Time) rValue;
    }

    @Override
    public Time getTime(int columnIndex, Calendar cal) throws SQLException
    {
        return (Time) rValue;
    }

    @Override
    public Time getTime(String columnLabel, Calendar cal) throws SQLException
    {
        return (Time) rValue;
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException
    {
        return (Timestamp) rValue;
    }

    @Override
    public Timestamp getTimestamp(String columnLabel) throws SQLException
    {
        return (Timestamp) rValue;
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException
    {
        return (Timestamp) rValue;
    }

    @Override
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException
    {
        return (Timestamp) rValue;
    }

    /**
     * Only a stored java.net.URL passes; a URL held as a String throws ClassCastException.
     */
    @Override
    public URL getURL(int columnIndex) throws SQLException
    {
        return (URL) rValue;
    }

    @Override
    public URL getURL(String columnLabel) throws SQLException
    {
        return (URL) rValue;
    }

    /**
     * Returns the same InputStream that any stream updater stored, with no decoding applied.
     */
    @SuppressWarnings("deprecation")
    @Override
    public InputStream getUnicodeStream(int columnIndex) throws SQLException
    {
        return (InputStream) rValue;
    }

    @SuppressWarnings("deprecation")
    @Override
    public InputStream getUnicodeStream(String columnLabel) throws SQLException
    {
        return (InputStream) rValue;
    }
    
    
  
    
    /**
     * Updaters write straight to the single field, so the getters see the new value at once, with
     * no further step in between.
     */
    @Override
    public void updateArray(int columnIndex, Array x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateArray(String columnLabel, Array x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException
    {
        rValue = x;
    }

    /**
     * The length is never read. The whole stream object is stored, and nothing limits later reads
     * to length bytes.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Writes to the same field as the ascii overloads, so the last stream written is the one every
     * stream getter returns.
     */
    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBlob(String columnLabel, Blob x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores the InputStream, not a Blob, so a later getBlob throws ClassCastException, while
     * getBinaryStream or getAsciiStream returns this stream.
     */
    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
    {
        rValue = inputStream;
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
    {
        rValue = inputStream;
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        rValue = inputStream;
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        rValue = inputStream;
    }

    /**
     * The boolean is autoboxed to Boolean, which is what getBoolean and getObject then return.
     */
    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBoolean(String columnLabel, boolean x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores a Byte. Among the primitive getters only getByte accepts it; getShort and getInt
     * reject it with ClassCastException.
     */
    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateByte(String columnLabel, byte x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show up in getBytes.
     */
    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateBytes(String columnLabel, byte[] x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateClob(String columnLabel, Clob x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores the Reader itself, so a later getClob throws ClassCastException, while
     * getCharacterStream returns this Reader.
     */
    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateDate(int columnIndex, Date x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateDate(String columnLabel, Date x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores a Double, so reading it with getFloat or getBigDecimal throws ClassCastException.
     */
    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateDouble(String columnLabel, double x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateFloat(String columnLabel, float x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores an Integer. For example, after updateInt(1, 3), getInt returns 3, getLong and
     * getShort throw ClassCastException, and getObject returns Integer 3.
     */
    @Override
    public void updateInt(int columnIndex, int x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateInt(String columnLabel, int x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores a Long, which reads back only through getLong or getObject.
     */
    @Override
    public void updateLong(int columnIndex, long x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateLong(String columnLabel, long x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException
    {
        rValue = nClob;
    }

    @Override
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException
    {
        rValue = nClob;
    }

    /**
     * Stores the Reader, which reads back through getCharacterStream or getNCharacterStream but
     * not getNClob.
     */
    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        rValue = reader;
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        rValue = reader;
    }

    /**
     * Stores a String that reads back through getNString or getString alike.
     */
    @Override
    public void updateNString(int columnIndex, String nString) throws SQLException
    {
        rValue = nString;
    }

    @Override
    public void updateNString(String columnLabel, String nString) throws SQLException
    {
        rValue = nString;
    }

    /**
     * Clears the value. Afterwards, reference getters return null, and primitive getters such as
     * getInt or getBoolean throw NullPointerException on unboxing.
     */
    @Override
    public void updateNull(int columnIndex) throws SQLException
    {
        rValue = null;
    }

    @Override
    public void updateNull(String columnLabel) throws SQLException
    {
        rValue = null;
    }

    /**
     * Stores x as given with no type check, so the class of x alone decides which typed getters
     * succeed later.
     */
    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateObject(String columnLabel, Object x) throws SQLException
    {
        rValue = x;
    }

    /**
     * scaleOrLength is never read, so a BigDecimal passed here keeps its own scale.
     */
    @Override
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateRef(int columnIndex, Ref x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateRef(String columnLabel, Ref x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateRowId(int columnIndex, RowId x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateRowId(String columnLabel, RowId x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
    {
        rValue = xmlObject;
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
    {
        rValue = xmlObject;
    }

    /**
     * Stores a Short; getInt does not widen it and throws ClassCastException.
     */
    @Override
    public void updateShort(int columnIndex, short x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateShort(String columnLabel, short x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores the String reference; passing null has the same effect as updateNull.
     */
    @Override
    public void updateString(int columnIndex, String x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateString(String columnLabel, String x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores a java.sql.Time, which reads back through getTime with or without a Calendar.
     */
    @Override
    public void updateTime(int columnIndex, Time x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateTime(String columnLabel, Time x) throws SQLException
    {
        rValue = x;
    }

    /**
     * Stores a Timestamp. getDate and getTime reject it with ClassCastException, since it is
     * neither java.sql.Date nor Time.
     */
    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException
    {
        rValue = x;
    }

    @Override
    public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException
    {
        rValue = x;
    }
    
    
}
