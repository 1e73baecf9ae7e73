/*
 * Registers weighted converters with a WeightedConverterManager in one of three ways: from given
 * instances, from classes instantiated by reflection, or from a package scan. Abstract classes are
 * skipped. Instantiation failures are rethrown as IllegalArgumentException, and each catch carries
 * its own code.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.AnnotatedClassScanner;
import com.eltabex.eva.impl.Instantiator;
import com.eltabex.eva.odm.weighted.InvWeightedConverter;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;
import com.eltabex.eva.util.FindODCConverter;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

@DontObfuscate(value = DontObfuscate.Reason.API)
public final class WODCUtil {

	private WODCUtil() {
	}

	/**
	 * Registers the instances in array order; a null array throws NullPointerException.
	 */
	public static final void register(WeightedConverterManager manager, OneWayWeightedConverter<?, ?>... converters) {
		for (OneWayWeightedConverter<?, ?> converter : converters) {
			manager.register(converter);
		}
	}

	/**
	 * Works like the class-based register but accepts untyped classes, so an instance that is not
	 * a OneWayWeightedConverter fails the cast with ClassCastException.
	 */
	public static final void registerFromJavaFX(WeightedConverterManager manager, Class<?>... converters) {
		for (Class<?> converter : converters) {
			try {
				if(!Modifier.isAbstract(converter.getModifiers())){
					manager.register((OneWayWeightedConverter<?, ?>) Instantiator.instantiate(converter));
				}
			}
			catch (InstantiationException e) {
				throw new IllegalArgumentException("[oCIWl1001]"+e.getMessage(), e);
			}
			catch (IllegalAccessException e) {
				throw new IllegalArgumentException("[oCIWl1002]"+e.getMessage(), e);
			}
		}
	}

	public static final void register(WeightedConverterManager manager, Class<? extends OneWayWeightedConverter<?, ?>>... converters) {
		for (Class<? extends OneWayWeightedConverter<?, ?>> converter : converters) {
			try {
				// Abstract classes are skipped silently, so instantiation is never attempted for
				// them.
				if(!Modifier.isAbstract(converter.getModifiers())){
					manager.register((OneWayWeightedConverter<?, ?>) Instantiator.instantiate(converter));
				}
			}
			catch (InstantiationException e) {
				throw new IllegalArgumentException("[oCIWl1003]"+e.getMessage(), e);
			}
			catch (IllegalAccessException e) {
				throw new IllegalArgumentException("[oCIWl1004]"+e.getMessage(), e);
			}
		}
	}

	public static final void registerPackage(final WeightedConverterManager manager, final String packageName) {
		Set<Class<?>> set = Collections.emptySet();
		// Library jars are scanned first. The annotation-based scan runs only when LibPath found
		// no jars or the jars held no matching classes.
		if (LibPath.LIB_JAR.length > 0) {
			final FindODCConverter fll = new FindODCConverter(packageName);
			for (final String lib : LibPath.LIB_JAR) {
				fll.findInPath(lib);
			}
			set = (Set) fll.getClasses();
		}
		if (set.size() == 0) {
			final AnnotatedClassScanner find = new AnnotatedClassScanner();
			find.find(OneWayWeightedConverter.class, packageName);
			set = (Set) find.getClasses();
		}

		for (Class<?> cls : set) {
			if(Modifier.isAbstract(cls.getModifiers())){
				continue;
			}
			
			// inverse converters are not registered on their own
			if(InvWeightedConverter.class.equals(cls)){
				continue;
			}
			
			try {
				// Full WeightedConverter classes go to the two-way register overload, and all
				// other classes are registered as one-way.
				if(WeightedConverter.class.isAssignableFrom(cls)){
					manager.register((WeightedConverter<?, ?>) Instantiator.instantiate(cls));
				}else{
					manager.register((OneWayWeightedConverter<?, ?>) Instantiator.instantiate(cls));
				}
			}
			catch (InstantiationException e) {
				// A failure ends the loop, and converters registered before it stay registered.
				throw new IllegalArgumentException("[oCIWl1005]"+e.getMessage(), e);
			}
			catch (IllegalAccessException e) {
				throw new IllegalArgumentException("[oCIWl1006]"+e.getMessage(), e);
			}
		}
	}
}
