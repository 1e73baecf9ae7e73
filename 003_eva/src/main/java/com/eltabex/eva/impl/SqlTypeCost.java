/*
 * Pairs an SQL type with a cost. Equality and hashing use the type alone, but ordering uses cost
 * and then type, which lets TypeMapping keep one cheapest entry per type and sort the result.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.jdbc.SQLType;

/**
 * SqlTypeCost是一个sql type和对应的cost构成的对象。
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SqlTypeCost implements Comparable {
	private final SQLType sqlType;
	private final int cost;

	SqlTypeCost(SQLType sqlType, int cost) {
		this.sqlType = sqlType;
		this.cost = cost;
	}

	public SQLType getSqlType() {
		return sqlType;
	}

	public int cost() {
		return cost;
	}

	@Override
	public int hashCode() {
		return sqlType.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SqlTypeCost))
			return false;
		return sqlType.equals(((SqlTypeCost) obj).sqlType);
	}

	@Override
	public String toString() {
		return sqlType.toString();
	}

	/**
	 * Lower cost sorts first, and equal costs fall back to SQLType order; for example, cost 0
	 * comes before cost 1 whatever the types.
	 */
	public int compareCost(SqlTypeCost sqlTypeCost) {
		if (cost > sqlTypeCost.cost)
			return 1;
		if (cost < sqlTypeCost.cost)
			return -1;
		return sqlType.compareTo(sqlTypeCost.sqlType);
	}

	@Override
	public int compareTo(Object o) {
		return this.compareCost((SqlTypeCost) o);
	}
}
