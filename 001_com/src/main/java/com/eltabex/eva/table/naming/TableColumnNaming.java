/*
 * Names a table or column either from a given expression or from the expression the implementation
 * finds for it.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;

@DontObfuscate(DontObfuscate.Reason.API)
public interface TableColumnNaming {
	String getName(@ParaName("expr") String expr, @ParaName("table") final Table table);
	String getName(@ParaName("expr") String expr, @ParaName("column")ColumnRef column);
	String getName(@ParaName("table") final Table table);
	String getName(@ParaName("column") ColumnRef column);
}
