/*
 * Process-wide defaults for the ORM, held in public static mutable fields that other code reads
 * when it needs them. For example, JDBCSetting copies SYNC_OBJ and SYNC_PROXY when it is
 * constructed. A change to a field reaches only code that reads it afterwards.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.sql.PreparedStatement;
import java.sql.Statement;

@DontObfuscate(DontObfuscate.Reason.API)
public final class ORMConfig {
	
	public static boolean SHOW_SQL = false;
	
	/**
	 * Default logger: for a PreparedStatement it prints the statement object's own toString, for
	 * anything else the sql argument, both to standard output.
	 */
	public static SQLLogger SQL_LOGGER = new SQLLogger() {
		
			@Override
			public void onSQLLog(Statement stmt, String sql) {
				if(stmt instanceof PreparedStatement) {
					System.out.println(stmt);
					return;
				}
				System.out.println(sql);
			}
	};

	public static boolean OPTIMIZED_CONVERSION = true;

	public static int LOCK_WAIT_TIME = 6000;

	public static int STMT_INIT_BUF = 256;

	public static int STMT_CACHE_SIZE = 512;

	public static boolean SYNC_OBJ_READONLY = true;

	public static boolean MODIFIED_IF_WRITTEN = false;

	/**
	 * default sync strategy for queried objects.
	 */
	public static SyncObj SYNC_OBJ = SyncObj.ALL_DIFFERENT;

	/**
	 * default sync strategy for proxy instances.
	 */
	public static SyncObj SYNC_PROXY = SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_QUERIED_RESULT;
	
	private ORMConfig() {
	}
	
	public static interface SQLLogger {
		void onSQLLog(Statement stmt, String sql);
	}
	
}
