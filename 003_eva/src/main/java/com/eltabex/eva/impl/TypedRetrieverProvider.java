/*
 * Hands out a TypedRetriever for beans of type T.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface TypedRetrieverProvider<T> {

    TypedRetriever<T> getRetriever();
}
