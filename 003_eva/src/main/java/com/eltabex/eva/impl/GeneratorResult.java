/*
 * Generator description that also exposes its property schema as a bit-packed profile.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface GeneratorResult<T> extends GeneratorDescriptor<PropertyGenerator<T>, PropertyContext<T>> {

    public PropertyProfile<T> properties();
}
