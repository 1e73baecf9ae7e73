package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;

import java.sql.Connection;

/**
 * The Connection instance used in transactions is an internal
 * one, which is a wrapper of the raw JDBC Connection instance. 
 * <br>
 * In general, the internal Connection is transparent to the application code, 
 * as all its methods just redirect to the same of the raw JDBC Connection. 
 * <br>
 * The difference is that the Connection.close() method does not really close 
 * the underlying raw connection until the vary counter falls down to level#0. If 
 * there is transaction nesting, the commit() and rollback() of Connection 
 * are also modiried to automatically add/minus the vary counter, and then either 
 * commit or rollback only when the vary counter comes to level 0.
 */

@DontObfuscate(DontObfuscate.Reason.API)
public interface TxReentrantConnection extends Connection
{
	/**
	 * Get the inner connection of this transaction-reentrant connection.
	 * All the methods of this wrapper object are redirected to the inner connection.
	 */
	public Connection getInnerConnection();
	
	/**
	 * Get depth of transaction over current connection.
	 */
	public int getTransactionDepth();
}
