/*
 * Declares factory methods that return an instance of T from zero, one, two, three or any number
 * of untyped arguments.
 */
package com.eltabex.eva;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface StaticGenerator<T>
{
  public T getInstance();

  public T getInstance(
      final Object first);

  public T getInstance(
      final Object first,
      final Object second);

  public T getInstance(
      final Object first,
      final Object second,
      final Object third);

  public T getInstance(
      final Object... args);
}
