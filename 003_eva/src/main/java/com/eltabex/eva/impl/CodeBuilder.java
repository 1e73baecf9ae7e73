package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * An abstract base to be extended by any class that builds
 * a part of generated code.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class CodeBuilder{

   /**
    * Writes the builder code to the string builder with the specified indentation level.
    */
   public abstract void appendTo(StringBuilder sb, int indent);
   
   /**
    * Converts content builder to a string.
    */
   @Override
   public String toString(){
      StringBuilder sb = new StringBuilder();
      // Renders at indent level 0; nested builders get their parent's indent through appendTo
      // instead.
      appendTo(sb, 0);
      return sb.toString();
   }
}
