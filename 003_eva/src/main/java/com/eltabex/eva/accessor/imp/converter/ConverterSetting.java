/*
 * Bundles the column converter manager and the collection converter manager, and neither may be
 * null. The no-argument constructor creates empty managers and fills them by registering the
 * built-in converter packages. Equality and the hash code depend on both managers together.
 */
package com.eltabex.eva.accessor.imp.converter;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cdm.CDCUtil;
import com.eltabex.eva.cdm.CollectionConverterManager;
import com.eltabex.eva.impl.WeightedConverterRegistry;
import com.eltabex.eva.odm.WODCUtil;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;

@DontObfuscate(DontObfuscate.Reason.API)
public final class ConverterSetting {
	protected final WeightedConverterManager columnConverters;
	protected final CollectionConverterManager collectionConverters;

	public ConverterSetting(WeightedConverterManager columnConverters, CollectionConverterManager collectionConverters) {
		if (columnConverters == null || collectionConverters == null) {
			throw new IllegalArgumentException("[cOMCg1001]parameter null.");
		}
		this.columnConverters = columnConverters;
		this.collectionConverters = collectionConverters;
	}
	public ConverterSetting(){
		this(new WeightedConverterRegistry(),new CollectionConverterManager());
		// Registration needs the fields, so it can only come after the delegating this(...) call
		// has assigned them.
		WODCUtil.registerPackage(columnConverters,"com.eltabex.eva.odm.odc");
		CDCUtil.registerPackage(collectionConverters,"com.eltabex.eva.cdm.cdc");
	}
	public WeightedConverterManager columnConverters() {
		return columnConverters;
	}

	public CollectionConverterManager collectionConverters() {
		return collectionConverters;
	}

	@Override
	public int hashCode() {
		// Adds both hashes, so two settings that are equal under equals always get the same hash.
		return columnConverters.hashCode()+collectionConverters.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument fails the instanceof test, so the method returns false.
		if (!(obj instanceof ConverterSetting))
			return false;
		ConverterSetting setting = (ConverterSetting) obj;
		return columnConverters.equals(setting.columnConverters) && collectionConverters.equals(setting.collectionConverters);
	}

}
