package com.eltabex.eva.jdbc;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.impl.ConverterChain;
import com.eltabex.eva.impl.PrimitiveTypes;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;
import com.eltabex.eva.sql.dialect.Dialect;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SQLTypeUtil 
{
	private SQLTypeUtil() 
	{
	}
	
	//*********************************************************
	// Variable
	//*********************************************************
	
	public static final SQLType NULL = new SQLType(false, "type is null.");
	
	//*********************************************************
	// Sub-Method
	//*********************************************************
	
	private static void addPath(Map<SQLPath, SQLPath> sqlPaths, SQLPath sqlPath)
	{
		// Keys match on SQL type alone, so this finds any existing path for the type. It is
		// replaced only by a strictly cheaper one: an existing cost of 2 is replaced by 1, and on
		// equal cost the first path stays.
		SQLPath path = sqlPaths.get(sqlPath);
		
		if (path == null || path.cost() > sqlPath.cost()) { sqlPaths.remove(sqlPath); sqlPaths.put(sqlPath, sqlPath); }
	}

	private static void addSQLTypes(int cost, Class<?> javaType, Dialect dialect, Map<SQLPath, SQLPath> sqlPaths)
	{
		// Struct and BitStruct types are stored as bytes, so they are looked up as byte[].
		Class<?> prime = (javaType.isAnnotationPresent(Struct.class) 
				|| javaType.isAnnotationPresent(BitStruct.class))
				? byte[].class : javaType;
		
		// 1. Get jdbc class using jdbc mapping table
		JDBCClazz[] jdbcClz = JDBCClazz.forClz(prime);
		// A type with no JDBC mapping contributes nothing.
		if (jdbcClz == null) return;
		
		for (JDBCClazz clz : jdbcClz)
		{
			// 2. Get sql type set using jdbc class
			SQLType[] arr = dialect.getSQLTypes(clz);
			
			if (arr != null) 
			{
				for (SQLType t : arr)
				{
					// Non-indexable types cost one more, so at a base cost of 0 an indexable type
					// gets 0 and a non-indexable one gets 1.
					SQLPath path = new SQLPath(t, t.indexable()? cost: cost + 1);
					
					addPath(sqlPaths, path);
				}
			}
		}		
	}	
	
	//*********************************************************
	// Method
	//*********************************************************
	
	/** 
	 * 하는 일
	 * 1. Java Class 를 얻는다.
	 * 2. Java Class 에서 JDBCClazz 를 구한다.
	 * 3. Dialect 를 이용해서 SQL Type 를 구한다.
	 * 
	 * @param javaType type to find sql type for it.
	 * @param dialect dialect to define sql type for it.
	 * @return 비용 순으로 정렬된 SQLPath 배열
	 */
	public static SQLPath[] getSQLType(Class<?> javaType, Dialect dialect)
	{
		// Direct mappings only. The result is sorted by cost, then indexability, then name, and is
		// empty when nothing maps.
		Map<SQLPath, SQLPath> sqlPaths = new HashMap<SQLPath, SQLPath>();
		
		addSQLTypes(0, javaType, dialect, sqlPaths);
		
		SQLPath[] a = new SQLPath[sqlPaths.size()];
		sqlPaths.keySet().toArray(a);
		
		Arrays.sort(a);
		
		return a;
	}
	
	private static void addCompatibleSQLTypes(int cost, Class<?> javaType, Dialect dialect, int depth, 
			Map<SQLPath, SQLPath> sqlPaths, WeightedConverterManager wcm)
	{
		// Collections.emptySet() cannot be added to, so each tryAdd result is reassigned.
		Set<Class<?>> inClzSet = Collections.emptySet(); 
		
		// Converter lookups use the wrapper class; forClz maps it back to the primitive.
		javaType = PrimitiveTypes.toWrapperClass(javaType);
		addSQLTypes(cost, javaType, dialect, sqlPaths);
		
		// Depth is the number of conversions still allowed, so at 0 only direct mappings are
		// added.
		if (depth <= 0) return;

		List<ConverterChain> paths = wcm.getConverterFrom(javaType);

		for (ConverterChain path : paths)
		{
			// Collects the output types reachable within depth conversion steps.
			if (path.size() <= depth)
			{
				inClzSet = CollectionsEx.tryAdd(inClzSet, path.getLast().getOutCondition().getType());
			}
		}
		
		for (Class<?> target : inClzSet)
		{
			List<ConverterChain> backwards = wcm.getConverter(target, javaType, paths);
			
			for (ConverterChain path : backwards)
			{
				if (path.size() <= depth)
				{
					addSQLTypes(cost + path.cost(), target, dialect, sqlPaths);
					// Recurses with the budget reduced by the path length, e.g. depth 3 and a
					// 1-step path leaves 2.
					addCompatibleSQLTypes(cost + path.cost(), target, dialect, depth - path.size(), sqlPaths, wcm);
					
					// Only the first path within depth is used for each target.
					break;
				}
			}
		}
	}
	
	/**
	 * Java Class 를 해당 데이터베이스의 SQL Type 으로 변환한다.<br>
	 * 뿐만 아니라 convert 를 이용하여 다른 데이터타입으로의 변환을 거친후의 SQL Type 도 구한다.
	 * 
	 * @param javaType 해당 SQL 에 대한 Java Class
	 * @param dialect 해당 SQL 의 데이터베이스 문법
	 * @param depth converter 변환 횟수
	 * @param wcm 컨버터 매니저
	 */
	public static SQLPath[] getCompatibleSQLType(Class<?> javaType, Dialect dialect, int depth, WeightedConverterManager wcm)
	{
		Map<SQLPath, SQLPath> sqlPaths = new HashMap<SQLPath, SQLPath>();
		
		addCompatibleSQLTypes(0, javaType, dialect, depth, sqlPaths, wcm);
		
		SQLPath[] a = new SQLPath[sqlPaths.size()];
		sqlPaths.keySet().toArray(a);
		
		Arrays.sort(a);
		
		return a;
	}
	
	/**
	 * { jdbc 투영 테이블에서(Byte[]:CLOB, List<...>:JAVA_OBJECT), 해당 데이터베이스의 매핑 테이블로 변환하는데,
	 * 				  	convert 를 이용하지 않는다 } 그 오류 메시지를 리턴한다.
	 */
	public static String getSQLTypeConversionProblem(Class<?> javaType, Dialect dialect)
	{
		// 1. Get jdbc class using jdbc mapping table
		JDBCClazz[] jdbcClz = JDBCClazz.forClz(javaType);
		// Message used when the Java type has no JDBC mapping at all.
		if (jdbcClz == null) return javaType.getSimpleName() + " cannot find mapped JDBC type.";
		
		StringBuilder sb = new StringBuilder();
		
		for (JDBCClazz clz : jdbcClz)
		{
			// 2. Get sql type set using jdbc class
			SQLType[] arr = dialect.getSQLTypes(clz);
			
			if (arr == null) 
			{
				// Lists each JDBC type for which the dialect has no SQL types.
				sb.append(clz).append(" ");
			}
		}
		
		sb.append("cannot find mapped SQL type.");
		
		return sb.toString();
	}
}
