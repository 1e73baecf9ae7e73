/*
 * Wraps one object reference behind a final field, exposed through obj().
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class FINAL
{
  private final Object anObject;

  public FINAL(final Object _obj) {
    anObject = _obj;
  }

  @DontObfuscate
  public Object obj() {
    return anObject;
  }

}
