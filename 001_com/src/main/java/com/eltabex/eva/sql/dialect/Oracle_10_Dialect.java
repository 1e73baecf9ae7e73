/*
 * Describes Oracle 10 to the Dialect base class, mapping JDBCClazz kinds to Oracle type names.
 * Paging nests the query under rownum instead of using a limit keyword. The upper row bound
 * therefore comes before the offset, which the reverse-order and max flags report to the caller.
 * Write locks turn a millisecond timeout into nowait, a plain lock or a wait in whole seconds.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class Oracle_10_Dialect extends Dialect {
	public static final Oracle_10_Dialect INSTANCE = new Oracle_10_Dialect();

	public Oracle_10_Dialect() {
		indexable(JDBCClazz.CHAR, "char(1 char)");
		indexable(JDBCClazz.VARCHAR, "varchar2((N) char)", "long");
		indexable(JDBCClazz.BIT, "number(1,0)");
		indexable(JDBCClazz.BIGINT, "number(19,0)");
		indexable(JDBCClazz.SMALLINT, "number(5,0)");
		indexable(JDBCClazz.TINYINT, "number(3,0)");
		indexable(JDBCClazz.INTEGER, "number(10,0)");
		indexable(JDBCClazz.FLOAT, "float");
		indexable(JDBCClazz.DOUBLE, "double precision");
		indexable(JDBCClazz.NUMERIC, "number(N,M)");
		indexable(JDBCClazz.DECIMAL, "number(N,M)");
		indexable(JDBCClazz.DATE, "date");
		indexable(JDBCClazz.TIME, "date");
		indexable(JDBCClazz.TIMESTAMP, "date");
		notIndexable(JDBCClazz.BINARY, "raw(N)", "long raw");
		notIndexable(JDBCClazz.VARBINARY, "raw(N)", "long raw");
		notIndexable(JDBCClazz.BLOB, "blob");
		notIndexable(JDBCClazz.CLOB, "clob");
		notIndexable(JDBCClazz.LONGVARCHAR, "long");
		notIndexable(JDBCClazz.LONGVARBINARY, "long raw");
	}

	public String name() {
		return "oracle10";
	}

	public String getIdentityColumnString() {
		return "";
	}

	public boolean supportsLimit() {
		return true;
	}

	/**
	 * Example: "select a from t for update" becomes "select * from ( select row_.*, rownum rownum_
	 * from ( select a from t  ) row_ where rownum <= ?) where rownum_ > ? for update", so the lock
	 * clause ends the outer statement, not the subquery.
	 */
	public StringBuilder getLimitStringEnd(StringBuilder sqlStmt) {
		String lowCaseSqlStmt = sqlStmt.toString().toLowerCase();
		String forUpdateClause = null;
		// The lower-cased copy makes the match case-insensitive, and the last occurrence is taken.
		int forUpdateIndex = lowCaseSqlStmt.lastIndexOf("for update");
		if (forUpdateIndex > -1) {
			// Starting one character early keeps the preceding space with the saved clause.
			forUpdateClause = sqlStmt.substring(forUpdateIndex - 1);
			sqlStmt.delete(forUpdateIndex, sqlStmt.length());
		}

		sqlStmt.insert(0, "select * from ( select row_.*, rownum rownum_ from ( ")
				.append(" ) row_ where rownum <= ?) where rownum_ > ?");
		if (forUpdateIndex > -1) {
			sqlStmt.append(forUpdateClause);
		}
		return sqlStmt;
	}

	public boolean bindLimitParametersInReverseOrder() {
		return true;
	}

	public boolean useMaxForLimit() {
		return true;
	}

	public String getWriteLockString(int timeout) {
		if (timeout < 0) {
			return " for update nowait";
		} else if (timeout > 0) {
			// Milliseconds are rounded to whole seconds: 1500 gives "wait 2" and 400 gives "wait
			// 0".
			float seconds = timeout / 1000.0f;
			timeout = Math.round(seconds);
			return " for update wait " + timeout;
		}
		return " for update";
	}

	public boolean putKeywordAsAheadAlias() {
		return false;
	}

	public SubConditionSQL deleteWithSubCondition() {
		return SubConditionSQL.IN;
	}
}
