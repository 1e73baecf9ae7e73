/*
 * Names tables and columns after their simple type or property name and adds a numeric suffix when
 * that name is already taken. Each assignment is remembered, so repeated calls give the same
 * answer. A NamingResolver override always wins and is not recorded. Table names are unique across
 * the instance, while column names are unique only within the map of their anchor table, which is
 * created on first use. Both template forms ignore the expression.
 */
package com.eltabex.eva.table.naming;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.mapex.HashMapEx;
import com.eltabex.eva.collection.mapex.MapExKeyIdentifier;
import com.eltabex.eva.impl.BijectiveHashMap;
import com.eltabex.eva.impl.GlobalSwitch;
import com.eltabex.eva.impl.NamingResolver;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.Table;

import java.util.HashMap;
import java.util.Map;

/**
 * In this {@link TableColumnNaming} contract implementation,
 * names are taken from the simple type name or the property name,
 * with a serial number appended when a name is already in use.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class SerialNumberNaming implements TableColumnNaming {

	private final Map<Table,BijectiveHashMap<ReferenceInfo,String>> columnNamesByTable =
		new HashMap<Table,BijectiveHashMap<ReferenceInfo,String>>();

	/**
	 * Kept two-way so the loop can test whether a name is taken through the name-keyed inversion.
	 */
	private final BijectiveHashMap<Table,String> tableNames =
		new BijectiveHashMap<Table,String>();

	static{
		GlobalSwitch.setEnabled(true);
	}

	@Override
	public String getName(String expr,Table table) {
		return this.getName(table);
	}

	@Override
	public String getName(String expr,ReferenceInfo column) {
		return this.getName(column);
	}

	@Override
	public String getName(Table table) {
		String s = NamingResolver.tableName(table);
		if (s != null)
			return s;

		synchronized (this.tableNames) {
			String tableName = this.tableNames.get(table);
			if (tableName != null){
				return tableName;
			}
			String base = table.node().getType().getSimpleName();
			// The first clash adds _0: if Person and Person_0 are taken, the next table of type
			// Person gets Person_1.
			int i = 0;
			tableName = base;
			while(this.tableNames.getInversion().containsKey(tableName)){
				tableName = base+"_"+(i++);
			}
			this.tableNames.put(table, tableName);
			return tableName;
		}
	}

	// columns are identified by their level only
	private static final MapExKeyIdentifier columnKeyIdentifier =
		new MapExKeyIdentifier(){
			@Override
			public boolean equals(Object obj1, Object obj2) {
				ReferenceInfo col1 = (ReferenceInfo)obj1;
				ReferenceInfo col2 = (ReferenceInfo)obj2;
				// Two columns of one table with equal level therefore share one entry and one
				// name.
				return (col1.getLevel() == col2.getLevel());
			}
			@Override
			public int hashCode(Object obj) {
				return ((ReferenceInfo)obj).getLevel();
			}
	};

	@Override
	public String getName(ReferenceInfo column){
		String s = NamingResolver.columnName(column);
		if (s != null)
			return s;

		BijectiveHashMap<ReferenceInfo,String> columnNames;

		Table table = column.getAnchor();

		// The per-table map is fetched or created under the outer lock, and names are then
		// assigned under that map's own lock, so different tables do not block each other.
		synchronized(this.columnNamesByTable){
			columnNames = this.columnNamesByTable.get(table);
			if(columnNames == null){
				columnNames = new BijectiveHashMap<ReferenceInfo, String>(
						new HashMapEx<ReferenceInfo, String>(columnKeyIdentifier),
						new HashMap<String, ReferenceInfo>()
						);
				this.columnNamesByTable.put(table, columnNames);
			}
		}

		synchronized(columnNames){
			String columnName = columnNames.get(column);
			if(columnName != null){
				return columnName;
			}
			String base = column.getReferedKeyRef().getNode().getProperty().getName();
			int i = 0;
			columnName = base;
			while(columnNames.getInversion().containsKey(columnName)){
				columnName = base+"_"+(i++);
			}
			columnNames.put(column, columnName);
			return columnName;
		}
	}
}
