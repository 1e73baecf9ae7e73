/*
 * Builds an expression tree that converts a value between two declared types, plus a Converter2
 * listing the converters it uses. A Converters annotation takes precedence over everything else;
 * next comes a single cast, and otherwise the WeightedConverterManager's best chain. The chain is
 * walked from its last converter back to its first, and each step wraps the current expression so
 * that a value of the step's output class becomes its input class. A step is inlined when a cast
 * or constant rule matches; otherwise it calls from or to on a converters-array slot chosen by
 * ColumnContext.indexOf.
 */
package com.eltabex.eva.bitstruct.impl;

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
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

// 转换器链构建器：将多个 OneWayConverter 组装成一条转换链
@Obfuscate(Obfuscate.Reason.IMP)
public final class ConverterChains
{

    /**
     * Slot casts before calling from: steps whose converter was left as is, and every step of an
     * annotated chain, use this weighted type.
     */
    final public static TypeRef WEIGHTED_CONVERTER_TYPE = BuilderUtil.getType(WeightedConverter.class);

    /**
     * Used instead for steps whose converter was replaced, such as by a direct, map, collection or
     * fresh stateful converter.
     */
    final public static TypeRef CONVERTER_TYPE = BuilderUtil.getType(Converter.class);

    /**
     * The converters array field that every generated converter call indexes into.
     */
    final public static FieldDef CONVERTERS_FIELD = new FieldDef(OneWayWeightedConverter[].class, "converters")
            .withModifiers(18);

    /**
     * from(Object out) is called on a slot when indexOf returns zero or more.
     */
    final public static MethodRef FROM_PROPERTY = new MethodRef("from")
            .withParam(new Param(BuilderUtil.OBJECT, "out"))
            .returns(BuilderUtil.OBJECT);

    /**
     * to(Object in) is called on slot ~index when indexOf returns a negative value.
     */
    final public static MethodRef TO_PROPERTY = new MethodRef("to")
            .withParam(new Param(BuilderUtil.OBJECT, "in"))
            .returns(BuilderUtil.OBJECT);

    final public static Param OBJECTS_PARAM = new Param(Object[].class, "objs");

    private ConverterChains()
    {
    }

    private static OneWayConverter<?, ?> findDirectConverter(OneWayConverter<?, ?> inner, Class<?> fromType,
                                                             Class<?> toType)
    {

        // Returns the direct converter for the exact class pair when one is registered, otherwise
        // inner unchanged.
        final OneWayConverter directConverter = DirectConverters.find(fromType, toType);

        return directConverter == null ? inner : directConverter;
    }

    private static OneWayConverter<?, ?> wrapMapConverter(OneWayConverter<?, ?> inner, Class<?> fromType,
                                                          Class<?> toType, Type fromType0, Type toType0,
                                                          ConversionContext<?> context)
    {

        // Only the Map to byte[] and byte[] to Map pairs are handled; the key and value types come
        // from type parameters 0 and 1 of the map side's generic type.
        if (Map.class.isAssignableFrom(fromType) && byte[].class.isAssignableFrom(toType))
        {
            final TypeParameterResolver parameters = new TypeParameterResolver(context);

            final Converter converter = MapConverterFactory.create(fromType,
                    parameters.tryGetTypeParameter(fromType0, 0), parameters.tryGetTypeParameter(fromType0, 1),
                    context.getAnnotations());

            return converter == null ? inner : converter;
        }
        else if (byte[].class.isAssignableFrom(fromType) && Map.class.isAssignableFrom(toType))
        {
            final TypeParameterResolver parameters = new TypeParameterResolver(context);

            final Converter converter = MapConverterFactory.create(toType,
                    parameters.tryGetTypeParameter(toType0, 0), parameters.tryGetTypeParameter(toType0, 1),
                    context.getAnnotations());

            // The reverse direction reuses the factory's Map-to-bytes converter flipped by
            // InverseConverter; a null factory result keeps inner.
            return converter == null ? inner : new InverseConverter(converter);
        }
        else
        {

            return inner;
        }
    }

    private static OneWayConverter<?, ?> wrapCollectionConverter(OneWayConverter<?, ?> inner, Class<?> fromType,
                                                                 Class<?> toType, Type fromType0, Type toType0,
                                                                 ConversionContext<?> context)
    {

        // Same shape as wrapMapConverter, but for Collection and byte[], with the element type
        // taken from type parameter 0.
        if (Collection.class.isAssignableFrom(fromType) && byte[].class.isAssignableFrom(toType))
        {

            final Converter converter = CollectionConverterFactory.create(fromType,
                    new TypeParameterResolver(context).tryGetTypeParameter(fromType0, 0), context.getAnnotations());

            return converter == null ? inner : converter;
        }
        else if (byte[].class.isAssignableFrom(fromType) && Collection.class.isAssignableFrom(toType))
        {

            final Converter converter = CollectionConverterFactory.create(toType,
                    new TypeParameterResolver(context).tryGetTypeParameter(toType0, 0), context.getAnnotations());

            return converter == null ? inner : new InverseConverter(converter);
        }
        else
        {

            return inner;
        }
    }

    private static OneWayConverter<?, ?> initStatefulConverter(OneWayConverter<?, ?> converter, Type fromType0,
                                                               Type toType0, ConversionContext<?> context)
    {

        // A stateful converter is not returned as given. A new instance of its class is made
        // through the no-argument constructor and initialised with the whole conversion's declared
        // types, fromType0 and toType0, not the step's classes. The one-way check runs first, so a
        // class that is both kinds takes the first branch.
        if (converter instanceof StatefulOneWayWeightedConverter)
        {

            try
            {

                final StatefulOneWayWeightedConverter newConverter = ((StatefulOneWayWeightedConverter) converter)
                        .getClass().newInstance();

                newConverter.init(TypeResolver.resolve(fromType0), TypeResolver.resolve(toType0),
                        new TypeParameterResolver(context));

                return newConverter;
            }
            catch (InstantiationException e)
            {

                // Reflection failures become IllegalStateException, each with its own code.
                throw new IllegalStateException("[iCGAl1001]" + e.getMessage(), e);
            }
            catch (IllegalAccessException e)
            {

                throw new IllegalStateException("[iCGAl1002]" + e.getMessage(), e);
            }
        }
        else if (converter instanceof StatefulWeightedConverter)
        {

            try
            {

                final StatefulWeightedConverter newConverter = ((StatefulWeightedConverter) converter).getClass()
                        .newInstance();

                newConverter.init(TypeResolver.resolve(fromType0), TypeResolver.resolve(toType0),
                        new TypeParameterResolver(context));

                return newConverter;
            }
            catch (InstantiationException e)
            {

                throw new IllegalStateException("[iCGAl1003]" + e.getMessage(), e);
            }
            catch (IllegalAccessException e)
            {

                throw new IllegalStateException("[iCGAl1004]" + e.getMessage(), e);
            }
        }
        else
        {

            return converter;
        }
    }

    private static OneWayWeightedConverter<?, ?> wrapConverter(OneWayConverter<?, ?> converter,
                                                               OneWayConverter<?, ?> newConverter)
    {

        // Pairs the manager's converter with the one actually used. A weighted converter gets
        // PublicWeightedChain only when both directions are public, otherwise WeightedChain. A
        // non-weighted converter gets InverseChain when the replacement is an InverseConverter,
        // otherwise OneWayChain.
        if (converter instanceof WeightedConverter)
        {

            if (ConverterAccessors.getAccess((WeightedConverter) converter) == ConverterAtoB.Access.BOTH_PUBLIC)
            {

                return new PublicWeightedChain((Converter) converter, newConverter);
            }
            else
            {

                return new WeightedChain((Converter) converter, newConverter);
            }
        }
        else
        {

            if (newConverter instanceof InverseConverter)
            {

                return new InverseChain(converter, (InverseConverter) newConverter);
            }
            else
            {

                return new OneWayChain(converter, newConverter);
            }
        }
    }

    public static OneWayConverter<?, ?>[] unwrapConverters(final OneWayConverter<?, ?>[] converters)
    {

        // Each element is replaced in place by following getDelegate until it is no longer a
        // DelegatingConverter, whatever the nesting depth; the same array is returned, and an
        // empty one is left as is.
        final int length = converters.length;

        for (int i = 0; i < length; ++i)
        {

            OneWayConverter converter = converters[i];

            while (converter instanceof DelegatingConverter)
            {
                converter = ((DelegatingConverter) converter).getDelegate();
            }

            converters[i] = converter;
        }

        return converters;
    }

    public static Expression buildDirectCast(boolean checkedCast, Expression targetExpr, Class<?> fromType,
                                             Class<?> toType)
    {

        // No constant source for the pair means null; otherwise the expression is cast to the
        // unwrapped fromType, bound as the source's argument, and the constant-value result is
        // cast to the unwrapped toType.
        final ParameterizedSource source = ConstantSources.getSource(fromType, toType);

        if (source != null)
        {

            final Class fromClass = TypeUtil.unwrap(fromType);

            final Class toClass = TypeUtil.unwrap(toType);

            final ArgumentBinder argumentBinder = new ArgumentBinder(source,
                    new Conversion(fromClass).withFlag(checkedCast).apply(targetExpr));

            return new Conversion(toClass).withFlag(checkedCast).apply(BuilderUtil.getConstantValue(argumentBinder));
        }
        else
        {

            return null;
        }
    }

    private static <T> Tuple2<Converter2, Expression> buildAnnotatedChain(WeightedConverterManager converterManager,
                                                                          ColumnContext columnContext,
                                                                          Type fromType0, Type toType0,
                                                                          Expression targetExpr,
                                                                          Converter2 currentConverter,
                                                                          Converters annotation)
    {

        final Class fromType = ClassTypes.toClass(fromType0);

        final Class toType = ClassTypes.toClass(toType0);

        final OneWayWeightedConverter[] converters;

        // With no current selection, or an empty one, the converters are created from the classes
        // listed in the annotation; otherwise the converters already selected in currentConverter
        // are reused.
        if (currentConverter == null || currentConverter.size() <= 0)
        {

            converters = ConverterFactory.createAll(annotation.value());
        }
        else
        {

            converters = currentConverter.getSelected().getConverters();
        }

        // Walks from the last converter to the first, so converters[0] ends up outermost; with A
        // then B, the result is A's call wrapped around B's call on the target.
        for (int i = converters.length - 1; i >= 0; --i)
        {

            final OneWayConverter converter = converters[i];

            final Class fromType1 = converter.getInCondition().getType();

            final Class toType1 = converter.getOutCondition().getType();

            final int index = columnContext.indexOf(converters[i]);

            if (index >= 0)
            {

                // Every cast here is checked: the argument is cast to the step's output class and
                // the result to its input class.
                targetExpr = new Conversion(fromType1).withFlag(true)
                        .apply(new MethodCallExpr(
                                new Conversion(WEIGHTED_CONVERTER_TYPE).withFlag(true)
                                        .apply(BuilderUtil.indexOfVariable(CONVERTERS_FIELD, index)),
                                FROM_PROPERTY, new Conversion(toType1).withFlag(true).apply(targetExpr)));
            }
            else
            {

                // A negative index is the complement of a slot, so -1 means slot 0 and -3 means
                // slot 2, and to is called on that slot instead of from.
                targetExpr = new Conversion(fromType1).withFlag(true)
                        .apply(new MethodCallExpr(BuilderUtil.indexOfVariable(CONVERTERS_FIELD, ~index), TO_PROPERTY,
                                new Conversion(toType1).withFlag(true).apply(targetExpr)));
            }
        }

        return new Tuple2<Converter2, Expression>(new Converter2(converters), targetExpr);
    }

    public static <T> Tuple2<Converter2, Expression> buildConversionChain(boolean allowCast, boolean checkedCast,
                                                                          WeightedConverterManager converterManager,
                                                                          ColumnContext columnContext, Type fromType0,
                                                                          Type toType0, Expression targetExpr,
                                                                          Converter2 currentConverter,
                                                                          ConversionContext<?> context)
    {

        // A Converters annotation in the context overrides every other rule, including casts.
        final Converters annotation = context.getAnnotations().get(Converters.class);

        if (annotation != null)
        {

            return buildAnnotatedChain(converterManager, columnContext, fromType0, toType0, targetExpr,
                    currentConverter, annotation);
        }

        final Class fromType = ClassTypes.toClass(fromType0);

        final Class toType = ClassTypes.toClass(toType0);

        if (allowCast)
        {

            // When a whole-pair cast rule exists, the result is a single cast step with no
            // converter call.
            final Conversion conversion = CastRules.create(true, checkedCast, fromType, toType);

            if (conversion != null)
            {

                final Expression newTargetExpr = conversion.apply(targetExpr);

                return new Tuple2<Converter2, Expression>(new Converter2(new OneWayWeightedConverter[]{
                        new OneWayChain(CastConverter.create(checkedCast, fromType, toType))}), newTargetExpr);
            }
        }

        final Converter2 bestConverter = converterManager.getBestConverter(fromType, toType, currentConverter);

        if (bestConverter == null)
        {

            // No path between the two classes aborts with ORMException naming both.
            throw new ORMException(
                    "[iCGAl1007]Cannot find conversion for '" + fromType.getName() + " to " + toType.getName() + "'");
        }

        final OneWayWeightedConverter[] converters = bestConverter.getConverters();

        final int length = converters.length;

        final OneWayWeightedConverter[] newConverters = new OneWayWeightedConverter[length];

        // Steps run last to first. Each step tries, in order: a constant converter, a per-step
        // cast rule, a constant for cast or widen converters, a direct cast, a buffer converter,
        // and finally a converter method call. The first that applies is used and continue skips
        // the rest.
        for (int i = length - 1; i >= 0; --i)
        {

            final OneWayConverter converter = converters[i];

            Class fromType1 = converter.getInCondition().getType();

            Class toType1 = converter.getOutCondition().getType();

            // Constant converters are tried first only when casts are disallowed or the step's
            // output class is FINAL.class.
            if (!allowCast || toType1 == FINAL.class)
            {

                // At i = 0 the input class becomes the caller's fromType, and at i = length - 1
                // the output class becomes toType; with a single converter both ends are replaced.
                fromType1 = i == 0 ? fromType : fromType1;

                toType1 = i == length - 1 ? toType : toType1;

                final ParameterizedSource constantConverter = ConstantConverters.findConstant(fromType1, toType1);

                if (constantConverter != null)
                {

                    targetExpr = BuilderUtil
                            .getConstantValue(new ArgumentBinder(constantConverter, targetExpr));

                    newConverters[i] = wrapConverter(converter, CastConverter.create(checkedCast, fromType1, toType1));

                    // Inlined steps clear checkedCast, so the next step's casts use false; only a
                    // step that calls a converter method sets it back to true.
                    checkedCast = false;

                    continue;
                }
            }

            // Repeated because the branch above may have been skipped without assigning these.
            fromType1 = i == 0 ? fromType : fromType1;

            toType1 = i == length - 1 ? toType : toType1;

            if (allowCast)
            {

                // Passes false, whereas the whole-pair lookup above passes true.
                final Conversion conversion = CastRules.create(false, checkedCast, fromType1, toType1);

                if (conversion != null)
                {

                    targetExpr = conversion.apply(targetExpr);

                    newConverters[i] = wrapConverter(converter, CastConverter.create(checkedCast, fromType1, toType1));

                    checkedCast = false;

                    continue;
                }
            }

            // Cast and widen converters, directly or inside an InverseConverter, may be replaced
            // by a constant source for the step's classes.
            if ((converter instanceof CastConverter || converter instanceof WidenConverter)
                    || (converter instanceof InverseConverter &&
                    (((InverseConverter) converter).getInner() instanceof CastConverter
                            || ((InverseConverter) converter).getInner() instanceof WidenConverter)))
            {

                final ParameterizedSource source = ConstantConverters.findConstant(fromType1, toType1);

                if (source != null)
                {

                    targetExpr = BuilderUtil
                            .getConstantValue(new ArgumentBinder(source, targetExpr));

                    newConverters[i] = wrapConverter(converter, CastConverter.create(checkedCast, fromType1, toType1));

                    checkedCast = false;

                    continue;
                }
            }

            if (ORMConfig.OPTIMIZED_CONVERSION)
            {
                // Arguments are (toType1, fromType1) because the expression currently has the
                // step's output class and must become its input class.
                final Expression newTargetExpr = buildDirectCast(checkedCast, targetExpr, toType1, fromType1);

                if (newTargetExpr != null)
                {
                    targetExpr = newTargetExpr;

                    // Both arguments are the same converter, so the entry records no replacement.
                    newConverters[i] = wrapConverter(converter, converter);

                    checkedCast = false;

                    continue;
                }
            }

            if (ORMConfig.OPTIMIZED_CONVERSION)
            {

                // Looked up in the same reversed direction, with the context annotations; the
                // expression is cast to the output class before binding, and the result is cast to
                // the input class.
                final ParameterizedSource source = BufferConverters.findConverter(toType1, fromType1,
                        context.getAnnotations());

                if (source != null)
                {

                    final Class fromClass = TypeUtil.unwrap(fromType1);

                    final Class toClass = TypeUtil.unwrap(toType1);

                    targetExpr = new Conversion(fromClass).withFlag(checkedCast)
                            .apply(BuilderUtil.getConstantValue(new ArgumentBinder(source,
                                    new Conversion(toClass).withFlag(checkedCast).apply(targetExpr))));

                    newConverters[i] = wrapConverter(converter, converter);

                    checkedCast = false;

                    continue;
                }
            }

            // Fallback is a converter method call. The converter may be swapped in turn for a
            // direct one, then a map or collection one, then a fresh stateful instance; each
            // helper returns its input when it does not apply.
            OneWayConverter newConverter = findDirectConverter(converter, fromType1, toType1);

            if (ORMConfig.OPTIMIZED_CONVERSION)
            {

                newConverter = wrapCollectionConverter(
                        wrapMapConverter(newConverter, fromType1, toType1, fromType0, toType0, context), fromType1,
                        toType1, fromType0, toType0, context);
            }

            newConverter = initStatefulConverter(newConverter, fromType0, toType0, context);

            // Any replacement sets this flag, not only a stateful one, and the entry then records
            // both the manager's converter and the one used.
            final boolean statefulConverter = newConverter != converter;

            newConverters[i] = statefulConverter ? wrapConverter(converter, newConverter)
                    : (OneWayWeightedConverter) converter;

            // Looked up with the entry stored in newConverters, which is the wrapper when a
            // replacement happened.
            final int index = columnContext.indexOf(newConverters[i]);

            if (index >= 0)
            {
                // The argument cast is checked when checkedCast is set or optimisation is off, and
                // the result is cast to the wrapped input class.
                if (statefulConverter)
                {

                    targetExpr = new Conversion(TypeUtil.wrap(fromType1)).apply(
                            new MethodCallExpr(
                                    new Conversion(CONVERTER_TYPE)
                                            .apply(BuilderUtil.indexOfVariable(CONVERTERS_FIELD, index)),
                                    FROM_PROPERTY, new Conversion(toType1)
                                    .withFlag(checkedCast || !ORMConfig.OPTIMIZED_CONVERSION)
                                    .apply(targetExpr)));
                }
                else
                {

                    targetExpr = new Conversion(TypeUtil.wrap(fromType1)).apply(
                            new MethodCallExpr(
                                    new Conversion(WEIGHTED_CONVERTER_TYPE)
                                            .apply(BuilderUtil.indexOfVariable(CONVERTERS_FIELD, index)),
                                    FROM_PROPERTY, new Conversion(toType1)
                                    .withFlag(checkedCast || !ORMConfig.OPTIMIZED_CONVERSION)
                                    .apply(targetExpr)));
                }
            }
            else
            {

                // Negative results call to on slot ~index, as in the annotated chain.
                targetExpr = new Conversion(TypeUtil.wrap(fromType1))
                        .apply(new MethodCallExpr(BuilderUtil.indexOfVariable(CONVERTERS_FIELD, ~index), TO_PROPERTY,
                                new Conversion(toType1).withFlag(checkedCast || !ORMConfig.OPTIMIZED_CONVERSION)
                                        .apply(targetExpr)));
            }

            checkedCast = true;
        }

        // Every branch above fills newConverters[i], so the array holds one entry per step, in
        // chain order.
        return new Tuple2<Converter2, Expression>(new Converter2(newConverters), targetExpr);
    }

}
