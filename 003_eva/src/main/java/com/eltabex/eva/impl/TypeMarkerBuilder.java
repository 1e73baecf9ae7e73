package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TypeMarkerBuilder {
    private TypeMarkerBuilder() {
    }

    public static <T> PropertyList<T, ? extends Property<?>> forType(Class<T> type) {
        // Uses DefaultPolicy.INSTANCE as the key policy.
        return build(type, DefaultPolicy.INSTANCE);
    }

    public static <T> PropertyList<T, ? extends Property<?>> build(Class<T> type, KeyPolicy policy) {
        // A fresh collector per call keeps results from different builds apart.
        DescriptorCollector collector = new DescriptorCollector<>(type);
        DescriptorWalker.scanMembers(type, policy, collector);
        // Read only after scanMembers has walked every member into the collector.
        return collector.getDescriptor();
    }
}
