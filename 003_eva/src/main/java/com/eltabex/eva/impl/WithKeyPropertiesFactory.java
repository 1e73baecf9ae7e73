/*
 * Builds a keyed property set for a bean class by scanning its methods into a
 * WithKeyPropertiesBuilder and then building the properties.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public final class WithKeyPropertiesFactory {
    private WithKeyPropertiesFactory() {}

    public static <T> WithKeyProperties<T, ? extends WithKeyProperty<?>> create(Class<T> type,Class<? extends Annotation> keyAnnotation){
        WithKeyProperties<T, ? extends WithKeyProperty<?>> backed;
        // create uses ProxyMethodFilter.INSTANCE as the method filter, while build accepts any
        // MethodMatcher.
        backed = build(type, keyAnnotation, ProxyMethodFilter.INSTANCE);
        return backed;
    }

    public static <T> WithKeyProperties<T, ? extends WithKeyProperty<?>> build(Class<T> type,Class<? extends Annotation> keyAnnotation, MethodMatcher filter){
        WithKeyPropertiesBuilder<T> builder = new WithKeyPropertiesBuilder<T>(type, keyAnnotation);
        // The scan has to finish before buildProperties, because the builder caches keys, seqs and
        // properties the first time they are built.
        MethodScanner.scanMethods(type, filter, builder);
        return builder.buildProperties();
    }
}
