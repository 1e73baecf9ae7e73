/*
 * Describes MySQL 5 to the Dialect base class. The constructor registers MySQL column type names
 * for each JDBCClazz kind through indexable or notIndexable. The other methods return fixed SQL
 * fragments and strategy choices: a two-placeholder limit suffix, a shared-lock suffix, join-first
 * sub-conditions for update and delete, and generated keys on insert.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class MySQL_5_Dialect extends Dialect {
	/**
	 * Shared instance, though the public constructor still allows further instances.
	 */
	public static final MySQL_5_Dialect INSTANCE = new MySQL_5_Dialect();

	public MySQL_5_Dialect() {
		indexable(JDBCClazz.BIT, "bit");
		indexable(JDBCClazz.BIGINT, "bigint");
		indexable(JDBCClazz.SMALLINT, "smallint");
		indexable(JDBCClazz.TINYINT, "tinyint");
		indexable(JDBCClazz.INTEGER, "integer");
		indexable(JDBCClazz.CHAR, "char(1)");
		indexable(JDBCClazz.REAL, "float");
		indexable(JDBCClazz.DOUBLE, "double precision");
		indexable(JDBCClazz.DATE, "date");
		indexable(JDBCClazz.TIME, "time");
		indexable(JDBCClazz.TIMESTAMP, "datetime");
		notIndexable(JDBCClazz.VARBINARY, "tinyblob", "blob", "mediumblob",
				"longblob");
		notIndexable(JDBCClazz.LONGVARBINARY, "mediumblob", "longblob");
		indexable(JDBCClazz.NUMERIC, "decimal(N,M)");
		notIndexable(JDBCClazz.BLOB, "longblob");
		notIndexable(JDBCClazz.CLOB, "longtext");
		indexable(JDBCClazz.VARCHAR, "varchar(N)", "longtext");
		notIndexable(JDBCClazz.LONGVARCHAR, "longtext");
	}

	public String name() {
		return "mysql5";
	}

	public String getIdentityColumnString() {
		return "not null auto_increment";
	}

	public boolean supportsLimit() {
		return true;
	}

	public StringBuilder getLimitStringEnd(StringBuilder sqlStmt) {
		// In MySQL's limit syntax the first placeholder is the offset and the second the row
		// count.
		return sqlStmt.append(" limit ? , ?");
	}

	public String getReadLockString(int timeout) {
		// The timeout is ignored, so every value gets the same shared-lock suffix.
		return " lock in share mode";
	}

	public SubConditionSQL updateWithSubCondition() {
		return SubConditionSQL.JOIN_FIRST;
	}

	public SubConditionSQL deleteWithSubCondition() {
		return SubConditionSQL.JOIN_FIRST;
	}

	public ReturnGeneratedKeys returnGeneratedKeys() {
		return ReturnGeneratedKeys.INSERT;
	}
}
