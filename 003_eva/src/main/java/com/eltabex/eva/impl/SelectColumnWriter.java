/*
 * Writes the head of a SELECT statement: the keyword (plain, DISTINCT or COUNT), then a column
 * list chosen by a ColumnScope, passed through the dialect's paging start when directSQL is set.
 * The five-argument writeColumns and the seven-argument buildSelect handle flat scopes and Star.
 * The overloads that take an AliasContext handle only the two related-columns scopes, walking
 * relations recursively and pushing each link on the shared context. finishSelect completes the
 * statement with the same directSQL and mode, adding the dialect's paging end and, for lock modes,
 * the lock clause; COUNT cannot be paged in either step.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.List;

/** 
 * select语句列构建类
 * 
 */ 
@Obfuscate(Obfuscate.Reason.IMP)
public final class SelectColumnWriter
{
	/**
	 * appendColumnsRecursive accepts depths 0 through 256 and throws beyond that, which stops a
	 * cyclic chain of relations from recursing without end.
	 */
	private static final int MAX_DEPTH = 256 ; //递归深度最大限制值

	private SelectColumnWriter()
	{
	}
	
	/** 将表的列写入到sql-builder中，由","(逗号)隔开   select apple, price, vender */
	private static void appendColumnList(StringBuilder builder, List<ReferenceInfo> columns, TableSetting setting, String alias ) 
	{
		TableColumnNaming	naming = setting.columnNaming() ;

		if( alias == null )
		{
			for( ReferenceInfo column: columns )
			{
				builder.append( naming.getName(column)) ;
				SqlFormatter.appendColumnSeparator(builder) ;
			}
		}
		else
		{
			for( ReferenceInfo column: columns )
			{
				builder.append(alias).append(".").append(naming.getName(column)) ;
				SqlFormatter.appendColumnSeparator(builder) ;
			}
		}
		
		// Each column left a separator behind; the last one is removed, and an empty list writes
		// nothing.
		if( columns.size() >0 )
		{
			SqlFormatter.trimColumnSeparator(builder) ;
		}
	}

	/** 将表的列写入到sql-builder中，由","(逗号)隔开   select apple, price, vender */
	static public void writeColumns( ColumnScope columnScope, StringBuilder builder, Table table, TableSetting setting, String alias  ) 
	{
		// The related scopes need an AliasContext for join aliases, so only the six-argument
		// overload serves them.
		if( columnScope == ColumnScope.AllReleatedColumns || columnScope == ColumnScope.AllReleatedColumnsButCFKs )
		{
			throw new IllegalStateException("[sSLSl1001]");
		}
		// Star writes no column names; alias t, for example, gives " t.* ".
		if( columnScope == ColumnScope.Star )
		{
			if( alias == null )
			{
				builder.append(" * ");
			}
			else
			{
				builder.append(" ").append(alias).append(".* ");
			}
			return ;
		}
		List<ReferenceInfo> cursors = ColumnScope.columnsOf( table, columnScope ) ;
		appendColumnList(builder, cursors, setting, alias );
	}
	
	
	/**
	 * Starts a SELECT with a flat column scope. With directSQL the builder goes through the
	 * dialect's getLimitStringStart and that result is returned, so finishSelect must supply the
	 * matching getLimitStringEnd.
	 */
	static public StringBuilder buildSelect( boolean directSQL, SelectMode mode, ColumnScope columnScope, Table table, TableSetting setting, String alias, Dialect dialect )
	{
		switch( mode )
		{
			case DISTINCT:
				StringBuilder distinctBuffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append( "SELECT DISTINCT ");
				writeColumns( columnScope, distinctBuffer, table, setting, alias );
				if( directSQL == true )
				{
					return dialect.getLimitStringStart(distinctBuffer) ;
				}
				else
				{
					return distinctBuffer ;
				}
			case COUNT:
				// The whole column list goes inside COUNT; with Star and no alias this gives
				// "SELECT COUNT(  *  ) ".
				StringBuilder countBuffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append( "SELECT COUNT( ") ;
				SelectColumnWriter.writeColumns( columnScope, countBuffer, table, setting, alias );
				countBuffer.append( " ) ") ;
				
				// Paging a count is rejected, and the text already written is discarded along with
				// the exception.
				if( directSQL == true )
				{
					throw new EvaRuntimeException("[sSLSl1002]cannot page a SELECT COUNT query.") ;
				}
				else
				{
					return countBuffer ;
				}
			case READLOCK:
			case WRITELOCK:
			case READLOCK_NOWAIT:
			case WRITELOCK_NOWAIT:
			// Lock modes start like a plain SELECT; finishSelect adds their lock clause later.
			case NONE:
				StringBuilder buffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append( "SELECT ") ;
				SelectColumnWriter.writeColumns( columnScope, buffer, table, setting, alias );
				if( directSQL == true )
				{
					return dialect.getLimitStringStart(buffer) ;
				}
				else
				{
					return buffer ;
				}
			default:
				throw new IllegalStateException("[sSLSl1003]") ;
		}
	}
	
	/** 将表的列写入到sql-builder中，由","(逗号)隔开   select apple, price, vender */
	private static int appendColumnsRecursive(int depth, StringBuilder builder, Table table, TableSetting setting, String alias, AliasContext aliasContext ) 
	{
		// Returns depth when this table or any related table wrote a column, otherwise -1. A
		// nested call at depth+1 therefore returns at least 1 when it wrote something, which is
		// what the > 0 test below checks.
		if( depth > MAX_DEPTH )
	    {
	        throw new EvaRuntimeException("[sSLSl1004]Cannot eager to get objects with recursive relation.");
	    }
		
		TableColumnNaming	naming = setting.columnNaming() ;

		boolean hasColumn = false ;
		// Edges are visited in the node's order, so a related table's columns appear at the
		// position of its relation edge.
		Iterable<PropertyLink> iterator1 = table.node().getOrderedEdges() ;
		for( PropertyLink link: iterator1 )
		{
			if( link.getTarget2() instanceof ColumnRef )
			{
				ReferenceInfo column = table.findColumn(link) ;
				// Column edges that have no column in this table are skipped.
				if( column != null )
				{
					hasColumn = true ;
					if( alias == null )
					{
						builder.append( naming.getName(column));
					}
					else
					{
						builder.append(alias).append(".").append(naming.getName(column)) ;
					}
					SqlFormatter.appendColumnSeparator(builder) ;
				}
			}
			else if( link.getTarget2() instanceof RelationRef )
			{
				try
				{
					// The alias is read before the push; the link then stays pushed for the nested
					// walk and is removed in finally.
					String joinAlias = aliasContext.aliasFor( link ) ;
					aliasContext.push(link);
					TableSetting nextSetting = setting ;
					Table nextTable = setting.tableManager().getTable((EntityNode)link.getTarget2()) ;
					// The nested call trims its own trailing separator, so one is re-added here
					// only when it wrote columns.
					int currentIndex = appendColumnsRecursive(depth+1, builder, nextTable, nextSetting, joinAlias, aliasContext ) ;
					if( currentIndex > 0 )
					{
						hasColumn = true ;
						SqlFormatter.appendColumnSeparator(builder);
					}
				}
				finally
				{
					aliasContext.remove();
				}
			}
			else
			{
				// Any other target is always written as a column of this table.
				hasColumn = true ;
				
				if( alias == null )
				{
					builder.append( naming.getName(table.findColumn(link))) ;
				}
				else
				{
					builder.append(alias).append(".").append(naming.getName(table.findColumn(link))) ;
				}
				
				SqlFormatter.appendColumnSeparator(builder) ;
			}
		}
		
		if( hasColumn == true )
		{
			SqlFormatter.trimColumnSeparator(builder) ;
		}
		
		// At the top level, 0 means something was written and -1 means nothing was, hence the >= 0
		// test in writeColumns.
		return 	hasColumn == true ? depth : -1 ;	
	}
	
	/**
	 * Handles only the two related-columns scopes; every other scope throws, since those go
	 * through the five-argument overload.
	 */
	public static void writeColumns( ColumnScope produceMode, StringBuilder builder, Table table, TableSetting setting, String alias, AliasContext driver ) 
	{		
		switch( produceMode )
		{
			case AllReleatedColumns:
				// The CFK columns are written after the columns collected recursively from the
				// table and its relations, with a separator between the two when both write any.
				if( appendColumnsRecursive( 0, builder, table, setting, alias, driver ) >= 0 && ColumnScope.columnsOf( table, ColumnScope.CFKs ).size() > 0 )
				{
					SqlFormatter.appendColumnSeparator(builder) ;
				}
				writeColumns( ColumnScope.CFKs, builder, table, setting, alias );
				break ;
			case AllReleatedColumnsButCFKs:
				appendColumnsRecursive( 0, builder, table, setting, alias, driver ) ;
				break ;
			case AllOccupiedColumns:
				throw new IllegalStateException("[sSLSl1007]");
			case AllColumns:
				throw new IllegalStateException("[sSLSl1005]");
			case AllColumnsButCFKs:
				throw new IllegalStateException("[sSLSl1006]") ;
			case AutoGeneratedColumns:
				throw new IllegalStateException("[sSLSl1008]") ;
			case Keys:
				throw new IllegalStateException("[sSLSl1009]") ;
			case KeysButCFKs:
				throw new IllegalStateException("[sSLSl1010]") ;
			case Data:
				throw new IllegalStateException("[sSLSl1011]") ;
			case CFKs:
				throw new IllegalStateException("[sSLSl1012]") ;
			default:
				throw new IllegalStateException("[sSLSl1013]") ;
		}
	}
	
	/**
	 * Same as the seven-argument buildSelect, except that the columns come from the recursive
	 * related-columns walk using driver.
	 */
	static public StringBuilder buildSelect( boolean directSQL, SelectMode mode, ColumnScope produceMode, Table table, TableSetting setting, String alias, AliasContext driver, Dialect dialect ) 
	{
		switch( mode )
		{
			case DISTINCT:
				StringBuilder buffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append( "SELECT DISTINCT ");
				SelectColumnWriter.writeColumns( produceMode, buffer, table, setting, alias, driver );
				if( directSQL == true )
				{
					return dialect.getLimitStringStart(buffer) ;
				}
				else
				{
					return buffer ;
				}
			case COUNT:
				StringBuilder countBuffer = new StringBuilder(ORMConfig.STMT_INIT_BUF).append( "SELECT COUNT( ") ;
				SelectColumnWriter.writeColumns( produceMode, countBuffer, table, setting, alias, driver );
				countBuffer.append( " ) ") ;
				if( directSQL == true )
				{
					throw new EvaRuntimeException("[sSLSl1014]cannot page a SELECT COUNT query.") ;
				}
				else
				{
					return countBuffer ;
				}
			case READLOCK:
			case WRITELOCK:
			case READLOCK_NOWAIT:
			case WRITELOCK_NOWAIT:
			case NONE:
				StringBuilder buffer0 = new StringBuilder(ORMConfig.STMT_INIT_BUF).append( "SELECT ");
				writeColumns( produceMode, buffer0, table, setting, alias, driver );
				if( directSQL == true )
				{
					return dialect.getLimitStringStart(buffer0) ;
				}
				else
				{
					return buffer0 ;
				}
			default:
				throw new IllegalStateException("[sSLSl1015]") ;
		}
	}
	
	/**
	 * Closes a statement started by buildSelect with the same directSQL and mode: when directSQL
	 * is set it adds the dialect's paging end, and for lock modes it then adds the lock clause.
	 */
	static public StringBuilder finishSelect( boolean directSQL, StringBuilder output, SelectMode mode, Dialect dialect ) 
	{
		switch( mode )
		{
			case DISTINCT:
			case NONE:
				if( directSQL == true )
				{
					return dialect.getLimitStringEnd(output) ;
				}
				else
				{
					return output ;
				}
			case COUNT:
				if( directSQL == true )
				{
					throw new EvaRuntimeException("[sSLSl1016]cannot page a SELECT COUNT query.") ;
				}
				else
				{
					return output ;
				}
			case READLOCK:
				//the limit part is written before the lock part
				if( directSQL )
				{
					// The dialect returns the builder to keep using, so the lock clause is
					// appended to the returned one.
					output = dialect.getLimitStringEnd(output) ;
				}

				// Waiting lock modes pass ORMConfig.LOCK_WAIT_TIME; the NOWAIT variants below pass
				// -1 instead.
				output.append( dialect.getReadLockString(ORMConfig.LOCK_WAIT_TIME) ) ;
				return output;
			case WRITELOCK:
				if( directSQL )
				{
					output = dialect.getLimitStringEnd(output) ;
				}

				output.append( dialect.getWriteLockString(ORMConfig.LOCK_WAIT_TIME) ) ;
				return output;
			case READLOCK_NOWAIT:
				if( directSQL )
				{
					output = dialect.getLimitStringEnd(output) ;
				}

				output.append( dialect.getReadLockString( -1 ) ) ;
				return output;
			case WRITELOCK_NOWAIT:
				if( directSQL )
				{
					output = dialect.getLimitStringEnd(output) ;
				}

				output.append( dialect.getWriteLockString( -1 ) ) ;
				return output;
			default:
				throw new IllegalStateException("[sSLSl1017]") ;
		}
	}
}
