/*
 * Builds SQL SELECT text for the table that backs a relation's middle-class node or the target of
 * a middle-class link, producing SELECT, FROM, optional joins, WHERE, ORDER BY and, in some
 * variants, the dialect's lock and limit tail. Every builder switches on the requested column set:
 * the two related-column cases create a JoinAliasContext that the column list fills and that the
 * join and order-by builders then read, while the other cases emit an unjoined query. The
 * node-based builders finish by removing the "alias." qualifier from the text when the context
 * collected no join conditions. All members are static and share no state between calls.
 */
package com.eltabex.eva.sql.pstmt;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.JoinAliasContext;
import com.eltabex.eva.impl.JoinSqlBuilder;
import com.eltabex.eva.impl.OrderBySqlBuilder;
import com.eltabex.eva.impl.SqlBuilderUtil;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.MiddleClassLink;
import com.eltabex.eva.orm.relation.MiddleClassNode;
import com.eltabex.eva.sql.AffectedColumn;
import com.eltabex.eva.sql.SelectOptionImp;
import com.eltabex.eva.sql.SelectUtil;
import com.eltabex.eva.sql.WhereRelationClause;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.Table;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

@Obfuscate(value = Obfuscate.Reason.IMP)
public final class SelectWithRelationStmt
{
	/**
	 * Private so the class is never instantiated and only serves as a holder of static builders.
	 */
	private SelectWithRelationStmt( )
	{

	}

	/**
	 * Produces a statement shaped like the node query (same column list and joins) whose predicate
	 * is always false, so executing it returns no rows but still exposes the selected columns. No
	 * WHERE columns, ORDER BY or lock/limit are appended.
	 */
	private static String buildEmptyResultSelect( AffectedColumn colDesc,
			MiddleClassNode mNode, TableSetting setting, Dialect dialect )
	{
		TableColumnNaming columnNaming = setting.columnNaming( );
		Table table = setting.tableManager( ).getTable( mNode );
		StringBuilder sb = new StringBuilder( ORMConfig.STMT_INIT_BUF )
				.append( "SELECT " );
		String alias = columnNaming.getName( table );
		// Stays null outside the related-column branch, which is what keeps the
		// qualifier-stripping step at the end from running for plain column lists.
		JoinAliasContext jac = null;
		switch ( colDesc )
		{
			case AllReleatedColumns :
			case AllReleatedColumnsButCFKs :
				// The context must exist before the column list is written, because
				// appendAffectedColumnsWithLinks records aliases into it that appendJoins reads
				// afterwards; swapping the two calls would leave the joins without the aliases the
				// columns refer to.
				jac = new JoinAliasContext( table, alias );
				SelectUtil.appendAffectedColumnsWithLinks( colDesc, sb, table,
						setting, alias, jac );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );
				JoinSqlBuilder
						.appendJoins( true, sb, table, setting, alias, jac,
								dialect );
				break;
			default :
				// Called without an alias or join context, so this branch selects only the node's
				// own table and adds no joins.
				SelectUtil.appendAffectedColumns( colDesc, sb, table, setting,
						null );
				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );
				break;
		}

		// The always-false predicate goes on its own line after FROM or after the last join.
		SqlBuilderUtil.appendLine( sb, 0 );
		// matches no rows
		sb.append( " where 1 = 0" );
		SqlBuilderUtil.trimTail( sb );

		String select = sb.toString( );
		// strip the table alias qualifier when no join conditions were collected
		if ( jac != null && jac.getConditions( ).size( ) == 0 )
		{
			select = StringUtil.replace( select,
					new StringBuilder( alias ).append( "." ).toString( ), "" );
		}
		return select;
	}

	/**
	 * Builds the per-node select: when keys is true the WHERE clause covers the key columns except
	 * CFKs, otherwise all columns except CFKs. The related-column branch qualifies the WHERE
	 * columns with the alias and adds ORDER BY through the join context; the default branch passes
	 * no alias and adds no ORDER BY; Star is rejected.
	 */
	private static String buildNodeSelect( boolean keys,
			AffectedColumn colDesc, MiddleClassNode mNode, TableSetting setting,
			Dialect dialect )
	{
		TableColumnNaming columnNaming = setting.columnNaming( );
		Table table = setting.tableManager( ).getTable( mNode );
		StringBuilder sb = new StringBuilder( ORMConfig.STMT_INIT_BUF )
				.append( "SELECT " );
		String alias = columnNaming.getName( table );
		JoinAliasContext jac = null;
		switch ( colDesc )
		{
			case AllReleatedColumns :
			case AllReleatedColumnsButCFKs :
				jac = new JoinAliasContext( table, alias );
				SelectUtil.appendAffectedColumnsWithLinks( colDesc, sb, table,
						setting, alias, jac );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );
				JoinSqlBuilder
						.appendJoins( true, sb, table, setting, alias, jac,
								dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " WHERE " );
				// The keys flag only switches which column set the WHERE clause is built from; the
				// rest of the statement is the same either way.
				if ( keys )
				{
					WhereRelationClause
							.appendWhereColumns( AffectedColumn.KeysButCFKs,
									sb, table, setting, alias );
				} else
				{
					WhereRelationClause
							.appendWhereColumns( AffectedColumn.AllColumnsButCFKs,
									sb, table, setting, alias );
				}
				// Order-by columns are resolved through the same join context so they use the
				// aliases assigned while listing columns.
				OrderBySqlBuilder.appendColumns( sb, table, setting, alias, jac );
				break;
			case Star :
				// A star selection is not accepted for node queries and fails immediately instead
				// of producing partial SQL.
				throw new IllegalStateException( "[pSLSt1002]" );
			default :
				SelectUtil.appendAffectedColumns( colDesc, sb, table, setting,
						null );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " WHERE " );
				if ( keys )
				{
					WhereRelationClause
							.appendWhereColumns( AffectedColumn.KeysButCFKs,
									sb, table, setting, null );
				} else
				{
					WhereRelationClause
							.appendWhereColumns( AffectedColumn.AllColumnsButCFKs,
									sb, table, setting, null );
				}
				break;
		}

		SqlBuilderUtil.appendLine( sb, 0 );
		SqlBuilderUtil.trimTail( sb );

		// Stripping happens on the finished string, after trimming, so every qualified reference
		// in SELECT, WHERE and ORDER BY is affected alike.
		String select = sb.toString( );
		// strip the table alias qualifier when no join conditions were collected
		if ( jac != null && jac.getConditions( ).size( ) == 0 )
		{
			select = StringUtil.replace( select,
					new StringBuilder( alias ).append( "." ).toString( ), "" );
		}
		return select;
	}

	/**
	 * Builds the select for a link's target node, with the WHERE clause built from the link
	 * relation rather than from the table's own columns. Unlike buildNodeSelect it accepts Star,
	 * always ends through applyLockAndLimitEnd with SelectOptionImp.NONE, and never strips the
	 * alias qualifier.
	 */
	private static String buildLinkSelect( boolean keys,
			AffectedColumn colDesc, MiddleClassLink link, TableSetting setting,
			Dialect dialect )
	{
		int selectOpt = 0;
		SelectOptionImp selectOptImp = SelectOptionImp.NONE;
		TableColumnNaming columnNaming = setting.columnNaming( );
		// The link target is assumed to be a MiddleClassNode; any other target type fails here
		// with a ClassCastException.
		MiddleClassNode mNode = (MiddleClassNode) link.getTarget( );
		Table table = setting.tableManager( ).getTable( mNode );
		String alias = columnNaming.getName( table );

		StringBuilder sb = null;

		switch ( colDesc )
		{
			case AllReleatedColumns :
			case AllReleatedColumnsButCFKs :
				// Here the context is local to the branch because no stripping step follows, so
				// joined output always keeps its alias qualifiers.
				JoinAliasContext jac = new JoinAliasContext( table, alias );
				sb = SelectUtil.buildSelectClauseWithLinks( false,
						selectOptImp, colDesc, table, setting, alias, jac,
						dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );
				// appendLinkJoin receives the link as well as the context, so the join is driven
				// by the relation being followed and not only by the table's own links.
				JoinSqlBuilder.appendLinkJoin( true, sb, link, setting, alias,
						jac, dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " WHERE " );
				if ( keys )
				{
					// For key lookups the column set depends on the node kind: an EntityNode is
					// matched on its keys excluding CFKs, a ContainerNode on its CFKs, and any
					// other MiddleClassNode subtype is an error.
					if ( mNode instanceof EntityNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.KeysButCFKs, sb, link, setting,
								alias );
					} else if ( mNode instanceof ContainerNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.CFKs, sb, link, setting, alias );
					} else
					{
						throw new IllegalStateException( "[pSLSt1003]" );
					}
				} else
				{
					// Without keys the relation condition spans all columns regardless of node
					// kind, so no type check is needed.
					WhereRelationClause.appendWhereRelation(
							AffectedColumn.AllColumns, sb, link, setting, alias );
				}
				OrderBySqlBuilder.appendColumns( sb, table, setting, alias, jac );
				break;
			// Star selects without joins or ORDER BY, so row order is whatever the database
			// returns.
			case Star :
				sb = SelectUtil.buildSelectClause( false, selectOptImp,
						colDesc, table, setting, null, dialect );
				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " WHERE " );
				if ( keys )
				{
					if ( mNode instanceof EntityNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.KeysButCFKs, sb, link, setting,
								null );
					} else if ( mNode instanceof ContainerNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.CFKs, sb, link, setting, null );
					} else
					{
						throw new IllegalStateException( "[pSLSt1004]" );
					}
				} else
				{
					WhereRelationClause.appendWhereRelation(
							AffectedColumn.AllColumns, sb, link, setting,
							null );
				}
				break;
			default :
				sb = SelectUtil.buildSelectClause( false, selectOptImp,
						colDesc, table, setting, null, dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " WHERE " );
				if ( keys )
				{
					if ( mNode instanceof EntityNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.KeysButCFKs, sb, link, setting,
								null );
					} else if ( mNode instanceof ContainerNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.CFKs, sb, link, setting, null );
					} else
					{
						throw new IllegalStateException( "[pSLSt1005]" );
					}
				} else
				{
					WhereRelationClause.appendWhereRelation(
							AffectedColumn.AllColumns, sb, link, setting,
							null );
				}
				// The default branch orders through appendOrderByClause, which takes no alias or
				// join context and so targets the unjoined table.
				OrderBySqlBuilder.appendOrderByClause( sb, table, setting );
				break;
		}

		// The result is reassigned because applyLockAndLimitEnd returns the builder to continue
		// with, which may not be the one passed in.
		sb = SelectUtil.applyLockAndLimitEnd( false, sb, selectOptImp,	dialect );
		SqlBuilderUtil.trimTail( sb );
		return sb.toString( );
	}

	/**
	 * Same statement shapes as buildLinkSelect, but the caller chooses the SelectOptionImp, which
	 * reaches both the SELECT clause builder and the lock/limit tail.
	 */
	private static String buildLinkSelectWithOption( boolean isSubQuery, SelectOptionImp selectOptImp,
			boolean keys, AffectedColumn colDesc, MiddleClassLink link,
			TableSetting setting, Dialect dialect )
	{
		TableColumnNaming columnNaming = setting.columnNaming( );
		MiddleClassNode mNode = (MiddleClassNode) link.getTarget( );
		Table table = setting.tableManager( ).getTable( mNode );
		String alias = columnNaming.getName( table );

		StringBuilder sb = null;

		switch ( colDesc )
		{
			case AllReleatedColumns :
			case AllReleatedColumnsButCFKs :
				JoinAliasContext jac = new JoinAliasContext( table, alias );
				sb = SelectUtil.buildSelectClauseWithLinks( false,
						selectOptImp, colDesc, table, setting, alias, jac,
						dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );
				JoinSqlBuilder.appendLinkJoin( true, sb, link, setting, alias,
						jac, dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " WHERE " );
				if ( keys )
				{
					if ( mNode instanceof EntityNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.KeysButCFKs, sb, link, setting,
								alias );
					} else if ( mNode instanceof ContainerNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.CFKs, sb, link, setting, alias );
					} else
					{
						throw new IllegalStateException( "[pSLSt1003]" );
					}
				} else
				{
					WhereRelationClause.appendWhereRelation(
							AffectedColumn.AllColumns, sb, link, setting, alias );
				}
				// Orders through the join context here, as in the related-column branch of
				// buildLinkSelect.
				OrderBySqlBuilder.appendColumns( sb, table, setting, alias, jac );
				break;
			case Star :
				sb = SelectUtil.buildSelectClause( false, selectOptImp,
						colDesc, table, setting, null, dialect );
				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " WHERE " );
				if ( keys )
				{
					if ( mNode instanceof EntityNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.KeysButCFKs, sb, link, setting,
								null );
					} else if ( mNode instanceof ContainerNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.CFKs, sb, link, setting, null );
					} else
					{
						throw new IllegalStateException( "[pSLSt1004]" );
					}
				} else
				{
					WhereRelationClause.appendWhereRelation(
							AffectedColumn.AllColumns, sb, link, setting,
							null );
				}
				break;
			default :
				sb = SelectUtil.buildSelectClause( false, selectOptImp,
						colDesc, table, setting, null, dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " WHERE " );
				if ( keys )
				{
					if ( mNode instanceof EntityNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.KeysButCFKs, sb, link, setting,
								null );
					} else if ( mNode instanceof ContainerNode )
					{
						WhereRelationClause.appendWhereRelation(
								AffectedColumn.CFKs, sb, link, setting, null );
					} else
					{
						// Reached only for a MiddleClassNode that is neither an EntityNode nor a
						// ContainerNode.
						throw new IllegalStateException( "[pSLSt1005]" );
					}
				} else
				{
					WhereRelationClause.appendWhereRelation(
							AffectedColumn.AllColumns, sb, link, setting,
							null );
				}
				OrderBySqlBuilder.appendOrderByClause( sb, table, setting );
				break;
		}

		// The caller's option is applied at the end, after ORDER BY, so any lock or limit text
		// follows the full query.
		sb = SelectUtil.applyLockAndLimitEnd( false, sb, selectOptImp, dialect );
		SqlBuilderUtil.trimTail( sb );
		return sb.toString( );
	}

	/**
	 * Selects the rows of mNode's table that belong to the given owners: for each owner,
	 * getMColumnsByOwner supplies the columns that refer to that owner and appendColumnEquals
	 * writes equality conditions for them. An empty owner array emits no WHERE clause at all, so
	 * the statement covers every row of the table.
	 */
	private static String buildNodesSelect( AffectedColumn colDesc,
			MiddleClassNode[] mOwners, MiddleClassNode mNode,
			TableSetting setting, Dialect dialect )
	{
		int selectOpt = 0;
		SelectOptionImp selectOptImp = SelectOptionImp.NONE;
		TableColumnNaming columnNaming = setting.columnNaming( );
		Table table = setting.tableManager( ).getTable( mNode );
		JoinAliasContext jac = null;

		String alias = columnNaming.getName( table );
		// The owner array is read without a null check, so a null array fails here; an empty one
		// is valid.
		int ownerCount = mOwners.length;
		StringBuilder sb = null;

		switch ( colDesc )
		{
			case AllReleatedColumns :
			case AllReleatedColumnsButCFKs :
				jac = new JoinAliasContext( table, alias );
				sb = SelectUtil.buildSelectClauseWithLinks( false,
						selectOptImp, colDesc, table, setting, alias, jac,
						dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );
				JoinSqlBuilder
						.appendJoins( true, sb, table, setting, alias, jac,
								dialect );

				if ( ownerCount > 0 )
				{
					SqlBuilderUtil.appendLine( sb, 0 );
					sb.append( " WHERE " );
					for ( int i = 0; i < ownerCount; i++ )
					{
						// appendColumnEquals reports whether it wrote anything, and AND is
						// appended only then, so an owner with no matching columns leaves no
						// dangling connector between conditions.
						if ( WhereRelationClause.appendColumnEquals(
								table.getMColumnsByOwner( mOwners[i] ),
								sb, setting, alias ) )
						{
							SqlBuilderUtil.appendAnd( sb );
						}
					}
					// The loop leaves one trailing AND after the last contributing owner; example:
					// owners X and Y both contributing gives "WHERE x-cond AND y-cond AND ", which
					// this call cuts back to "WHERE x-cond AND y-cond".
					SqlBuilderUtil.removeTrailingAnd( sb );
				}
				OrderBySqlBuilder.appendColumns( sb, table, setting, alias, jac );
				break;
			case Star :
				sb = SelectUtil.buildSelectClause( false, selectOptImp,
						colDesc, table, setting, null, dialect );
				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				if ( ownerCount > 0 )
				{
					SqlBuilderUtil.appendLine( sb, 0 );
					sb.append( " WHERE " );
					for ( int i = 0; i < ownerCount; i++ )
					{
						if ( WhereRelationClause.appendColumnEquals(
								table.getMColumnsByOwner( mOwners[i] ),
								sb, setting, null ) )
						{
							SqlBuilderUtil.appendAnd( sb );
						}
					}
					SqlBuilderUtil.removeTrailingAnd( sb );
				}
				break;
			default :
				sb = SelectUtil.buildSelectClause( false, selectOptImp,
						colDesc, table, setting, null, dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				if ( ownerCount > 0 )
				{
					SqlBuilderUtil.appendLine( sb, 0 );
					sb.append( " WHERE " );
					for ( int i = 0; i < ownerCount; i++ )
					{
						if ( WhereRelationClause.appendColumnEquals(
								table.getMColumnsByOwner( mOwners[i] ),
								sb, setting, null ) )
						{
							SqlBuilderUtil.appendAnd( sb );
						}
					}
					SqlBuilderUtil.removeTrailingAnd( sb );
				}
				OrderBySqlBuilder.appendOrderByClause( sb, table, setting );
				break;
		}

		// A line break is added before the lock and limit tail so it starts after the ORDER BY or
		// WHERE text.
		SqlBuilderUtil.appendLine( sb, 0 );
		sb = SelectUtil.applyLockAndLimitEnd( false, sb, selectOptImp, dialect );
		SqlBuilderUtil.trimTail( sb );

		String select = sb.toString( );

		// strip the table alias qualifier when no join conditions were collected
		if ( jac != null && jac.getConditions( ).size( ) == 0 )
		{
			select = StringUtil.replace( select,
					new StringBuilder( alias ).append( "." ).toString( ), "" );
		}
		return select;
	}

	/**
	 * Owner-filtered node select with a caller-chosen SelectOptionImp; the body matches
	 * buildNodesSelect except that the option replaces SelectOptionImp.NONE in both the select
	 * clause and the lock/limit tail.
	 */
	private static String buildNodesSelectWithOption( boolean isSubQuery,
			SelectOptionImp selectOptImp, AffectedColumn colDesc,
			MiddleClassNode[] mOwners, MiddleClassNode mNode,
			TableSetting setting, Dialect dialect )
	{
		TableColumnNaming columnNaming = setting.columnNaming( );
		Table table = setting.tableManager( ).getTable( mNode );
		JoinAliasContext jac = null;

		String alias = columnNaming.getName( table );
		int ownerCount = mOwners.length;
		StringBuilder sb = null;

		switch ( colDesc )
		{
			case AllReleatedColumns :
			case AllReleatedColumnsButCFKs :
				jac = new JoinAliasContext( table, alias );
				sb = SelectUtil.buildSelectClauseWithLinks( false,
						selectOptImp, colDesc, table, setting, alias, jac,
						dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );
				JoinSqlBuilder
						.appendJoins( true, sb, table, setting, alias, jac,
								dialect );

				// With zero owners the WHERE keyword is skipped, so the query is limited only by
				// whatever the option adds.
				if ( ownerCount > 0 )
				{
					SqlBuilderUtil.appendLine( sb, 0 );
					sb.append( " WHERE " );
					for ( int i = 0; i < ownerCount; i++ )
					{
						if ( WhereRelationClause.appendColumnEquals(
								table.getMColumnsByOwner( mOwners[i] ),
								sb, setting, alias ) )
						{
							SqlBuilderUtil.appendAnd( sb );
						}
					}
					SqlBuilderUtil.removeTrailingAnd( sb );
				}
				OrderBySqlBuilder.appendColumns( sb, table, setting, alias, jac );
				break;
			case Star :
				sb = SelectUtil.buildSelectClause( false, selectOptImp,
						colDesc, table, setting, null, dialect );
				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				if ( ownerCount > 0 )
				{
					SqlBuilderUtil.appendLine( sb, 0 );
					sb.append( " WHERE " );
					for ( int i = 0; i < ownerCount; i++ )
					{
						if ( WhereRelationClause.appendColumnEquals(
								table.getMColumnsByOwner( mOwners[i] ),
								sb, setting, null ) )
						{
							SqlBuilderUtil.appendAnd( sb );
						}
					}
					SqlBuilderUtil.removeTrailingAnd( sb );
				}
				break;
			default :
				sb = SelectUtil.buildSelectClause( false, selectOptImp,
						colDesc, table, setting, null, dialect );

				SqlBuilderUtil.appendLine( sb, 0 );
				sb.append( " FROM " ).append( alias );

				if ( ownerCount > 0 )
				{
					SqlBuilderUtil.appendLine( sb, 0 );
					sb.append( " WHERE " );
					for ( int i = 0; i < ownerCount; i++ )
					{
						if ( WhereRelationClause.appendColumnEquals(
								table.getMColumnsByOwner( mOwners[i] ),
								sb, setting, null ) )
						{
							SqlBuilderUtil.appendAnd( sb );
						}
					}
					SqlBuilderUtil.removeTrailingAnd( sb );
				}
				OrderBySqlBuilder.appendOrderByClause( sb, table, setting );
				break;
		}

		SqlBuilderUtil.appendLine( sb, 0 );
		// The option decides the lock and limit text appended here; the first argument is passed
		// as false, as in the other builders.
		sb = SelectUtil.applyLockAndLimitEnd( false, sb, selectOptImp,	dialect );
		SqlBuilderUtil.trimTail( sb );

		String select = sb.toString( );

		// strip the table alias qualifier when no join conditions were collected
		if ( jac != null && jac.getConditions( ).size( ) == 0 )
		{
			select = StringUtil.replace( select,
					new StringBuilder( alias ).append( "." ).toString( ), "" );
		}
		return select;
	}
}
