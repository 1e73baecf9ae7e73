package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Collects the properties of a bean class from both its accessor methods (as a FieldRecorder,
 * fed by MethodScanner) and its public fields (as a FieldHandler, fed by FieldCollector).
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface BeanIntrospector extends FieldRecorder, FieldHandler {
}
