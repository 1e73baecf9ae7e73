/*
 * Shared base for column settings, reporting whether the column is a key and its MiddleClassLink.
 */
package com.eltabex.eva.table;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.orm.relation.MiddleClassLink;

@Obfuscate(Obfuscate.Reason.IMP)
public interface ColumnSetting{

	/**
	 * 是否为关键字
	 */
	boolean isKey();

	/**
	 * 得到链接引用
	 */
	MiddleClassLink link();
}
