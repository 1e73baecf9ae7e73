/*
 * Global ORM settings kept as public mutable static fields. They cover SQL display, lock wait
 * time, statement buffer and cache sizes, object sync strategies and data-integrity exception
 * switches. The default logger prints SQL to standard output.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * ORM全局参数配置类
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class ORMConfig {

	/**
	 * 是否显示HQL语句对应的SQL,此值默认为false,设为true的情况一般只用于调试程序
	 */
	public static boolean SHOW_SQL = false;

	/** SQL输出类 */
	public static SQLLogger SQL_LOGGER = new SQLLogger() {
		public final void onSQLLog(final Statement stmt, final String sql) {
			// Only prepared statements try their own toString text; any other Statement, including
			// null, prints the passed sql.
			if (stmt instanceof PreparedStatement) {
				// The fallback needs both conditions: a 30-character string without spaces becomes
				// sql, while a 200-character one without spaces, or any containing a space, prints
				// as returned.
				String str = stmt.toString();
				// 语句的toString不含有效SQL文本时改用传入的SQL
				if (str.length() < 128 && str.indexOf(' ') < 0) str = sql;
				System.out.println(str);
			} else System.out.println(sql);
		}
	};

	/** 是否使用优化后的SQL自动转换引擎 */
	public static boolean OPTIMIZED_CONVERSION = true;

	/** 等待锁允许的时间 */
	public static int LOCK_WAIT_TIME = 6000;

	/** SQL语句初始化缓冲区,应适应用程序设计中典型SQL语句长短 */
	public static int STMT_INIT_BUF = 256;

	/** SQL语句编译结果缓冲区大小 */
	public static int STMT_CACHE_SIZE = 512;

	/** 只读模式同步数据对象 */
	public static boolean SYNC_OBJ_READONLY = true;

	/** 如果字段被写过,但是值并未改变，是否重设 Modified=true */
	public static boolean MODIFIED_IF_WRITTEN = false;

	/** 数据对象同步策略 */
	public static SyncObj SYNC_OBJ = SyncObj.ALL_DIFFERENT;

	/** 数据对象引用创建策略 */
	public static SyncObj SYNC_PROXY = SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_QUERIED_RESULT;

	/** 实体操作时是否抛出数据完整性异常 */
	public static boolean ENTITY_OP_THROW_DATA_INTEGRITY_EXCEPTION = false;

	/** 集合操作时是否抛出数据完整性异常 */
	public static boolean COLLECTION_OP_THROW_DATA_INTEGRITY_EXCEPTION = false;

	/** SQL输出类接口定义 */
	public static interface SQLLogger {

		/**
		 * SQL输出回调函数
		 * 
		 * @param stmt 执行SQL语句前的语句状态
		 * @param sql SQL语句
		 */
		public void onSQLLog(Statement stmt, String sql);
	}

	private ORMConfig() {}
}
