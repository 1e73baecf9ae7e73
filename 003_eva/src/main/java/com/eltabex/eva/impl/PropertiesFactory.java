/*
 * Builds a StructProperties for a class by scanning its methods under a KeyPolicy into a
 * StructResolver; createProperties uses DefaultPolicy.INSTANCE, and the scan must run before
 * buildStructInfo.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PropertiesFactory {

    private PropertiesFactory() {
    }

    public static <T> StructProperties<T> createProperties(final Class<T> c) {
        return createPropertiesWith(c, DefaultPolicy.INSTANCE);
    }

    public static <T> StructProperties<T> createPropertiesWith(final Class<T> c,
            final KeyPolicy policy) {
        final StructResolver resolver = new StructResolver<T>(c);
        MethodScanner.scanMethods(c, policy, resolver);
        return resolver.buildStructInfo();
    }
}
