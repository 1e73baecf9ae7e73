package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ThreadSafe;

/**
 *  通用转换机.
 */
@ThreadSafe()
@DontObfuscate(DontObfuscate.Reason.API)
public interface Converter<IN, OUT> extends OneWayConverter<IN, OUT> {
	/**
	 * 反向转换.
	 */
	public IN from(OUT inst);
}
