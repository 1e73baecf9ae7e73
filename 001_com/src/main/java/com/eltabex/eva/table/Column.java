/*
 * Extends ColumnSetting with the column's SQLType and a length held as a String.
 */
package com.eltabex.eva.table;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.jdbc.SQLType;

/**
 * Table列配置
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Column extends ColumnSetting{
	/**
	 * 得到类别
	 */
	SQLType type();

	String length();
}
