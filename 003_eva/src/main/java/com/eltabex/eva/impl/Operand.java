package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A value read from a record or object of type T, in the typed forms of {@link TypedRetriever}.
 * Conditions and filters hold their right-hand sides as operands.
 *
 * @param <T> type of the object values are read from
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Operand<T> extends TypedRetriever<T> {

    /**
     * Copy used when a condition is duplicated; an operand keeping no state of its own is its
     * own copy.
     */
    default Object $deepCopy() {
        return this;
    }

    /**
     * Orders operands of conditions that share an operator: equal operands give 0, others are
     * ordered by class name and then by hash code.
     */
    default int compareTo(Operand<?> other) {
        if (this == other || equals(other)) {
            return 0;
        }
        int ret = getClass().getName().compareTo(other.getClass().getName());
        return ret != 0 ? ret : Integer.compare(hashCode(), other.hashCode());
    }
}
