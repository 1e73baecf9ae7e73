/*
 * Decides whether a method should be intercepted by checking it against the listening methods of
 * every monitor in a map supplied at construction.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Ignore;
import com.eltabex.eva.ioc.aop.ObjectMonitor;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Accepts the non-static, non-ignored methods that are matched by at least one listening method of the monitors.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ObjectMonitorMap implements MethodMatcher {
    //=========================================================Fields=====
    protected final Map<ObjectMonitor, List<Method>> monitorMethods;





    //======================================================Method Group=====
    /**
     * Constructor, input map of ObjectMonitor and its listening methods
     */
    public ObjectMonitorMap(final Map<ObjectMonitor, List<Method>> monitorMethods) {
        // The map is kept by reference, so later changes to it change what accepts returns.
        if (monitorMethods == null) {throw new IllegalArgumentException("[aICAr1001]parameter null.");}

        this.monitorMethods = monitorMethods;
    }

    @Override
    public boolean accepts(final Method target) {
        return isWatchedMethod(target, monitorMethods);
    }

    /**
     * Static methods and methods marked Ignore are rejected before any matching. Otherwise the
     * first monitor list for which AspectWeaver.findAdvicesFor finds a match makes the result
     * true, and an empty map gives false.
     */
    public static boolean isWatchedMethod(final Method target, final Map<ObjectMonitor, List<Method>> monitorMethods) {
        if (java.lang.reflect.Modifier.isStatic(target.getModifiers())) { return false; }
        if (target.isAnnotationPresent(Ignore.class)) { return false; }

        for (final List<Method> listeners : monitorMethods.values()) {
            if (AspectWeaver.findAdvicesFor(target, listeners).size() > 0) {
                return true;
            }
        }

        return false;
    }
}
