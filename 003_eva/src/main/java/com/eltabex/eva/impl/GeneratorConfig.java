/*
 * Holds mutable, chainable settings for one generated class: the superclass and interfaces to
 * extend, the method filter, a cache flag, the class namer and the identity provider. Each setter
 * validates its input where it checks anything, then returns this. getClassName asks the namer
 * once and keeps the result. getPackageName chooses a package for the generated class from the
 * supertypes. equals and hashCode both depend on the cached name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class GeneratorConfig {

	private Class<?> superclass = Object.class;
	private final static Class<?>[] EMPTY_CLASSES = new Class<?>[0];
	/**
	 * This field is public and assigned by reference in setInterfaces, so callers share the array.
	 * The empty default lets loops and getTypes run without a null check.
	 */
	public Class<?>[] interfaces = EMPTY_CLASSES;

	/**
	 * Unlike the namer and identity provider setters, setMethodFilter does not reject null.
	 */
	private MethodMatcher methodFilter = BeanMethodFilter.INSTANCE;
	private boolean cacheEnabled = false;
	
	private SignatureBuilder classNamer = ClassNamer.INSTANCE;
	/**
	 * Each config gets its own MonitorCollector, and equals compares these through their own
	 * equals.
	 */
	private KeyedMethodResolver identityProvider = new MonitorCollector();

	// Cached result of getClassName()
	private String name = null;

	public GeneratorConfig() {
		super();
	}

	public GeneratorConfig setSuperclass(Class<?> superclass) {
		// A final class cannot be extended, and interfaces belong in setInterfaces instead.
		if (superclass == null || Modifier.isFinal(superclass.getModifiers())
				|| superclass.isInterface())
			throw new IllegalArgumentException(
					"[cCGGr1001]Cannot extend from the class "
							+ (superclass == null ? null : superclass.getName()));
		this.superclass = superclass;
		return this;
	}

	public Class<?> getSuperclass() {
		return superclass;
	}

	public GeneratorConfig setInterfaces(Class<?>... interfaces) {
		// A null array or a null element throws NullPointerException here, not
		// IllegalArgumentException.
		for (Class<?> inf : interfaces) {
			if (!inf.isInterface())
				throw new IllegalArgumentException("[cCGGr1002]Class "
						+ inf.getName() + " is not a interface.");
		}
		this.interfaces = interfaces;
		return this;
	}

	public Class<?>[] getInterfaces() {
		return interfaces;
	}
	
	/**
	 * The superclass comes first, then the interfaces in their given order. For example, Object
	 * plus two interfaces gives a list of three.
	 */
	public List<Class<?>> getTypes() {
		List<Class<?>> result = new ArrayList<Class<?>>();
		result.add(superclass);
		Collections.addAll(result, interfaces);
		return result;
	}

	public GeneratorConfig setMethodFilter(MethodMatcher methodFilter) {
		this.methodFilter = methodFilter;
		return this;
	}

	public MethodMatcher getMethodFilter() {
		return methodFilter;
	}

	public GeneratorConfig setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
		return this;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public GeneratorConfig setClassNamer(SignatureBuilder classNamer) {
		if (classNamer == null)
			throw new IllegalArgumentException("[cCGGr1003]parameter null.");
		this.classNamer = classNamer;
		return this;
	}

	public SignatureBuilder getClassNamer() {
		return classNamer;
	}

	public GeneratorConfig setIdentityProvider(
			KeyedMethodResolver identityProvider) {
		if (identityProvider == null)
			throw new IllegalArgumentException("[cCGGr1004]parameter null.");
		this.identityProvider = identityProvider;
		return this;
	}

	public KeyedMethodResolver getIdentityProvider() {
		return identityProvider;
	}

	public String getClassName() {
		// The name is built lazily and then kept. With ClassNamer, each call to the namer takes a
		// new counter value, so caching keeps this config's name stable. Later changes to the
		// superclass or interfaces do not rebuild the name.
		if (name == null) {
			name = this.getClassNamer().buildSignature(this.getSuperclass(),
					this.getInterfaces());
		}
		return name;
	}
	
	public String getPackageName() {
		final Class<?> superclass = this.superclass;
		// getPackage can return null; in that case the package is cut from the class's binary name
		// in the else branch.
		if (superclass.getPackage() != null) {
			// Prefer the package of the superclass.
			final String superPackageName = superclass.getPackage().getName();
			// Any package whose name starts with "java" counts as a platform package. For example,
			// a superclass of Object gives java.lang, so the interfaces are tried instead.
			if (!superPackageName.startsWith("java")) {
				// Prefers user-defined packages.
				return superPackageName;
			} else {
				// Interfaces are checked in order and the first usable one decides. An interface
				// without a package object ends the search at once. If there are no interfaces, or
				// all are in java packages, the library's own package is used.
				for(Class<?> inf : this.interfaces) {
					if (inf.getPackage() == null) {
						// The interface has no package object; resolve it from its name.
						final String namePath = inf.getName();
						final int size = namePath.lastIndexOf(".");
						return size < 0 ? "" : namePath.substring(0, size);
					} else {
						final String packageName = inf.getPackage().getName();
						if (!packageName.startsWith("java")) {
							// Prefers user-defined packages.
							return packageName;
						}
					}
				}
				// Use the package of the EVA library.
				return GeneratorConfig.class.getPackage().getName();
			}
		} else {
			// If a parameter class is undefined package (class path)
			// Resolve the package name of the class.
			final String namePath = superclass.getName();
			final int size = namePath.lastIndexOf(".");
			// For example, a.b.Foo gives a.b, while Foo with no dot gives the empty package.
			return size < 0 ? "" : namePath.substring(0, size);
		}
	}

	@Override
	public int hashCode() {
		// Adds the interface count, the class name hash, the filter and identity provider hashes,
		// 4096 when caching is on, and each interface's hash. Calling this builds the class name
		// if it does not exist yet. The superclass counts only through that name.
		int hash = this.interfaces.length + this.getClassName().hashCode()
				+ this.methodFilter.hashCode()
				+ (this.cacheEnabled ? (1 << 12) : 0)
				+ this.identityProvider.hashCode();
		for (int i = 0; i < interfaces.length; i++) {
			hash += interfaces[i].hashCode();
		}
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof GeneratorConfig))
			return false;
		GeneratorConfig other = (GeneratorConfig) obj;
		// Compares the same parts that hashCode uses. Interface order matters, so the same
		// interfaces in a different order are unequal.
		final int size = this.interfaces.length;
		if (size != other.interfaces.length)
			return false;
		// With ClassNamer, each config's name takes its own counter value, so two distinct configs
		// using it differ here.
		if (!this.getClassName().equals(other.getClassName()))
			return false;
		if (!this.methodFilter.equals(other.methodFilter))
			return false;
		if (this.cacheEnabled != other.cacheEnabled)
			return false;
		if (!this.identityProvider.equals(other.identityProvider))
			return false;
		for (int i = 0; i < interfaces.length; i++) {
			if (!this.interfaces[i].equals(other.interfaces[i])) {
				return false;
			}
		}
		return true;
	}

}
