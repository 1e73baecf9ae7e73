/*
 * Builds, as declarations for code generation, a subclass of a concrete Map class whose
 * get(Object) first checks a fixed list of constant key-value pairs. generate validates the class
 * and the entries, and buildClass names the subclass and makes it extend the class. fillClass
 * copies the constructors and writes the get body, the static initializer and, for unmodifiable
 * maps, a throwing put. A second factory class implementing the fast-class type is then declared,
 * and GeneratorFactory5.createInstance turns the two declarations into the returned generator.
 * generateFromMap and generateWithDefaults first turn a plain Map into constant entries.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class MapProxyGenerator {

    /**
     * A signature template for get(Object), used only to name the target of the super call below.
     */
    private static final AbstractMethodBuilder getTemplate = new AbstractMethodBuilder("get").setAnnotations(
            GeneratorUtil.OVERRIDE).setModifiers(Modifier.PUBLIC).setParameters(GeneratorUtil.FACTORY_PARA1).setReturnType(
                    Object.class);
    /**
     * A super.get call on the argument, appended for modifiable maps so that a key missing from
     * the constants falls back to the superclass.
     */
    private static final ReturnStatement superCall = new ReturnStatement().setValue(new MethodCall(BuilderUtil.SUPER,
            getTemplate, GeneratorUtil.FACTORY_PARA1));
    /**
     * A put override whose body throws UnsupportedOperationException. It is added only when
     * unmodifiable is set.
     */
    private static final MethodBuilder putUnsupported = new MethodBuilder("put").setAnnotations(GeneratorUtil.OVERRIDE)
            .setModifiers(Modifier.PUBLIC)
            .setParameters(new ParameterBuilder[] { GeneratorUtil.FACTORY_PARA1 })
            .setReturnType(Object.class)
            .setParameters(new ParameterBuilder[] { GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2 })
            .addContent(new ThrowStatement(UnsupportedOperationException.class));

    private MapProxyGenerator() {
    }

    private static final <T extends Map<?, ?>> void fillClass(final Class<T> c, final boolean checkType, boolean unmodifiable,
            final ClassDeclaration cd,
            final Map.Entry<ConstantValue, ConstantValue>... entities) {
        final Method get_M;
        try {
            // getMethod also finds a public get(Object) inherited from a superclass. A failure to
            // find or reach it becomes IllegalStateException, with the cause kept.
            get_M = c.getMethod("get", Object.class);
        } catch (SecurityException e) {
            throw new IllegalStateException("[rCGDg1001]" + e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("[rCGDg1002]" + e.getMessage(), e);
        }
        // A final get could not be overridden by the subclass, so that case goes to the else
        // branch and is rejected.
        if (get_M != null && !Modifier.isFinal(get_M.getModifiers())) {
            // Each constructor reported by getConstructors gets a matching declaration with the
            // same modifiers and thrown exceptions, and with its parameter types resolved against
            // the class's type arguments. The subclass can then be built the same ways as c.
            if (c.getConstructors().length > 0) {
                final Map typeArguments = GenericUtil.getTypeArguments(c);
                for (final Constructor<?> constructor : c.getConstructors()) {
                    if (!Modifier.isPrivate(constructor.getModifiers())) {
                        ParameterBuilder[] parameters;
                        if (c.isMemberClass() && !Modifier.isStatic(c.getModifiers())) {
                            // skip the implicit outer-instance parameter of an inner class
                            final Class<?>[] genericParameterTypes = new Class<?>[constructor.getGenericParameterTypes().length - 1];
                            // All types are resolved first and then copied from index 1 on. With
                            // three generic parameter types, two are copied.
                            System.arraycopy(GenericUtil.resolveParameterTypes(c, constructor.getGenericParameterTypes(), typeArguments),
                                    1, genericParameterTypes, 0, genericParameterTypes.length);
                            parameters = BuilderUtil.arrangeFunctionParameters(c, genericParameterTypes,
                                    typeArguments);
                        } else {
                            parameters = BuilderUtil.arrangeFunctionParameters(c,
                                    GenericUtil.resolveParameterTypes(c, constructor.getGenericParameterTypes(), typeArguments),
                                    typeArguments);
                        }
                        final ConstructorDeclaration ccd = new ConstructorDeclaration(cd)
                                .setModifiers(constructor.getModifiers()).setExceptionClasses(constructor.getExceptionTypes())
                                .setParameters(parameters);
                        cd.addMembers(ccd);
                    }
                }
            }

            // The body of get is built by appending one if per entry, in entry order, followed by
            // a final return. A key present twice therefore returns the value of its first
            // occurrence.
            final MethodBuilder getM = new MethodBuilder("get").setAnnotations(GeneratorUtil.OVERRIDE)
                    .setModifiers(Modifier.PUBLIC)
                    .setParameters(new ParameterBuilder[] { GeneratorUtil.FACTORY_PARA1 })
                    .setReturnType(Object.class);
            cd.addMembers(getM);
            final StaticBuilder init = new StaticBuilder();
            cd.addMembers(init);
            // Numbers each pair's fields, so the entries become key0/value0, key1/value1 and so
            // on, and the names stay unique.
            int counter = 0;
            if (checkType) {
                LocalVariable converted = null;
                for (final Map.Entry<ConstantValue, ConstantValue> entity : entities) {
                    // The key field takes the type from getTrueType. The cast below uses the type
                    // from getWrapperType.
                    TypeReference keyType = entity.getKey().getType();
                    TypeReference notWrapperKeyType = BuilderUtil.getTrueType(keyType);
                    TypeReference wrapperKeyType = BuilderUtil.getWrapperType(keyType);
                    final FieldDeclaration key = new FieldDeclaration(notWrapperKeyType,
                            "key" + counter).setModifiers(Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL);
                    final FieldDeclaration value = new FieldDeclaration(entity.getValue().getType(),
                            "value" + counter).setModifiers(Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL);
                    cd.addMembers(key);
                    cd.addMembers(value);
                    // At the first key whose type passes isPrimeType, a local tmp is appended. It
                    // holds the argument cast to the wrapper type and sits after the checks for
                    // the earlier entries. Only one tmp is ever created.
                    if (converted == null && BuilderUtil.isPrimeType(keyType)) {
                        converted = new LocalVariable(notWrapperKeyType, "tmp").setValue(new CastedArguments(wrapperKeyType)
                                .setSource(GeneratorUtil.FACTORY_PARA1));
                        getM.addTrailingContent(converted, BuilderUtil.NEXT_LINE);
                    }
                    init.addArguments(new Assignment(key).setValue(entity.getKey()));
                    init.addArguments(new Assignment(value).setValue(entity.getValue()));
                    // Entries before tmp exists compare through the argument's equals. Once tmp
                    // exists, every later entry, whatever its key type, is compared against tmp
                    // with CompareOperator.EQUALS.
                    if (converted == null) {
                        getM.addTrailingContent(new IfStatement(new ConditionExpression(new MethodCall(
                                GeneratorUtil.FACTORY_PARA1, GeneratorUtil.EQUALS, key))).then(new ReturnStatement().setValue(value)));
                    } else {
                        getM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.EQUALS,
                                converted, key)).then(new ReturnStatement().setValue(value)));
                    }
                    ++counter;
                }
            } else {
                // Without checkType, each field keeps its constant's own type, and every entry is
                // compared by calling equals on the argument with the stored key.
                for (final Map.Entry<ConstantValue, ConstantValue> entity : entities) {
                    final FieldDeclaration key = new FieldDeclaration(entity.getKey().getType(),
                            "key" + counter).setModifiers(Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL);
                    final FieldDeclaration value = new FieldDeclaration(entity.getValue().getType(),
                            "value" + counter).setModifiers(Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL);
                    cd.addMembers(key);
                    cd.addMembers(value);
                    init.addArguments(new Assignment(key).setValue(entity.getKey()));
                    init.addArguments(new Assignment(value).setValue(entity.getValue()));
                    getM.addTrailingContent(new IfStatement(new ConditionExpression(new MethodCall(
                            GeneratorUtil.FACTORY_PARA1, GeneratorUtil.EQUALS, key))).then(new ReturnStatement().setValue(value)));
                    ++counter;
                }
            }
            // When unmodifiable is set, a miss returns null and never consults the superclass
            // contents, and put throws. Otherwise a miss ends in super.get.
            if (unmodifiable) {
                cd.addMembers(putUnsupported);
                getM.addTrailingContent(GeneratorUtil.RETURN_NULL);
            } else {
                getM.addTrailingContent(superCall);
            }
        } else {
            throw new IllegalArgumentException("[rCGDg1003]The method 'get(Object)' of the class " + c.getName() + " cannot be final");
        }
    }

    private static <T extends Map<?, ?>> ClassDeclaration buildClass(final Class<T> c, final boolean checkType,
            final boolean unmodifiable,
            final Map.Entry<ConstantValue, ConstantValue>... entities) {
        // The subclass is named by ClassNamer plus the suffix DMMap and is placed in this class's
        // package.
        final ClassDeclaration cd = new ClassDeclaration(
                ClassNamer.INSTANCE.generateName(c) + "DMMap");
        cd.setSuperClass(BuilderUtil.getType(c));
        cd.setPackageName(MapProxyGenerator.class.getPackage().getName()).setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
        fillClass(c, checkType, unmodifiable, cd, entities);
        return cd;
    }

    public static final <T extends Map<?, ?>> StaticGenerator<T> generate(final Class<T> c,
            final boolean checkType, final boolean unmodifiable,
            final Map.Entry<ConstantValue, ConstantValue>... entities) {
        final int md = c.getModifiers();
        // The class must be subclassed and then instantiated, so abstract and final classes are
        // refused before any declaration is built.
        if (Modifier.isAbstract(md) || Modifier.isFinal(md)) {
            throw new IllegalArgumentException("[rCGDg1004]Class " + c.getName() + " cannot be final or abstract.");
        } else if (entities == null || entities.length == 0) {
            throw new IllegalArgumentException("[rCGDg1005]No entity to be processed.");
        } else if (entities.length > 72) {
            throw new IllegalArgumentException("[rCGDg1006]Too many default mappings will cause poor performance.");
        }
        final ClassDeclaration generated = buildClass(c, checkType, unmodifiable, entities);
        final ClassDeclaration fd = new ClassDeclaration(ClassNamer.INSTANCE.generateName(c) + "DMMapFactory").setAnnotations(
                    GeneratorUtil.SUPPRESS_WARNINGS);
        final MethodBuilder type = new MethodBuilder("type").setReturnType(BuilderUtil.getType(Class.class))
                .setAnnotations(GeneratorUtil.OVERRIDE);
        // The factory's type() is given a body that returns null rather than a class literal.
        type.addTrailingContent(new ReturnStatement().setValue(BuilderUtil.NULL));
        fd.addMembers(type);
        fd.setPackageName(MapProxyGenerator.class.getPackage().getName()).setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
        fd.setInterfaces(new TypeReference[] { FastClassGenerator.fastClassType });
        // These calls pass the generated subclass declaration where ReflectionGenerators passes
        // the type reference of c.
        FastClassGenerator.addFactoryMethods(c, generated, fd);
        FastClassGenerator.addConstructors(c, generated, fd);
        FastClassGenerator.addMethods(c, generated, fd);
        FastClassGenerator.addFields(c, generated, fd);
        // Both declarations go to createInstance together. The result is cast to StaticGenerator
        // without a check.
        Object result = GeneratorFactory5.createInstance(fd, generated);
        return (StaticGenerator<T>) result;
    }

    public static final <T extends Map<?, ?>> StaticGenerator<T> generateWithEntries(final Class<T> c,
            final Map.Entry<ConstantValue, ConstantValue>... entities) {
        // Both flags are on, so keys go through the typed comparison path and the map refuses put.
        return generate(c, true, true, entities);
    }

    public static final <T extends Map<?, ?>> StaticGenerator<T> generateFromMap(final Class<T> c,
            final boolean checkType, final boolean unmodifiable,
            final Map<?, ?> data) {
        // The array is sized to data.size(). A null map fails here, and an empty one makes
        // generate throw. The iteration order of data fixes the order of the checks in get; for
        // example, a LinkedHashMap keeps insertion order.
        final Map.Entry<ConstantValue, ConstantValue>[] entities = new Map.Entry[data.size()];
        int counter = 0;
        for (final Map.Entry<?, ?> entity : data.entrySet()) {
            // Strings are passed through getWrappedString before they become constants, while
            // other keys and values go to getConstantValue as they are.
            final ConstantValue key = BuilderUtil.getConstantValue(((entity.getKey() instanceof String) ? BuilderUtil.getWrappedString((String) entity.getKey()) : (entity.getKey())));
            final ConstantValue value = BuilderUtil.getConstantValue(((entity.getValue() instanceof String) ? BuilderUtil.getWrappedString((String) entity.getValue()) : (entity.getValue())));
            entities[counter++] = new MapEntry<>(key, value);
        }
        return generate(c, checkType, unmodifiable, entities);
    }

    public static final <T extends Map<?, ?>> StaticGenerator<T> generateWithDefaults(final Class<T> c,
            final Map<?, ?> data) {
        // This is the path used by MapGeneratorFactory.create: typed comparison, and no put.
        return generateFromMap(c, true, true, data);
    }
}
