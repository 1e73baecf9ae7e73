/*
 * Exposes an object's PropertySet of T over its property descriptors through $properties().
 */
package com.eltabex.eva;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.PropertyDescriptor;
import com.eltabex.eva.impl.PropertySet;

public interface WithProperties<T>
{
  @DontObfuscate(DontObfuscate.Reason.CGIMP)
  public PropertySet<T, ? extends PropertyDescriptor<?>>
      $properties();
}
