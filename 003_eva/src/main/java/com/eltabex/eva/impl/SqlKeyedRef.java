/*
 * Keyed endpoint that also reports its SQL type and column name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.jdbc.SQLType;

@Obfuscate(Obfuscate.Reason.IMP)
public interface SqlKeyedRef
	extends KeyedEndpoint
{
	public abstract SQLType getSqlType();
	public abstract String  getColumnName();
}
