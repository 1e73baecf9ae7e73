/*
 * Adds to ConnectionSwitch access to the current TxReentrantConnection and commit or rollback of
 * the transaction on it.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public interface ConnectionManager extends ConnectionSwitch{
	/**
	 * 获取当前的Connection大对象。
	 * @return 当前的Connection大对象
	 */
	public TxReentrantConnection currentConnection();
	
	/**
	 * 在当前大对象中提交事务。
	 */
	public void commit();
	
	/**
	 * 在当前大对象中回滚事务。
	 */
	public void rollback();
}
