package com.eltabex.eva.impl;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.Obfuscate;

/**
 *
 * @param <T> The class type.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface TypedStaticGenerator<T> extends StaticGenerator<T> {
  // interface tag
}
