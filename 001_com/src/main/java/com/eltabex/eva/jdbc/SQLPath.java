/*
 * Pairs an SQL type with a conversion cost, identified by its type alone but ordered by cost.
 * Because equality and hashing ignore cost, a HashMap keyed by paths holds one entry per type,
 * which SQLTypeUtil's addPath relies on to keep the cheapest path for each type.
 */
package com.eltabex.eva.jdbc;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SQLPath implements Comparable<SQLPath>
{
	SQLPath(SQLType type, int cost)
	{
		sqlType = type;
		pathCost = cost;
	}
	
	//*********************************************************
	// Member
	//*********************************************************
	
	private final SQLType sqlType;
	private final int pathCost;
	
	/** SQL Type 을 리턴한다 */
	public final SQLType type()
	{
		return sqlType;
	}
	
	/** sql type 의 경로 비용을 리턴한다 */
	public final int cost()
	{
		return pathCost;
	}

	//*********************************************************
	// override
	//*********************************************************
	
	@Override public final int hashCode()
	{
		return sqlType.hashCode();
	}
	
	@Override public final boolean equals(Object obj)
	{
		if (!(obj instanceof SQLPath)) return false;
		
		SQLPath p = (SQLPath) obj;
		
		return sqlType.equals(p.sqlType);
	}
	
	@Override public final String toString()
	{
		return sqlType.toString();
	}
	
	@Override public final int compareTo(SQLPath o)
	{
		int cost = o.pathCost;
		
		// Cheaper paths sort first, e.g. cost 0 before cost 1; equal costs fall back to SQLType
		// order, which puts indexable types first and then orders by name.
		if (pathCost > cost) return 1;
		if (pathCost < cost) return -1;
		
		return sqlType.compareTo(o.sqlType);
	}
}
