/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface BeanMarker {

}
