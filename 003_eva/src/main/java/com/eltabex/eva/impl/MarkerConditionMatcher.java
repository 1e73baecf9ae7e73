/*
 * Decides whether one condition or marked event bean covers another by comparing their
 * EventMarkers with $cover. matchesEither is the dispatcher: it branches on whether early is a
 * ConditionObjImp and then on whether weight is one, giving four cases. A ConditionObjImp takes
 * one marker per version from MarkerUtil.getAllV, counted by the size of its condition version
 * list, while a plain bean takes its single marker.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.condition.ConditionObjImp;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerUtil;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MarkerConditionMatcher {

    private MarkerConditionMatcher() {
    }

    /**
     * True when the first bean's marker covers the second bean's marker.
     */
    private static <T> boolean coversMarker(MarkedEventBean<T> marked, MarkedEventBean<T> marker) {
        EventMarker<T> m1 = marked.$getMarker(), m2 = marker.$getMarker();
        if (!m1.$cover(m2))
            return false;
        return true;
    }

    /**
     * The single marker must cover every version marker. The count comes from the condition list,
     * so the marker list needs at least that many entries. An empty version list passes.
     */
    private static <T> boolean coversAllValues(MarkedEventBean<T> marked, ConditionObjImp<T> coi) {
        int size = coi.$getConditions().allV().size();
        List<EventMarker<T>> listM1 = MarkerUtil.getAllV(coi);
        EventMarker<T> m1 = marked.$getMarker();
        for (int i = 0; i < size; ++i) {
            EventMarker<T> m2 = listM1.get(i);
            if (m1.$cover(m2) == false)
                return false;
        }

        return true;
    }

    // Returns 1 as soon as any marker of the condition covers the given one, -1 otherwise.
    private static <T> int findCoveringIndex(ConditionObjImp<T> ca, ArrayInf<T> early, EventMarker<T> earlyM, Conditions[] rulesE) {
        // An empty version list gives -1.
        int size = ca.$getConditions().allV().size();
        List<EventMarker<T>> listM1 = MarkerUtil.getAllV(ca);
        for (int i = 0; i < size; ++i) {
            EventMarker<T> m1 = listM1.get(i);
            if (m1.$cover(earlyM))
                return 1;
        }
        return -1;
    }

    /**
     * Succeeds when any version of the condition covers the bean's marker.
     */
    private static <T> boolean matchesMarkedCondition(ConditionObjImp<T> ca, MarkedEventBean<T> weight) {
        EventMarker<T> early = weight.$getMarker();
        return findCoveringIndex(ca, weight.$glimpseArrayInf(), early, Markers.defaultRvs) >= 0;
    }

    public static <T> boolean matches(ConditionObjImp<T> ca, ArrayInf<T> early, EventMarker<T> earlyM) {
        return findCoveringIndex(ca, early, earlyM, Markers.defaultRvs) >= 0;
    }

    /**
     * Each version marker of c2 must be covered by at least one marker of c1. Example: c1 has
     * markers A and B and c2 has X and Y; if B covers X and A covers Y the result is true, and if
     * nothing covers Y it is false. An empty c2 gives true.
     */
    public static <T> boolean covers(ConditionObjImp<T> c1, ConditionObjImp<T> c2) {
        int size = c1.$getConditions().allV().size();
        List<EventMarker<T>> listM1 = MarkerUtil.getAllV(c1);
        int size2 = c2.$getConditions().allV().size();
        List<EventMarker<T>> listM2 = MarkerUtil.getAllV(c2);
        for (int i = 0; i < size2; ++i) {
            EventMarker<T> m2 = listM2.get(i);
            boolean b = false;
            for (int j = 0; j < size; ++j) {
                EventMarker<T> m1 = listM1.get(j);
                if (m1.$cover(m2)) {
                    b = true;
                    break;
                }
            }
            if (b == false)
                return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static <T> boolean matchesConditionOrMarked(Object weight, ConditionObjImp<T> ca) {
        if (weight instanceof ConditionObjImp)
            return covers((ConditionObjImp<T>) weight, ca);
        return coversAllValues((MarkedEventBean<T>) weight, ca);
    }

    @SuppressWarnings("unchecked")
    static <T> boolean matchesOrCovers(Object weight, MarkedEventBean<T> early) {
        if (weight instanceof ConditionObjImp)
            return matchesMarkedCondition((ConditionObjImp<T>) weight, early);
        return coversMarker((MarkedEventBean<T>) weight, early);
    }

    @SuppressWarnings("unchecked")
    static <T> boolean matchesEither(Object weight, Object early) {
        if (early instanceof ConditionObjImp)
            return matchesConditionOrMarked(weight, (ConditionObjImp<T>) early);
        return matchesOrCovers(weight, (MarkedEventBean<T>) early);
    }
}
