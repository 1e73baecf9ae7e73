/*
 * Builds the head and the tail of SELECT statements in StringBuilders. buildSelect and
 * buildEagerSelect write "SELECT", "SELECT DISTINCT" or "SELECT COUNT( ... )" followed by a column
 * list, and when paging is on they pass the text through the dialect's limit start.
 * appendLimitAndLock adds the matching tail: the dialect's limit end when paging is on, then a
 * read or write lock clause for the lock options. The eager path walks relation links recursively,
 * and the shared AliasContext supplies an alias for each joined table. All three entry points
 * reject paging for COUNT.
 */
package com.eltabex.eva.sql;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.bitstruct.impl.AliasContext;
import com.eltabex.eva.bitstruct.impl.ColumnInfo;
import com.eltabex.eva.bitstruct.impl.CollectionProperty;
import com.eltabex.eva.bitstruct.impl.FieldLink;
import com.eltabex.eva.bitstruct.impl.RelationProperty2;
import com.eltabex.eva.bitstruct.impl.SqlBuilderUtil;
import com.eltabex.eva.bitstruct.impl.TableMapping;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SelectUtil {
	private SelectUtil() {
	}
	
	/**
	 * Writes each column name, prefixed with "alias." when an alias is given, with a separator
	 * after each one. The last separator is then trimmed, so columns a and b under alias t give
	 * "t.a", a separator, then "t.b".
	 */
	private static void appendColumnNames(final StringBuilder sql, final List<ColumnInfo> columns, final TableSetting tableSetting, final String tableAlias) {
		final TableColumnNaming tcn = tableSetting.columnNaming();
		if(tableAlias == null) {
			for(final ColumnInfo ci : columns) {
				sql.append(tcn.getName(ci));
				SqlBuilderUtil.appendComma(sql);
			}
		} else {
			for(final ColumnInfo ci : columns) {
				sql.append(tableAlias).append(".").append(tcn.getName(ci));
				SqlBuilderUtil.appendComma(sql);
			}
		}
		
		// The trim is guarded because an empty column list writes nothing, and there is then no
		// separator to remove.
		if(columns.size() > 0) {
			SqlBuilderUtil.removeTrailingComma(sql);
		}
	}
	


	/**
	 * The two related-column kinds are rejected here because they need the recursive relation walk
	 * in appendEagerColumnsFor. Star writes " * ", or " t.* " for alias t. Every other kind is
	 * resolved to concrete columns by AffectedColumn.getColumns.
	 */
	public static void appendColumns(final AffectedColumn affectedColumns, final StringBuilder sql, final TableMapping tableMapping, final TableSetting tableSetting, final String tableAlias) {
		if(affectedColumns == AffectedColumn.AllReleatedColumns || affectedColumns == AffectedColumn.AllReleatedColumnsButCFKs) {
			throw new IllegalStateException("[sSLSl1001]");
		}
		
		if(affectedColumns == AffectedColumn.Star) {
			if(tableAlias == null) {
				sql.append(" * ");
			} else {
				sql.append(" ").append(tableAlias).append(".* ");
			}
		} else {
			final List<ColumnInfo> columns = AffectedColumn.getColumns(tableMapping, affectedColumns);
			appendColumnNames(sql, columns, tableSetting, tableAlias);
		}
	}

	/**
	 * Lock options write the same head as NONE; their lock clause is added only later, by
	 * appendLimitAndLock. When paging is on, the builder returned is the one that
	 * dialect.getLimitStringStart hands back, so callers must keep using the returned builder.
	 */
	public static StringBuilder buildSelect(final boolean usePaging, final SelectOptionImp selectOption, final AffectedColumn affectedColumns, final TableMapping tableMapping, final TableSetting tableSetting, final String tableAlias, final Dialect dialect) {
		switch(selectOption) {
		case COUNT: {
			final StringBuilder sql = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT COUNT( ");
			appendColumns(affectedColumns, sql, tableMapping, tableSetting, tableAlias);
			sql.append(" ) ");
			// The COUNT check runs after the column list has been built, so a paged COUNT request
			// fails with an EvaRuntimeException and its partial text is discarded.
			if(usePaging) {
				throw new EvaRuntimeException("[sSLSl1002]cannot page a SELECT COUNT query.");
			}
			return sql;
		}
		case DISTINCT: {
			final StringBuilder im2 = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT DISTINCT ");
			appendColumns(affectedColumns, im2, tableMapping, tableSetting, tableAlias);
			if(usePaging) {
				return dialect.getLimitStringStart(im2);
			} else {
				return im2;
			}
		}
		case NONE:
		case READLOCK:
		case WRITELOCK:
		case READLOCK_NOWAIT:
		case WRITELOCK_NOWAIT: {
			final StringBuilder im3 = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT ");
			appendColumns(affectedColumns, im3, tableMapping, tableSetting, tableAlias);
			if(usePaging) {
				return dialect.getLimitStringStart(im3);
			} else {
				return im3;
			}
		}
		default:
			throw new IllegalStateException("[sSLSl1003]");
		}
	}
	
	// Returns the depth if any column was appended, otherwise -1.
	private static int appendEagerColumns(final int parent, final StringBuilder sql, final TableMapping mainTableMapping, final TableSetting tableSetting, final String tableAlias, final AliasContext aliasContext) {
		// parent is the nesting depth and grows by one for each relation that is followed. Related
		// classes that refer back to each other would otherwise recurse without end; past depth
		// 256 the walk stops with an exception instead.
		if(parent > MAX_RECURSION_DEPTH) {
			throw new EvaRuntimeException("[sSLSl1004]Cannot eager to get objects with recursive relation.");
		}
		final TableColumnNaming tcn = tableSetting.columnNaming();
		final List<FieldLink> fieldLinks = mainTableMapping.node().fieldLinks();
		boolean foundColumn = false;
		
		// Each field link adds at most one piece of text: a collection column, the whole column
		// list of a related table, or a plain column. Every piece is followed by a separator.
		for(final FieldLink link : fieldLinks) {
			if(link.property() instanceof CollectionProperty) {
				// A collection property adds text only when the mapping gives it a column; when
				// columnOf returns null the link is skipped and does not count as found.
				final ColumnInfo ci = mainTableMapping.columnOf(link);
				if(ci != null) {
					foundColumn = true;
					if(tableAlias == null) {
						sql.append(tcn.getName(ci));
					} else {
						sql.append(tableAlias).append(".").append(tcn.getName(ci));
					}
					SqlBuilderUtil.appendComma(sql);
				}
			} else if(link.property() instanceof RelationProperty2) {
				try {
					// The alias is taken before enter(link), so the columns of the nested table
					// are qualified with that alias. The finally block pops the context even when
					// the recursion throws, so later links see the same alias state.
					final String nextAlias = aliasContext.nextAlias(link);
					aliasContext.enter(link);
					// The nested call returns its own depth, parent + 1, which is at least 1, so
					// "> 0" here means "it wrote columns". The nested call trimmed its own last
					// separator, so one is added back to divide its columns from the next link's.
					if(appendEagerColumns(parent + 1, sql, tableSetting.tableManager().mappingFor((MiddleClassNode) link.property()), tableSetting, nextAlias, aliasContext) > 0) {
						foundColumn = true;
						SqlBuilderUtil.appendComma(sql);
					}
				} finally {
					aliasContext.remove();
				}
			} else {
				// Any other property is treated as a plain column of this table and always counts
				// as found.
				foundColumn = true;
				if(tableAlias == null) {
					sql.append(tcn.getName(mainTableMapping.columnOf(link)));
				} else {
					sql.append(tableAlias).append(".").append(tcn.getName(mainTableMapping.columnOf(link)));
				}
				SqlBuilderUtil.appendComma(sql);
			}
		}

		if(foundColumn) {
			SqlBuilderUtil.removeTrailingComma(sql);
		}
		// Example: a top-level table with one plain column returns 0, and a table that writes
		// nothing returns -1. This is why the top-level caller tests ">= 0" while the recursive
		// call tests "> 0".
		return foundColumn ? parent : -1;
	}
	
	private static final int MAX_RECURSION_DEPTH = 256;

	/**
	 * Only the two related-column kinds are accepted; each other kind throws with its own code.
	 * AllReleatedColumns writes the eager columns and then the CFK columns. A separator goes
	 * between the two groups only when both are non-empty: for example, eager result 0 with two
	 * CFKs gives the eager columns, a separator, then the two CFKs. With eager result -1 the CFKs
	 * are written directly, and with no CFKs appendColumns writes nothing.
	 */
	public static void appendEagerColumnsFor(final AffectedColumn affectedColumns, final StringBuilder sql, final TableMapping tableMapping, final TableSetting tableSetting, final String tableAlias, final AliasContext aliasContext) {
		switch(affectedColumns) {
		case AllColumns:
			throw new IllegalStateException("[sSLSl1005]");
		case AllColumnsButCFKs:
			throw new IllegalStateException("[sSLSl1006]");
		case AllOccupiedColumns:
			throw new IllegalStateException("[sSLSl1007]");
		case AutoGeneratedColumns:
			throw new IllegalStateException("[sSLSl1008]");
		case Keys: {
			throw new IllegalStateException("[sSLSl1009]");
		}
		case KeysButCFKs: {
			throw new IllegalStateException("[sSLSl1010]");
		}
		case Data: {
			throw new IllegalStateException("[sSLSl1011]");
		}
		case CFKs: {
			throw new IllegalStateException("[sSLSl1012]");
		}
		case AllReleatedColumns: {
			if(appendEagerColumns(0, sql, tableMapping, tableSetting, tableAlias, aliasContext) >= 0 && AffectedColumn.getColumns(tableMapping, AffectedColumn.CFKs).size() > 0) {
				SqlBuilderUtil.appendComma(sql);
			}
			appendColumns(AffectedColumn.CFKs, sql, tableMapping, tableSetting, tableAlias);
			break;
		}
		case AllReleatedColumnsButCFKs: {
			appendEagerColumns(0, sql, tableMapping, tableSetting, tableAlias, aliasContext);
			break;
		}
		default:
			throw new IllegalStateException("[sSLSl1013]");
		}
	}

	/**
	 * Same head as buildSelect, but the column list comes from appendEagerColumnsFor, so
	 * affectedColumns must be one of the two related-column kinds. The shared aliasContext must be
	 * in its root state on entry, because the walk enters and removes links as it goes.
	 */
	public static StringBuilder buildEagerSelect(final boolean usePaging, final SelectOptionImp selectOption, final AffectedColumn affectedColumns, final TableMapping tableMapping, final TableSetting tableSetting, final String tableAlias, final AliasContext aliasContext, final Dialect dialect) {
		switch(selectOption) {
		case COUNT: {
			final StringBuilder sql = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT COUNT( ");
			appendEagerColumnsFor(affectedColumns, sql, tableMapping, tableSetting, tableAlias, aliasContext);
			sql.append(" ) ");
			if(usePaging) {
				throw new EvaRuntimeException("[sSLSl1014]cannot page a SELECT COUNT query.");
			}
			return sql;
		}
		case DISTINCT: {
			final StringBuilder im2 = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT DISTINCT ");
			appendEagerColumnsFor(affectedColumns, im2, tableMapping, tableSetting, tableAlias, aliasContext);
			if(usePaging) {
				return dialect.getLimitStringStart(im2);
			} else {
				return im2;
			}
		}
		case NONE:
		case READLOCK:
		case WRITELOCK:
		case READLOCK_NOWAIT:
		case WRITELOCK_NOWAIT: {
			final StringBuilder im3 = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT ");
			appendEagerColumnsFor(affectedColumns, im3, tableMapping, tableSetting, tableAlias, aliasContext);
			if(usePaging) {
				return dialect.getLimitStringStart(im3);
			} else {
				return im3;
			}
		}
		default:
			throw new IllegalStateException("[sSLSl1015]");
		}
	}
	
	/**
	 * Adds the tail for the option chosen for the head. COUNT gets neither a limit nor a lock.
	 * NONE and DISTINCT get only the limit end when paging is on. The four lock options append
	 * their lock clause after any limit end, so the lock text always comes last.
	 */
	public static StringBuilder appendLimitAndLock(final boolean usePaging, final StringBuilder sql, final SelectOptionImp selectOption, final Dialect dialect) {
		switch(selectOption) {
		case COUNT: {
			if(usePaging) {
				throw new EvaRuntimeException("[sSLSl1016]cannot page a SELECT COUNT query.");
			}
			return sql;
		}
		case NONE:
		case DISTINCT: {
			if(usePaging) {
				return dialect.getLimitStringEnd(sql);
			} else {
				return sql;
			}
		}
		case READLOCK: {
			// imResult is reassigned because getLimitStringEnd may return a different builder than
			// the one passed in, and the lock text must go onto that result.
			StringBuilder imResult = sql;
			if(usePaging) {
				imResult = dialect.getLimitStringEnd(imResult);
			}
			// Waiting locks pass ORMConfig.LOCK_WAIT_TIME, while the NOWAIT variants below pass -1
			// to the dialect instead.
			imResult.append(dialect.getReadLockString(ORMConfig.LOCK_WAIT_TIME));
			return imResult;
		}
		case WRITELOCK: {
			StringBuilder imResult = sql;
			if(usePaging) {
				imResult = dialect.getLimitStringEnd(imResult);
			}
			imResult.append(dialect.getWriteLockString(ORMConfig.LOCK_WAIT_TIME));
			return imResult;
		}
		case READLOCK_NOWAIT: {
			StringBuilder imResult = sql;
			if(usePaging) {
				imResult = dialect.getLimitStringEnd(imResult);
			}
			imResult.append(dialect.getReadLockString(-1));
			return imResult;
		}
		case WRITELOCK_NOWAIT: {
			StringBuilder imResult = sql;
			if(usePaging) {
				imResult = dialect.getLimitStringEnd(imResult);
			}
			imResult.append(dialect.getWriteLockString(-1));
			return imResult;
		}
		default:
			throw new IllegalStateException("[sSLSl1017]");
		}
	}
}
