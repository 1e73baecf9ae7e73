/*
 * Builds a TypeMeta for a class with a SchemaBuilder that holds the key annotation. MethodScanner
 * first feeds it the class's methods through the given matcher, and only then is build called.
 * of() uses InstanceMethodFilter.INSTANCE as the matcher.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public class Schemas {
    private Schemas() {
    }

    public static <T> TypeMeta<T> of(Class<T> clazz, Class<? extends Annotation> anno) {
        return buildSchema(clazz, anno, InstanceMethodFilter.INSTANCE);
    }

    public static <T> TypeMeta<T> buildSchema(Class<T> clazz, Class<? extends Annotation> anno, MethodMatcher defaultKeyPolicy) {
        SchemaBuilder<T> builder = new SchemaBuilder<T>(clazz, anno);
        MethodScanner.scanMethods(clazz, defaultKeyPolicy, builder);
        return builder.build();
    }
}
