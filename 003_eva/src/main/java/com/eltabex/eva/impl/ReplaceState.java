package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Mode that decides how a new condition is combined with the existing condition of a property and whether the field
 * value is written.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public enum ReplaceState {
    /**
     * NO_REPLACEMENT, SAFE_REPLACEMENT and UNSAFE_REPLACEMENT decide field writes in applyValue.
     * The *_NEEDED modes make addCondition call addTo a second time with captured values.
     */
    SET,
    /**
     * The field value in the bean is not overwritten.
     */
    NO_REPLACEMENT,
    /**
     * The field value in the bean is overwritten.
     */
    SAFE_REPLACEMENT,
    /**
     * The field value in the bean is overwritten and the setter fails with a condition overwrite error.
     */
    UNSAFE_REPLACEMENT,
    ADDED,
    /**
     * The condition needs the original field value.
     */
    OLD_VALUE_NEEDED,
    /**
     * The condition needs the new value.
     */
    NEW_VALUE_NEEDED,
    /**
     * The condition needs both the original field value and the new value.
     */
    VALUE_NEEDED
}
