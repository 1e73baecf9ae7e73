/*
 * Contract for a converter registry: register adds converters, size counts the stored entries, and
 * the getConverter overloads list the converters able to map one type to another, optionally also
 * weighing extra converters passed with the call.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.List;

/**
 *  转换管理接口.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface ConverterManager {
	public void register(Converter converter);
	public void register(OneWayConverter subConverter);
	
	public int size();

	public List<OneWayConverter> getConverter(Class inType, Class outType);
	
	public List<OneWayConverter> getConverter(Class inClz, Class outClz, List<OneWayConverter> extraConverters);

	public List<OneWayConverter> getConverter(Condition in, Condition out);

	public List<OneWayConverter> getConverter(Condition in, Condition out, List<OneWayConverter> extraConverters);
}
