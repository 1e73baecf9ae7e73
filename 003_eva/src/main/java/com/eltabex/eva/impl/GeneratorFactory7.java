/*
 * Turns a setting of class, optional listener class and optional OverrideMode into a cached
 * Generator: create parses the arguments, picks a method filter from the mode, sets superclass and
 * interfaces, then looks the generator up in SingletonCache keyed by the listener class. getShared
 * returns the single instance and getInstance forwards to create.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class GeneratorFactory7 implements Factory<Generator> {
	private static final GeneratorFactory7 instance = new GeneratorFactory7();

	private GeneratorFactory7() {
	}

	public static GeneratorFactory7 getShared() {
		return instance;
	}

	/**
	 * Parameters: (Class clz[, Class listenerClz][, OverrideMode overrideMode])
	 * 
	 * <pre>
	 * clz: an interface, or a class to extend;
	 * listenerClz: default is ReturnDefaults, it cannot be abstract if clz is an interface;
	 * overrideMode: default is OverrideMode.ALL_ABSTRACT.
	 * </pre>
	 */
	@SuppressWarnings("unchecked")
	public Generator<?, ?> create(Object... setting) {
		Class clz = (Class) setting[0];
		Class listenerClz = ReturnDefaults.class;
		OverrideMode overrideMode = OverrideMode.ALL_ABSTRACT;
		// The second entry is read as the listener class when it is a Class and as the mode
		// otherwise, so (clz, OverrideMode.ALL_OVERRIDABLE) keeps ReturnDefaults as listener.
		if (setting.length > 1) {
			if (setting[1] instanceof Class) {
				listenerClz = (Class) setting[1];
				if (setting.length > 2) {
					overrideMode = (OverrideMode) setting[2];
				}
			} else {
				overrideMode = (OverrideMode) setting[1];
			}
		}
		if (clz.isInterface() && Modifier.isAbstract(listenerClz.getModifiers())) {
			throw new IllegalArgumentException("[mCGCr1001]Parameter 'clz' cannot be interface and 'listenerClz' cannot be abstract at the same time.");
		}

		GeneratorConfig builder = new GeneratorConfig();

		switch (overrideMode) {
		case ALL_ABSTRACT:
			builder.setMethodFilter(AbstractMethodFilter.INSTANCE);
			break;
		case ALL_ABSTRACT_AND_HASHCODE_EQUALS:
			builder.setMethodFilter(ObjectMethodFilter.INSTANCE);
			break;
		case ALL_OVERRIDABLE:
			builder.setMethodFilter(BeanMethodFilter.INSTANCE);
			break;
		default:
			throw new IllegalStateException(new StringBuilder("[mCGCr1002]unknown setting:").append(overrideMode).toString());
		}

		// For an interface the listener becomes the superclass only when ConstructorRules allows
		// it; for a class, clz itself is the superclass and listenerClz is not set on the builder.
		if (clz.isInterface()) {
			if (ConstructorRules.canExtendWith(listenerClz, clz)) {
				builder.setSuperclass(listenerClz);
			}
			builder.setInterfaces(clz);
		} else {
			builder.setSuperclass(clz);
		}
		Class key = listenerClz;
		return (Generator<?, ?>) SingletonCache.getOrCreate(GeneratorFactory4.of(key), key, ProxyGenerator2.class, builder);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Generator getInstance(Object[] setting) {
		return create(setting);
	}
}
