package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class Informix_Dialect extends Dialect {

	public static final Informix_Dialect INSTANCE = new Informix_Dialect();

	public Informix_Dialect() {
		indexable(JDBCClazz.BIGINT, "int8");
		indexable(JDBCClazz.BINARY, "byte");
		// Informix has no bit type; BIT is stored as smallint.
		indexable(JDBCClazz.BIT, "smallint");
		indexable(JDBCClazz.BOOLEAN, "boolean");
		indexable(JDBCClazz.CHAR, "char(N)");
		indexable(JDBCClazz.DATE, "date");
		indexable(JDBCClazz.DECIMAL, "decimal(N,M)");
		indexable(JDBCClazz.DOUBLE, "float");
		indexable(JDBCClazz.FLOAT, "smallfloat");
		indexable(JDBCClazz.INTEGER, "integer");
		notIndexable(JDBCClazz.LONGVARBINARY, "blob");
		notIndexable(JDBCClazz.LONGVARCHAR, "clob");
		indexable(JDBCClazz.NUMERIC, "decimal(N,M)");
		indexable(JDBCClazz.REAL, "smallfloat");
		indexable(JDBCClazz.SMALLINT, "smallint");
		indexable(JDBCClazz.TIMESTAMP, "datetime year to fraction(5)");
		indexable(JDBCClazz.TIME, "datetime hour to second");
		indexable(JDBCClazz.TINYINT, "smallint");
		notIndexable(JDBCClazz.VARBINARY, "byte");
		indexable(JDBCClazz.VARCHAR, "varchar(N)");
		notIndexable(JDBCClazz.BLOB, "blob");
		notIndexable(JDBCClazz.CLOB, "clob");
	}

	public String name() {
		return "informix";
	}

	/**
	 * Informix declares an identity column by the serial type instead of a qualifier on the column
	 * type, so no qualifier is given.
	 */
	public String getIdentityColumnString() {
		return null;
	}

	public boolean supportsLimit() {
		return true;
	}

	public StringBuilder getLimitStringStart(StringBuilder querySelect) {
		// Offset 6 falls just after "select": "select a from t" becomes "select skip ? first ? a
		// from t". The offset is bound first, then the row count.
		return querySelect.insert(6, " skip ? first ?");
	}

	public boolean bindLimitParametersFirst() {
		return true;
	}

	public SubConditionSQL deleteWithSubCondition() {
		return SubConditionSQL.IN;
	}

	public ReturnGeneratedKeys returnGeneratedKeys() {
		return ReturnGeneratedKeys.NEVER;
	}
}
