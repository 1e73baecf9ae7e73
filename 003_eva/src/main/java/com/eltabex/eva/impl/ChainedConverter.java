package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;

/**
 * One way converter with a cost of 1 that takes its conditions from one
 * converter and delegates the conversion to another.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ChainedConverter<IN, OUT> extends OneWayWeightedConverter<IN, OUT> implements Delegating{

   /**
    * The converter supplying the input and output conditions.
    */
   protected final OneWayConverter<IN, OUT> inConverter;

   /**
    * The embedded converter used to convert to intended type.
    */
   protected final OneWayConverter<IN, OUT> converter;

   /**
    * Creates an instance of {@code ChainedConverter} with the converter supplying
    * the conditions and the converter doing the conversion.
    *
    * @param inConverter   The converter supplying the input and output conditions.
    * @param converter     The embedded converter used to convert to intended type.
    */
   public ChainedConverter(OneWayConverter<IN, OUT> inConverter,
                        OneWayConverter<IN, OUT> converter)
   {
      // Both converters are required; the one-argument constructor passes the same converter
      // twice, so a null there fails here too.
      if(inConverter == null || converter == null)
         throw new IllegalArgumentException("[cCGOr1001]parameter null.");
      this.inConverter = inConverter;
      this.converter = converter;
   }

   /**
    * Creates an instance of {@code ChainedConverter} using the same converter
    * for the conditions and the conversion.
    *
    * @param converter     The embedded converter used to convert to intended type.
    */
   public ChainedConverter(OneWayConverter<IN, OUT> converter)
   {
      // With a single converter, the conditions and the conversion come from the same object.
      this(converter, converter);
   }

   /**
    * @inheritDoc
    */
   @Override
   public int cost() {
      // The cost is fixed at 1, whatever the converters are.
      return 1;
   }

   /**
    * Returns the condition which needs to be met by an object to be converted by the
    * converter.
    */
   @Override
   public Condition<IN> getInCondition()
   {
      // Conditions come from inConverter, not from the converter doing the work, so what is
      // declared and what is converted may differ.
      return inConverter.getInCondition();
   }

   /**
    * Returns the reference to the condition which needs to be met by converted objects.
    */
   @Override
   public Condition<OUT> getOutCondition()
   {
      return inConverter.getOutCondition();
   }

   @Override
   public OUT to(IN data)
   {
      // Only converter converts; inConverter is never asked to convert.
      return converter.to(data);
   }

   /**
    * Returns the name of this converter.
    */
   @Override
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      // The names come from inConverter's conditions, so the text shows the declared types even
      // though the work is delegated.
      sb.append("Z1converter of ").append(getInCondition().getName());
      sb.append(" to ").append(getOutCondition().getName());
      return sb.toString();
   }

   @Override
   public OneWayConverter<?, ?> getDelegate() {
      // Exposes the converter doing the conversion, not the one supplying the conditions.
      return converter;
   }
}
