/*
 * Describes the "access7.0" dialect: its type names for each JDBC type and its identity keyword,
 * and it offers no lock clause. One shared INSTANCE is created when the class loads.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class Access_7_0_Dialect extends Dialect
{
	public static final Access_7_0_Dialect INSTANCE;
	
	static
	{
		INSTANCE = new Access_7_0_Dialect();
	}

	@Override
	public String name()
	{
		return "access7.0";
	}

	/**
	 * Long character and long binary types are registered as not indexable. INTEGER gets two
	 * names, so both INTEGER and COUNTER resolve back to JDBCClazz.INTEGER through getJDBCType.
	 */
	public Access_7_0_Dialect()
	{
		this.indexable(JDBCClazz.BIT, "BIT");
		this.indexable(JDBCClazz.TINYINT, "BYTE");
		this.indexable(JDBCClazz.SMALLINT, "SMALLINT");
		this.indexable(JDBCClazz.INTEGER, "INTEGER", "COUNTER");
		this.indexable(JDBCClazz.REAL, "REAL");
		this.indexable(JDBCClazz.DOUBLE, "DOUBLE");
		this.indexable(JDBCClazz.NUMERIC, "CURRENCY");
		this.indexable(JDBCClazz.CHAR, "CHAR(N)");
		this.indexable(JDBCClazz.VARCHAR, "VARCHAR(N)");
		this.notIndexable(JDBCClazz.LONGVARCHAR, "LONGCHAR");
		this.indexable(JDBCClazz.BINARY, "BINARY(N)");
		this.indexable(JDBCClazz.VARBINARY, "VARBINARY(N)");
		this.notIndexable(JDBCClazz.LONGVARBINARY, "LONGBINARY");
		this.indexable(JDBCClazz.TIMESTAMP, "DATETIME");
	}

	@Override
	public String getIdentityColumnString()
	{
		return "autoincrement";
	}

	/**
	 * Throws for any timeout. The inherited getReadLockString delegates here, so read locks throw
	 * too, and every lock option of applyLockAndLimitEnd fails for this dialect.
	 */
	@Override
	public String getWriteLockString(final int timeout)
	{
		throw new UnsupportedOperationException("[dCIAt1001]");
	}
}
