/*
 * Reaches the version control of a VersionedStore through plain ArrayInf or PropertyBean
 * references by casting. Any store that is not a VersionedStore throws ClassCastException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.List;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class StoreUtils {
    private StoreUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> List<ArrayInf<T>> versionsOf(ArrayInf<T> ai) {
        return ((VersionedStore<T>) ai).allV();
    }

    /**
     * Goes through the bean's $glimpseArrayInf(), which for a VersionedStore returns the store
     * itself.
     */
    public static <T> List<ArrayInf<T>> versionsOf(PropertyBean<T> pb) {
        return versionsOf(pb.$glimpseArrayInf());
    }

    @SuppressWarnings("unchecked")
    public static <T> void newVersion(ArrayInf<T> ai) {
        ((VersionedStore<T>) ai).newV();
    }

}
