package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeys;

/**
 * A struct type that also carries its key properties and the annotation marking them.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface KeyedType<T>
  extends
  	WithKeys<T>,
  	StructProperties<T>,
  		KeyAnnotationSource
{
	
}
