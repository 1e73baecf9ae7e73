/*
 * Stores a weight list under a distance key in a sorted map and returns the list it replaced,
 * after first passing the key's condition to ReadOnlyMarkerUtil.toFiMarker.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;
import java.util.SortedMap;

@Obfuscate(Obfuscate.Reason.IMP)
final class ConditionMapUtil {

    private ConditionMapUtil() {
    }

    public static <T> List<T> putCondition(SortedMap<DistanceKey, List<T>> map, DistanceKey key, List<T> weights) {
        ReadOnlyMarkerUtil.toFiMarker(key.condition());
        return map.put(key, weights);
    }
}
