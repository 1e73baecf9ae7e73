/*
 * Describes SQL Server 2005 to the dialect layer. The constructor registers which SQL type text
 * stands for each JDBC type, split into indexable and non-indexable entries. The overrides supply
 * the dialect name, the identity column clause and the sub-condition strategy for updates and
 * deletes, while write locks are refused.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class SQLServer_2005_Dialect extends Dialect {
	
	public static final SQLServer_2005_Dialect INSTANCE = new SQLServer_2005_Dialect();

	/**
	 * BIT is stored as tinyint and BIGINT as numeric(19,0); large binary and character types map
	 * only to non-indexable image and text.
	 */
	public SQLServer_2005_Dialect() {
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
		return "sqlserver2005";
	}

	@Override
	public String getIdentityColumnString() {
		return "identity not null";
	}

	@Override
	public String getWriteLockString(int timeout) {
		throw new UnsupportedOperationException("[dCISt1001]"); 
	}

	@Override
	public SubConditionSQL updateWithSubCondition() {
		return SubConditionSQL.JOIN_LAST;
	}

	@Override
	public SubConditionSQL deleteWithSubCondition() {
		return SubConditionSQL.JOIN_LAST;
	}

}
