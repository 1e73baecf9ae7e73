package com.eltabex.eva.orm;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * 以Owner區分的資料庫連線提供者。
 */
public interface ManagedDBCProvider {
	/**
	 * 取得資料庫連線
	 * @param owner 一個底層連線的擁有者
	 * @return 資料庫連線({@link Connection})
	 * @throws SQLException 以底層的Driver取得{@link Connection}時拋出的Exception
	 */
	public Connection getConnection(Object owner) throws SQLException;
	
	/**
	 * 提交關聯於Owner所做的動作
	 * @param owner 底層連線的擁有者
	 * @param conn 要提交動作的資料庫連線
	 * @return 若執行成功回傳true否則false
	 * @throws SQLException 提交動作時拋出的Exception
	 */
	public boolean commit(Object owner,Connection conn) throws SQLException;

	/**
	 * 回復關聯於Owner的的所有動作
	 * @param owner 底層連線的擁有者
	 * @param conn 要回復動作的資料庫連線
	 * @return 若執行成功回傳true否則false
	 * @throws SQLException 回復動作時拋出的Exception
	 */
	public boolean rollback(Object owner,Connection conn) throws SQLException;


	/**
	 * 回復關聯於Owner的savepoint之前的動作
	 * @param owner 底層連線、{@link Savepoint}的擁有者
	 * @param conn 要回復動作的資料庫連線
	 * @param ser 要回復至savepoint之前的動作的{@link Savepoint}
	 * @return 若執行成功回傳true否則false
	 * @throws SQLException 回復動作時拋出的Exception
	 */
	public boolean rollback(Object owner,Connection conn,Savepoint ser) throws SQLException;

	/**
	 * 釋放關聯於Owner的資料庫連線
	 * @param owner 底層連線的擁有者
	 * @param conn 要釋放動作的資料庫連線
	 * @return 若執行成功回傳true否則false
	 * @throws SQLException 嘗試釋放資料庫連線時由底層的Driver回傳的Exception
	 */
	public boolean releaseConnection(Object owner,Connection conn) throws SQLException;
}
