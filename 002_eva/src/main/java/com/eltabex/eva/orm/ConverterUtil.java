/*
 * Static helpers that register one-way weighted converters and collection converters with an
 * ORMappers object, given as instances, as classes, or as a package name to scan. Each method
 * first requires the mappers to be an ORMappersImp and then reaches setting().converterSetting().
 * One-way weighted converters go to its column converter registry through WODCUtil. Collection
 * converters go to its collection converter registry through CDCUtil.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cdm.CDCUtil;
import com.eltabex.eva.cdm.CollectionConverter;
import com.eltabex.eva.odm.WODCUtil;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.orm.imp.ORMappersImp;

@DontObfuscate(DontObfuscate.Reason.API)
public final class ConverterUtil {
	private ConverterUtil() {}
	public static final void registerODC(ORMappers mappers, OneWayWeightedConverter<?, ?>... converters) {
		// Any other ORMappers implementation is rejected with IllegalArgumentException, because
		// only ORMappersImp exposes the setting that holds the registries. Each method reports its
		// own error code, so the code identifies which overload failed.
		if(mappers instanceof ORMappersImp == false)throw new IllegalArgumentException("[oOMCl1001]");
		ORMappersImp imp = (ORMappersImp) mappers;
		WODCUtil.register(imp.setting().converterSetting().columnConverters(), converters);
	}
	public static final void registerODC(ORMappers mappers, Class<? extends OneWayWeightedConverter<?, ?>>... converterClzs) {
		if(mappers instanceof ORMappersImp == false)throw new IllegalArgumentException("[oOMCl1002]");
		ORMappersImp imp = (ORMappersImp) mappers;
		WODCUtil.register(imp.setting().converterSetting().columnConverters(), converterClzs);
	}
	/**
	 * The package variants pass the package name to the registry util, which does the scanning.
	 * The caller does not list the converter classes here.
	 */
	public static final void registerODCPackage(ORMappers mappers, String packageName) {
		if(mappers instanceof ORMappersImp == false)throw new IllegalArgumentException("[oOMCl1003]");
		ORMappersImp imp = (ORMappersImp) mappers;
		WODCUtil.registerPackage(imp.setting().converterSetting().columnConverters(), packageName);
	}
	public static final void registerCDC(ORMappers mappers, CollectionConverter<?, ?>... converters) {
		if(mappers instanceof ORMappersImp == false)throw new IllegalArgumentException("[oOMCl1004]");
		ORMappersImp imp = (ORMappersImp) mappers;
		CDCUtil.register(imp.setting().converterSetting().collectionConverters(), converters);
	}
	public static final void registerCDC(ORMappers mappers, Class<? extends CollectionConverter<?, ?>>... converterClzs) {
		if(mappers instanceof ORMappersImp == false)throw new IllegalArgumentException("[oOMCl1005]");
		ORMappersImp imp = (ORMappersImp) mappers;
		CDCUtil.register(imp.setting().converterSetting().collectionConverters(), converterClzs);
	}
	public static final void registerCDCPackage(ORMappers mappers, String packageName) {
		if(mappers instanceof ORMappersImp == false)throw new IllegalArgumentException("[oOMCl1006]");
		ORMappersImp imp = (ORMappersImp) mappers;
		CDCUtil.registerPackage(imp.setting().converterSetting().collectionConverters(), packageName);
	}
	
	
}
