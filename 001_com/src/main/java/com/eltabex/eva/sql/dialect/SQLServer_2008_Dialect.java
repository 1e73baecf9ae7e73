/*
 * Maps JDBC classes to SQL Server 2008 type names through indexable and notIndexable calls, which
 * run after the 2005 dialect's constructor has finished, and names the dialect sqlserver2008.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class SQLServer_2008_Dialect extends SQLServer_2005_Dialect {

	/**
	 * Shared instance; the public constructor still lets callers build others.
	 */
	public static final SQLServer_2008_Dialect INSTANCE = new SQLServer_2008_Dialect();

	public SQLServer_2008_Dialect() {
		// 2008 adds real date and time types; DATETIME stays the timestamp type.
		this.indexable(JDBCClazz.DATE, "date");
		this.indexable(JDBCClazz.TIME, "time");
		this.indexable(JDBCClazz.TIMESTAMP, "datetime2");
		this.indexable(JDBCClazz.BIT, "bit");
		this.indexable(JDBCClazz.BIGINT, "bigint");
		this.notIndexable(JDBCClazz.VARBINARY, "varbinary(max)");
		this.notIndexable(JDBCClazz.LONGVARBINARY, "varbinary(max)");
		this.notIndexable(JDBCClazz.LONGVARCHAR, "varchar(max)");
		this.notIndexable(JDBCClazz.BLOB, "varbinary(max)");
		this.notIndexable(JDBCClazz.CLOB, "varchar(max)");
		this.indexable(JDBCClazz.VARCHAR, "varchar(N)");
	}

	@Override
	public String name() {
		return "sqlserver2008";
	}
}
