/*
 * Bit-packed store whose hashCode, equals and compareTo come from the key properties of its
 * TypeMeta. When the type has no keys, it falls back to the BitStructStore rules. The T argument
 * marked @ExcludedParam is the instance being compared or hashed, and the key work is done by
 * ComparisonUtil.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.buf.monitor.MonitoredBuf;

@Obfuscate(Obfuscate.Reason.CGAPI)
public class ComparableBean<T> extends BitStructStore<T> {

    public ComparableBean(GeneratorResult<T> layout) {
        super(layout);
    }

    public ComparableBean(GeneratorResult<T> layout, MonitoredBuf buffer) {
        super(layout, buffer);
    }

    @Lookup(pattern = "\\$shallowCopy", priority = 10)
    @SuppressWarnings("unchecked")
    @Override
    public T $shallowCopy() {
        // The copy is built over buffer.$shallowCopy() rather than this buffer, and the layout's
        // generator wraps it, so it gets the same layout.
        return (layout.generator().getInstance(new ComparableBean<T>(layout, buffer.$shallowCopy())));
    }

    @Override
    @Lookup(pattern = "hashCode", priority = 10)
    public int computeHashCode(@ExcludedParam T t) {
        TypeMeta<T> props = (TypeMeta<T>) this.properties;
        if (props.getKeys().size() == 0) {
            return super.computeHashCode(t);
        }
        return (ComparisonUtil.hashOf(t, props));
    }

    @Override
    @Lookup(pattern = "equals", priority = 10)
    public boolean storeEquals(@ExcludedParam T t, Object o) {
        TypeMeta<T> props = (TypeMeta<T>) this.properties;
        if (props.getKeys().size() == 0) {
            return (super.storeEquals(t, o));
        }
        return (ComparisonUtil.equalsKeys(this, t, o, props));
    }


    @Lookup(priority = 10, pattern = "compareTo")
    public int compareTo(@ExcludedParam T t, Object o) {
        TypeMeta<T> props = (TypeMeta<T>) this.properties;
        if (props.getKeys().size() == 0) {
            if (super.storeEquals(t, o)) {
                return (0);
            }
            // With no keys, a pair that is equal by the superclass rule compares as 0, and any
            // other pair has no order and throws.
            throw new IllegalStateException("[wC$Be1001]There is no key to compare.");
        }
        return (ComparisonUtil.compareKeys(t, o, props));
    }

}
