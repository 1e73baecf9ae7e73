package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.TableNaming;

/**
 * Support class for determination of various naming.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class NamingResolver{

	/**
	 * Hidden.
	 */
	private NamingResolver(){
	}

	/**
	 * Returns table name of the entity.
	 * 
	 * @param node
	 *            entity
	 * @return table name given by the {@link TableNaming},
	 *         <tt>null</tt> if it is not specified or empty.
	 */
	public static String tableName(final Table node){
		final TableNaming annotation = node.getTableNaming();
		if(annotation != null){
			final String tblName = annotation.table();
			// An empty table() counts as unspecified.
			return tblName.length() == 0? null: tblName;
		}
		return null;
	}

	/**
	 * Returns column name of the argument column.
	 * 
	 * @param column
	 *            column
	 * @return name of column given by the {@link TableNaming} of the anchor table,
	 *         <tt>null</tt> if it is not specified.
	 */
	public static String columnName(final ReferenceInfo column){
		final TableNaming tableNaming = column.getAnchor().getTableNaming();
		if(tableNaming != null){
			String name = null;
			// Positional names are indexed by the column's reference index, so the array must
			// cover every index in use.
			final String[] columns = tableNaming.columns();
			if(columns != null && columns.length > 0){
				name = columns[column.getReferenceIndex()];
			}else{
				name = null;
			}
			final ColumnNaming[] namings = tableNaming.namings();
			if(namings != null){
				// A namings entry matching the column label overrides the positional name, and the
				// first match wins.
				for(final ColumnNaming columnNaming: namings){
					if(column.getLabel().equals(columnNaming.column())){
						name = columnNaming.name();
						break;
					}
				}
			}
			return name;
		}
		return null;
	}
}
