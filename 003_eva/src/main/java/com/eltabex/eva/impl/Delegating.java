package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.OneWayConverter;

/**
 * A converter that may delegate its conversion to another converter.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Delegating {

   /**
    * May return null when there is no delegate, as ClassPairConverter does.
    */
   OneWayConverter<?, ?> getDelegate();
}
