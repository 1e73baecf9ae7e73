/*
 * Resolves table and column names from the TableNaming annotation a Table reports; each method
 * returns null when no naming applies.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.TableNaming;
import com.eltabex.eva.table.ColumnRef;
import com.eltabex.eva.table.Table;

@Obfuscate(Obfuscate.Reason.IMP)
public final class NamingUtil{
	private NamingUtil(){}
	
	public static String tableName(Table t){
		TableNaming tn = t.getTableNaming();
		if(tn != null){
			if(tn.table().length() == 0)
				return null;
			return tn.table();
		}
		return null;
	}
	
	public static String columnName(ColumnRef r){
		Table t = r.issuer();
		TableNaming tn = t.getTableNaming();
		if(tn != null){
			String name = null;
			String[] aliases;
			if((aliases = tn.columns()) != null){
				if(aliases.length > 0)
					name = aliases[r.columnIndex()];
			}
			ColumnNaming[] namings; 
			if((namings = tn.namings()) != null){
				for(ColumnNaming naming : namings){
					// A ColumnNaming whose column equals the ref's dotted path wins over the
					// positional alias taken above from columns() by columnIndex.
					if(r.path().equals(naming.column()))
						return naming.name();
				}
			}
			return name;
		}
		return null;
	}
}
