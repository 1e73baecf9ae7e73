/*
 * Reads two JVM facts once at class load: whether the sun.arch.data.model property is exactly
 * "64", and the available processor count.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class RuntimeConstants {

    public static final boolean is64Bit;

    public static final int processorCount = Runtime.getRuntime().availableProcessors();

    private RuntimeConstants() {
    }

    static {
        String dataModel = System.getProperty("sun.arch.data.model");
        is64Bit = dataModel != null && dataModel.equals("64");
    }

}
