package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A base class to be extended by the generator classes
 * that needs to support arguments to be specified.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ArgumentsBuilder<T extends ArgumentsBuilder<T>> extends CodeBuilder{
   
   /**
    * Collection of arguments.
    */
   protected List<Object> arguments = new ArrayList<Object>();
   
   /**
    * Sets arguments of the generated expression replacing the earlier ones.
    */
   @SuppressWarnings("unchecked")
   public T setArguments(Object... arguments)
   {
      // Clearing first turns the add below into a replacement.
      this.arguments.clear();
      return addArguments(arguments);
   }

   /**
    * Sets arguments of the generated expression replacing the earlier ones.
    */
   @SuppressWarnings("unchecked")
   public T setArguments(List<?> arguments)
   {
      // Same replacement for a list.
      this.arguments.clear();
      return addArguments(arguments);
   }
   
   /**
    * Adds the specified set of arguments to the code builder.
    */
   @SuppressWarnings("unchecked")
   public T addArguments(Object... arguments){
      // Each vararg becomes its own argument; a single array passed here is spread into its
      // elements.
      this.arguments.addAll(Arrays.asList(arguments));
      return (T)this;
   }
   
   /**
    * Adds the specified set of arguments to the code builder.
    */
   @SuppressWarnings("unchecked")
   public T addArguments(List<?> arguments){
      // Elements are copied in, so later changes to the passed list do not show here.
      this.arguments.addAll(arguments);
      return (T)this;
   }

   /**
    * Appends writer with arguments using specified depth.
    */
   @Override
   public void appendTo(StringBuilder sb, int indent)
   {
      // The list is turned into a generator again on every render.
      BuilderUtil.toGenerator(arguments).appendTo(sb, indent);
   }
}
