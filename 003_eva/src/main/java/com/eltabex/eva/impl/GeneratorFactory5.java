/*
 * Static entry points that turn a GeneratorConfig into generator instances. Each create method
 * builds a GeneratorSpec naming the listener and generator types and defines it through
 * GeneratorDefiner, which returns a NamePair. Both named types are compiled with a SourceCompiler
 * bound to the current thread context, and element 0 of the compiled array is instantiated. The
 * createStatic variants wrap the generator in a StaticGenerator that passes one fixed listener as
 * the first argument of every getInstance call.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.listener.InvocationListener;

@Obfuscate(Obfuscate.Reason.IMP)
@SuppressWarnings("unchecked")
public final class GeneratorFactory5 {
	
	private GeneratorFactory5() {
	}
	
	/**
	 * Compiles all descriptors in a single call. A ClassNotFoundException becomes an
	 * IllegalStateException that keeps the original cause.
	 */
	public static Class<?>[] resolveClasses(TypeDescriptor... types) {
		try {
			// When DebugTracer.verbose is set, each descriptor's toString is printed before
			// compiling.
			if(DebugTracer.verbose) {
				for(TypeDescriptor type : types) {
					System.out.println(type.toString());
				}
			}
			SourceCompiler compiler = new SourceCompiler(ThreadContextHolder.current());
			return compiler.compile(types);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[cCGGy1001]" + e.getMessage(), e);
		}
	}
	
	public static Object createInstance(TypeDescriptor... types) {
		try {
			// Only element 0 of the compiled array is instantiated. Class.newInstance needs an
			// accessible no-argument constructor, and any exception thrown by that constructor
			// passes through unwrapped.
			return resolveClasses(types)[0].newInstance();
		} catch (InstantiationException e) {
			throw new IllegalStateException("[cCGGy1002]" + e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("[cCGGy1003]" + e.getMessage(), e);
		}
	}
	
	/**
	 * A fresh spec is built on each call. setListenerType rejects a listener type with no
	 * intercept methods before anything is defined.
	 */
	public static <L, G extends Generator> NamePair defineGenerator(Class<L> listenerType, Class<G> generatorType, GeneratorConfig config) {
		GeneratorSpec spec = new GeneratorSpec();
		spec.setGeneratorType(generatorType);
		spec.setListenerType(listenerType);
		return GeneratorDefiner.define(spec, config);
	}

	/**
	 * Creates a ListenerGenerator for the given configuration.
	 */
	public static ListenerGenerator<?> createListenerGenerator(GeneratorConfig config) {
		// The pair is passed as secondType, then firstType, and createInstance instantiates index
		// 0 of the result. Every create method here uses this same order.
		NamePair pair = defineGenerator(Interceptor.class, ListenerGenerator.class, config);
		return (ListenerGenerator<?>) createInstance(pair.secondType(), pair.firstType());
	}

	/**
	 * Creates a StaticGenerator bound to the given Interceptor.
	 */
	public static StaticGenerator<?> createStaticListenerGenerator(final Interceptor listener, GeneratorConfig config) {
		// The null check runs before anything is compiled, so a null listener fails without
		// generating a class.
		if(listener == null) throw new IllegalArgumentException("[cCGGy1004]parameter null.");
		final ListenerGenerator<?> generator = createListenerGenerator(config);
		// Each overload forwards to the generator with the captured listener prepended. For
		// example, getInstance(a, b) becomes generator.getInstance(listener, a, b).
		return new StaticGenerator<Object>() {
			@Override
			public Object getInstance(Object... parameters) {
				return generator.getInstance(listener, parameters);
			}

			@Override
			public Object getInstance() {
				return generator.getInstance(listener);
			}

			@Override
			public Object getInstance(Object param0) {
				return generator.getInstance(listener, param0);
			}

			@Override
			public Object getInstance(Object param0, Object param1) {
				return generator.getInstance(listener, param0, param1);
			}

			@Override
			public Object getInstance(Object param0, Object param1,
					Object param2) {
				return generator.getInstance(listener, param0, param1, param2);
			}
		};
	}
	
	/**
	 * Creates an InvocationGenerator for the given configuration.
	 */
	public static InvocationGenerator<?> createInvocationGenerator(GeneratorConfig config) {
		NamePair pair = defineGenerator(InvocationListener.class, InvocationGenerator.class, config);
		return (InvocationGenerator<?>) createInstance(pair.secondType(), pair.firstType());
	}
	
	/**
	 * Creates a StaticGenerator bound to the given InvocationListener.
	 */
	public static StaticGenerator<?> createStaticInvocationGenerator(final InvocationListener listener, GeneratorConfig config) {
		if(listener == null) throw new IllegalArgumentException("[cCGGy1005]parameter null.");
		// This is the same wrapping as in createStaticListenerGenerator, but with an
		// InvocationListener bound instead.
		final InvocationGenerator<?> generator = createInvocationGenerator(config);
		return new StaticGenerator<Object>() {
			@Override
			public Object getInstance(Object... parameters) {
				return generator.getInstance(listener, parameters);
			}

			@Override
			public Object getInstance() {
				return generator.getInstance(listener);
			}

			@Override
			public Object getInstance(Object param0) {
				return generator.getInstance(listener, param0);
			}

			@Override
			public Object getInstance(Object param0, Object param1) {
				return generator.getInstance(listener, param0, param1);
			}

			@Override
			public Object getInstance(Object param0, Object param1,
					Object param2) {
				return generator.getInstance(listener, param0, param1, param2);
			}
		};
	}
	
	/**
	 * Creates a StaticGenerator bound to the given listener object.
	 */
	public static StaticGenerator<?> createStaticGenerator(final Object listener, GeneratorConfig config) {
		if(listener == null) throw new IllegalArgumentException("[cCGGy1006]parameter null.");
		// The listener type is the listener's runtime class rather than a declared type, so that
		// class's own intercept methods decide what is listened for.
		Class<?> listenerClass = listener.getClass();
		final Generator generator 
				= createGenerator(listenerClass, Generator.class, config);
		return new StaticGenerator<Object>() {
			@Override
			public Object getInstance(Object... parameters) {
				return generator.getInstance(listener, parameters);
			}

			@Override
			public Object getInstance() {
				return generator.getInstance(listener);
			}

			@Override
			public Object getInstance(Object param0) {
				return generator.getInstance(listener, param0);
			}

			@Override
			public Object getInstance(Object param0, Object param1) {
				return generator.getInstance(listener, param0, param1);
			}

			@Override
			public Object getInstance(Object param0, Object param1,
					Object param2) {
				return generator.getInstance(listener, param0, param1, param2);
			}
		};
	}
	
	/**
	 * Create a Generator for the specified listener type.
	 */
	public static <G extends Generator, L> Generator<?, L> createGenerator(
			Class<L> listenerType, Class<G> generatorType, GeneratorConfig config) {
		NamePair pair = defineGenerator(listenerType, generatorType, config);
		// A compiled class that does not implement Generator fails here with ClassCastException.
		// The type arguments are not checked.
		return (Generator<?, L>) createInstance(pair.secondType(), pair.firstType());
	}
	
	/**
	 * Instantiates a pair that has already been defined, for example one kept from
	 * defineGenerator, without defining it again.
	 */
	public static Generator instantiateGenerator(NamePair pair) {
		return (Generator) createInstance(pair.secondType(), pair.firstType());
	}
	
}
