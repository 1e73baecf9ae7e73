/*
 * Describes Sybase Anywhere to the dialect layer with the same JDBC-to-SQL type table, identity
 * clause and refused write lock as the SQL Server 2005 dialect. It differs only in its name and in
 * keeping the inherited update and delete sub-condition handling.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class SybaseAnywhereDialect extends Dialect {
	
	/**
	 * Shared instance created when the class loads.
	 */
	public static final SybaseAnywhereDialect INSTANCE = new SybaseAnywhereDialect();

	public SybaseAnywhereDialect() {
		this.indexable(JDBCClazz.VARBINARY, "varbinary(N)", "image");
		this.notIndexable(JDBCClazz.LONGVARBINARY, "image");
        this.notIndexable(JDBCClazz.LONGVARCHAR, "text");
        this.indexable(JDBCClazz.BIT, "tinyint");
        this.indexable(JDBCClazz.BIGINT, "numeric(19,0)");
        this.indexable(JDBCClazz.SMALLINT, "smallint");
        this.indexable(JDBCClazz.TINYINT, "tinyint");
        this.indexable(JDBCClazz.INTEGER, "int");
        this.indexable(JDBCClazz.CHAR, "char(1)");
        this.indexable(JDBCClazz.VARCHAR, "varchar(N)");
        this.indexable(JDBCClazz.FLOAT, "float");
        this.indexable(JDBCClazz.DOUBLE, "double precision");
        this.indexable(JDBCClazz.NUMERIC, "numeric(N,M)");
        this.notIndexable(JDBCClazz.BLOB, "image");
        this.notIndexable(JDBCClazz.CLOB, "text");
	}

	@Override
	public String name() {
		return "sybase_anywhere";
	}

	@Override
	public String getIdentityColumnString() {
		return "identity not null";
	}

	@Override
	public String getWriteLockString(int timeout) {
		// Thrown for every timeout value, so callers cannot request a write lock through this
		// dialect.
		throw new UnsupportedOperationException("[dCISt1001]"); 
	}

}
