package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Representing the contract for objects holding list of
 * exception names.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface HasExceptionNames{
   
   /**
    * Returns an array of exceptions that can be thrown by this
    * instance.
    */
   String[] getExceptionNames();
}
