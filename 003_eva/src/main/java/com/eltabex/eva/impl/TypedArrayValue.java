package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.List;

/**
 * A class used to represent an array value.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class TypedArrayValue extends CodeBuilder implements ConstantValue{

   /**
    * The type of this array.
    */
   private final TypeReference type;

   /**
    * Arguments supplied for the array.
    */
   private final Object[] values;
   
   /**
    * The size of the array allocation.
    */
   private final int size;

   /**
    * Creates an instance of array value with the specified array type
    * and the specified argument values.
    */
   public TypedArrayValue(TypeReference type, Object... args) {
      this.type = type;
      this.values = args;
   
      // -1 marks the form with values; value() tells the forms apart by whether values is null,
      // not by size.
      this.size = -1;
   }
   
   /**
    * Creates an instance of array value with the specified array type
    * and the specified argument values.
    */
   public TypedArrayValue(TypeReference type, List<Object> args) {
      // The list is copied to an array now, so later changes to it do not show.
      this(type, args.toArray());
   }
   
   /**
    * Creates an instance of array value with the specified array type
    * and the specified argument values.
    */
   public <T> TypedArrayValue(Class<T> type, List<Object> args) {
      this(BuilderUtil.getType(type), args.toArray());
   }
   
   /**
    * Creates an instance of array value with the specified array type
    * and the specified argument values.
    */
   public <T> TypedArrayValue(Class<T> type, Object... args) {
      this(BuilderUtil.getType(type), args);
   }
   
   /**
    * Creates an instance of array value with the specified array type
    * and the required size.
    */
   public TypedArrayValue(int size, TypeReference type) {
      this.type = type;
      // A null values array selects the sized form in value().
      this.values = null;
   
      // The size is stored as given, with no range check here.
      this.size = size;
   }
   
   /**
    * Creates an instance of array value with the specified array type
    * and the required size.
    */
   public TypedArrayValue(int size, Class<?> type) {
      this(size, BuilderUtil.getType(type));
   }
   
   /**
    * @inheritDoc
    */
   @Override
   public void appendTo(StringBuilder sb, int indent){
      // Indent is ignored; the array text is written as one piece.
      sb.append(value());
   }
   
   /**
    * Returns type of this value.
    */
   @Override
   public TypeReference getType() {
      return type;
   }

   /**
    * Returns string representation of the array instance.
    */
   @Override
   public String value() {
      // A varargs call with no values gives an empty array, not null, so it still renders with
      // values rather than with a size.
      if(values == null){
         return BuilderUtil.createArray(size, type);
      }else{
         return BuilderUtil.createArray(type, values);
      }
   }
}
