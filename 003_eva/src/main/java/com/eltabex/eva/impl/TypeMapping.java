/*
 * Lists the SQL types a Dialect offers for a Java class, each with a cost, cheapest first.
 * listSqlTypes uses only the class's own JDBC mappings. listConvertedSqlTypes also follows
 * converter chains from a WeightedConverterManager for up to a given number of steps and adds the
 * types of each class it reaches. Both gather results into a map keyed by SQL type that keeps the
 * lowest cost found, then sort it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.struct.Struct;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.jdbc.SQLType;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;
import com.eltabex.eva.sql.dialect.Dialect;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Costs: a directly mapped type starts at 0, a type reached by conversion
 * starts at the converter chain's cost; a non-indexable SQL type costs one
 * more.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class TypeMapping {
	public static final SQLType NULL_TYPE = new SQLType(false, "type is null.");

	private TypeMapping() {
	}

	/**
	 * Because SqlTypeCost equality ignores cost, get finds any entry with the same SQL type. For
	 * example, an existing cost of 2 is replaced by an added cost of 1, while an equal or higher
	 * added cost keeps the existing entry.
	 */
	private static void putCheapest(Map<SqlTypeCost, SqlTypeCost> map, SqlTypeCost add) {
		SqlTypeCost present = map.get(add);
		if (present == null || present.cost() > add.cost()) {
			// remove first so that the key itself is replaced, not only the value
			map.remove(add);
			map.put(add, add);
		}
	}

	private static void collectSqlTypes(int costBase, Class<?> clz, Dialect dialect,
			Map<SqlTypeCost, SqlTypeCost> typeSet) {
		// Classes annotated Struct or BitStruct are looked up as byte[].
		Class<?> cb = clz.isAnnotationPresent(Struct.class) || clz.isAnnotationPresent(BitStruct.class) ? byte[].class : clz;
		JDBCClazz[] jdbcClzs = JDBCClazz.forClz(cb);
		if (jdbcClzs == null)
			return;
		for (JDBCClazz jc : jdbcClzs) {
			// JDBC cannot find SQL types for that JDBCClazz
			SQLType[] sqlTypes = dialect.getSQLTypes(jc);
			if (sqlTypes == null)
				continue;
			for (SQLType sqlType : sqlTypes) {
				// For example, base 3 gives cost 3 for an indexable type and cost 4 otherwise.
				SqlTypeCost stc = new SqlTypeCost(sqlType, sqlType.indexable() ? costBase : costBase + 1);
				putCheapest(typeSet, stc);
			}
		}
	}

	public static SqlTypeCost[] listSqlTypes(Class<?> clz, Dialect dialect) {
		Map<SqlTypeCost, SqlTypeCost> typeSet = new HashMap<SqlTypeCost, SqlTypeCost>();
		collectSqlTypes(0, clz, dialect, typeSet);

		SqlTypeCost[] arr = new SqlTypeCost[typeSet.size()];
		typeSet.keySet().toArray(arr);
		Arrays.sort(arr);
		return arr;
	}

	@SuppressWarnings("unchecked")
	private static void collectConvertedTypes(int costBase, Class<?> clz, Dialect dialect, int depth,
			Map<SqlTypeCost, SqlTypeCost> typeSet, WeightedConverterManager mm) {
		Set<Class<?>> clzs = Collections.EMPTY_SET;
		// Primitives are looked up through their wrapper class, both for mappings and for
		// converters.
		Class<?> cb = PrimitiveTypes.toWrapperClass(clz);
		collectSqlTypes(costBase, cb, dialect, typeSet);

		// A depth of 0 or less collects only the class's own direct types.
		if (depth <= 0)
			return;

		// First gather the output classes of chains from cb that are no longer than depth; the
		// loop below then takes, for each output class, the first concrete chain within depth.
		List<ConverterChain> ccs = mm.getConverterFrom(cb);
		for (ConverterChain cc : ccs) {
			if (cc.size() > depth)
				continue;
			clzs = CollectionsEx.tryAdd(clzs, cc.getLast().getOutCondition().getType());
		}

		for (Class<?> outClz : clzs) {
			List<ConverterChain> concreteCs = mm.getConverter(outClz, cb, ccs);
			for (ConverterChain cc : concreteCs) {
				if (cc.size() > depth)
					continue;

				int cost = costBase + cc.cost();
				collectSqlTypes(cost, outClz, dialect, typeSet);
				// The accumulated cost becomes the base for types reached from outClz, and its length
				// is subtracted from the depth, e.g. depth 2 and a one-step chain leave 1 step.
				collectConvertedTypes(cost, outClz, dialect, depth - cc.size(), typeSet, mm);
				// Only the first fitting chain per output class is used, so the order returned by
				// getConverter decides which cost is recorded.
				break;
			}
		}
	}

	public static SqlTypeCost[] listConvertedSqlTypes(Class<?> clz, Dialect dialect, int maxConvertedSteps,
			WeightedConverterManager mm) {
		Map<SqlTypeCost, SqlTypeCost> typeSet = new HashMap<SqlTypeCost, SqlTypeCost>();
		collectConvertedTypes(0, clz, dialect, maxConvertedSteps, typeSet, mm);

		SqlTypeCost[] arr = new SqlTypeCost[typeSet.size()];
		typeSet.keySet().toArray(arr);
		Arrays.sort(arr);
		return arr;

	}

	/**
	 * Unlike the listing methods, this applies neither the Struct mapping nor wrapper conversion.
	 * It returns the simple name followed by "cannot find mapped JDBC type.", or else each
	 * JDBCClazz without SQL types followed by a space, and then "cannot find mapped SQL type.".
	 */
	public static String describeUnmapped(Class<?> clz, Dialect dialect) {
		JDBCClazz[] jdbcClazz = JDBCClazz.forClz(clz);
		if (jdbcClazz == null)
			return new StringBuilder(clz.getSimpleName()).append(" cannot find mapped JDBC type.").toString();

		StringBuilder sb = new StringBuilder();
		for (JDBCClazz clazz : jdbcClazz) {
			SQLType[] types = dialect.getSQLTypes(clazz);
			if (types == null)
				sb.append(clazz).append(" ");
		}

		sb.append("cannot find mapped SQL type.");
		return sb.toString();
	}
}
