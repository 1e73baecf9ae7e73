package com.eltabex.eva.orm;

import com.eltabex.eva.orm.imp.DBConnectionProviderImp;
import com.eltabex.eva.sql.dialect.Dialect;

/**
 * <p>
 * Eva框架的資料庫連線取得、釋放介面。
 * </p>
 * <p>
 * 負責資料庫連線取得、釋放、管理及取得使用方言。
 * </p>
 */
public interface DBConnectionProvider extends ManagedDBCProvider,DBConnectionProviderImp{
	/**
	 * 取得使用方言
	 * @return 使用的資料庫方言
	 */
	public Dialect getDialect();
}
