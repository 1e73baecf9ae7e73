/*
 * Empty generic marker interface; T appears in no member signature.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TypedMarker2<T> {

}
