package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Marker interface.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ValueHolder<T> {

}
