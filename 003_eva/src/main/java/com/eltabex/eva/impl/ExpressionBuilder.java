package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.asm.BuilderUtil;

/**
 * An expression.
 */
@Obfuscate(Obfuscate.Reason.IMP)
@ThreadSafe(false)
public class ExpressionBuilder<T extends ExpressionBuilder<T>> extends CodeBuilder
{
   
   /**
    * The value of this expression.
    */
   protected ConstantValue value = null;
   
   
   /**
    * Sets the value of this expression.
    */
   @SuppressWarnings("unchecked")
   public T setValue(ConstantValue value)
   {
      this.value = value;
      // Returning this as T lets subclass setters chain; if T is not the subclass itself, the cast
      // fails at the caller.
      return (T)this;
   }
   
   /**
    * Sets the expression constant.
    */
   @SuppressWarnings("unchecked")
   public T setConstant(Object constant){
      this.value = BuilderUtil.getConstantValue(constant);
      return (T)this;
   }
   
   /**
    * Sets the expression to the specified string lexical value.
    */
   @SuppressWarnings("unchecked")
   public T setString(String value)
   {
      // The string is wrapped first so it is emitted as a string literal, unlike setConstant,
      // which takes the object as is.
      this.value = BuilderUtil.getConstantValue(BuilderUtil.getWrappedString(value));
      return (T)this;
   }
   
   /**
    * Returns the value of this expression.
    */
   public ConstantValue getValue()
   {
      return this.value;
   }
   
   /**
    * Appends the string representation of the 
    * current builder with indent factor.
    */
   @Override
   public void appendTo(StringBuilder sb, int indent)
   {
      // An unset value renders nothing and leaves sb unchanged.
      if(value == null){
         return;
      }else if(value instanceof CodeBuilder){
         ((CodeBuilder)value).appendTo(sb, indent);
      }else{
         // Builder values were rendered above with the indent; plain constants ignore it.
         sb.append(value.value());
      }
   }
}
