/*
 * Builds, once at class load, a table from each listed JDBCClazz value to a Pair of method
 * descriptions. The first is a getter that takes the column index p0 and declares the Java return
 * type. The second is an updater that takes p0 plus a value p1 of that same type, mostly named
 * after the getX/updateX accessors of java.sql.ResultSet. accessorsFor reads the table. setterFor
 * derives a third description from the updater by renaming it to the PreparedStatement form. Only
 * the static initializer writes the map.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.jdbc.JDBCClazz;

import java.sql.Array;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class JdbcAccessors {
	
	/**
	 * Several keys map to separate Pair instances built with the same method names, for example
	 * BIT and BOOLEAN, or the CHAR, VARCHAR and LONGVARCHAR group. Such types share a Java mapping
	 * without sharing builder objects.
	 */
	private static final Map<JDBCClazz, Pair> typeAccessors = new HashMap<>();
	static {
		// Any exception thrown while building the descriptors reaches the catch below. One bad
		// entry therefore stops class initialization instead of leaving a usable class with a
		// partial table.
		try {
			// the same "p0" parameter instance is shared by every accessor
			final ParameterRef indexParam = new ParameterRef(Integer.TYPE, "p0");
			// Every entry follows one pattern. The Pair's first builder is the getter, with a
			// return type and only the index parameter. The second is the updater, with no return
			// type and parameters (p0, p1), where p1 has the getter's return type. setterFor
			// relies on the second builder being the updater.
			typeAccessors.put(JDBCClazz.ARRAY, 
					new Pair(
							new AbstractMethodBuilder("getArray").setReturnType(Array.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateArray").setParameters(indexParam, new ParameterRef(Array.class, "p1"))));
			// Long.TYPE is the primitive long class, so BIGINT is described as returning long and
			// updateLong as taking a long, not a boxed Long. The same holds for every X.TYPE entry
			// below.
			typeAccessors.put(JDBCClazz.BIGINT, 
					new Pair(
							new AbstractMethodBuilder("getLong").setReturnType(Long.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateLong").setParameters(indexParam, new ParameterRef(Long.TYPE, "p1"))));
			typeAccessors.put(JDBCClazz.BINARY, 
					new Pair(
							new AbstractMethodBuilder("getBytes").setReturnType(byte[].class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateBytes").setParameters(indexParam, new ParameterRef(byte[].class, "p1"))));
			// BIT and BOOLEAN both resolve to getBoolean and updateBoolean.
			typeAccessors.put(JDBCClazz.BIT, 
					new Pair(
							new AbstractMethodBuilder("getBoolean").setReturnType(Boolean.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateBoolean").setParameters(indexParam, new ParameterRef(Boolean.TYPE, "p1"))));
			typeAccessors.put(JDBCClazz.BOOLEAN, 
					new Pair(
							new AbstractMethodBuilder("getBoolean").setReturnType(Boolean.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateBoolean").setParameters(indexParam, new ParameterRef(Boolean.TYPE, "p1"))));
			typeAccessors.put(JDBCClazz.BLOB, 
					new Pair(
							new AbstractMethodBuilder("getBlob").setReturnType(Blob.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateBlob").setParameters(indexParam, new ParameterRef(Blob.class, "p1"))));
			typeAccessors.put(JDBCClazz.CHAR, 
					new Pair(
							new AbstractMethodBuilder("getString").setReturnType(String.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateString").setParameters(indexParam, new ParameterRef(String.class, "p1"))));
			typeAccessors.put(JDBCClazz.CLOB, 
					new Pair(
							new AbstractMethodBuilder("getClob").setReturnType(Clob.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateClob").setParameters(indexParam, new ParameterRef(Clob.class, "p1"))));
			// DATALINK pairs getURL with setURL instead of an update-prefixed name, so setterFor
			// keeps "setURL" unchanged for this type.
			typeAccessors.put(JDBCClazz.DATALINK, 
					new Pair(
							new AbstractMethodBuilder("getURL").setReturnType(URL.class).setParameters(indexParam), 
							new AbstractMethodBuilder("setURL").setParameters(indexParam, new ParameterRef(URL.class, "p1"))));
			typeAccessors.put(JDBCClazz.DATE, 
					new Pair(
							new AbstractMethodBuilder("getDate").setReturnType(Date.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateDate").setParameters(indexParam, new ParameterRef(Date.class, "p1"))));
			typeAccessors.put(JDBCClazz.DECIMAL, 
					new Pair(
							new AbstractMethodBuilder("getBigDecimal").setReturnType(BigDecimal.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateBigDecimal").setParameters(indexParam, new ParameterRef(BigDecimal.class, "p1"))));
			// DISTINCT, like JAVA_OBJECT, OTHER and STRUCT, falls back to getObject and
			// updateObject, with Object as both the return type and the value type.
			typeAccessors.put(JDBCClazz.DISTINCT, 
					new Pair(
							new AbstractMethodBuilder("getObject").setReturnType(Object.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateObject").setParameters(indexParam, new ParameterRef(Object.class, "p1"))));
			typeAccessors.put(JDBCClazz.DOUBLE, 
					new Pair(
							new AbstractMethodBuilder("getDouble").setReturnType(Double.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateDouble").setParameters(indexParam, new ParameterRef(Double.TYPE, "p1"))));
			// FLOAT maps to the double accessors, the same as DOUBLE, while REAL below maps to
			// float.
			typeAccessors.put(JDBCClazz.FLOAT, 
					new Pair(
							new AbstractMethodBuilder("getDouble").setReturnType(Double.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateDouble").setParameters(indexParam, new ParameterRef(Double.TYPE, "p1"))));
			typeAccessors.put(JDBCClazz.INTEGER, 
					new Pair(
							new AbstractMethodBuilder("getInt").setReturnType(Integer.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateInt").setParameters(indexParam, new ParameterRef(Integer.TYPE, "p1"))));
			typeAccessors.put(JDBCClazz.JAVA_OBJECT, 
					new Pair(
							new AbstractMethodBuilder("getObject").setReturnType(Object.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateObject").setParameters(indexParam, new ParameterRef(Object.class, "p1"))));
			// The national-character types LONGNVARCHAR, NCHAR and NVARCHAR use getNString and
			// updateNString, while CHAR, VARCHAR and LONGVARCHAR use getString and updateString.
			typeAccessors.put(JDBCClazz.LONGNVARCHAR, 
					new Pair(
							new AbstractMethodBuilder("getNString").setReturnType(String.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateNString").setParameters(indexParam, new ParameterRef(String.class, "p1"))));
			typeAccessors.put(JDBCClazz.LONGVARBINARY, 
					new Pair(
							new AbstractMethodBuilder("getBytes").setReturnType(byte[].class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateBytes").setParameters(indexParam, new ParameterRef(byte[].class, "p1"))));
			typeAccessors.put(JDBCClazz.LONGVARCHAR, 
					new Pair(
							new AbstractMethodBuilder("getString").setReturnType(String.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateString").setParameters(indexParam, new ParameterRef(String.class, "p1"))));
			typeAccessors.put(JDBCClazz.NCHAR, 
					new Pair(
							new AbstractMethodBuilder("getNString").setReturnType(String.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateNString").setParameters(indexParam, new ParameterRef(String.class, "p1"))));
			typeAccessors.put(JDBCClazz.NCLOB, 
					new Pair(
							new AbstractMethodBuilder("getNClob").setReturnType(NClob.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateNClob").setParameters(indexParam, new ParameterRef(NClob.class, "p1"))));
			typeAccessors.put(JDBCClazz.NUMERIC, 
					new Pair(
							new AbstractMethodBuilder("getBigDecimal").setReturnType(BigDecimal.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateBigDecimal").setParameters(indexParam, new ParameterRef(BigDecimal.class, "p1"))));
			typeAccessors.put(JDBCClazz.NVARCHAR, 
					new Pair(
							new AbstractMethodBuilder("getNString").setReturnType(String.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateNString").setParameters(indexParam, new ParameterRef(String.class, "p1"))));
			typeAccessors.put(JDBCClazz.OTHER, 
					new Pair(
							new AbstractMethodBuilder("getObject").setReturnType(Object.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateObject").setParameters(indexParam, new ParameterRef(Object.class, "p1"))));
			typeAccessors.put(JDBCClazz.REAL, 
					new Pair(
							new AbstractMethodBuilder("getFloat").setReturnType(Float.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateFloat").setParameters(indexParam, new ParameterRef(Float.TYPE, "p1"))));
			typeAccessors.put(JDBCClazz.REF, 
					new Pair(
							new AbstractMethodBuilder("getRef").setReturnType(Ref.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateRef").setParameters(indexParam, new ParameterRef(Ref.class, "p1"))));
			// As with DATALINK, the ROWID updater is named setRowId, which setterFor passes
			// through unchanged.
			typeAccessors.put(JDBCClazz.ROWID, 
					new Pair(
							new AbstractMethodBuilder("getRowId").setReturnType(RowId.class).setParameters(indexParam), 
							new AbstractMethodBuilder("setRowId").setParameters(indexParam, new ParameterRef(RowId.class, "p1"))));
			typeAccessors.put(JDBCClazz.SMALLINT, 
					new Pair(
							new AbstractMethodBuilder("getShort").setReturnType(Short.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateShort").setParameters(indexParam, new ParameterRef(Short.TYPE, "p1"))));
			typeAccessors.put(JDBCClazz.SQLXML, 
					new Pair(
							new AbstractMethodBuilder("getSQLXML").setReturnType(SQLXML.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateSQLXML").setParameters(indexParam, new ParameterRef(SQLXML.class, "p1"))));
			typeAccessors.put(JDBCClazz.STRUCT, 
					new Pair(
							new AbstractMethodBuilder("getObject").setReturnType(Object.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateObject").setParameters(indexParam, new ParameterRef(Object.class, "p1"))));
			typeAccessors.put(JDBCClazz.TIME, 
					new Pair(
							new AbstractMethodBuilder("getTime").setReturnType(Time.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateTime").setParameters(indexParam, new ParameterRef(Time.class, "p1"))));
			typeAccessors.put(JDBCClazz.TIMESTAMP, 
					new Pair(
							new AbstractMethodBuilder("getTimestamp").setReturnType(Timestamp.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateTimestamp").setParameters(indexParam, new ParameterRef(Timestamp.class, "p1"))));
			typeAccessors.put(JDBCClazz.TINYINT, 
					new Pair(
							new AbstractMethodBuilder("getByte").setReturnType(Byte.TYPE).setParameters(indexParam), 
							new AbstractMethodBuilder("updateByte").setParameters(indexParam, new ParameterRef(Byte.TYPE, "p1"))));
			typeAccessors.put(JDBCClazz.VARBINARY, 
					new Pair(
							new AbstractMethodBuilder("getBytes").setReturnType(byte[].class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateBytes").setParameters(indexParam, new ParameterRef(byte[].class, "p1"))));
			typeAccessors.put(JDBCClazz.VARCHAR, 
					new Pair(
							new AbstractMethodBuilder("getString").setReturnType(String.class).setParameters(indexParam), 
							new AbstractMethodBuilder("updateString").setParameters(indexParam, new ParameterRef(String.class, "p1"))));			
		} catch (Exception e) {
			// Throwing from a static initializer makes class initialization fail with
			// ExceptionInInitializerError, and any later use of the class fails with
			// NoClassDefFoundError. The message joins the fixed code with the cause's message.
			throw new IllegalStateException("[iOMRl1002]" + e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the Pair object held in the table, so repeated calls for one type give the same
	 * builders. A null type is rejected, while a type with no entry gives null.
	 */
	public static Pair accessorsFor(JDBCClazz type) {
		if (type == null) {
			throw new IllegalArgumentException("[iOMRl1001]parameter null.");
		}
		return typeAccessors.get(type);
	}

	/**
	 * The PreparedStatement setter matching the type's result-set updater (updateLong -> setLong,
	 * same parameters); null for a type with no entry.
	 */
	public static AbstractMethodBuilder setterFor(JDBCClazz type) {
		// The name is derived from the updater. For updateLong, "update".length() is 6,
		// substring(6) is "Long", and the result is "setLong". Names without the update prefix,
		// such as setURL and setRowId, are kept as they are. Each call makes a new builder with
		// the updater's parameters and no return type; a null type still throws through
		// accessorsFor.
		final Pair p = accessorsFor(type);
		return p == null ? null : new AbstractMethodBuilder(p.getSecond().getName().startsWith("update")
				? "set" + p.getSecond().getName().substring("update".length()) : p.getSecond().getName())
				.setParameters(p.getSecond().getParameters());
	}
}
