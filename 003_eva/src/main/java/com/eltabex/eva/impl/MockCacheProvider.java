/*
 * Gives access to an IdentityStore of T through mockCache.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface MockCacheProvider<T>{
    IdentityStore<T> mockCache();
}
