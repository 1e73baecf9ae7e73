package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Resolves generic types to classes. The type variable map of a class binds the type variables of
 * all its superclasses and interfaces to the classes its declarations give them: for
 * "class A extends B&lt;String&gt;", "class B&lt;T&gt; implements List&lt;T&gt;" the map of A binds
 * B's T and List's E to String. A variable the map does not bind resolves to the class of its
 * first bound (Object if none).
 * A null map binds nothing.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class GenericUtil {
	private GenericUtil() {
	}

	/** A type variable as map key; equal when the variables are equal. */
	public static final class TypeKey {
		public final TypeVariable<?> variable;

		public TypeKey(final TypeVariable<?> variable) {
			this.variable = variable;
		}

		@Override
		public boolean equals(final Object obj) {
			return obj instanceof TypeKey && ((TypeKey) obj).variable.equals(this.variable);
		}

		@Override
		public int hashCode() {
			return variable.hashCode();
		}

		@Override
		public String toString() {
			return variable.getGenericDeclaration() + "." + variable.getName();
		}
	}

	/** The class a type variable is bound to. */
	public static final class TypeValue {
		public final Class<?> type;

		public TypeValue(final Class<?> type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return type.getName();
		}
	}

	public static final Map<TypeKey, TypeValue> EMPTY_MAPPING = Collections.emptyMap();
	public static final Map<TypeKey, TypeValue> EMPTY_BINDINGS = EMPTY_MAPPING;
	public static final Map<TypeKey, TypeValue> DEFAULT_TYPE_MAP = EMPTY_MAPPING;

	// ---------------------------------------------------------------- type variable maps

	/**
	 * The type variable map of clazz (see the class comment).
	 */
	public static Map<TypeKey, TypeValue> resolveTypeVariables(final Class<?> clazz) {
		final Map<TypeKey, TypeValue> map = new HashMap<TypeKey, TypeValue>();
		collect(clazz, map);
		return map;
	}

	public static Map<TypeKey, TypeValue> getTypeMap(final Class<?> clazz) {
		return resolveTypeVariables(clazz);
	}

	public static Map<TypeKey, TypeValue> typeBindingsOf(final Class<?> clazz) {
		return resolveTypeVariables(clazz);
	}

	public static Map<TypeKey, TypeValue> getTypeVariableMap(final Class<?> clazz) {
		return resolveTypeVariables(clazz);
	}

	public static Map<TypeKey, TypeValue> getTypeArguments(final Class<?> clazz) {
		return resolveTypeVariables(clazz);
	}

	public static Map<TypeKey, TypeValue> getTypeBindings(final Class<?> clazz) {
		return resolveTypeVariables(clazz);
	}

	private static void collect(final Class<?> clazz, final Map<TypeKey, TypeValue> map) {
		final Type superclass = clazz.getGenericSuperclass();
		if (superclass != null) {
			collectSupertype(superclass, map);
		}
		for (final Type i : clazz.getGenericInterfaces()) {
			collectSupertype(i, map);
		}
	}

	private static void collectSupertype(final Type supertype, final Map<TypeKey, TypeValue> map) {
		final Class<?> raw;
		if (supertype instanceof ParameterizedType) {
			final ParameterizedType pt = (ParameterizedType) supertype;
			raw = (Class<?>) pt.getRawType();
			final TypeVariable<?>[] variables = raw.getTypeParameters();
			final Type[] arguments = pt.getActualTypeArguments();
			for (int i = 0; i < variables.length; i++) {
				final TypeKey key = new TypeKey(variables[i]);
				// the nearest declaration wins when a type is reached twice
				if (!map.containsKey(key)) {
					map.put(key, new TypeValue(resolve(arguments[i], map)));
				}
			}
		} else {
			raw = (Class<?>) supertype;
		}
		collect(raw, map);
	}

	// ---------------------------------------------------------------- resolution

	/**
	 * The class of type with the type variables of typeMap substituted; declaringClass is the class
	 * that declares the member the type comes from.
	 */
	public static Class<?> resolveClass(final Class<?> declaringClass, final Type type, final Map<TypeKey, TypeValue> typeMap) {
		return resolve(type, typeMap);
	}

	/**
	 * As resolveClass with the type variable map of target.
	 */
	public static Class<?> resolveClass(final Class<?> declaringClass, final Type type, final Class<?> target) {
		return resolve(type, resolveTypeVariables(target));
	}

	public static Class<?> resolveRawClass(final Class<?> declaringClass, final Type type, final Map<TypeKey, TypeValue> typeMap) {
		return resolve(type, typeMap);
	}

	public static Class<?> resolveType(final Class<?> declaringClass, final Type type, final Map<TypeKey, TypeValue> typeMap) {
		return resolve(type, typeMap);
	}

	public static Class<?> getActualClass(final Class<?> declaringClass, final Type type, final Map<TypeKey, TypeValue> typeMap) {
		return resolve(type, typeMap);
	}

	public static Class<?> resolveActualType(final Class<?> declaringClass, final Type type, final Map<TypeKey, TypeValue> typeMap) {
		return resolve(type, typeMap);
	}

	public static Class<?>[] resolveClasses(final Class<?> declaringClass, final Type[] types, final Map<TypeKey, TypeValue> typeMap) {
		final Class<?>[] classes = new Class<?>[types.length];
		for (int i = 0; i < types.length; i++) {
			classes[i] = resolve(types[i], typeMap);
		}
		return classes;
	}

	public static Class<?>[] resolveActualTypes(final Class<?> declaringClass, final Type[] types, final Map<TypeKey, TypeValue> typeMap) {
		return resolveClasses(declaringClass, types, typeMap);
	}

	public static Class<?>[] resolveParameterTypes(final Class<?> declaringClass, final Type[] types, final Map<TypeKey, TypeValue> typeMap) {
		return resolveClasses(declaringClass, types, typeMap);
	}

	/**
	 * The erasure of type: type variables resolve to their first bound.
	 */
	public static Class<?> toClass(final Type type) {
		return resolve(type, null);
	}

	public static Class<?> rawClass(final Type type) {
		return resolve(type, null);
	}

	private static Class<?> resolve(final Type type, final Map<TypeKey, TypeValue> typeMap) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		if (type instanceof GenericArrayType) {
			final Class<?> component = resolve(((GenericArrayType) type).getGenericComponentType(), typeMap);
			return Array.newInstance(component, 0).getClass();
		}
		if (type instanceof WildcardType) {
			return resolve(((WildcardType) type).getUpperBounds()[0], typeMap);
		}
		if (type instanceof TypeVariable) {
			final TypeVariable<?> variable = (TypeVariable<?>) type;
			final Class<?> bound = lookup(typeMap, variable);
			if (bound != null) {
				return bound;
			}
			final Type[] bounds = variable.getBounds();
			return bounds.length == 0 ? Object.class : resolve(bounds[0], typeMap);
		}
		throw new IllegalArgumentException("[uUlGe1001]Unsupported type: " + type);
	}

	private static Class<?> lookup(final Map<TypeKey, TypeValue> typeMap, final TypeVariable<?> variable) {
		if (typeMap == null || typeMap.isEmpty()) {
			return null;
		}
		final TypeValue value = typeMap.get(new TypeKey(variable));
		return value == null ? null : value.type;
	}
}
