package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.odm.Ignorable;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConditionUtil;
import com.eltabex.eva.odm.Converter;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

/**
 * Converter that only describes the input and output types; it does not
 * convert in either direction.
 */
@Obfuscate(Obfuscate.Reason.IMP)
@ConverterMarker
@Ignorable
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public final class ClassPairConverter<IN, OUT> extends AbstractConverter<IN, OUT> implements Delegating{

   /**
    * Reference to the type of the input object.
    */
   private final Class<IN> inputType;
   /**
    * Reference to the type of the output object.
    */
   private final Class<OUT> outputType;

   /**
    * Returns a new instance of the converter for objects of inputType and
    * objects of outputType.
    *
    * @param mirrorClass Not used.
    * @param inputType The type of the input object.
    * @param outputType The type of the output object.
    *
    * @return A converter.
    */
   public static final <IN, OUT> Converter<IN, OUT> of(@SuppressWarnings("unused") boolean mirrorClass,
         Class<IN> inputType, Class<OUT> outputType) {
      // The flag is handed on but ignored; every call creates a new instance.
      return new ClassPairConverter<>(mirrorClass, inputType, outputType);
   }

   /**
    * Creates the converter for the given types.
    *
    * @param mirrorClass Not used.
    * @param inputType The type of the input object.
    * @param outputType The type of the output object.
    *
    * @throws IllegalArgumentException If a parameter is null.
    */
   private ClassPairConverter(@SuppressWarnings("unused") boolean mirrorClass,
         Class<IN> inputType, Class<OUT> outputType) {
      // Both types are required because the conditions are built from them on each request.
      if (inputType == null || outputType == null) {
         throw new IllegalArgumentException("[cCGCr1001]parameter null");
      }
      this.inputType = inputType;
      this.outputType = outputType;
   }

   /**
    * @inheritDoc
    */
   @Override
   public IN from(OUT data) {
      // This converter only carries type conditions; converting in this direction always throws
      // IllegalStateException.
      throw new IllegalStateException("[cCGCr1004]");
   }

   /**
    * @inheritDoc
    */
   @Override
   public Condition<IN> getInCondition() {
      // A condition is requested for the stored input type on every call.
      return ConditionUtil.getCondition(inputType);
   }

   /**
    * @inheritDoc
    */
   @Override
   public Condition<OUT> getOutCondition() {
      return ConditionUtil.getCondition(outputType);
   }

   /**
    * @inheritDoc
    */
   @Override
   public OUT to(IN data) {
      // Like from, this always throws, so callers may only use the conditions of this converter.
      throw new IllegalStateException("[cCGCr1005]");
   }

   /**
    * @inheritDoc
    */
   @Override
   public OneWayConverter<?, ?> getDelegate() {
      // There is no delegate, so this is always null; callers of getDelegate must handle null.
      return null;
   }
}
