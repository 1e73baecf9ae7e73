/*
 * Keyed property set made of SlotProperty entries that also reports its key annotation.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;

@Obfuscate(Obfuscate.Reason.IMP)
public interface KeyedProperties<T> extends WithKeyProperties<T,SlotProperty<?>> ,KeyAnnotationSource{
	
}
