package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class PostgreSQLDialect extends Dialect {

	public static final PostgreSQLDialect INSTANCE = new PostgreSQLDialect();

	public PostgreSQLDialect() {
		indexable(JDBCClazz.BIT, "bool");
		indexable(JDBCClazz.BOOLEAN, "bool");
		indexable(JDBCClazz.BIGINT, "int8");
		indexable(JDBCClazz.SMALLINT, "int2");
		// PostgreSQL has no one-byte integer, so TINYINT is stored as int2.
		indexable(JDBCClazz.TINYINT, "int2");
		indexable(JDBCClazz.INTEGER, "int4");
		indexable(JDBCClazz.CHAR, "char(1)");
		indexable(JDBCClazz.VARCHAR, "varchar(N)");
		indexable(JDBCClazz.FLOAT, "float4");
		indexable(JDBCClazz.REAL, "float4");
		indexable(JDBCClazz.DOUBLE, "float8");
		indexable(JDBCClazz.DATE, "date");
		indexable(JDBCClazz.TIME, "time");
		indexable(JDBCClazz.TIMESTAMP, "timestamp");
		indexable(JDBCClazz.NUMERIC, "numeric(N,M)");
		indexable(JDBCClazz.DECIMAL, "numeric(N,M)");
		notIndexable(JDBCClazz.VARBINARY, "bytea");
		notIndexable(JDBCClazz.LONGVARBINARY, "bytea");
		notIndexable(JDBCClazz.LONGVARCHAR, "text");
		// BLOB and CLOB reuse the names above; being registered last, getJDBCType("bytea") gives
		// BLOB and getJDBCType("text") gives CLOB.
		notIndexable(JDBCClazz.BLOB, "bytea");
		notIndexable(JDBCClazz.CLOB, "text");
	}

	public String name() {
		return "postgresql";
	}

	/**
	 * PostgreSQL declares an identity column by the serial type instead of a qualifier on the
	 * column type, so no qualifier is given.
	 */
	public String getIdentityColumnString() {
		return null;
	}

	public boolean supportsLimit() {
		return true;
	}

	public StringBuilder getLimitStringEnd(StringBuilder sqlStmt) {
		// The two placeholders take the row count first, then the offset.
		return sqlStmt.append(" limit ? offset ?");
	}

	public boolean bindLimitParametersInReverseOrder() {
		return true;
	}

	public String getReadLockString(int timeout) {
		return " for share";
	}

	public SubConditionSQL updateWithSubCondition() {
		return SubConditionSQL.IN;
	}

	public SubConditionSQL deleteWithSubCondition() {
		return SubConditionSQL.IN;
	}

	public ReturnGeneratedKeys returnGeneratedKeys() {
		return ReturnGeneratedKeys.INSERT;
	}
}
