/*
 * Immutable bundle of the node factory, table setting and converter setting used for table
 * operations. It is compared and hashed by all three parts. The shorter constructors supply a new
 * ConverterSetting, and the one-argument form also supplies a new NodeFactory.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.accessor.imp.converter.ConverterSetting;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.NodeFactory;
import com.eltabex.eva.table.TableSetting;

/**
 * <b>ORMSetting Introduction</b><br>
 * 数据表操作设置含属性值转换设置
 * 
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class ORMSetting {
	private final TableSetting tableSetting;
	private final ConverterSetting converterSetting;
	private final NodeFactory nodeFactory;


	public ORMSetting(NodeFactory nodeFactory,TableSetting tableSetting, ConverterSetting setting){
		// Null table or converter settings are rejected. nodeFactory is not checked, yet hashCode
		// and equals call methods on it.
		if(setting == null || tableSetting == null) throw new IllegalArgumentException("[oOMOg1001]parameter null.");
		this.nodeFactory = nodeFactory;
		this.tableSetting = tableSetting;
		this.converterSetting = setting;
	}

	public ORMSetting(NodeFactory nodeFactory,TableSetting tableSetting){
		this(nodeFactory,tableSetting, new ConverterSetting());
	}
	public ORMSetting(TableSetting tableSetting){
		this(new NodeFactory(),tableSetting, new ConverterSetting());
	}
	public NodeFactory nodeFactory() {
		return this.nodeFactory;
	}
	public TableSetting tableSetting() {
		return this.tableSetting;
	}
	public ConverterSetting converterSetting() {
		return this.converterSetting;
	}

	@Override
	public int hashCode() {
		// Sums the three part hashes, consistent with equals, which requires all three parts to be
		// equal.
		return nodeFactory.hashCode() + tableSetting.hashCode() + converterSetting.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(obj instanceof ORMSetting == false) return false;
		ORMSetting other = (ORMSetting) obj;

		if(!(this.nodeFactory.equals(other.nodeFactory)
				&& this.tableSetting.equals(other.tableSetting)
				&& this.converterSetting.equals(other.converterSetting)))return false;
		return true;
	}

}
