/*
 * Immutable pair of a TableManager and a TableColumnNaming, checked for null on construction and
 * compared by both parts in equals and hashCode.
 */
package com.eltabex.eva.table;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.table.naming.TableColumnNaming;

/**
 * TableSetting
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class TableSetting{
	protected final TableManager tableManager;
	protected final TableColumnNaming columnNaming;

	public TableSetting(TableManager tableManager, TableColumnNaming columnNaming){
		// Rejecting null here lets hashCode and equals use both fields without null checks.
		if(tableManager == null || columnNaming == null){
			throw new IllegalArgumentException("[tSLTg1001]parameter null.");
		}

		this.tableManager = tableManager;
		this.columnNaming = columnNaming;
	}

	/**
	 * 得到tableManger
	 */
	public final TableManager tableManager(){
		return this.tableManager;
	}

	/**
	 * 列命名处理器
	 */
	public final TableColumnNaming columnNaming(){
		return this.columnNaming;
	}

	@Override
	public final int hashCode(){
		// Sums the two hashes. This agrees with equals, since equal settings have equal parts, and
		// any int overflow simply wraps.
		return this.tableManager.hashCode() + this.columnNaming.hashCode();
	}

	@Override
	public final boolean equals(Object obj){
		if(obj instanceof TableSetting == false){
			return false;
		}else{
			TableSetting m = (TableSetting)obj;
			if(this.tableManager.equals(m.tableManager) && this.columnNaming.equals(m.columnNaming)){
				return true;
			}else{
				return false;
			}
		}
	}

}
