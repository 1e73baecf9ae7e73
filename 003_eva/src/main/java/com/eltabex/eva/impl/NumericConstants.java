/*
 * Holds the double constants one, ten and hundred.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class NumericConstants {

    public static final double ONE = 1;
    public static final double HUNDRED = 100d;

    public static final double TEN = 10d;

}
