package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Abstract class representing a constant value.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractValue implements ConstantValue{

   /**
    * Uses the content of the {@link #value()} method as the
    * string equivalent of the object.
    */
   @Override
   public String toString(){
      // The text form is the constant's value, so it can go straight into generated code.
      return value();
   }
}
