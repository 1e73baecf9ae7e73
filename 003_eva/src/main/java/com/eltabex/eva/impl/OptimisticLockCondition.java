/*
 * Writes SQL condition text with "?" placeholders into a caller's StringBuilder from a condition
 * bean. appendCondition picks the bean's kind, and each version of a ConditionObjImp, or the
 * single marker of a MarkedEventBean, goes to appendOperationsFor. That method visits the property
 * indexes taken from the marker's modified array and hands each property's Conditions entry to
 * appendOperation. appendOperation recurses through nested operations, follows relations into
 * related tables (re-entering appendCondition for nested beans), and writes column-to-placeholder
 * or column-to-column comparisons. Every comparison is followed by a condition separator that each
 * level trims once, and every push on the shared AliasContext is paired with a remove in a finally
 * block.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.SortedList;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public class OptimisticLockCondition
{
	private OptimisticLockCondition()
	{
	}

	/**
	 * Any condition that is not a ConditionObjImp is cast to MarkedEventBean, so other types fail
	 * with ClassCastException. Returns whether any condition text was written.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static public <T> boolean appendCondition( boolean keyOnly, 
			StringBuilder builder, T condition, 
			Table table, TableSetting setting, String alias, AliasContext aliasContext)
	{
		// True once any condition text was appended; the nested call in appendOperation uses this
		// to decide whether to add a separator after the nested text.
		boolean theyAreEqual ;
		if( condition instanceof ConditionObjImp )
		{
			theyAreEqual = appendObjCondition(keyOnly, builder, (ConditionObjImp)condition, table, setting, alias, aliasContext );
		}
		else
		{
			theyAreEqual = appendMarkedCondition(keyOnly, builder, (MarkedEventBean)condition, table, setting, alias, aliasContext );
		}
		
		return theyAreEqual ;
	}

	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static private <T> boolean appendObjCondition( boolean keyOnly, 
			StringBuilder builder, ConditionObjImp<T> obj,  
			Table table, TableSetting setting, String alias, AliasContext aliasContext )
	{
		// One Conditions[] per version of the bean; the stores and markers fetched below are read
		// at the same index j, so version j pairs list.get(j), arrays.get(j) and markers.get(j).
		List<Conditions[]> list = (List)obj.$getConditions().allV() ;
		int count = list.size() ;
		// A single version is written bare, with no parentheses or group separators, using the
		// bean's current store, its marker and its last conditions.
		if( count == 1 )
		{
			return appendOperationsFor( keyOnly, builder, obj.$properties(), obj.$glimpseArrayInf(), obj.$getMarker(), obj.$getConditions().last(), table, setting, alias, aliasContext );
		}

		
		PropertyList<Object, ? extends PropertyInfo<?>> properties = (PropertyList)obj.$properties() ;
		List<ArrayInf<Object>> arrays = (List)StoreUtils.versionsOf(obj);
		List<EventMarker<Object>> markers = (List)MarkerUtil.getAllV(obj);
		boolean whereAppended = false ;
		// Remembered so that an empty result can undo the opening parenthesis.
		int start = builder.length() ;
		builder.append("(") ;
		
		for( int j=0; j<count; j++ )
		{
			boolean conditionAppended = appendOperationsFor( keyOnly, builder, properties, arrays.get(j), markers.get(j), list.get(j), table, setting, alias, aliasContext );
			if( conditionAppended == true )
			{
				whereAppended = true ;
				// Only versions that produced text get a group separator, so versions that wrote
				// nothing leave no stray separator.
				SqlFormatter.appendGroupSeparator(builder) ;
			}
		}
		
		if( whereAppended == true )
		{
			SqlFormatter.trimGroupSeparator(builder) ;
		}
		else
		{
			// No version wrote anything, which includes count 0: the "(" is dropped so the caller
			// sees an unchanged builder.
			builder.setLength(start) ;
			return false ;
		}
		
		builder.append(")") ;
		return whereAppended ;
	}


	static private <T> boolean appendMarkedCondition( boolean keyOnly, 
			StringBuilder builder, MarkedEventBean<T> obj,  
			Table table, TableSetting setting, String alias, AliasContext aliasContext )
	{
		EventMarker<T> marker = obj.$getMarker() ;
		// A marked bean has one version: the marker's original content supplies the reference
		// values and Markers.defaultRvs supplies the per-property conditions.
		return appendOperationsFor( keyOnly, builder, obj.$properties(), marker.$originalContent(), marker, Markers.defaultRvs, table, setting, alias, aliasContext );
	}
	
	/**
	 * Writes one property's condition and returns whether it wrote text; appendOperationsFor
	 * relies on this to trim separators. Composite kinds recurse with each operand as the new
	 * reference values, while p, table and alias stay the same.
	 */
	static private <T> boolean appendOperation( boolean keyOnly, StringBuilder builder,
			PropertyList<T, ? extends PropertyInfo<?>> properties, 
			ArrayInf<T> refValues, EventMarker<T> marker, Conditions op, 
			Table table, TableSetting setting, String alias, AliasContext aliasDriver, TableColumnNaming naming, PropertyInfo<?> p ) 
	{
		boolean updated = false ;
		PropertyLink link = table.node().getEdge(p) ;
		switch( op.getKind() )
		{
			case COMMON_OP:
			case LIKE_OP:
				if( link.getTarget2() instanceof RelationRef )
				{
					// relation: the condition is written against the related table
					EntityNode entity = (EntityNode)link.getTarget2() ;
					Table related = setting.tableManager().getTable(entity) ;
					// Join alias for this link, falling back to the context prefix when none is
					// registered.
					String relatedAlias = aliasDriver.aliasWith(link) ;
					if( relatedAlias == null )
					{
						relatedAlias = aliasDriver.getPrefix() ;
					}
					// The push makes nested lookups resolve relative to this link; the finally
					// removes it on every exit, including the exception thrown for unsupported
					// operators.
					aliasDriver.push(link) ;
					try
					{
						// A nested scope query writes the related bean's own conditions, taken
						// from the reference values at p.size2(), against the related table.
						if( op == Conditions.scopeQueryCopy )
						{
							if( appendCondition( keyOnly, builder, refValues.getObj(p.size2()), related, setting, relatedAlias, aliasDriver ) )
							{
								SqlFormatter.appendConditionSeparator(builder) ;
								return true ;
							}
							return false ;
						}
						// Apart from a nested scope, a relation supports only equality, which is
						// written as key-column comparisons on the related table.
						if( op != Conditions.equalCopy )
						{
							throw new IllegalConditionException("[sOMWe1002]") ;
						}
						// A related table with no selected columns writes nothing, so false is
						// returned and no separator is added.
						if( !appendKeyEquals( keyOnly, builder, related, setting, relatedAlias ) )
						{
							return false ;
						}
						SqlFormatter.appendConditionSeparator(builder) ;
						return true ;
					}
					finally
					{
						aliasDriver.remove();
					}
				}
				
				// This is a reference comparison: context-supplied columns are consulted only when
				// alias is the very prefix object held by the context, and any other alias goes
				// straight to the table's own column.
				ReferenceInfo column = alias == aliasDriver.getPrefix()  ? aliasDriver.columnsWith(link) : null ;
				if( column == null )
				{
					column = table.findColumn(link) ;
				}
				String columnName = naming.getName(column);
				// The string form of op supplies the operator text between the column and the "?"
				// placeholder.
				builder.append( alias ).append( "." ).append( columnName ).append( op ).append( " ? " ) ;
				SqlFormatter.appendConditionSeparator(builder) ;
				updated = true ;
				break ;
			case SELF_OP:
				
				// Column-to-column comparison: the left side must be a plain column of this table,
				// not a relation.
				if( link.getTarget2() instanceof RelationRef ) 
				{
					throw new IllegalArgumentException( "[sOMWe1004]Illegal query." ) ;
				}
				
				ReferenceInfo ref = alias == aliasDriver.getPrefix()  ? aliasDriver.columnsWith(link) : null ;
				if( ref == null )
				{
					ref = table.findColumn(link) ;
				}
				String refName = naming.getName(ref);
				
				Conditions.Condition2 c = (Conditions.Condition2)op ;
				builder.append( alias ).append( "." ).append( refName ).append( c )  ;
				// The right side is the column reached by following c.inputs from this table,
				// starting at element 0.
				appendPathColumn( 0, builder, c.inputs, table, setting, alias, aliasDriver ) ;

				SqlFormatter.appendConditionSeparator(builder) ;
				updated = true ;
				break ;
			case TWO_OP:
				Conditions.BinaryOperation two = (Conditions.BinaryOperation)op ;
				
				// Both operands are written in turn, each with its own value as the reference
				// values; the pair counts as written if either side wrote text.
				boolean left = appendOperation( keyOnly, builder, properties, (ArrayInf<T>) two.operands[0].operand, marker, two.operands[0].left, table, setting, alias, aliasDriver, naming, p);
				boolean right = appendOperation( keyOnly, builder, properties, (ArrayInf<T>) two.operands[1].operand, marker, two.operands[1].left, table, setting, alias, aliasDriver, naming, p);
				
				updated |= ( left | right ) ;
				
				break ;
			case N_OP:
				Conditions.MultiOperation n = (Conditions.MultiOperation)op ;
				SortedList<Conditions.UnaryOperation> operations = n.conditions ;
				int opSize = operations.size() ;
				// Each sorted unary operation is written with its operand as the reference values.
				for( int j=0; j<opSize; j++ )
				{
					Conditions.UnaryOperation uo = operations.get(j);
					updated |= appendOperation(keyOnly, builder, properties, (ArrayInf<T>) uo.operand, marker, uo.left, table, setting, alias, aliasDriver, naming, p) ;
				}
				
				{
					// The parent condition, if any, is written last against the original reference
					// values.
					Conditions left0 = n.getParent() ;
					if( left0 != null )
					{
						updated |= appendOperation(keyOnly, builder, properties, refValues, marker, left0, table, setting, alias, aliasDriver, naming, p) ;
					}
				}
				
				break ;
			case ONE_OP:
				Conditions.UnaryOperation one = (Conditions.UnaryOperation)op ;
				updated = appendOperation(keyOnly, builder, properties, (ArrayInf<T>) one.operand, marker, one.left, table, setting, alias, aliasDriver, naming, p) ;
				break ;
			case N_SELF_OP:
				if( link.getTarget2() instanceof RelationRef ) 
				{
					throw new IllegalArgumentException( "[sOMWe1006]Illegal query." ) ;
				}
				
				ReferenceInfo ref0 = alias == aliasDriver.getPrefix()  ? aliasDriver.columnsWith(link) : null ;
				if( ref0 == null )
				{
					ref0 = table.findColumn(link) ;
				}
				String refName0 = naming.getName(ref0);
				Conditions.MultiSelfOperation multi = (Conditions.MultiSelfOperation)op ;
				// One column-to-path comparison per entry, all sharing the same left column.
				for( Conditions.Condition2 sc: multi.conditions )
				{
					builder.append( alias ).append( "." ).append( refName0 ).append( sc )  ;
					appendPathColumn( 0, builder, sc.inputs, table, setting, alias, aliasDriver ) ;

					SqlFormatter.appendConditionSeparator(builder) ;
				}
				
				{
					Conditions left0 = multi.getParent() ;
					if( left0 != null )
					{
						appendOperation(keyOnly, builder, properties, refValues, marker, left0, table, setting, alias, aliasDriver, naming, p) ;
					}
				}
				
				// Reported as written whatever the parent call returned.
				updated = true ;
				break ;
			default:
				throw new IllegalArgumentException( new StringBuilder("[sOMWe1007]Illegal operation '").append(op).append("'").toString());
		}
		return updated ;
	}
	

	/**
	 * Walks the property path v from index i, joining one related table per element, and writes
	 * the final element as " alias.column " using the alias of the last joined table. For a
	 * two-element path it pushes the first link, resolves the second element in the related table,
	 * writes it, then removes the link. Non-final elements must link to an entity, because their
	 * target is cast to EntityNode.
	 */
	private static void appendPathColumn( int i, StringBuilder builder, TypedProperty<?>[] v, Table table, TableSetting setting, String alias, AliasContext aliasDriver ) 
	{
		TypedProperty<?> ele = v[i] ;
		PropertyLink link = table.node().getEdge(ele) ;
		if( i < v.length-1 ) //not last
		{
			Table t = setting.tableManager().getTable((EntityNode)link.getTarget2()) ;
			String newAlias = aliasDriver.aliasWith(link);
			if( newAlias == null )
			{
				newAlias = aliasDriver.getPrefix() ;
			}
			
			aliasDriver.push(link) ;
			try
			{
				appendPathColumn( i+1, builder, v, t, setting, newAlias, aliasDriver ) ;
			}
			finally
			{
				aliasDriver.remove();
			}
		}
		else
		{
			// The final element must be neither a ColumnRef nor a relation; only other targets are
			// written.
			if( link.getTarget2() instanceof ColumnRef )
			{
				throw new IllegalArgumentException("[sOMWe1008]Unsupported query.") ;
			}
			else if( link.getTarget2() instanceof RelationRef )
			{
				throw new IllegalConditionException( "[sOMWe1009]" ) ;
			}
			else
			{
				ReferenceInfo column = alias == aliasDriver.getPrefix()  ? aliasDriver.columnsWith(link) : null ;
				if( column == null )
				{
					column = table.findColumn(link) ;
				}
				
				TableColumnNaming naming = setting.columnNaming() ;
				String columnName = naming.getName(column);
				builder.append( " " ).append( alias ).append(".").append(columnName).append(" ")   ;
			}
		}
	}
	
	/**
	 * Visits the property indexes returned by SortedIndexes.sortIndexesIfEnabled for the marker's
	 * modified array and writes list[index] for each, so the conditions array is indexed by
	 * property position. The trailing separator from the last comparison is trimmed only when
	 * something was written.
	 */
	private static <T> boolean appendOperationsFor( boolean keyOnly, 
			StringBuilder builder, PropertyList<T, ? extends PropertyInfo<?>> properties, ArrayInf<T> refValues,
			EventMarker<T> marker, Conditions[] list, 
			Table table, TableSetting setting, String alias, AliasContext aliasDriver) 
	{
		boolean lastOperation = false ;
		boolean appended = false ;
		final TableColumnNaming	naming = setting.columnNaming() ;

		int[] sequence = SortedIndexes.sortIndexesIfEnabled(marker.$modified().getArray(), properties);
		int cc = sequence.length ;
		for( int i=0; i<cc; i++ )
		{
			int index = sequence[i] ;
			PropertyInfo<?> p = properties.getAtIndex(index) ;
			lastOperation = appendOperation( keyOnly, builder, properties, refValues, marker, list[index], table, setting, alias, aliasDriver, naming,p ) ;
			appended |= lastOperation ;
		}
		
		if( appended == true )
		{
			SqlFormatter.trimConditionSeparator(builder) ;
		}

		return appended ;
	}
	
	/**
	 * Writes an OP.EQUAL comparison with a "?" placeholder for each key column (keyOnly) or for
	 * each non-CFK column, joined by condition separators. Key columns id and ver, for example,
	 * give two comparisons with one separator between them. An empty column list writes nothing
	 * and returns false.
	 */
	private static <T> boolean appendKeyEquals( 
			boolean keyOnly, StringBuilder builder,
			Table table, TableSetting setting, String alias 
		   )
	{
		TableColumnNaming naming = setting.columnNaming() ;
		List<ReferenceInfo> list = keyOnly ? ColumnScope.columnsOf(table, ColumnScope.KeysButCFKs) : ColumnScope.columnsOf(table, ColumnScope.AllColumnsButCFKs);
		for( ReferenceInfo column: list )
    	{
   			String columnName = naming.getName(column);
   			builder.append(alias).append(".").append(columnName).append(OP.EQUAL)
    			.append(" ? ") ;
   			SqlFormatter.appendConditionSeparator(builder) ;
    	}
		
		if( list.size() > 0 )
		{
			SqlFormatter.trimConditionSeparator(builder) ;
			return true ;
		}
		else
		{
			return false ;
		}
	}
}
