/*
 * Finds a public method of a class by name from argument objects rather than declared types. Each
 * findMethod first tries an exact getMethod with the argument classes converted by
 * TypeUtil2.toPrimitiveClass, or by ConstructorFinder.toWrapperClasses in the array form. It then
 * tries the raw runtime classes. Finally it falls back to findAssignableMethod, which scans every
 * public method and accepts parameters that are supertypes of the arguments, resolving generic
 * parameter types against the class's type variables. Null means nothing matched.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodLookup {

    private MethodLookup() {
    }

    /**
     * Security and missing-method failures both come back as null, so a caller can't tell them
     * apart.
     */
    public static <T> Method getNoArgMethod(Class<T> claz, String name) {
        try {
            return claz.getMethod(name, GeneratorUtil.EMPTY_CLASS_ARR);
        } catch (SecurityException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public static <T> Method findMethod(Class<T> claz, String name, Object object1) {
        // A null argument has no runtime class to match, so the lookup ends with null.
        if (object1 == null) return null;

        Class<?> clz1 = object1.getClass();
        // Both the converted and the raw class are tried because getMethod and isAssignableFrom
        // match primitive and wrapper classes only exactly; each form fits only parameters
        // declared in that form.
        clz1 = TypeUtil2.toPrimitiveClass(clz1);
        try {
            return claz.getMethod(name, clz1);
        } catch (Exception e) {
            try {
                return claz.getMethod(name, object1.getClass());
            } catch (Exception e2) {
                // The type-variable map is computed only after both exact lookups fail, since only
                // the assignable scan needs it.
                Map<GenericUtil.TypeKey, GenericUtil.TypeValue> map = GenericUtil.resolveTypeVariables(claz);
                Method method = findAssignableMethod(map, claz, name, clz1);
                if (method == null)
                    method = findAssignableMethod(map, claz, name, object1.getClass());
                return method;
            }
        }
    }

    public static <T> Method findMethod(Class<T> claz, String name, Object object1, Object object2) {
        // Any null argument ends the lookup with null.
        if (object1 == null || object2 == null) return null;

        Class<?> clz1 = object1.getClass();
        clz1 = TypeUtil2.toPrimitiveClass(clz1);
        Class<?> clz2 = object2.getClass();
        clz2 = TypeUtil2.toPrimitiveClass(clz2);
        try {
            return claz.getMethod(name, clz1, clz2);
        } catch (Exception e) {
            try {
                return claz.getMethod(name, object1.getClass(), object2.getClass());
            } catch (Exception e2) {
                Map<GenericUtil.TypeKey, GenericUtil.TypeValue> map = GenericUtil.resolveTypeVariables(claz);
                Method method = findAssignableMethod(map, claz, name, clz1, clz2);
                if (method == null)
                    method = findAssignableMethod(map, claz, name, object1.getClass(),
                            object2.getClass());
                return method;
            }
        }
    }

    public static <T> Method findMethod(Class<T> claz, String name, Object object1, Object object2,
                                        Object object3) {
        if (object1 == null || object2 == null || object3 == null) return null;

        Class<?> clz1 = object1.getClass();
        clz1 = TypeUtil2.toPrimitiveClass(clz1);
        Class<?> clz2 = object2.getClass();
        clz2 = TypeUtil2.toPrimitiveClass(clz2);
        Class<?> clz3 = object3.getClass();
        clz3 = TypeUtil2.toPrimitiveClass(clz3);
        try {
            return claz.getMethod(name, clz1, clz2, clz3);
        } catch (Exception e) {
            try {
                return claz.getMethod(name, object1.getClass(), object2.getClass(), object3.getClass());
            } catch (Exception e2) {
                Map<GenericUtil.TypeKey, GenericUtil.TypeValue> map = GenericUtil.resolveTypeVariables(claz);
                Method method = findAssignableMethod(map, claz, name, clz1, clz2, clz3);
                if (method == null)
                    method = findAssignableMethod(map, claz, name, object1.getClass(), object2.getClass(),
                            object3.getClass());
                return method;
            }
        }
    }

    /**
     * Unlike the fixed-arity forms, this one has no null check of its own; how each argument
     * becomes a class is up to GeneratorUtil.getClz.
     */
    public static <T> Method findMethod(Class<T> claz, String name, Object... objs) {
        Class<?>[] objClzs = GeneratorUtil.getClz(objs);
        // The clone keeps objClzs as it was, whatever toWrapperClasses does with its argument, so
        // the raw-class attempts below still see the runtime classes.
        Class<?>[] clzs = ConstructorFinder.toWrapperClasses(objClzs.clone());
        try {
            return claz.getMethod(name, clzs);
        } catch (Exception e) {
            try {
                return claz.getMethod(name, objClzs);
            } catch (Exception e2) {
                Map<GenericUtil.TypeKey, GenericUtil.TypeValue> map = GenericUtil.resolveTypeVariables(claz);
                Method method = findAssignableMethod(map, claz, name, clzs);
                if (method == null) method = findAssignableMethod(map, claz, name, objClzs);
                return method;
            }
        }
    }

    /**
     * Returns the first public method, in getMethods' unspecified order, whose parameters accept
     * the given classes. With equal counts, every parameter must be assignable, except that the
     * last may instead be an array whose component accepts the last argument. With fewer
     * parameters than arguments, or a varargs method with one parameter more, the last parameter
     * must be an array whose component accepts every remaining argument. Example: f(String,
     * Object...) fits (String, Integer, Integer) and also (String) alone.
     */
    private static <T> Method findAssignableMethod(
            Map<GenericUtil.TypeKey, GenericUtil.TypeValue> map, Class<T> claz, String name,
            Class<?>... clzs) {
        Method[] methods = claz.getMethods();
        int objLen = clzs.length;
        outerLoop:
        for (Method method : methods) {
            final String mname = method.getName();
            if (EqualityUtil.eq(mname, name)) {
                Type[] types = method.getGenericParameterTypes();
                int parLen = types.length;
                int lastIndex = parLen - 1;
                if (parLen == objLen) {
                    for (int i = 0; i < lastIndex; i++) {
                        Class<?> clz = GenericUtil.resolveRawClass(claz, types[i], map);
                        if (!clz.isAssignableFrom(clzs[i])) {
                            continue outerLoop;
                        }
                    }
                    Class<?> clz = GenericUtil.resolveRawClass(claz, types[lastIndex], map);
                    if (!clz.isAssignableFrom(clzs[lastIndex])
                            && !(clz.isArray() && clz.getComponentType().isAssignableFrom(clzs[lastIndex]))) {
                        continue;
                    }
                    return method;
                } else if (parLen > 0 && (parLen < objLen || (parLen == objLen + 1 && method.isVarArgs()))) {
                    // a trailing array parameter may take the remaining arguments
                    Class<?> clz = GenericUtil.resolveRawClass(claz, types[parLen - 1], map);
                    // A trailing parameter that isn't an array can't take the extra arguments, so
                    // the method is skipped.
                    if (clz.isArray()) {
                        for (int i = 0; i < lastIndex; i++) {
                            Class<?> parClz = GenericUtil.resolveRawClass(claz, types[i], map);
                            if (!parClz.isAssignableFrom(clzs[i])) {
                                continue outerLoop;
                            }
                        }
                        clz = clz.getComponentType();
                        // Starts at lastIndex, so with one parameter more than arguments this loop
                        // runs zero times and the trailing array is empty.
                        for (int i = lastIndex; i < objLen; i++) {
                            if (!clz.isAssignableFrom(clzs[i])) {
                                continue outerLoop;
                            }
                        }
                        return method;
                    }
                }
            }
        }
        return null;
    }

}
