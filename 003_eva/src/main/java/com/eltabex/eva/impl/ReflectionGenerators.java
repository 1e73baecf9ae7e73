/*
 * Wraps a generated FastClass for a class. wrap refuses abstract classes. buildClassDefinition
 * declares a class, named by ClassNamer plus FastClz and implementing the fast-class type, whose
 * type() returns the class. FastClassGenerator adds its factory, constructor, method and field
 * members. GeneratorFactory5.createInstance turns that declaration into the object held as the
 * delegate, and each FastClass method then forwards to it unchanged.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.reflect.FastClass;
import com.eltabex.eva.reflect.FastConstructor;
import com.eltabex.eva.reflect.FastField;
import com.eltabex.eva.reflect.FastMethod;

import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ReflectionGenerators<T> implements FastClass<T> {

    /**
     * Set once in the private constructor and never replaced. Only wrap creates instances.
     */
    private final FastClass<T> delegate;

    private ReflectionGenerators(final FastClass<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Class<T> type() {
        return delegate.type();
    }

    @Override
    public T getInstance(Object... paras) {
        return delegate.getInstance(paras);
    }
    
    @Override
    public T getInstance() {
        return delegate.getInstance();
    }

    @Override
    public T getInstance(Object p0) {
        return delegate.getInstance(p0);
    }

    @Override
    public T getInstance(Object p0, Object p1) {
        return delegate.getInstance(p0, p1);
    }

    @Override
    public T getInstance(Object p0, Object p1, Object p2) {
        return delegate.getInstance(p0, p1, p2);
    }

    @Override
    public FastConstructor<T> getConstructor(Class<?>... paraTypes) {
        return delegate.getConstructor(paraTypes);
    }

    @Override
    public FastMethod<T> getMethod(String name, Class<?>... paraTypes) {
        return delegate.getMethod(name, paraTypes);
    }

    @Override
    public FastField<T, ?> getField(String name) {
        return delegate.getField(name);
    }

    private static ClassDeclaration buildClassDefinition(Class<?> c) {
        final ClassDeclaration cd = new ClassDeclaration(
                ClassNamer.INSTANCE.generateName(c) + "FastClz");
        cd.setPackageName(ReflectionGenerators.class.getPackage().getName()).setAnnotations(
                GeneratorUtil.SUPPRESS_WARNINGS);
        cd.setInterfaces(new TypeReference[] { FastClassGenerator.fastClassType });
        TypeReference type = BuilderUtil.getType(c);
        final MethodBuilder type_M = new MethodBuilder("type").setReturnType(BuilderUtil.getType(Class.class))
                .setAnnotations(GeneratorUtil.OVERRIDE);
        // type() returns a literal of the wrapped class, so calls through the delegate report c
        // itself.
        type_M.addTrailingContent(new ReturnStatement().setValue(BuilderUtil.getTypeValue(type)));
        cd.addMembers(type_M);
        FastClassGenerator.addFactoryMethods(c, type, cd);
        FastClassGenerator.addConstructors(c, type, cd);
        FastClassGenerator.addMethods(c, type, cd);
        FastClassGenerator.addFields(c, type, cd);
        return cd;
    }

    private static Object loadFastClass(Class<?> c) {
        final ClassDeclaration cd = buildClassDefinition(c);
        // A fresh declaration is built and loaded on every call; nothing here caches it per class.
        return GeneratorFactory5.createInstance(cd);
    }

    public static final <T> FastClass<T> wrap(final Class<T> c) {
        // Interfaces carry the abstract modifier, so they are refused here too.
        if (Modifier.isAbstract(c.getModifiers())) {
            throw new IllegalArgumentException("[rCGFy1001]Class " + c.getName() + " cannot be abstract.");
        }
        // A result that does not implement FastClass fails this cast with a ClassCastException.
        return new ReflectionGenerators<>((FastClass<T>) loadFastClass(c));
    }
}
