/*
 * Builds a property profile for a class by scanning its methods through a matcher into a fresh
 * ProfileBuilder, then building; profileOf uses the instance-method filter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ProfileFactory {

    private ProfileFactory() {}

    public static <T> PropertyProfile<T> profileOf(Class<T> type) {
        return createProfile(type, InstanceMethodFilter.INSTANCE);
    }

    public static <T> PropertyProfile<T> createProfile(Class<T> genType,
            MethodMatcher policy) {
        final ProfileBuilder<T> builder = new ProfileBuilder<T>(genType);
        MethodScanner.scanMethods(genType, policy, builder);
        return builder.buildProfile();
    }
}
