/*
 * Ties each java.sql.Types code to the Java class used to carry that kind of column value, and
 * offers lookups in both directions. The static initializer calls init, which fills a
 * code-to-constant map and an identity map from each Java class to every constant carrying that
 * class, in declaration order. forCode looks a constant up by type code. forClz first turns a
 * wrapper class into its primitive through primeType and then returns the stored array, so several
 * SQL kinds may answer a single Java type.
 */
package com.eltabex.eva.jdbc;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public enum JDBCClazz
{
	BIT 				(Types.BIT, 				boolean.class),
	TINYINT 			(Types.TINYINT, 			byte.class),
	SMALLINT 			(Types.SMALLINT, 			short.class),
	INTEGER 			(Types.INTEGER, 			int.class),
	BIGINT 				(Types.BIGINT, 				long.class),
	
	FLOAT				(Types.FLOAT, 				double.class),	// NOTICE precision <= 53
	REAL				(Types.REAL, 				float.class),	// NOTICE precision <= 24
	DOUBLE				(Types.DOUBLE, 				double.class),	// precision > 24
	
	NUMERIC 			(Types.NUMERIC, 			BigDecimal.class),
	DECIMAL 			(Types.DECIMAL, 			BigDecimal.class),
	
	VARCHAR 			(Types.VARCHAR, 			String.class),
	CHAR	 			(Types.CHAR, 				String.class),
	LONGVARCHAR 		(Types.LONGVARCHAR, 		String.class),
	DATE 				(Types.DATE, 				java.sql.Date.class),
	TIME 				(Types.TIME, 				java.sql.Time.class),
	TIMESTAMP 			(Types.TIMESTAMP, 			Timestamp.class),
	VARBINARY 			(Types.VARBINARY, 			byte[].class),
	BINARY 				(Types.BINARY, 				byte[].class),
	LONGVARBINARY 		(Types.LONGVARBINARY, 		byte[].class),
	BLOB 				(Types.BLOB, 				java.sql.Blob.class),
	CLOB 				(Types.CLOB, 				java.sql.Clob.class),
	BOOLEAN 			(Types.BOOLEAN, 			boolean.class),
	NCHAR 				(Types.NCHAR, 				String.class),
	NVARCHAR 			(Types.NVARCHAR, 			String.class),
	LONGNVARCHAR 		(Types.LONGNVARCHAR, 		String.class),
	NCLOB 				(Types.NCLOB, 				java.sql.NClob.class),
	ARRAY 				(Types.ARRAY, 				java.sql.Array.class),
	ROWID 				(Types.ROWID, 				java.sql.RowId.class),
	REF 				(Types.REF, 				java.sql.Ref.class),
	/**
	 * NULL and OTHER carry no Java class, so their IS_PRIMITIVE is false.
	 */
	NULL 				(Types.NULL, 				null),
	OTHER 				(Types.OTHER, 				null),
	JAVA_OBJECT 		(Types.JAVA_OBJECT,			Class.class),
	DISTINCT 			(Types.DISTINCT,			Object.class),
	STRUCT 				(Types.STRUCT,				java.sql.Struct.class),
	DATALINK 			(Types.DATALINK,			java.net.URL.class),
	SQLXML 				(Types.SQLXML,				java.sql.SQLXML.class),
	;
	;
	
	@Override public final String toString()
	{
		return name();
	}
	
	//*********************************************************
	// Member
	//*********************************************************
	
	public final int TYPE_CODE;
	public final Class<?> JAVA_TYPE;
	/**
	 * True only for primitive carriers such as int.class; byte[].class and the java.sql classes
	 * give false.
	 */
	public final boolean IS_PRIMITIVE;
	
	JDBCClazz (int typeCode, Class<?> javaType)
	{
		TYPE_CODE = typeCode;
		JAVA_TYPE = javaType;
		IS_PRIMITIVE = javaType == null ? false : javaType.isPrimitive(); 
	}
	
	//*********************************************************
	// Member
	//*********************************************************
	
	private static final Object lock = new Object();
	private static Map<Integer, JDBCClazz> codeMap;
	private static Map<Class<?>, JDBCClazz[]> typeMap;
	
	public static void init()
	{
		// Quick return once the maps exist; the check is repeated under the lock so that only one
		// thread builds them.
		if (codeMap != null) return;
		
		synchronized (lock)
		{
			if (codeMap != null) return;
			
			codeMap = new HashMap<Integer, JDBCClazz>();
			Map<Class<?>, List<JDBCClazz>> _typeMap = 
					new IdentityHashMap<Class<?>, List<JDBCClazz>>();
			
			for (JDBCClazz c : JDBCClazz.values())
			{
				codeMap.put(c.TYPE_CODE, c);
				
				// Constants without a class are left out of the class lookup, so forClz never
				// returns NULL or OTHER.
				if (c.JAVA_TYPE != null)
				{
					List<JDBCClazz> list = _typeMap.get(c.JAVA_TYPE);
					
					if (list == null)
					{
						list = new ArrayList<JDBCClazz>();
						_typeMap.put(c.JAVA_TYPE, list);
					}
					
					// Lists grow in enum declaration order, e.g. String.class collects VARCHAR,
					// CHAR, LONGVARCHAR, NCHAR, NVARCHAR and LONGNVARCHAR, and double.class
					// collects FLOAT then DOUBLE.
					list.add(c);
				}
			}
			
			// Get structured type[] map
			typeMap = new IdentityHashMap<Class<?>, JDBCClazz[]>();
			
			// Each list is turned into an array, which forClz later returns directly.
			for (Map.Entry<Class<?>, List<JDBCClazz>> e : _typeMap.entrySet())
			{
				JDBCClazz[] array = new JDBCClazz[e.getValue().size()];
				
				e.getValue().toArray(array);
				
				typeMap.put(e.getKey(), array);
			}
		}
	}
	
	static 
	{
		// Runs during class initialization, so the maps are built before forCode or forClz can be
		// called.
		init();
	}
	
	public static final JDBCClazz forCode(int typeCode)
	{
		// Returns null for a code that no constant declares.
		return codeMap.get(typeCode);
	}
	
	public static Class<?> primeType(Class<?> type)
	{
		// Wrappers map to their primitives, so Integer.class finds the entries registered under
		// int.class; any other class comes back unchanged.
		if (type == Byte.class) return byte.class;
		if (type == Integer.class) return int.class;
		if (type == Long.class) return long.class;
		if (type == Double.class) return double.class;
		if (type == Float.class) return float.class;
		if (type == Character.class) return char.class;
		if (type == Short.class) return short.class;
		if (type == Boolean.class) return boolean.class;
		if (type == Void.class) return void.class;
		
		return type;
	}
	
	/**
	 * 정수일 때, 정수자료형 정밀도에 따라 JDBCClazz 를 찾아준다.
	 * 
	 * @param pm 정밀도
	 * @return 정밀도에 맞는 정수 JDBCClazz
	 */
	public static JDBCClazz getIntegerClzByPrecision(int pm) 
	{
		// 10 or more digits gives BIGINT, 5–9 INTEGER, 3–4 SMALLINT and 1–2 BIT.
		// Zero or a negative precision falls back to INTEGER.
		if (pm >= 19) return JDBCClazz.BIGINT;
		else if (pm >= 10) return JDBCClazz.BIGINT;
		else if (pm >= 5) return JDBCClazz.INTEGER;
		else if (pm >= 3) return JDBCClazz.SMALLINT;
		else if (pm > 0) return JDBCClazz.BIT;
		else return JDBCClazz.INTEGER;
	}
	
	public static final JDBCClazz[] forClz(Class<?> javaType)
	{
		// Returns null when no constant carries the class; for example, Character.class becomes
		// char.class, which no constant uses.
		return typeMap.get(primeType(javaType));
	}
}
