package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * Opens a TxReentrantConnection by JDBC setting, by transaction level, or with defaults; each form
 * also has an overload that takes a reference.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ConnectionSwitch {
	/**
	 * 使用此方法，按指定的JDBC设置开启一个Connection。
	 * 
	 * @param setting JDBC设置
	 * @param ref 引用
	 * @return 开启的Connection
	 */
	public TxReentrantConnection open(JDBCSetting setting, Object ref);
	
	/**
	 * 使用此方法，按指定的JDBC设置开启一个Connection。
	 * 
	 * @param setting JDBC设置
	 * @return 开启的Connection
	 */
	public TxReentrantConnection open(JDBCSetting setting);
	
	/**
	 * 使用此方法，按指定的事务级别开启一个Connection。
	 * 
	 * @param txLevel 事务级别
	 * @param ref 引用
	 * @return 开启的Connection
	 */
	public TxReentrantConnection open(int txLevel, Object ref);
	
	/**
	 * 使用此方法，按指定的事务级别开启一个Connection。
	 * 
	 * @param txLevel 事务级别
	 * @return 开启的Connection
	 */
	public TxReentrantConnection open(int txLevel);
	
	/**
	 * 使用此方法，开启一个Connection。
	 * 
	 * @param ref 引用
	 * @return 开启的Connection
	 */
	public TxReentrantConnection open(Object ref);
	
	/**
	 * 使用此方法，开启一个Connection。
	 * 
	 * @return 开启的Connection
	 */
	public TxReentrantConnection open();
	
	/**
	 * Counterpart of the open overloads above.
	 */
	public void close();
}
