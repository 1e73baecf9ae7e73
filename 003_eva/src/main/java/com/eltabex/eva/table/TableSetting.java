/*
 * Holds a table source and a column-naming rule together as an immutable pair. The constructor
 * rejects null for either part, so hashCode and equals can use both fields without null checks.
 * Two settings are equal when both parts are equal, and the hash adds the two part hashes, so
 * equal settings always hash alike.
 */
package com.eltabex.eva.table;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.TableSet;
import com.eltabex.eva.table.naming.TableColumnNaming;

/**
 * テーブルの管理元と命名ルールを保持するクラスです。
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class TableSetting {
	protected final TableSet tableManager;
	protected final TableColumnNaming columnNaming;

	public TableSetting(TableSet tableManager,
			TableColumnNaming naming) {
		if(tableManager==null||naming==null){
			throw new IllegalArgumentException("[tSLTg1001]parameter null.");
		}
		this.tableManager = tableManager;
		this.columnNaming = naming;
	}

	/**
	 * {@linkplain MappingTable マッピングテーブル}の管理元を{@link TableSet}のオブジェクトとして返します。
	 */
	public TableSet tableManager() {
		return this.tableManager;
	}
	
	/**
	 * {@linkplain MappingTable マッピングテーブル}の命名ルールを{@link TableColumnNaming}のオブジェクトとして返します。
	 */
	public TableColumnNaming columnNaming() {
		return this.columnNaming;
	}

	/** {@inheritDoc} */
	@Override
	public int hashCode() {
		return this.tableManager.hashCode()+this.columnNaming.hashCode();
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object obj) {
		// A null argument also fails instanceof and yields false.
		if(!(obj instanceof TableSetting)){
			return false;
		}
		TableSetting setting = (TableSetting)obj;
		return this.tableManager.equals(setting.tableManager) && this.columnNaming.equals(setting.columnNaming);
	}
}
