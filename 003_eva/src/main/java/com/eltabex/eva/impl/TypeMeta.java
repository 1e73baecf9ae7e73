/*
 * Joins the keyed, key-annotation and property-profile views of a type in one interface.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeys;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TypeMeta<T> extends WithKeys<T>, KeyAnnotationSource, PropertyProfile<T> {

}
