/*
 * Wraps another TableColumnNaming and passes every name it returns through toSqlName, keeping the
 * delegate's choice of name but rewriting its characters.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;

@DontObfuscate(DontObfuscate.Reason.API)
public final class SQLNamingAdaptor implements TableColumnNaming, WithInnerNaming {
	private final TableColumnNaming delegate;

	public SQLNamingAdaptor(final TableColumnNaming delegate) {
		if(delegate==null) {
			throw new IllegalArgumentException("[nSLSr1008]parameter null.");
		}
		this.delegate=delegate;
	}

	/**
	 * Unwraps one level; for a chain of these adaptors the recursion reaches the first delegate
	 * that does not implement WithInnerNaming.
	 */
	@Override
	public final TableColumnNaming naming() {
		if(delegate instanceof WithInnerNaming) {
			return ((WithInnerNaming)delegate).naming();
		}else {
			return delegate;
		}
	}

	/**
	 * Dots, dollar signs and colons become underscores and key becomes kei, e.g. com.x.Order$key
	 * gives com_x_Order_kei.
	 */
	private static final String toSqlName(String name) {
		name = name.replace('.', '_').replace('$', '_').replace(':', '_');
		name = StringUtil.replace(name, "key", "kei");
		return name;
	}

	@Override
	public final String getName(final String template, final Table table) {
		return toSqlName(delegate.getName(template, table));
	}

	@Override
	public final String getName(final String template, final ColumnRef column) {
		return toSqlName(delegate.getName(template, column));
	}

	@Override
	public final String getName(final Table table) {
		return toSqlName(delegate.getName(table));
	}

	@Override
	public final String getName(final ColumnRef column) {
		return toSqlName(delegate.getName(column));
	}

}
