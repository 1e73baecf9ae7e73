/*
 * Combines a keyed list of field properties with a key-annotation source.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;

@Obfuscate(Obfuscate.Reason.IMP)
public interface FieldPropertiesSet<T> extends WithKeyProperties<T,WithKeyFieldProperty<?>>,KeyAnnotationSource{
}
