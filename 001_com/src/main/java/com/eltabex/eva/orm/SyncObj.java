/*
 * Options for how objects are synchronized; ORMConfig defaults SYNC_OBJ to ALL_DIFFERENT.
 */
package com.eltabex.eva.orm;

/**
 * 同步物件，物件同步時的考量
 */
public enum SyncObj {
	ALL_DIFFERENT(),
	
	/**
	 * 一次查詢結果的物件只等於相同的Object
	 */
	ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_QUERIED_RESULT(),
	
	/**
	 * 在一次Transaction只有一次相同的物件
	 */
	ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION
}
