package com.eltabex.eva.odm;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Both length queries here take no buffer or data argument, unlike those in ODConverter.
 */
@Obfuscate(value = Obfuscate.Reason.IMP)
public interface FSODConverter<T> extends ODConverter<T> {

	/**
	 * return the length of data part
	 */
	int getDataLength();
	
	/**
	 * return the length of content part
	 */
	int getContentLength();
}
