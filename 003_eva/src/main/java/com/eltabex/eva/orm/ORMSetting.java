/*
 * Immutable bundle of an entity type builder, a table setting and a converter setting, with value
 * equality over all three. The shorter constructors supply a new ConverterSetting, and the
 * one-argument form also a new EntityTypeBuilder. Equality and hashing depend on those types' own
 * equals and hashCode.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.accessor.imp.converter.ConverterSetting;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.EntityTypeBuilder;
import com.eltabex.eva.table.TableSetting;

@DontObfuscate(DontObfuscate.Reason.API)
public final class ORMSetting {

	private final TableSetting tableSetting;
	private final ConverterSetting converterSetting;
	private final EntityTypeBuilder nodeFactory;
	
	public ORMSetting(EntityTypeBuilder nodeFactory, TableSetting tableSetting, ConverterSetting converterSetting) {
		// Only tableSetting and converterSetting are checked for null. A null nodeFactory is
		// accepted, but hashCode and equals then throw NullPointerException.
		if(converterSetting == null || tableSetting == null){
			throw new IllegalArgumentException("[oOMOg1001]parameter null.");
		}
		this.nodeFactory = nodeFactory;
		this.tableSetting = tableSetting;
		this.converterSetting = converterSetting;
	}
	
	public ORMSetting(EntityTypeBuilder nodeFactory, TableSetting tableSetting) {
		this(nodeFactory, tableSetting, new ConverterSetting());
	}
	
	public ORMSetting(TableSetting tableSetting) {
		this(new EntityTypeBuilder(), tableSetting, new ConverterSetting());
	}
	
	public EntityTypeBuilder nodeFactory(){
		return nodeFactory;
	}
	
	public TableSetting tableSetting() {
		return tableSetting;
	}
	
	public ConverterSetting converterSetting() {
		return converterSetting;
	}
	
	@Override
	public int hashCode() {
		// Plain sum of the three hashes, so swapping values between fields can give the same hash;
		// equals still tells such settings apart.
		int hash = nodeFactory.hashCode();
		hash += tableSetting.hashCode();
		hash += converterSetting.hashCode();
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ORMSetting)) {
			return false;
		}
		ORMSetting dto = (ORMSetting) obj;
		return nodeFactory.equals(dto.nodeFactory)
				&& tableSetting.equals(dto.tableSetting)
				&& converterSetting.equals(dto.converterSetting);
	}
	
}
