/*
 * Registers weighted converters with a manager from given instances, from classes instantiated
 * through InstanceFactory, or from a package scan. Class-based paths skip abstract classes. They
 * wrap instantiation failures in IllegalArgumentException with a distinct code for each method and
 * failure kind, so a message points back to its source. Package registration first scans the
 * configured library jars and falls back to AnnotatedClassScanner only when the jars yield
 * nothing.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.AnnotatedClassScanner;
import com.eltabex.eva.odm.LibPath;
import com.eltabex.eva.impl.InstanceFactory;
import com.eltabex.eva.impl.OneWayConverterScanner;
import com.eltabex.eva.impl.ReversedWeightedConverter;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverterManager;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Set;

/**
 * WODCUtil means <b><i>W</i></b>eighted<b><i>O</i></b>ne
 * <b><i>D</i></b>irectional<b><i>C</i></b>onverter <b><i>Util</i></b>
 * */
@DontObfuscate(DontObfuscate.Reason.API)
public final class WODCUtil {
	private WODCUtil() {

	}

	/**
	 * Each instance is registered in array order; an empty array registers nothing.
	 */
	public static final void register(WeightedConverterManager MANAGER,
			OneWayWeightedConverter<?, ?>...converters) {
		for (OneWayWeightedConverter<?, ?> x : converters) {
			MANAGER.register(x);
		}
	}
	
	/**
	 * Accepts any class, and the cast to OneWayWeightedConverter happens after instantiation. A
	 * class of another type therefore fails with a ClassCastException, which is not wrapped.
	 */
	public static final void registerFromJavaFX(WeightedConverterManager MANAGER, 
			Class<?>...converterClzs) {
		for(Class<?> c : converterClzs) {
			try {
				if(!Modifier.isAbstract(c.getModifiers())) {
					MANAGER.register((OneWayWeightedConverter<?, ?>)InstanceFactory.getInstance(c));
				}
			} catch (InstantiationException e) {
				throw new IllegalArgumentException(new StringBuilder("[oCIWl1001]").append(e.getMessage()).toString(), e);
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(new StringBuilder("[oCIWl1002]").append(e.getMessage()).toString(), e);
			} 
		}
	}
	
	/**
	 * Same steps as registerFromJavaFX, but the parameter type already limits callers to converter
	 * classes.
	 */
	public static final void register(WeightedConverterManager MANAGER,
			Class<? extends OneWayWeightedConverter<?, ?>>...converterClzs) {
		for(Class<?> c : converterClzs) {
			try {
				if(!Modifier.isAbstract(c.getModifiers())) {
					MANAGER.register((OneWayWeightedConverter<?, ?>)InstanceFactory.getInstance(c));
				}
			} catch (InstantiationException e) {
				throw new IllegalArgumentException(new StringBuilder("[oCIWl1003]").append(e.getMessage()).toString(), e);
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(new StringBuilder("[oCIWl1004]").append(e.getMessage()).toString(), e);
			} 
		}
	}
	
	public static final void registerPackage(WeightedConverterManager MANAGER,
			String packageName) {
		//get class from jar first.
		Set<Class<?>> set = Collections.<Class<?>>emptySet();
		// An empty LIB_JAR skips the jar scan and leaves the empty set, which forces the fallback
		// below.
		if(LibPath.LIB_JAR.length > 0) {
			OneWayConverterScanner scanner = new OneWayConverterScanner(packageName);
			for(String url : LibPath.LIB_JAR) {
				// One scanner gathers classes across every jar before they are read out.
				scanner.scan(url);
			}

			set = (Set) scanner.getClasses();
		}

		//if not found, scan the package for OneWayWeightedConverter types.
		if(set.size() == 0) {
			AnnotatedClassScanner annoScanner = new AnnotatedClassScanner();
			annoScanner.collect(OneWayWeightedConverter.class, packageName);
	
			set = (Set) annoScanner.getClasses();
		}
		
		for(Class<?> c : set) {
			try {
				//skip abstract classes and the reversed-converter helper
				if(!Modifier.isAbstract(c.getModifiers())
						&& !ReversedWeightedConverter.class.equals(c)) {
					// WeightedConverter classes go to the manager's WeightedConverter overload;
					// any other class is cast to the one-way type.
					if(WeightedConverter.class.isAssignableFrom(c)) {
						MANAGER.register((WeightedConverter<?, ?>)InstanceFactory.getInstance(c));
					} else {
						MANAGER.register((OneWayWeightedConverter<?, ?>)InstanceFactory.getInstance(c));
					}
				}
			} catch (InstantiationException e) {
				throw new IllegalArgumentException(new StringBuilder("[oCIWl1005]").append(e.getMessage()).toString(), e);
			} catch (IllegalAccessException e) {
				throw new IllegalArgumentException(new StringBuilder("[oCIWl1006]").append(e.getMessage()).toString(), e);
			} 
		}
	}
}
