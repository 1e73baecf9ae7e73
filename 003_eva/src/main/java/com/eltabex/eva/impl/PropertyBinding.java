/*
 * Pairs a typed property with a Filter over ArrayInf values in final fields; only code in this
 * package can construct it, and two getters expose the parts.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PropertyBinding {
    private final TypedProperty<?> property;

    private final Filter<ArrayInf> arrayInfs;

    PropertyBinding(final TypedProperty<?> p, final Filter<ArrayInf> arrayInfs) {
        this.property = p;
        this.arrayInfs = arrayInfs;
    }

    public TypedProperty<?> getProperty() {
        return property;
    }

    public Filter<ArrayInf> getArrayInfs() {
        return arrayInfs;
    }
}
