/*
 * Contract for naming tables and columns: each has one method that takes an explicit template
 * expression and one that takes only the table or column and leaves the starting name to the
 * implementation.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.Table;

/**
 * {@linkplain MappingTable Mapping Table}及び、{@linkplain MappingColumn Mapping Column}の
 * 命名規約を提供するインターフェースです。
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface TableColumnNaming {

	public String getName(@ParaName("expr") String expr,@ParaName("table") Table table);

	public String getName(@ParaName("expr") String expr,@ParaName("column") ReferenceInfo column);

	public String getName(@ParaName("table") Table table);

	public String getName(@ParaName("column") ReferenceInfo column);
}
