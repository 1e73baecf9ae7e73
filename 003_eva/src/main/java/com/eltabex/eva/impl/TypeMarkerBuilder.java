package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TypeMarkerBuilder {
    private TypeMarkerBuilder() {
    }

    public static <T> PropertyList<T, ? extends PropertyInfo<?>> forType(Class<T> type) {
        // Uses InstanceMethodFilter.INSTANCE as the key policy.
        return build(type, InstanceMethodFilter.INSTANCE);
    }

    public static <T> PropertyList<T, ? extends PropertyInfo<?>> build(Class<T> type, MethodMatcher policy) {
        // A fresh collector per call keeps results from different builds apart.
        BeanDescriptor<T> collector = new BeanDescriptor<>(type);
        MethodScanner.scanMethods(type, policy, collector);
        // Read only after scanMethods has walked every member into the collector.
        return collector.getDescriptor();
    }
}
