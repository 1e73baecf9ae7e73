/*
 * Process-wide mutable static switches for the ORM. They cover SQL printing and its logger,
 * numeric conversion, lock wait, statement buffer and cache sizes, object-sync defaults, and the
 * data-integrity exception flags.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * Static configuration for ORM.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class ORMConfig {
	private ORMConfig() {}
	/**
	 * 是否打印SQL语句到控制台
	 */
	public static boolean SHOW_SQL = false;

	/**
	 * SQL打印函数
	 */
	public static SQLLogger SQL_LOGGER = new SQLLogger() {
		@Override
		public void onSQLLog(Statement stmt, String sql) {
			// For a PreparedStatement the statement's own toString text is preferred. Any other
			// statement prints the sql argument.
			if(stmt instanceof PreparedStatement){
				// short statement text without spaces carries no SQL, so print the log instead
				String comparedSql = stmt.toString();
				if(comparedSql.length() < 128 && comparedSql.indexOf(' ') < 0) {
					comparedSql = sql;
				}
				System.out.println(comparedSql);
			}  else {
				System.out.println(sql);
			}
		}
	};

	/**
	 * 默认使用优化后的数值转换 
	 */
	public static boolean OPTIMIZED_CONVERSION = true;

	/**
	 * 锁等待时间
	 */
	public static int LOCK_WAIT_TIME = 6 * 1000;

	/**
	 * 语句初始缓冲大小
	 */
	public static int STMT_INIT_BUF = 256;
	/**
	 * 语句缓存大小
	 */
	public static int STMT_CACHE_SIZE = 512;

	public static boolean SYNC_OBJ_READONLY = true;
	public static boolean MODIFIED_IF_WRITTEN = false;
	/**
	 * JDBCSetting copies these two values into each new instance as its initial sync settings.
	 */
	public static SyncObj SYNC_OBJ = SyncObj.ALL_DIFFERENT;
	public static SyncObj SYNC_PROXY = SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_QUERIED_RESULT;

	public static boolean ENTITY_OP_THROW_DATA_INTEGRITY_EXCEPTION = false;
	public static boolean COLLECTION_OP_THROW_DATA_INTEGRITY_EXCEPTION = false;

	public interface SQLLogger {
		public void onSQLLog(Statement stmt, String sql);
	}
}
