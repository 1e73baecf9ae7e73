/*
 * Decides once, at class load, whether the JVM reports a 64-bit data model; a missing property or
 * any value but "64" gives false.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public final class PlatformInfo {
  /** 32-bit / 64-bit platform detection. */
  public static final boolean is64Bit;

  private static int reserved;

  static {
    Runtime.getRuntime().availableProcessors();
    String bitStruct;
    is64Bit = (bitStruct = System.getProperty("sun.arch.data.model")) != null &&
        bitStruct.equals("64");
  }

  private PlatformInfo() {}
}
