/*
 * Gathers the ways to create an instance of a type as ReflectedExecutable candidates and sorts
 * them. The candidates are its public constructors and its public static @FactoryMethod methods.
 * paramTypeComparator puts fewer parameters first and, at equal length, more specific or primitive
 * parameter types first. A caller walking the sorted array therefore meets narrower signatures
 * before wider ones. computeConflictIndices then compares each sorted candidate with the one
 * before it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.reflect.FactoryMethod;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ConstructorResolver {

	// Orders candidates by parameter count, then by the first differing
	// parameter type (more specific first), then by name.
	protected final static Comparator<ReflectedExecutable<?>> paramTypeComparator = new Comparator<ReflectedExecutable<?>>() {
		@Override
		public int compare(ReflectedExecutable<?> o1, ReflectedExecutable<?> o2) {

			Class<?>[] p1 = o1.getParameterTypes();
			Class<?>[] p2 = o2.getParameterTypes();

			int len1 = p1.length;
			int len2 = p2.length;

			// Parameter count decides first: any one-argument candidate sorts before any
			// two-argument one.
			if (len1 > len2) {
				return 1;
			} else if (len1 < len2) {
				return -1;
			}

			for (int i = 0; i < len1; ++i) {
				if (p1[i].equals(p2[i])) {
					continue;

				} else if (p1[i].isAssignableFrom(p2[i])) {
					return 1;
				} else if (p2[i].isAssignableFrom(p1[i])) {
					return -1;
				} else {

					// For unrelated types, a primitive sorts before a reference type, so (int)
					// comes before (String).
					if (p1[i].isPrimitive() && !p2[i].isPrimitive()) {
						return -1;

					} else if (p2[i].isPrimitive() && !p1[i].isPrimitive()) {
						return 1;

					}

					// Class does not override hashCode, so unrelated reference types are ordered
					// by identity hash, and their relative order can differ between JVM runs.
					int p1HashCode = p1[i].hashCode();
					int p2HashCode = p2[i].hashCode();

					if (p1HashCode > p2HashCode) {

						return 1;
					} else if (p1HashCode < p2HashCode) {
						return -1;
					} else {
						return ComparabilityUtil.compare(System
								.identityHashCode(p1[i]),
								System.identityHashCode(p2[i]));

					}

				}

			}

			// Identical parameter types fall back to the name hash; two candidates equal in both
			// are treated as a conflicting setup and throw.
			int p1NamHashCode = o1.name().hashCode();
			int p2NameHashCode = o2.name().hashCode();
			if (p1NamHashCode > p2NameHashCode) {

				return 1;
			} else if (p1NamHashCode < p2NameHashCode) {
				return -1;
			}

			throw new IllegalStateException(
					"[cCGAy1001]"
							+ "Please check whether there is a factory method having a conflicted setting with some constructor.");

		}

	};

	// For each candidate, the first parameter index whose type cannot accept
	// the previous candidate's parameter type, or 0.
	protected static int[] computeConflictIndices(ReflectedExecutable<?>[] all) {

		final int len = all.length;
		final int[] conflictIndices = new int[len];

		if (len == 0) {
			return conflictIndices;

		}

		Arrays.fill(conflictIndices, Integer.MIN_VALUE);
		conflictIndices[0] = 0;

		for (int i = 1; i < len; ++i) {

			Class<?>[] p1 = all[i - 1].getParameterTypes();
			Class<?>[] p2 = all[i].getParameterTypes();

			int clen = p1.length;

			// Zero is both the default and the value for position 0. It therefore also covers
			// pairs of different length and pairs where every parameter accepts its predecessor's.
			// Example: after (String, Integer), a candidate (Object, Long) gets 1, since Object
			// accepts String but Long does not accept Integer.
			conflictIndices[i] = 0;

			if (clen == p2.length) {

				for (int j = 0; j < clen; ++j) {

					if (p2[j].isAssignableFrom(p1[j])) {
						continue;
					} else {

						conflictIndices[i] = j;
						break;
					}

				}
			}

		}

		return conflictIndices;
	}

	protected static ReflectedExecutable<?>[] collectFactoryCandidates(Class<?> instanceType,
			TypeReference impType,
			Map<GenericUtil.TypeKey, GenericUtil.TypeValue> classGenerics) {

		// getMethods yields public methods, including inherited ones. An annotated method that is
		// not static, or not public, stops resolution with an IllegalStateException.
		Method[] factoryMethods = instanceType.getMethods();
		int l = factoryMethods.length;

		List<ReflectedExecutable<?>> list = Collections.emptyList();
		for (int i = 0; i < l; ++i) {
			Method factoryMethod = factoryMethods[i];

			if (factoryMethod.isAnnotationPresent(FactoryMethod.class)) {
				int mod = factoryMethod.getModifiers();
				if (!Modifier.isStatic(mod)) {
					throw new IllegalStateException(
							"[cCGAy1002]"
									+ "Only static method can serve as a factory method.");

				}

				if (!Modifier.isPublic(mod)) {
					throw new IllegalStateException("[cCGAy1003]"
							+ "Factory method should be public.");
				}

				list = CollectionsEx.tryAdd(list, new MethodExecutable(
						instanceType, impType, classGenerics, factoryMethod));

			}

		}

		Constructor<?>[] constructors = instanceType.getConstructors();

		int ct = constructors.length;
		int cl = list.size();

		// Constructors fill the front of the array and factory methods the rest, before the whole
		// array is sorted.
		ReflectedExecutable<?>[] all = new ReflectedExecutable<?>[ct + cl];

		for (int i = 0; i < ct; ++i) {

			Constructor<?> c = constructors[i];

			if (!Modifier.isPublic(c.getModifiers()))
				continue;

			all[i] = (new ConstructorExecutable(instanceType, impType,
					classGenerics, c));
		}

		for (int i = 0; i < cl; ++i) {
			all[i + ct] = list.get(i);
		}

		Arrays.sort(all, paramTypeComparator);

		return all;
	}

}
