/*
 * Wraps another naming and passes every name it returns, for tables and columns alike, through
 * toSqlName.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.impl.Table;

@DontObfuscate(DontObfuscate.Reason.API)
public final class SQLNamingAdaptor implements TableColumnNaming ,WithInnerNaming{

	private final TableColumnNaming naming;

	public SQLNamingAdaptor(TableColumnNaming naming) {
		if(naming==null){
			throw new IllegalArgumentException("[nSLSr1008]parameter null.");
		}
		this.naming = naming;
	}

	@Override
	public TableColumnNaming naming(){
		// Unwraps the inner naming, recursing through further adaptors or caches.
		return (this.naming instanceof WithInnerNaming) ? ((WithInnerNaming)naming).naming() : this.naming;
	}

	private static final String toSqlName(String s){
		// '.', '$' and ':' become '_', then StringUtil.replace turns "key" into "kei":
		// "a.b.Outer$Inner" gives "a_b_Outer_Inner" and "keyName" gives "keiName".
		return StringUtil.replace(
				s.replace('.', '_').replace('$', '_').replace(':', '_'),"key","kei");
	}

	@Override
	public String getName(String expr,Table table) {
		return toSqlName(this.naming.getName(expr,table));
	}

	@Override
	public String getName(String expr,ReferenceInfo column) {
		return toSqlName(this.naming.getName(expr,column));
	}

	@Override
	public String getName(Table table) {
		return toSqlName(this.naming.getName(table));
	}

	@Override
	public String getName(ReferenceInfo column) {
		return toSqlName(this.naming.getName(column));
	}
}
