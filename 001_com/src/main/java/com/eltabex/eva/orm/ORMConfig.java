package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * ORM設定。<br>
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class ORMConfig {
	/**
	 * Only holds static settings and is never instantiated.
	 */
	private ORMConfig() {}
	
	/**
	 * SQL Logger logging SQL Statement的介面
	 */
	public interface SQLLogger{
		/**
		 * SQL Statement被執行時的作用
		 * @param stmt 執行SQL用的stmt
		 * @param sql SQL Statement
		 */
		public void onSQLLog(Statement stmt,String sql);
	}
	
	/**
	 * 是否顯示執行的SQL Statement。
	 */
	public static boolean SHOW_SQL = false;

	/**
	 * SQL Logger logging SQL Statement。
	 * 若為{@link PreparedStatement}且其toString()看似SQL，則印出toString()的結果，否則印出sql。
	 */
	public static SQLLogger SQL_LOGGER = new SQLLogger() {	
		@Override
		public final void onSQLLog(Statement stmt, String sql) {
			// A toString() under 128 characters with no space is taken not to be SQL, for example
			// a default "ClassName@1b6d3586". In that case the given sql is printed instead.
			if(stmt instanceof PreparedStatement){
				String statemented;
				if(	(statemented=stmt.toString()).length()<128
					&& statemented.indexOf(' ')<0
				)statemented = sql;
				System.out.println(statemented);
			}else System.out.println(sql);
		}
	};
	
	public static boolean OPTIMIZED_CONVERSION   = true;

	
	// LOCK設定開始
	
	public static int  LOCK_WAIT_TIME = 6000;
	
	// LOCK設定結束
	
	// DAO設定開始
	public static int STMT_INIT_BUF   = 0x100;
	
	/**
	 * 0x200 is 512.
	 */
	public static int STMT_CACHE_SIZE = 0x200;

	public static boolean SYNC_OBJ_READONLY = true;
	
	public static boolean MODIFIED_IF_WRITTEN = false;

	/**
	 * 同步物件
	 */
	public static SyncObj SYNC_OBJ = SyncObj.ALL_DIFFERENT;
		
	public static SyncObj SYNC_PROXY = SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_QUERIED_RESULT;
	
	// DAO設定結束
}
