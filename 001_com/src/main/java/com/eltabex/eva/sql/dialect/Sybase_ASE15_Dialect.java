/*
 * Sets up a Sybase ASE 15 SQL dialect by pairing each JDBC type with one or two SQL type strings,
 * through either indexable or notIndexable, and supplies the dialect's name and identity column
 * clause. One shared INSTANCE is built when the class loads, and asking for a write lock always
 * throws.
 */
package com.eltabex.eva.sql.dialect;

import com.eltabex.eva.jdbc.JDBCClazz;

public class Sybase_ASE15_Dialect extends Dialect {
	/**
	 * The constructor stays public, so other instances can still be created beside this shared
	 * one.
	 */
	public static final Sybase_ASE15_Dialect INSTANCE = new Sybase_ASE15_Dialect(); 

	public Sybase_ASE15_Dialect() {
		super();
		notIndexable(JDBCClazz.LONGVARBINARY, "image");
		notIndexable(JDBCClazz.LONGVARCHAR, "text");
		
		// Some types pass a second string, here numeric(19,0) after bigint.
		indexable(JDBCClazz.BIGINT, "bigint", "numeric(19,0)");
		indexable(JDBCClazz.DATE, "date", "datetime");
		indexable(JDBCClazz.DECIMAL, "numeric(N,M)");
		indexable(JDBCClazz.TIME, "time", "datetime");
		// BIT gets the same tinyint string that TINYINT gets below.
		indexable(JDBCClazz.BIT, "tinyint");
		indexable(JDBCClazz.SMALLINT, "smallint");
		indexable(JDBCClazz.TINYINT, "tinyint");
		indexable(JDBCClazz.INTEGER, "int");
		indexable(JDBCClazz.CHAR, "char(1)");
		indexable(JDBCClazz.VARCHAR, "varchar(N)");
		indexable(JDBCClazz.FLOAT, "float");
		indexable(JDBCClazz.DOUBLE, "double precision");
		indexable(JDBCClazz.TIMESTAMP, "datetime");
		indexable(JDBCClazz.VARBINARY, "varbinary(N)");
		indexable(JDBCClazz.NUMERIC, "numeric(N,M)");
		
		// large object types cannot be indexed
		notIndexable(JDBCClazz.BLOB, "image");
		notIndexable(JDBCClazz.CLOB, "text");
	} 

	@Override
	public String name() {
		return "sybaseASE15";
	}

	@Override
	public String getIdentityColumnString() {
		return "identity not null";
	}

	@Override
	public String getWriteLockString(int timeout) {
		// Every timeout, zero included, ends in UnsupportedOperationException, so callers cannot
		// get a write lock clause from this dialect.
		throw new UnsupportedOperationException("[dCISt1001]");
	}

}
