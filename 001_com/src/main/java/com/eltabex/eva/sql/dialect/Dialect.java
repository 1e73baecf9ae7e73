/*
 * Base description of a database's SQL: a table of type names for each JDBC type with a reverse
 * lookup, plus default answers for identity columns, paging, locking, generated keys and
 * sub-condition styles. Subclass constructors register types through indexable or notIndexable.
 * These fill sqlTypes, whose overridden put keeps jdbcTypes in step so every registered name maps
 * back to its JDBC type.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.jdbc.SQLType;

import java.util.HashMap;
import java.util.Map;

public abstract class Dialect
{
	protected final Map<String, JDBCClazz> jdbcTypes = new HashMap<String, JDBCClazz>();

	/**
	 * Re-registering a class replaces its array but leaves the older names in jdbcTypes. A name
	 * registered for two classes maps to the one registered last.
	 */
	protected final Map<JDBCClazz, SQLType[]> sqlTypes = new HashMap<JDBCClazz, SQLType[]>()
	{
		@Override
		public SQLType[] put(final JDBCClazz clazz, final SQLType[] types)
		{
			for (final SQLType type : types)
			{
				jdbcTypes.put(type.name(), clazz);
			}

			return super.put(clazz, types);
		}
	};

	/**
	 * Package-private, so only dialects in this package can extend it.
	 */
	Dialect()
	{
	}

	/**
	 * Names are upper-cased before they are stored, and getJDBCType upper-cases its argument too.
	 */
	private void registerSqlTypes(final boolean indexable, final JDBCClazz clazz, final String... names)
	{
		final SQLType[] types = new SQLType[names.length];

		for (int i=0,len=types.length;i<len;i++)
		{
			types[i] = new SQLType(indexable, names[i].toUpperCase());
		}

		sqlTypes.put(clazz, types);
	}

	protected final void indexable(final JDBCClazz clazz, final String... names)
	{
		registerSqlTypes(true, clazz, names);
	}

	protected final void notIndexable(final JDBCClazz clazz, final String... names)
	{
		registerSqlTypes(false, clazz, names);
	}

	public final SQLType[] getSQLTypes(final JDBCClazz clazz)
	{
		return this.sqlTypes.get(clazz);
	}

	/**
	 * Returns null for a name never registered; a null name throws.
	 */
	public final JDBCClazz getJDBCType(final String name)
	{
		final String nu = name.toUpperCase();
		return this.jdbcTypes.get(nu);
	}

	public abstract String name();

	public String notNullStmt()
	{
		return "NOT NULL";
	}

	// return identity column datatype
	public String getIdentityColumnString()
	{
		throw new UnsupportedOperationException("[dCIDt1001]Dialect does not support identity key generation");
	}

	public boolean supportsLimit()
	{
		return false;
	}

	/**
	 * Without limit support, paging throws; otherwise the base returns the same builder unchanged
	 * and leaves any rewriting to subclasses.
	 */
	public StringBuilder getLimitStringStart(final StringBuilder querySelect)
	{
		if (!this.supportsLimit())
		{
			throw new UnsupportedOperationException("[dCIDt1002]paged query is not supported");
		}

		return querySelect;
	}

	public StringBuilder getLimitStringEnd(final StringBuilder querySelect)
	{
		if (!this.supportsLimit())
		{
			throw new UnsupportedOperationException("[dCIDt1003]paged query is not supported");
		}

		return querySelect;
	}

	public boolean bindLimitParametersFirst()
	{
		return false;
	}

	public boolean bindLimitParametersInReverseOrder()
	{
		return false;
	}

	public boolean useMaxForLimit()
	{
		return false;
	}

	public String getWriteLockString(final int timeout)
	{
		return " for update";
	}

	/**
	 * Defaults to the write lock clause, so a dialect that overrides only the write lock changes
	 * both.
	 */
	public String getReadLockString(final int timeout)
	{
		return getWriteLockString(timeout);
	}

	public enum ReturnGeneratedKeys
	{
		NEVER,
		INSERT_ONE,
		INSERT
	}

	public ReturnGeneratedKeys returnGeneratedKeys()
	{
		return ReturnGeneratedKeys.INSERT_ONE;
	}

	public enum SubConditionSQL
	{
		JOIN_FIRST,
		JOIN_LAST,
		EXIST,
		IN
	}

	public SubConditionSQL updateWithSubCondition()
	{
		return SubConditionSQL.IN;
	}

	public SubConditionSQL deleteWithSubCondition()
	{
		return SubConditionSQL.EXIST;
	}

	public boolean putKeywordAsAheadAlias()
	{
		return true;
	}
}
