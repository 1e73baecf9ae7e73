/*
 * A cache key that carries a serial number, orders itself against other keys of its type, and
 * exposes its condition.
 */
package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.util.WithSerialNumber;

@DontObfuscate(DontObfuscate.Reason.API)
public interface CachedKey<T> extends WithSerialNumber, Comparable<CachedKey<T>> {

    /**
     * @return condition of the cached target
     */
    ConditionObj<T> condition();

}
