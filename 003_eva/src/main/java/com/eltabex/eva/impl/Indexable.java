package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A class that can index its segment.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Indexable<T extends TypedProperty<?>>{
   
   /**
    * Returns instance of {@code T} at the specified index.
    */
   T getAtIndex(int index);
}
