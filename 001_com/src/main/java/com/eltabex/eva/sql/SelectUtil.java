/*
 * Builds the SELECT part of SQL statements from a table's column metadata and finishes them with
 * dialect-specific limit and lock text. buildSelectClause and buildSelectClauseWithLinks start the
 * statement with the keyword for the select option and fill in the column list. For paged queries
 * they hand the builder to Dialect.getLimitStringStart. applyLockAndLimitEnd then closes the
 * statement with getLimitStringEnd and any lock clause. The WithLinks variants walk outgoing
 * relation links recursively and use a JoinAliasContext to alias joined tables, and all three of
 * these methods reject paging for COUNT.
 */
package com.eltabex.eva.sql;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.impl.JoinAliasContext;
import com.eltabex.eva.impl.SqlBuilderUtil;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SelectUtil
{
	/**
	 * Only static methods; no instances are made.
	 */
	private SelectUtil()
	{
	}

	/**
	 * Writes the columns as a separated list, each named through the setting's column naming and
	 * prefixed with "alias." when an alias is given; a separator follows every column and the last
	 * one is stripped afterwards.
	 */
	private static void appendColumnList(final StringBuilder buf, final List<ColumnRef> columns, final TableSetting setting, final String alias)
	{
		final TableColumnNaming naming = setting.columnNaming();

		if (alias == null)
		{
			for (final ColumnRef column : columns)
			{
				buf.append(naming.getName(column));
				SqlBuilderUtil.appendComma(buf);
			}
		}
		else
		{
			for (final ColumnRef column : columns)
			{
				buf.append(alias).append(".").append(naming.getName(column));
				SqlBuilderUtil.appendComma(buf);
			}
		}

		// Strip only when this method wrote a separator, so an empty list leaves text the caller
		// wrote earlier untouched.
		if (columns.size() > 0)
		{
			SqlBuilderUtil.removeLastComma(buf);
		}
	}

	/**
	 * Writes the select list for a single table: Star becomes " * " or " alias.* ", and any other
	 * plain choice becomes the columns AffectedColumn.getColumns picks for the table.
	 */
	public static void appendAffectedColumns(final AffectedColumn affect, final StringBuilder buf, final Table table, final TableSetting setting, final String alias)
	{
		// The two related-column choices need link traversal and a JoinAliasContext, so they go
		// through appendAffectedColumnsWithLinks instead.
		if (affect == AffectedColumn.AllReleatedColumns || affect == AffectedColumn.AllReleatedColumnsButCFKs)
		{
			throw new IllegalStateException("[sSLSl1001]");
		}

		if (affect == AffectedColumn.Star)
		{
			if (alias == null)
			{
				buf.append(" * ");
			}
			else
			{
				buf.append(" ").append(alias).append(".* ");
			}
		}
		else
		{
			List<ColumnRef> columns = AffectedColumn.getColumns(table, affect);

			appendColumnList(buf, columns, setting, alias);
		}
	}

	/**
	 * Columns here are written without a table qualifier. The lock options get only the plain
	 * SELECT prefix; their lock clause is appended later by applyLockAndLimitEnd.
	 */
	public static StringBuilder buildSelectClause(final boolean limitQuery, final SelectOptionImp opt, final AffectedColumn affect, final Table table, final TableSetting setting, final String alias, final Dialect dialect)
	{
		StringBuilder buffer;
		switch (opt)
		{
		case DISTINCT:
		{
			buffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT DISTINCT ");

			appendAffectedColumns(affect, buffer, table, setting, null);

			// The dialect may rewrite the builder for paging, so its returned builder is used; the
			// base Dialect returns the same builder, or throws when it has no limit support.
			if (limitQuery) {
				return dialect.getLimitStringStart(buffer);
			}

			break;
		}

		case COUNT:
		{
			buffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT COUNT( ");

			appendAffectedColumns(affect, buffer, table, setting, null);

			// With Star this yields "SELECT COUNT(  *  ) ".
			buffer.append(" ) ");

			if (limitQuery) {
				throw new EvaRuntimeException("[sSLSl1002]cannot page a SELECT COUNT query.");
			}
			break;
		}

		case NONE:
		case READLOCK:
		case WRITELOCK:
		case READLOCK_NOWAIT:
		case WRITELOCK_NOWAIT:
		{
			buffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT ");

			appendAffectedColumns(affect, buffer, table, setting, null);

			if (limitQuery) {
				return dialect.getLimitStringStart(buffer);
			}

			break;
		}

		default:
		{
			throw new IllegalStateException("[sSLSl1003]");
		}
		}

		return buffer;
	}

	/**
	 * Deepest level appendRelatedColumns accepts: levels 0 through 256 run and level 257 throws,
	 * which ends endless descent through a cycle of entity links.
	 */
	private static final int maxRecursionDepth = 256;

	// Returns the depth when any column was appended, otherwise -1.
	private static int appendRelatedColumns(int depth, final StringBuilder buf, final Table table,
		final TableSetting setting, final String alias, final JoinAliasContext ctx)
	{
		// Depth grows by one per entity link followed, so it counts nested joined tables, not
		// columns.
		if (depth > maxRecursionDepth)
		{
			throw new EvaRuntimeException("[sSLSl1004]Cannot eager to get objects with recursive relation.");
		}

		final TableColumnNaming naming = setting.columnNaming();

		boolean appended = false;

		// Each outgoing link falls into one of three cases. A container target adds its column
		// only if the table has one, an entity target is recursed into under a new alias, and any
		// other target adds its column directly.
		final List<MiddleClassLink> children = table.node().getMOutGoingLinks();

		ColumnRef column;
		
		for (MiddleClassLink link : children)
		{
			if (link.getTarget() instanceof ContainerNode)
			{
				if ((column = table.getColumn(link)) != null)
				{
					appended = true;

					if (alias == null)
					{
						buf.append(naming.getName(column));
					}
					else
					{
						buf.append(alias).append(".").append(naming.getName(column));
					}

					SqlBuilderUtil.appendComma(buf);
				}
			}
			else if (link.getTarget() instanceof EntityNode)
			{
				String name;
				try
				{
					// The alias is generated before the link is pushed, and the nested table's
					// columns are qualified with it. popLink in finally keeps the context stack
					// balanced even when the recursion throws.
					name = ctx.generateAlias(link);

					ctx.pushLink(link);

					int ret = appendRelatedColumns(depth + 1, buf, setting.tableManager()
							.getTable((MiddleClassNode) link.getTarget()), setting, name, ctx);

					// A nested call returns depth + 1, at least 1, when it wrote columns, so > 0
					// means it did. It has already stripped its own last separator, so one is
					// added here to join it to what follows.
					if (ret > 0)
					{
						appended = true;

						SqlBuilderUtil.appendComma(buf);
					}
				}
				finally
				{
					ctx.popLink();
				}
			}
			else
			{
				appended = true;

				if (alias == null)
				{
					buf.append(naming.getName(table.getColumn(link)));
				}
				else
				{
					buf.append(alias).append(".").append(
							naming.getName(table.getColumn(link)));
				}

				SqlBuilderUtil.appendComma(buf);
			}
		}

		// Drops the separator after the last item; with nothing appended, nothing is stripped and
		// -1 tells the caller to add no separator.
		if (appended)
		{
			SqlBuilderUtil.removeLastComma(buf);
		}

		return appended?depth:-1;
	}

	/**
	 * Writes a select list that includes columns reached through links; only AllReleatedColumns
	 * and AllReleatedColumnsButCFKs are accepted, and every other choice throws.
	 */
	public static void appendAffectedColumnsWithLinks(final AffectedColumn affect, final StringBuilder buf, final Table table, final TableSetting setting, final String alias, final JoinAliasContext ctx)
	{

		switch (affect)
		{
		case AllReleatedColumns:
		{
			// At the top level the result is 0 when related columns were written, hence >= 0. A
			// separator is needed only if CFK columns follow; with no related columns, the CFK
			// list starts the select list itself.
			if (appendRelatedColumns(0, buf, table, setting, alias, ctx) >= 0
				&& AffectedColumn.getColumns(table, AffectedColumn.CFKs).size() > 0)
			{
				SqlBuilderUtil.appendComma(buf);
			}
			appendAffectedColumns(AffectedColumn.CFKs, buf, table, setting, alias);
			return;
		}

		case AllReleatedColumnsButCFKs:
		{
			appendRelatedColumns(0, buf, table, setting, alias, ctx);
			return;
		}

		case AllColumns:
		{
			throw new IllegalStateException("[sSLSl1005]");
		}

		case AllColumnsButCFKs:
		{
			throw new IllegalStateException("[sSLSl1006]");
		}

		case AllOccupiedColumns:
		{
			throw new IllegalStateException("[sSLSl1007]");
		}

		case AutoGeneratedColumns:
		{
			throw new IllegalStateException("[sSLSl1008]");
		}

		case Keys:
		{
			throw new IllegalStateException("[sSLSl1009]");
		}

		case KeysButCFKs:
		{
			throw new IllegalStateException("[sSLSl1010]");
		}

		case Data:
		{
			throw new IllegalStateException("[sSLSl1011]");
		}

		case CFKs:
		{
			throw new IllegalStateException("[sSLSl1012]");
		}

		default:
		{
			throw new IllegalStateException("[sSLSl1013]");
		}
		}

	}

	/**
	 * Same shape as buildSelectClause, but the columns come from appendAffectedColumnsWithLinks
	 * and keep the given alias, so columns of joined tables stay apart.
	 */
	public static StringBuilder buildSelectClauseWithLinks(final boolean limitQuery, final SelectOptionImp opt, final AffectedColumn affect, final Table table, final TableSetting setting, final String alias, final JoinAliasContext ctx, final Dialect dialect)
	{
		StringBuilder buffer;

		switch (opt)
		{
		case DISTINCT:
		{
			buffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT DISTINCT ");

			appendAffectedColumnsWithLinks(affect, buffer, table, setting, alias, ctx);

			if (limitQuery) {
				return dialect.getLimitStringStart(buffer);
			}

			break;
		}

		case COUNT:
		{
			buffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT COUNT( ");

			appendAffectedColumnsWithLinks(affect, buffer, table, setting, alias, ctx);

			buffer.append(" ) ");

			if (limitQuery) {
				throw new EvaRuntimeException("[sSLSl1014]cannot page a SELECT COUNT query.");
			}

			break;
		}

		case NONE:
		case READLOCK:
		case WRITELOCK:
		case READLOCK_NOWAIT:
		case WRITELOCK_NOWAIT:
		{
			buffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append("SELECT ");

			appendAffectedColumnsWithLinks(affect, buffer, table, setting, alias, ctx);

			if (limitQuery) {
				return dialect.getLimitStringStart(buffer);
			}

			break;
		}

		default:
		{
			throw new IllegalStateException("[sSLSl1015]");
		}
		}

		return buffer;
	}

	/**
	 * Finishes a statement started by one of the build methods. For paged queries the dialect's
	 * limit ending comes first and the lock clause second, so lock text always follows limit text.
	 * The NOWAIT options pass -1 as the timeout and the waiting ones pass
	 * ORMConfig.LOCK_WAIT_TIME.
	 */
	public static StringBuilder applyLockAndLimitEnd(final boolean limitQuery, StringBuilder sql, final SelectOptionImp opt, final Dialect dialect)
	{
		switch (opt)
		{
		case NONE:
			if (limitQuery) {
				return dialect.getLimitStringEnd(sql);
			}
			break;

		case DISTINCT:
			if (limitQuery) {
				return dialect.getLimitStringEnd(sql);
			}
			break;

		// Nothing is appended for COUNT; paging it is rejected here as in the build methods.
		case COUNT:
			if (limitQuery) {
				throw new EvaRuntimeException("[sSLSl1016]cannot page a SELECT COUNT query.");
			}
			break;

		case READLOCK_NOWAIT:
			if (limitQuery) {
				// The dialect may return a different builder, so sql is reassigned before the lock
				// text is appended to it.
				sql = dialect.getLimitStringEnd(sql);
			}
			sql.append(dialect.getReadLockString(-1));
			break;

		case READLOCK:
			if (limitQuery) {
				sql = dialect.getLimitStringEnd(sql);
			}
			sql.append(dialect.getReadLockString(ORMConfig.LOCK_WAIT_TIME));
			break;

		case WRITELOCK_NOWAIT:
			if (limitQuery) {
				sql = dialect.getLimitStringEnd(sql);
			}
			sql.append(dialect.getWriteLockString(-1));
			break;

		case WRITELOCK:
			if (limitQuery) {
				sql = dialect.getLimitStringEnd(sql);
			}
			sql.append(dialect.getWriteLockString(ORMConfig.LOCK_WAIT_TIME));
			break;

		default:
			throw new IllegalStateException("[sSLSl1017]");
		}

		return sql;
	}
}
