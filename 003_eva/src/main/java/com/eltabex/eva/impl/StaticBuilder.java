package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A class used to build static initializers.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class StaticBuilder extends ArgumentsBuilder<StaticBuilder>{
   
   /**
    * @inheritDoc
    */
   @Override
   public void appendTo(StringBuilder sb, int indent){
      sb.append("static");
      // The arguments become the statements of the block after the static keyword.
      BlockBuilder.writeBlock(sb, indent, arguments);
   }
}
