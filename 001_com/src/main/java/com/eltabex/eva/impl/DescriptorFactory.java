/*
 * Builds a property set for a bean class. It runs FieldCollector over the class with a method
 * filter, feeding what it collects into a new ReflectiveDescriptorBuilder, and returns that
 * builder's result. The private constructor blocks instances, and each call creates its own
 * builder, so no result is shared between calls.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class DescriptorFactory {

  private DescriptorFactory() {

  }

  @SuppressWarnings({"unchecked"})
  private static <T> PropertySet<T, ? extends PropertyDescriptor<?>> buildDescriptor(
      Class<T> classType) {
    // Uses the shared InstanceMethodFilter in place of a caller-supplied matcher.
    InstanceMethodFilter methodVerifier = InstanceMethodFilter.INSTANCE;
    ReflectiveDescriptorBuilder<T>
        descBuilder = new ReflectiveDescriptorBuilder<T>(classType);
    FieldCollector.collectWritableFields(classType, methodVerifier, descBuilder);
    return descBuilder.build();
  }

  /**
   * Public entry point: the caller's matcher goes to FieldCollector together with the builder.
   */
  public static <T> PropertySet<T, ? extends PropertyDescriptor<?>> buildDescriptor(
      Class<T> classType, MethodMatcher methodMatcher) {
    ReflectiveDescriptorBuilder<T>
        descBuilder = new ReflectiveDescriptorBuilder<T>(classType);
    FieldCollector.collectWritableFields(classType, methodMatcher, descBuilder);
    return descBuilder.build();
  }

}
