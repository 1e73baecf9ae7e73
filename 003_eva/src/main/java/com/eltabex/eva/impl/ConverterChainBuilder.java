/*
 * Turns a conversion between two property types into generated code, plus the list of converter
 * objects that code needs at run time. buildChain picks the converters from a Converters
 * annotation, from a single matched conversion, or from the WeightedConverterManager's best chain.
 * It then walks them from last to first, wrapping the source expression one step at a time. A step
 * is emitted inline when an assignable, cast or type-converter block exists, and otherwise as a
 * call into the generated converters array at the slot the ConverterRegistry returns. The result
 * pairs the ConverterChain of per-step converters with the final expression, and the registry is
 * the shared state that fixes the array slots.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.odm.ConverterUtil;
import com.eltabex.eva.odm.ConditionUtil;
import com.eltabex.eva.odm.InvConverter;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.odm.Converters;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.odm.Converter;
import com.eltabex.eva.odm.OneWayConverter;
import com.eltabex.eva.odm.odc.primitive.widen.WidenConverter;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.StatefulOneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.StatefulWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.util.FINAL;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
final class ConverterChainBuilder {

	/**
	 * Cast targets for a converters array element before its from method is called: the weighted
	 * type for steps used as they are, and the plain Converter type for steps paired with a
	 * replacement.
	 */
	public static final TypeReference weightedConverterType = BuilderUtil.getType(WeightedConverter.class);
	public static final TypeReference converterType = BuilderUtil.getType(Converter.class);

	/**
	 * Descriptor of the generated array that registry slots index into; modifier bits 18 are
	 * private (2) plus final (16).
	 */
	public static final FieldDeclaration convertersField = new FieldDeclaration(OneWayWeightedConverter[].class, "converters").setModifiers(18);

	/**
	 * Descriptors of the generated calls: from(Object out) is called on normal slots and to(Object
	 * in) on slots the registry reports as reversed. Both return Object, so each call's result is
	 * cast back to the step's type.
	 */
	public static final AbstractMethodBuilder fromVariable = new AbstractMethodBuilder("from").setParameters(new ParameterBuilder(BuilderUtil.OBJECT, "out")).setReturnType(BuilderUtil.OBJECT);
	public static final AbstractMethodBuilder toVariable = new AbstractMethodBuilder("to").setParameters(new ParameterBuilder(BuilderUtil.OBJECT, "in")).setReturnType(BuilderUtil.OBJECT);

	public static final ParameterBuilder objectsArrayType = new ParameterBuilder(Object[].class, "objs");

	private ConverterChainBuilder() {
		super();
	}

	/**
	 * Prefers a byte marshaler from StructConverters for the step's class pair, and falls back to
	 * the chain converter when StructConverters returns null.
	 */
	private static OneWayConverter<?, ?> findConverter(OneWayConverter<?, ?> chain, Class<?> c1, Class<?> c2) {
		OneWayConverter<?, ?> marshaler = StructConverters.createBytesConverter(c1, c2);
		if (marshaler == null)
			return chain;
		return marshaler;
	}

	/**
	 * Replaces the step with a MapConverters converter when one side is a Map and the other is
	 * byte[], taking the key and value type arguments from parameters 0 and 1 of the Map-side
	 * type. For byte[] to Map, the same Map-to-bytes converter is wrapped in InvConverter, so one
	 * converter kind serves both directions. A null selection keeps the given chain.
	 */
	private static OneWayConverter<?, ?> wrapMapBytes(OneWayConverter<?, ?> chain, Class<?> c1, Class<?> c2, Type t1, Type t2, PropertyInfo<?> property) {
		if (Map.class.isAssignableFrom(c1) && byte[].class.isAssignableFrom(c2)) {
			ConverterSettingAdapter settings = new ConverterSettingAdapter(property);
			Converter<?, ?> converter = MapConverters.selectConverter(c1, settings.tryGetTypeParameter(t1, 0), settings.tryGetTypeParameter(t1, 1), property.getAnnotations());
			return converter == null ? chain : converter;
		}

		if (byte[].class.isAssignableFrom(c1) && Map.class.isAssignableFrom(c2)) {
			ConverterSettingAdapter settings = new ConverterSettingAdapter(property);
			Converter<?, ?> converter = MapConverters.selectConverter(c2, settings.tryGetTypeParameter(t2, 0), settings.tryGetTypeParameter(t2, 1), property.getAnnotations());
			return converter == null ? chain : new InvConverter(converter);
		}
		return chain;
	}

	/**
	 * Same scheme as wrapMapBytes for Collection and byte[], except that only the element type
	 * argument (index 0) is taken from the Collection-side type.
	 */
	private static OneWayConverter<?, ?> wrapCollectionBytes(OneWayConverter<?, ?> chain, Class<?> c1, Class<?> c2, Type t1, Type t2, PropertyInfo<?> property) {
		if (Collection.class.isAssignableFrom(c1) && byte[].class.isAssignableFrom(c2)) {
			Converter<?, ?> converter = CollectionBytesConverters.createCollectionConverter(c1, new ConverterSettingAdapter(property).tryGetTypeParameter(t1, 0), property.getAnnotations());
			return converter == null ? chain : converter;
		}

		if (byte[].class.isAssignableFrom(c1) && Collection.class.isAssignableFrom(c2)) {
			Converter<?, ?> converter = CollectionBytesConverters.createCollectionConverter(c2, new ConverterSettingAdapter(property).tryGetTypeParameter(t2, 0), property.getAnnotations());
			return converter == null ? chain : new InvConverter(converter);
		}
		return chain;
	}

	/**
	 * A stateful converter gets a fresh instance, built by its class's no-argument constructor and
	 * initialized with conditions for the whole property's from and to types plus the property's
	 * settings, so the instance found in the chain is left uninitialized. Because the result is a
	 * new object, buildChain treats it as a replacement and pairs it with the original. Each
	 * reflection failure becomes an IllegalStateException with its own code.
	 */
	private static OneWayConverter<?, ?> initStateful(OneWayConverter<?, ?> chain, Type t1, Type t2, PropertyInfo<?> property) {
		if (chain instanceof StatefulOneWayWeightedConverter) {
			try {
				final StatefulOneWayWeightedConverter instance = (StatefulOneWayWeightedConverter) chain.getClass().newInstance();
				instance.init(ConditionUtil.getCondition(t1), ConditionUtil.getCondition(t2), new ConverterSettingAdapter(property));
				return instance;
			} catch (InstantiationException ex) {
				throw new IllegalStateException(new StringBuilder("[iCGAl1001]").append(ex.getMessage()).toString(), ex);
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(new StringBuilder("[iCGAl1002]").append(ex.getMessage()).toString(), ex);
			}
		}

		if (chain instanceof StatefulWeightedConverter) {
			try {
				final StatefulWeightedConverter instance = (StatefulWeightedConverter) chain.getClass().newInstance();
				instance.init(ConditionUtil.getCondition(t1), ConditionUtil.getCondition(t2), new ConverterSettingAdapter(property));
				return instance;
			} catch (InstantiationException ex) {
				throw new IllegalStateException(new StringBuilder("[iCGAl1003]").append(ex.getMessage()).toString(), ex);
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(new StringBuilder("[iCGAl1004]").append(ex.getMessage()).toString(), ex);
			}
		}
		return chain;
	}

	/**
	 * Weighted converters are paired, with PublicConverterPair when both directions are public. An
	 * inverted second converter gives a ReversibleConverter, and anything else gives a
	 * ChainedConverter.
	 */
	private static OneWayWeightedConverter<?, ?> combine(OneWayConverter<?, ?> from, OneWayConverter<?, ?> from2) {
		// The weighted test on the first converter is decided before the InvConverter test, so a
		// weighted converter followed by an inverted one still yields a pair, not a
		// ReversibleConverter.
		if (from instanceof WeightedConverter) {
			if (ConverterUtil.getAccess((WeightedConverter) from) == ConverterAtoB.Access.BOTH_PUBLIC) {
				return new PublicConverterPair((Converter) from, from2);
			}
			return new ConverterPair((Converter) from, from2);
		}

		if (from2 instanceof InvConverter) {
			return new ReversibleConverter(from, (InvConverter) from2);
		}

		return new ChainedConverter(from, from2);
	}

	/**
	 * Replaces each entry in place with the innermost converter reached by following Delegating
	 * wrappers, and returns the same array; null entries and non-delegating converters stay as
	 * they are.
	 */
	public static OneWayConverter<?, ?>[] unwrapAll(final OneWayConverter<?, ?>[] converters) {
		for (int i = 0, length = converters.length; i < length; ++i) {
			OneWayConverter<?, ?> converter = converters[i];
			while (converter instanceof Delegating) {
				converter = ((Delegating) converter).getDelegate();
			}
			converters[i] = converter;
		}
		return converters;
	}

	/**
	 * Looks up an inline boolean conversion block between the two classes. When one is found, the
	 * value is cast to the source's conversion type, run through the block, and the outcome is
	 * cast to the target's conversion type. Returns null when no block exists, so the caller can
	 * try other routes.
	 */
	public static ConstantValue buildDirectCast(boolean autoBox, ConstantValue value, Class<?> from, Class<?> to) {
		ExpressionArray block = BooleanConversionGenerator.findConversion(from, to);
		if (block != null) {
			Class<?> type1 = TypeUtil2.conversionType(from);
			Class<?> type2 = TypeUtil2.conversionType(to);
			return new CastedArguments(type2).setAutoBox(autoBox).setSource(
				BuilderUtil.getConstantValue(
					new LockedTemplate(block, 
						new CastedArguments(type1).setAutoBox(autoBox).setSource(value)))); 
		}
		return null;
	}

	/**
	 * Uses the reversed given chain when it is non-empty, otherwise the converters listed in the
	 * annotation. Every step is emitted as a call through the converters array, with no inline
	 * shortcut tried.
	 */
	private static <T> Tuple2<ConverterChain, ConstantValue> buildFromAnnotation(final WeightedConverterManager converterManager, final ConverterRegistry registry, Type fromType, Type toType, ConstantValue value, final ConverterChain fromChain, final Converters converters) {
		GenericUtil.toClass(fromType);
		GenericUtil.toClass(toType);

		final OneWayWeightedConverter[] resultConverters;
		if (fromChain != null && fromChain.size() > 0) {
			resultConverters = fromChain.reverse().getConverters();
		} else {
			resultConverters = WeightedConverters.create(converters.value());
		}

		// Build the chain of conversions, last converter first
		for (int i = resultConverters.length - 1; i >= 0; --i) {
			final OneWayConverter<?, ?> converter = resultConverters[i];
			final Class<?> inType = converter.getInCondition().getType();
			final Class<?> outType = converter.getOutCondition().getType();
			// A non-negative slot means from is called on the registered converter. A negative
			// result encodes a reversed slot, recovered with ~index (for example -3 gives 2), and
			// to is called on it instead.
			int index = registry.register(resultConverters[i]);
			if (index >= 0) {
				// Converter from one object to another
				value = new CastedArguments(inType).setAutoBox(true).setSource(new MethodCall(
					new CastedArguments(weightedConverterType).setAutoBox(true).setSource(BuilderUtil.indexOfVariable(convertersField, index)),
					fromVariable,
					new CastedArguments(outType).setAutoBox(true).setSource(value)));
			} else {
				// Reverse converter from other object to this
				value = new CastedArguments(inType).setAutoBox(true).setSource(new MethodCall(
					BuilderUtil.indexOfVariable(convertersField, ~index),
					toVariable,
					new CastedArguments(outType).setAutoBox(true).setSource(value)));
			}
		}
		return new Tuple2<ConverterChain, ConstantValue>(new ConverterChain(resultConverters), value);
	}

	/**
	 * Builds the expression and converter chain for one property. A Converters annotation
	 * overrides everything else. With optimize set, a single matched conversion of the whole class
	 * pair replaces the chain. Otherwise the manager's best chain is required, and a missing one
	 * raises ORMException naming both classes.
	 */
	public static <T> Tuple2<ConverterChain, ConstantValue> buildChain(final boolean optimize, boolean boxed, final WeightedConverterManager converterManager, final ConverterRegistry registry, Type fromType, Type toType, ConstantValue value, final ConverterChain chain0, PropertyInfo<?> property) {
		// Check annotation
		final Converters converters = property.getAnnotations().get(Converters.class);
		if (converters != null) {
			return buildFromAnnotation(converterManager, registry, fromType, toType, value, chain0, converters);
		}

		final Class<?> c1 = GenericUtil.toClass(fromType);
		final Class<?> c2 = GenericUtil.toClass(toType);

		if (optimize) {
			CastedArguments conv = ConverterMatcher.matchConverter(true, boxed, c1, c2);
			if (conv != null) {
				OneWayWeightedConverter[] resultConverters = new OneWayWeightedConverter[1];
				value = conv.setSource(value);
				// The returned chain still records the inlined pair as one converter, so the chain
				// keeps an entry for that conversion.
				resultConverters[0] = new ChainedConverter(ClassPairConverter.of(boxed, c1, c2));
				return new Tuple2<ConverterChain, ConstantValue>(new ConverterChain(resultConverters), value);
			}
		}

		final ConverterChain converter = converterManager.getBestConverter(c1, c2, chain0);
		if (converter == null) {
			throw new ORMException(new StringBuilder("[iCGAl1007]").append("Cannot find conversion for '").append(c1.getName()).append(" to ").append(c2.getName()).append("'").toString());
		}

		final OneWayWeightedConverter[] resultConverters = converter.getConverters();
		final int len = resultConverters.length;
		final OneWayWeightedConverter[] finals = new OneWayWeightedConverter[len];

		// Build the chain of conversions, last converter first
		for (int i = len - 1; i >= 0; --i) {
			// Iterating from the last step wraps the incoming value with the last converter first,
			// so the first converter ends up outermost in the emitted expression. Each step tries,
			// in order: assignability, a matched conversion, assignability for class-pair or
			// widening steps, a direct cast, a type converter, and finally a runtime call. The
			// first one that succeeds sets finals[i].
			final OneWayConverter converter2 = resultConverters[i];
			Class inType = converter2.getInCondition().getType();
			Class outType = converter2.getOutCondition().getType();

			// Without optimize, or when the step's out type is the FINAL marker class, plain
			// assignability is tried first.
			if (!optimize || outType == FINAL.class) {
				// The two ends use the property's own classes instead of the converter's
				// conditions. With three steps, step 2 maps its in type to c2 and step 0 maps c1
				// to its out type; a single step maps c1 to c2.
				Class t1 = i == 0 ? c1 : inType;
				Class t2 = i == len - 1 ? c2 : outType;

				final ExpressionArray block = AssignableConverters.createAssignable(t1, t2);
				if (block != null) {
					value = BuilderUtil.getConstantValue(new LockedTemplate(block, value));
					// Directly assignable
					finals[i] = combine(converter2, ClassPairConverter.of(boxed, t1, t2));
					// An inline step leaves an unboxed value, so the next step does not autobox
					// its input. After a runtime call at the loop end, boxed becomes true because
					// from returns Object.
					boxed = false;
					continue;
				}
			}

			Class t1 = i == 0 ? c1 : inType;
			Class t2 = i == len - 1 ? c2 : outType;

			if (optimize) {
				CastedArguments conv = ConverterMatcher.matchConverter(false, boxed, t1, t2);
				if (conv != null) {
					value = conv.setSource(value);
					finals[i] = combine(converter2, ClassPairConverter.of(boxed, t1, t2));
					boxed = false;
					continue;
				}
			}

			if (converter2 instanceof ClassPairConverter || converter2 instanceof WidenConverter ||
				(converter2 instanceof InvConverter &&
					(((InvConverter) converter2).innerConverter() instanceof ClassPairConverter ||
					((InvConverter) converter2).innerConverter() instanceof WidenConverter))) {
				final ExpressionArray block = AssignableConverters.createAssignable(t1, t2);
				if (block != null) {
					value = BuilderUtil.getConstantValue(new LockedTemplate(block, value));
					// Directly assignable
					finals[i] = combine(converter2, ClassPairConverter.of(boxed, t1, t2));
					boxed = false;
					continue;
				}
			}

			if (ORMConfig.OPTIMIZED_CONVERSION) {
				// The arguments are swapped because the emitted code converts from the step's out
				// type t2 back to its in type t1.
				ConstantValue casted = buildDirectCast(boxed, value, t2, t1);
				if (casted != null) {
					value = casted;
					// An inline conversion has no separate replacement, so the step is paired with
					// itself.
					finals[i] = combine(converter2, converter2);
					boxed = false;
					continue;
				}
			}

			if (ORMConfig.OPTIMIZED_CONVERSION) {
				// A type converter chosen from the property's annotations is emitted inline
				// between casts to the conversion types of t2 and t1.
				ExpressionArray block1 = TypeConverters.converterFor(t2, t1, property.getAnnotations());
				if (block1 != null) {
					Class<?> type1 = TypeUtil2.conversionType(t1);
					Class<?> type2 = TypeUtil2.conversionType(t2);
					value = new CastedArguments(type1).setAutoBox(boxed).setSource(
						BuilderUtil.getConstantValue(
							new LockedTemplate(block1, 
								new CastedArguments(type2).setAutoBox(boxed).setSource(value)))); 
					finals[i] = combine(converter2, converter2);
					boxed = false;
					continue;
				}
			}

			{
				OneWayConverter<?, ?> marshaler = findConverter(converter2, t1, t2);
				if (ORMConfig.OPTIMIZED_CONVERSION) {
					marshaler = wrapCollectionBytes(wrapMapBytes(marshaler, t1, t2, fromType, toType, property), t1, t2, fromType, toType, property);
				}
				final OneWayConverter stateful = initStateful(marshaler, fromType, toType, property);
				// Reference inequality tells whether a lookup above, or initStateful's fresh
				// instance, replaced the step; only then is the step paired with its replacement
				// through combine.
				final boolean hasMarshaler = stateful != converter2;
				if (hasMarshaler) {
					finals[i] = combine(converter2, stateful);
				} else {
					finals[i] = (OneWayWeightedConverter) converter2;
				}
				// The step's final converter, not the raw one, is registered, so the array slot
				// holds the pair whenever a replacement exists.
				final int index = registry.register(finals[i]);
				if (index >= 0) {
					if (hasMarshaler) {
						// A paired step is cast to the plain Converter type and an unpaired one to
						// the weighted type. In both cases the argument autoboxes when the
						// previous value was boxed or optimized conversion is off.
						value = new CastedArguments(TypeUtil2.castType(t1)).setSource(new MethodCall(
							new CastedArguments(converterType).setSource(BuilderUtil.indexOfVariable(convertersField, index)),
							fromVariable,
							new CastedArguments(t2).setAutoBox(boxed || !ORMConfig.OPTIMIZED_CONVERSION).setSource(value)));
					} else {
						value = new CastedArguments(TypeUtil2.castType(t1)).setSource(new MethodCall(
							new CastedArguments(weightedConverterType).setSource(BuilderUtil.indexOfVariable(convertersField, index)),
							fromVariable,
							new CastedArguments(t2).setAutoBox(boxed || !ORMConfig.OPTIMIZED_CONVERSION).setSource(value)));
					}
				} else {
					// Reversed slot: ~index gives the array position, and the to method is called.
					value = new CastedArguments(TypeUtil2.castType(t1)).setSource(new MethodCall(
						BuilderUtil.indexOfVariable(convertersField, ~index),
						toVariable,
						new CastedArguments(t2).setAutoBox(boxed || !ORMConfig.OPTIMIZED_CONVERSION).setSource(value)));
				}
			}
			boxed = true;
		}
		// finals has one entry per step of the manager's chain, in the same order.
		return new Tuple2<ConverterChain, ConstantValue>(new ConverterChain(finals), value);
	}

}
