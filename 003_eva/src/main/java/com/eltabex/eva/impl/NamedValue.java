package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Abstract class representing a named constant value.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class NamedValue extends AbstractValue implements NamedElement{

   /**
    * Uses the string equivalent of the output of {@link #value()}
    * method as default string representation.
    */
   @Override
   public String toString(){
      // Same as AbstractValue; through value() below, this returns the name.
      return value();
   }
   
   /**
    * Returns name of this value.
    */
   @Override
   public String value(){
      // The constant text is the name itself, so renaming changes the generated code.
      return getName();
   }
}
