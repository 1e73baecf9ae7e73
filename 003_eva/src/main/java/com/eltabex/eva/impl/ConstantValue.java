package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Interface representing a constant value in the 
 * system.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ConstantValue{
   
   /**
    * Returns type of this constant value.
    */
   TypeReference getType();
   
   /**
    * Returns string representation of this value
    * which can be used as a constant.
    */
   String value();
}
