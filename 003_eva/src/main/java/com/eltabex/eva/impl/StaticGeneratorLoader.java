/*
 * Turns a setting name into a StaticGenerator and decides how its instances are made. load finds
 * the generator in a cache, or compiles a source resource, or loads a class, and then calls
 * generatorFor. generatorFor checks whether the class and its interface type are final and which
 * before-creation and after-method monitors apply. It then picks a builder: plain reflective
 * creation, a generated subclass, or an interface proxy with an interceptor, each with or without
 * a loop of creation listeners. Each builder then applies the class's @Creation strategy: a new
 * object per call, one per thread, or one shared object.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ioc.Creation;
import com.eltabex.eva.anno.ioc.ObjInterface;
import com.eltabex.eva.anno.reflect.FactoryMethod;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.ioc.IOCConfig;
import com.eltabex.eva.ioc.aop.Advice;
import com.eltabex.eva.ioc.aop.Advice.Reaction;
import com.eltabex.eva.ioc.aop.ObjectMonitor;
import com.eltabex.eva.ioc.resource.ResourceSearcher;
import com.eltabex.eva.reflect.FastMethod;
import com.eltabex.eva.src.SourceCodeValidationException;
import com.eltabex.eva.util.tuple.Tuple2;
import com.eltabex.eva.util.tuple.Tuple3;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

/**
 * All members are static. load and generatorFor are the public entry points; the private builders
 * return anonymous StaticGenerators whose five getInstance overloads (no, one, two, three and
 * variable arguments) repeat one pattern. A change to one overload has to be made in the other
 * four, and a change to the listener loop has to be made in withListeners and in each builder that
 * inlines its own copy of it.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class StaticGeneratorLoader {
	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private StaticGeneratorLoader() {
	}

	private static boolean hasFactoryMethod(Class<?> impl) {
		Method[] methods = impl.getMethods();
		int mod;

		for (Method m : methods) {
			mod = m.getModifiers();
			if (Modifier.isPublic(mod) && Modifier.isStatic(mod)
					&& m.isAnnotationPresent(FactoryMethod.class)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Wraps sg so the creation listeners run around each creation. Advance listeners run first, in
	 * the order of their array, then sg builds the object, then postpone listeners run in their
	 * own order. Both index arrays point into invokers, so every value in them must be a valid
	 * index there. With both arrays empty, the wrapper returns what sg returns and rethrows what
	 * sg throws.
	 */
	private static StaticGenerator<?> withListeners(final Class<?> impl,
			final int[] advanceMsgListeners, final int[] postponeMsgListeners,
			final Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>>[] invokers,
			final StaticGenerator<?> sg)

	{
		// Each call keeps its state in local variables and in an Advice of its own. Between calls,
		// and between threads calling at once, the wrapper shares only the two index arrays, the
		// invokers and sg, which it reads and never changes.
		return new StaticGenerator() {
			@SuppressWarnings("unchecked")
			public Object getInstance() {
				// A fresh Advice for every call, so a reaction, value or failure left by one
				// creation never carries into the next.
				Advice advice = new Advice(null, null, null);
				Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
				Advice.Reaction reaction;

				// If an advance listener answers RETURN_RIGHT_NOW, creation and all later
				// listeners are skipped. The caller gets whatever value the advice holds at that
				// moment. If it answers THROW_EXCEPTION_NOW, the exception stored in the advice is
				// thrown unchecked and nothing is created. An exception thrown by the listener
				// call itself is not caught here and reaches the caller directly.
				for (int idx : advanceMsgListeners) {
					// Listeners run in the order of the index array, not the order of invokers.
					// For example, advanceMsgListeners {2, 0} with three invokers calls
					// invokers[2] and then invokers[0], and invokers[1] is not called in this
					// phase. In each tuple, t2 is the method and t1 the monitor it is called on.
					tuple = invokers[idx];
					// The no-argument overload hands every listener the shared
					// GeneratorUtil.EMPTY_OBJECT_ARR constant as its argument array instead of
					// making an array on each call; the other overloads pass an array holding
					// their own arguments.
					tuple.t2.invoke(tuple.t1, advice,
							GeneratorUtil.EMPTY_OBJECT_ARR);
					// The reaction is read after each listener, so the listener just called
					// decides whether to go on. Any reaction other than RETURN_RIGHT_NOW and
					// THROW_EXCEPTION_NOW lets the loop continue with the next index, and after
					// the last index creation starts.
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				// A creation failure is stored in the advice rather than thrown, so the postpone
				// listeners still run and can see it. A postpone listener that answers
				// RETURN_RIGHT_NOW returns the stored value, and the stored failure is then
				// dropped.
				try {
					// sg is the only call inside this try, so only its failures are stored; a
					// listener that throws above or below is outside it. A null result from sg is
					// stored like any other value, and with no failure and no early return it is
					// what the caller receives.
					advice.setReturnedValue(sg.getInstance());
				} catch (Throwable e) {
					// Catching Throwable stores Errors as well as exceptions, so even an Error
					// from sg is held until the postpone listeners have run, unless one of them
					// returns or throws first.
					advice.setException(e);
				}

				// The postpone listeners get the same Advice as the advance listeners, so they see
				// the value or failure that sg left in it, along with the same argument array.
				for (int idx : postponeMsgListeners) {
					tuple = invokers[idx];
					tuple.t2.invoke(tuple.t1, advice,
							GeneratorUtil.EMPTY_OBJECT_ARR);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				// Only after every postpone listener has run is a stored creation failure
				// rethrown. It is rethrown unchecked, so checked exceptions escape without being
				// declared or wrapped.
				if (advice.getException() != null) {
					ExceptionUtil.throwUnchecked(advice.getException());
				}

				// Reached only when no listener returned early and no failure is stored. The
				// result is whatever the advice holds after the last postpone listener, which is
				// sg's value unless it was replaced through the advice.
				return advice.getReturnedValue();
			}

			// The one-, two-, three-argument and varargs overloads repeat the same steps.
			// Listeners receive the arguments packed into one array, while sg receives them spread
			// through the matching overload.
			@SuppressWarnings("unchecked")
			public Object getInstance(Object arg1) {
				// Same sequence as the no-argument overload. args is built once per call and the
				// same array goes to every listener, so an element written by one listener is seen
				// by the later ones; sg still gets the original arg1, because it is passed the
				// local variable, not args[0].
				Advice advice = new Advice(null, null, null);
				Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
				Reaction reaction;
				Object[] args = { arg1 };

				for (int idx : advanceMsgListeners) {
					tuple = invokers[idx];

					tuple.t2.invoke(tuple.t1, advice, args);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				try {
					advice.setReturnedValue(sg.getInstance(arg1));
				} catch (Throwable e) {
					advice.setException(e);
				}
				for (int idx : postponeMsgListeners) {
					tuple = invokers[idx];
					tuple.t2.invoke(tuple.t1, advice, args);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				if (advice.getException() != null) {
					ExceptionUtil.throwUnchecked(advice.getException());
				}

				return advice.getReturnedValue();
			}

			@SuppressWarnings("unchecked")
			public Object getInstance(Object arg1, Object arg2) {
				Advice advice = new Advice(null, null, null);
				Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
				Reaction reaction;
				Object[] args = { arg1, arg2 };

				for (int idx : advanceMsgListeners) {
					tuple = invokers[idx];
					tuple.t2.invoke(tuple.t1, advice, args);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				try {
					// sg receives arg1 and arg2 themselves, so a listener that writes into args
					// changes what later listeners see but not what sg builds from.
					advice.setReturnedValue(sg.getInstance(arg1, arg2));
				} catch (Throwable e) {
					advice.setException(e);
				}
				for (int idx : postponeMsgListeners) {
					tuple = invokers[idx];
					tuple.t2.invoke(tuple.t1, advice, args);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				if (advice.getException() != null) {
					ExceptionUtil.throwUnchecked(advice.getException());
				}

				return advice.getReturnedValue();
			}

			@SuppressWarnings("unchecked")
			public Object getInstance(Object arg1, Object arg2, Object arg3) {
				Advice advice = new Advice(null, null, null);
				Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
				Reaction reaction;
				Object[] args = { arg1, arg2, arg3 };

				for (int idx : advanceMsgListeners) {
					tuple = invokers[idx];
					tuple.t2.invoke(tuple.t1, advice, args);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				try {
					// The three-argument overload differs from the two-argument one only in the
					// size of args and in passing arg3 on to sg; the early-return and failure
					// rules are the same.
					advice.setReturnedValue(sg.getInstance(arg1, arg2, arg3));
				} catch (Throwable e) {
					advice.setException(e);
				}
				for (int idx : postponeMsgListeners) {
					tuple = invokers[idx];
					tuple.t2.invoke(tuple.t1, advice, args);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				if (advice.getException() != null) {
					ExceptionUtil.throwUnchecked(advice.getException());
				}

				return advice.getReturnedValue();
			}

			@SuppressWarnings("unchecked")
			public Object getInstance(Object... args) {
				// Here args is the caller's own array rather than one built per call, and a null
				// args reaches the listeners and sg as null.
				Advice advice = new Advice(null, null, null);
				Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
				Reaction reaction;

				for (int idx : advanceMsgListeners) {
					tuple = invokers[idx];

					tuple.t2.invoke(tuple.t1, advice, args);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				try {
					// sg gets the very array the listeners saw, so in this overload an element an
					// advance listener replaced in args does reach sg, and the postpone listeners
					// see it too.
					advice.setReturnedValue(sg.getInstance(args));
				} catch (Throwable e) {
					advice.setException(e);
				}
				for (int idx : postponeMsgListeners) {
					tuple = invokers[idx];
					tuple.t2.invoke(tuple.t1, advice, args);
					reaction = advice.getReaction();
					if (reaction == Reaction.RETURN_RIGHT_NOW) {
						return advice.getReturnedValue();
					} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}
				}

				if (advice.getException() != null) {
					ExceptionUtil.throwUnchecked(advice.getException());
				}

				return advice.getReturnedValue();
			}
		};
	}

	/**
	 * Creates a new instance by reflection on every call, choosing the constructor from the
	 * runtime arguments. Reflective failures are turned into unchecked exceptions that carry the
	 * original as their cause.
	 */
	private static StaticGenerator<?> newInstanceGenerator(
			final Class<?> clz) {
		// Holds no state: every overload looks up a constructor and builds a new object, so
		// nothing is cached here, and sharing comes only from the wrappers that the callers in
		// this class put around this generator.
		return new StaticGenerator<Object>() {
			@SuppressWarnings("rawtypes")
			@Override
			public Object getInstance() {
				try {
					// Class.newInstance needs an accessible no-argument constructor. Anything that
					// constructor throws passes through unwrapped, unlike the other overloads,
					// which wrap InvocationTargetException.
					return clz.newInstance();
				} catch (InstantiationException e) {
					// The bracketed tag is followed by the reflective message, and the original
					// exception stays as the cause with its stack trace. Each overload and each
					// failure kind has its own tag, so a message shows which overload failed and
					// at which step.
					throw new IllegalStateException("[iICOl1019]"
							+ e.getMessage(), e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("[iICOl1020]"
							+ e.getMessage(), e);
				}
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public Object getInstance(Object arg1) {
				try {
					// ConstructorFinder returning null means no usable constructor was found for
					// these arguments. That is reported as IllegalArgumentException before any
					// construction is tried.
					Constructor c = ConstructorFinder.findConstructor(clz,
							arg1);
					// The IllegalArgumentException is not one of the three caught types, so it
					// leaves this method as it is and is not turned into an IllegalStateException.
					if (c == null) {
						throw new IllegalArgumentException(
								"[iICOl1003]ObjectFactory cannot accept 'null' as a parameter.");
					}
					// arg1 becomes the only element of newInstance's argument array. If the
					// constructor found takes a different number of parameters, newInstance throws
					// IllegalArgumentException, which is not caught here either.
					return c.newInstance(arg1);
				} catch (InstantiationException e) {
					throw new IllegalStateException("[iICOl1004]"
							+ e.getMessage(), e);
				} catch (IllegalAccessException e) {
					// IllegalAccessException here means the found constructor cannot be called
					// from this class, for example a private one; it gets its own tag and stays as
					// the cause.
					throw new IllegalStateException("[iICOl1005]"
							+ e.getMessage(), e);
				} catch (InvocationTargetException e) {
					// The exception thrown by the constructor itself is the cause of the
					// InvocationTargetException, which is kept as the cause of the
					// IllegalStateException.
					throw new IllegalStateException("[iICOl1006]"
							+ e.getMessage(), e);
				}
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public Object getInstance(Object arg1, Object arg2) {
				// Same steps as the one-argument overload with two values: find the constructor,
				// reject a null result with IllegalArgumentException, then build. The finder is
				// given both values, and c.newInstance gets them in the same order.
				try {
					Constructor c = ConstructorFinder.findConstructorForTwoArgs(
							clz, arg1, arg2);
					if (c == null) {
						throw new IllegalArgumentException(
								"[iICOl1007]ObjectFactory cannot accept 'null' as a parameter.");
					}
					return c.newInstance(arg1, arg2);
				} catch (InstantiationException e) {
					throw new IllegalStateException("[iICOl1008]"
							+ e.getMessage(), e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("[iICOl1009]"
							+ e.getMessage(), e);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException("[iICOl1010]"
							+ e.getMessage(), e);
				}
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public Object getInstance(Object arg1, Object arg2, Object arg3) {
				try {
					// Same three steps for three values; only the tags and the finder method
					// differ from the two-argument overload.
					Constructor c = ConstructorFinder
							.findConstructorForThreeArgs(clz, arg1, arg2, arg3);
					if (c == null) {
						throw new IllegalArgumentException(
								"[iICOl1011]ObjectFactory cannot accept 'null' as a parameter.");
					}
					return c.newInstance(arg1, arg2, arg3);
				} catch (InstantiationException e) {
					throw new IllegalStateException("[iICOl1012]"
							+ e.getMessage(), e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("[iICOl1013]"
							+ e.getMessage(), e);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException("[iICOl1014]"
							+ e.getMessage(), e);
				}
			}

			@SuppressWarnings({ "rawtypes", "unchecked" })
			@Override
			public Object getInstance(Object... args) {
				try {
					// Reached with four or more separate arguments, or with an array passed as it
					// is, as the wrappers in this class do; the finder gets that array unchanged.
					Constructor c = ConstructorFinder.findConstructorForArgs(
							clz, args);
					if (c == null) {
						throw new IllegalArgumentException(
								"[iICOl1015]ObjectFactory cannot accept 'null' as a parameter.");
					}
					// The cast makes the elements of args the constructor arguments, not the array
					// as one argument.
					return c.newInstance((Object[]) args);
				} catch (InstantiationException e) {
					throw new IllegalStateException("[iICOl1016]"
							+ e.getMessage(), e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException("[iICOl1017]"
							+ e.getMessage(), e);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException("[iICOl1018]"
							+ e.getMessage(), e);
				}
			}

		};
	}

	/**
	 * Keeps one instance per thread and creates it on the first call in each thread. Later calls
	 * in that thread return the same object and ignore their arguments, even when those differ
	 * from the first call's. A null result is not remembered, so a generator that returns null is
	 * called again every time.
	 */
	private static StaticGenerator<?> threadLocalGenerator(
			final StaticGenerator<?> sg) {
		return new StaticGenerator() {
			// threadLocal belongs to this one wrapper, so two wrappers built for the same class
			// keep separate per-thread instances, and each thread sees only the value it stored
			// itself.
			private final ThreadLocal<Object> threadLocal = new ThreadLocal<Object>();

			public Object getInstance() {
				// All five overloads read and write this one slot, so in a given thread
				// getInstance() after getInstance(x) returns the object that was built with x.
				Object o = threadLocal.get();
				if (o == null) {
					// sg runs outside any lock; since threads never share a slot, two threads
					// calling at once each build their own object.
					o = sg.getInstance();
					// The value is stored right after sg returns; if sg throws, nothing is stored
					// and the next call in this thread tries again.
					threadLocal.set(o);
				}
				return o;
			}

			public Object getInstance(Object arg1) {
				Object o = threadLocal.get();
				if (o == null) {
					o = sg.getInstance(arg1);
					threadLocal.set(o);
				}
				return o;
			}

			public Object getInstance(Object arg1, Object arg2) {
				Object o = threadLocal.get();
				if (o == null) {
					o = sg.getInstance(arg1, arg2);
					threadLocal.set(o);
				}
				return o;
			}

			public Object getInstance(Object arg1, Object arg2, Object arg3) {
				Object o = threadLocal.get();
				if (o == null) {
					o = sg.getInstance(arg1, arg2, arg3);
					threadLocal.set(o);
				}
				return o;
			}

			public Object getInstance(Object... args) {
				Object o = threadLocal.get();
				if (o == null) {
					// The varargs overload passes args on to sg as the same array and fills the
					// same slot as the fixed overloads.
					o = sg.getInstance(args);
					threadLocal.set(o);
				}
				return o;
			}
		};
	}

	/**
	 * Keeps one instance for all threads, created by the first call that finds nothing cached.
	 * Arguments of every later call are ignored. A null result is not cached, so creation repeats
	 * until a non-null value is produced.
	 */
	private static StaticGenerator<?> singletonGenerator(
			final StaticGenerator<?> sg) {
		return new StaticGenerator() {
			// volatile makes a value written inside the lock visible to threads that read it in
			// the unlocked outer check, so they see the finished object rather than a partly built
			// one.
			private volatile Object cached = null;

			public Object getInstance() {
				// The outer check skips the lock once an instance exists. The inner check stops
				// two threads that both saw null from each creating an instance.
				if (cached == null) {
					// The lock is this wrapper object, so separate singleton wrappers do not block
					// each other. sg runs while the lock is held, so callers arriving during
					// creation wait for it, and a failure from sg releases the lock with cached
					// still null, so the next call retries.
					synchronized (this) {
						if (cached == null) {
							// The assignment happens inside the lock and only after sg returns, so
							// a thread waiting on the lock finds the result on its inner check.
							cached = sg.getInstance();
						}
					}
				}
				return cached;
			}

			// All overloads share cached: after the first call that produced a non-null object,
			// every overload returns that object.
			public Object getInstance(Object arg1) {
				if (cached == null) {
					synchronized (this) {
						if (cached == null) {
							cached = sg.getInstance(arg1);
						}
					}
				}
				return cached;
			}

			public Object getInstance(Object arg1, Object arg2) {
				if (cached == null) {
					synchronized (this) {
						if (cached == null) {
							cached = sg.getInstance(arg1, arg2);
						}
					}
				}
				return cached;
			}

			public Object getInstance(Object arg1, Object arg2, Object arg3) {
				if (cached == null) {
					synchronized (this) {
						if (cached == null) {
							cached = sg.getInstance(arg1, arg2, arg3);
						}
					}
				}
				return cached;
			}

			public Object getInstance(Object... args) {
				if (cached == null) {
					synchronized (this) {
						if (cached == null) {
							cached = sg.getInstance(args);
						}
					}
				}
				return cached;
			}
		};
	}

	private static StaticGenerator<?> annotatedGenerator(final Class<?> clazz,
			final MonitorConfig monitorRegistry) {
		Creation anno = clazz.getAnnotation(Creation.class);
		// The advice table is built before the strategy is known because every branch below needs
		// it.
		Tuple3<int[], int[], Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>>[]> tuple3 = AspectWeaver
				.buildAdviceTable(clazz, monitorRegistry);

		// t1 lists the advance listeners and t2 the postpone listeners, both as indices into t3,
		// in the order they must run; the same three values go to withListeners in each branch.
		final int[] advanceMsgListeners = tuple3.t1;
		final int[] postponeMsgListeners = tuple3.t2;
		final Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>>[] invokers = tuple3.t3;

		// Unshared objects always go through ReflectionGenerators, whether or not the class has a
		// factory method.
		if (anno == null || anno.value() == Creation.Strategy.NOT_SHARED) {
			// Here the listener loop wraps the generator directly, with no sharing layer around
			// it, so the listeners run on every call.
			return withListeners(clazz, advanceMsgListeners,
					postponeMsgListeners, invokers,
					ReflectionGenerators.wrap(clazz));
		} else {
			// For shared strategies, a @FactoryMethod leads to ReflectionGenerators, and otherwise
			// to reflective constructor lookup.
			StaticGenerator<?> instanceGen = hasFactoryMethod(clazz) ? ReflectionGenerators
					.wrap(clazz) : newInstanceGenerator(clazz);

			// The sharing wrapper sits outside withListeners, so the listeners fire only when a
			// new instance is really built. A cached instance is returned without any listener
			// calls. Any strategy other than the three handled here ends in IllegalStateException.
			if (anno.value() == Creation.Strategy.THREAD_LOCAL)
				return threadLocalGenerator(withListeners(clazz,
						advanceMsgListeners, postponeMsgListeners, invokers,
						instanceGen));
			else if (anno.value() == Creation.Strategy.SINGLETON)
				return singletonGenerator(withListeners(clazz,
						advanceMsgListeners, postponeMsgListeners, invokers,
						instanceGen));
			else
				throw new IllegalStateException("[iICOl1037]");
		}
	}

	/**
	 * Used when the class can be subclassed and has both before-creation monitors and after-method
	 * monitors. Each instance is a generated subclass of clazz whose methods go through the
	 * interceptor, and its creation is wrapped by the listener loop. Every sharing branch inlines
	 * that loop rather than calling withListeners.
	 */
	private static StaticGenerator<?> adviceGenerator(
			final Class<?> clazz, final MonitorConfig monitorRegistry) {

		// The proxy machinery is set up once, when this generator is built: the method filter, the
		// shared index collector, the subclass generator gen5 and one interceptor. Only the
		// getInstance calls below run per object.
		@SuppressWarnings("rawtypes")
		Map afterMethodsMap = monitorRegistry
				.getAfterMethodsMap();
		// The filter limits interception to the methods named in the after-methods map, so other
		// methods of clazz run unchanged.
		ObjectMonitorMap filter = new ObjectMonitorMap(
				afterMethodsMap);
		MonitorCollector methodIndexer = new MonitorCollector();
		// The same methodIndexer is given to the generated subclass and to the interceptor. They
		// must share it so that both sides use the same index for the same method.
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Generator<?, AdviceInterceptor> gen5 = GeneratorFactory5
				.createGenerator(AdviceInterceptor.class, Generator.class,
						new GeneratorConfig().setSuperclass(clazz)
								.setMethodFilter(filter)
								.setIdentityProvider(methodIndexer));

		// One interceptor for this generator, passed unchanged to every proxy it creates.
		AdviceInterceptor listener = AspectWeaver.createInterceptor(clazz,
				methodIndexer, monitorRegistry);

		// Same table as in annotatedGenerator: t1 lists the advance listeners and t2 the postpone
		// listeners, both as indices into t3.
		Tuple3<int[], int[], Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>>[]> tuple3 = AspectWeaver
				.buildAdviceTable(clazz, monitorRegistry);

		final int[] advanceMsgListeners = tuple3.t1;
		final int[] postponeMsgListeners = tuple3.t2;
		final Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>>[] invokers = tuple3.t3;

		// The strategy is read from clazz itself, the class the proxy extends; the delegating
		// builders below read it from the delegate class instead.
		Creation anno = clazz.getAnnotation(Creation.class);

		// A missing @Creation means a new proxy per call.
		if (anno == null || anno.value() == Creation.Strategy.NOT_SHARED) {
			// Each call makes a new proxy and runs the whole listener loop, as withListeners does,
			// with gen5 in place of sg. When an advance listener answers RETURN_RIGHT_NOW, gen5 is
			// not called at all and no proxy is made for that call.
			return new StaticGenerator<Object>() {
				@SuppressWarnings("unchecked")
				public Object getInstance() {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Advice.Reaction reaction;

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice,
								GeneratorUtil.EMPTY_OBJECT_ARR);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						// The interceptor is passed first; the caller's arguments follow it in the
						// call to gen5.
						advice.setReturnedValue(gen5.getInstance(listener));
					} catch (Throwable e) {
						advice.setException(e);
					}

					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice,
								GeneratorUtil.EMPTY_OBJECT_ARR);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1) {
					// As in withListeners, listeners see the packed args while gen5 gets listener
					// followed by arg1 itself.
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Reaction reaction;
					Object[] args = { arg1 };

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];

						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						advice.setReturnedValue(gen5.getInstance(listener,
								arg1));
					} catch (Throwable e) {
						advice.setException(e);
					}
					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1, Object arg2) {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Reaction reaction;
					Object[] args = { arg1, arg2 };

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						// gen5 gets the interceptor followed by both arguments in the order the
						// caller gave them; listeners get the same two values in args.
						advice.setReturnedValue(gen5.getInstance(
								listener, arg1, arg2));
					} catch (Throwable e) {
						advice.setException(e);
					}
					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1, Object arg2,
						Object arg3) {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Reaction reaction;
					Object[] args = { arg1, arg2, arg3 };

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						advice.setReturnedValue(gen5.getInstance(
								listener, arg1, arg2, arg3));
					} catch (Throwable e) {
						advice.setException(e);
					}
					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object... args) {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Reaction reaction;

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];

						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						advice.setReturnedValue(gen5.getInstance(
								listener, args));
					} catch (Throwable e) {
						advice.setException(e);
					}
					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}
			};
		} else if (anno.value() == Creation.Strategy.THREAD_LOCAL) {
			// A thread's first call runs the listeners and builds the proxy; later calls in that
			// thread return the stored proxy at once, without calling any listener.
			return new StaticGenerator() {

				private final ThreadLocal<Object> threadLocal = new ThreadLocal<Object>();

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance() {
					Object o = threadLocal.get();
					// Only a thread's first call runs the listeners and builds the proxy. Later
					// calls in that thread return the stored object and ignore their arguments.
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Advice.Reaction reaction;

						// RETURN_RIGHT_NOW skips the remaining steps and keeps the current returned value
						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice,
										GeneratorUtil.EMPTY_OBJECT_ARR);
								reaction = advice.getReaction();
								// For example, if the first advance listener answers
								// RETURN_RIGHT_NOW with value v, gen5 is never called and v is
								// stored as this thread's instance; if v is null the slot stays
								// empty, and the next call in this thread runs the listeners
								// again.
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								// Every thread's proxy is built with the same listener object, so
								// the one interceptor is shared by the proxies of all threads.
								advice.setReturnedValue(gen5.getInstance(listener));
							} catch (Throwable e) {
								advice.setException(e);
							}

							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice,
										GeneratorUtil.EMPTY_OBJECT_ARR);
								reaction = advice.getReaction();
								// If gen5 failed and a postpone listener then answers
								// RETURN_RIGHT_NOW, the failure check below is skipped, the
								// failure is not rethrown, and the value the advice holds is
								// stored instead.
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						// This line is reached after normal creation or after a RETURN_RIGHT_NOW
						// break. In both cases the value in the advice becomes this thread's
						// instance, so a short-circuited value is stored like a created one. If a
						// failure was thrown, nothing is stored and the next call starts over.
						o = advice.getReturnedValue();
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1) {
					// The arguments of the call that creates the instance are the ones used; the
					// stored proxy is returned unchanged to later calls in this thread whatever
					// they pass, and the other four overloads read the same slot.
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Reaction reaction;
						Object[] args = { arg1 };

						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];

								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								advice.setReturnedValue(gen5.getInstance(listener,
										arg1));
							} catch (Throwable e) {
								advice.setException(e);
							}
							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2) {
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Reaction reaction;
						Object[] args = { arg1, arg2 };

						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								advice.setReturnedValue(gen5.getInstance(listener,
										arg1, arg2));
							} catch (Throwable e) {
								advice.setException(e);
							}
							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Reaction reaction;
						Object[] args = { arg1, arg2, arg3 };

						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								advice.setReturnedValue(gen5.getInstance(listener,
										arg1, arg2, arg3));
							} catch (Throwable e) {
								advice.setException(e);
							}
							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object... args) {
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Reaction reaction;

						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];

								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								// The varargs overload hands gen5 and the listeners the caller's
								// own array; only the first call in each thread gets this far.
								advice.setReturnedValue(gen5.getInstance(listener,
										args));
							} catch (Throwable e) {
								advice.setException(e);
							}
							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}
					return o;
				}

			};

		} else if (anno.value() == Creation.Strategy.SINGLETON) {
			return new StaticGenerator() {
				private volatile Object cached = null;

				@SuppressWarnings("unchecked")
				public Object getInstance() {
					// The whole listener loop runs while this generator's monitor is held. Any
					// other thread asking for the instance waits until creation ends, and creation
					// runs at most once per non-null result.
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Advice.Reaction reaction;

								// RETURN_RIGHT_NOW skips the remaining steps and keeps the current returned value
								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice,
												GeneratorUtil.EMPTY_OBJECT_ARR);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											// A throw here leaves the synchronized block,
											// releasing the lock with cached still null, so the
											// next caller runs the whole loop again.
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										advice.setReturnedValue(gen5
												.getInstance(listener));
									} catch (Throwable e) {
										advice.setException(e);
									}

									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice,
												GeneratorUtil.EMPTY_OBJECT_ARR);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								// Whatever value the advice holds is cached, including a value
								// supplied by a listener that answered RETURN_RIGHT_NOW. A null
								// value leaves the cache empty.
								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1) {
					// All five overloads share cached, so once any of them has stored a proxy,
					// every overload returns it and no listener runs again for this generator.
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Reaction reaction;
								Object[] args = { arg1 };

								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];

										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										advice.setReturnedValue(gen5.getInstance(
												listener, arg1));
									} catch (Throwable e) {
										advice.setException(e);
									}
									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								// Once this stores a non-null value, the unlocked check at the top
								// of every overload skips the lock from then on.
								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1, Object arg2) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Reaction reaction;
								Object[] args = { arg1, arg2 };

								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										// The two arguments reach gen5 only on the call that fills
										// the cache; every later call returns cached without
										// looking at them.
										advice.setReturnedValue(gen5.getInstance(
												listener, arg1, arg2));
									} catch (Throwable e) {
										advice.setException(e);
									}
									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1, Object arg2,
						Object arg3) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Reaction reaction;
								Object[] args = { arg1, arg2, arg3 };

								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										advice.setReturnedValue(gen5.getInstance(
												listener, arg1, arg2, arg3));
									} catch (Throwable e) {
										advice.setException(e);
									}
									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object... args) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Reaction reaction;

								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];

										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										advice.setReturnedValue(gen5.getInstance(
												listener, args));
									} catch (Throwable e) {
										advice.setException(e);
									}
									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}
			};

		} else {
			// Only the three strategies above are handled; any other Creation.Strategy value fails
			// here, when the generator is built rather than when an instance is asked for.
			throw new IllegalStateException("[iICOl1038]");
		}
	}

	/**
	 * Used when the setting class is final but its interface type is not. Each result is a
	 * generated class implementing clazz that forwards to a separately created instance of
	 * delegateClass. Calls on it pass through the interceptor, and its creation is wrapped by the
	 * listener loop.
	 */
	private static StaticGenerator<?> delegatingAdviceGenerator(
			final Class<?> clazz, final Class<?> delegateClass,
			final MonitorConfig monitorRegistry) {

		// The delegate comes from plainGenerator, so the @Creation strategy of delegateClass also
		// decides whether delegates are shared.
		@SuppressWarnings({ "rawtypes", "unchecked" })
		final StaticGenerator delegate = plainGenerator(delegateClass);

		// From here on the setup matches adviceGenerator, except that gen5 is told to implement
		// clazz and the interceptor is a plain one that is copied per proxy.
		@SuppressWarnings("rawtypes")
		Map afterMethodsMap = monitorRegistry
				.getAfterMethodsMap();
		ObjectMonitorMap filter = new ObjectMonitorMap(
				afterMethodsMap);
		MonitorCollector methodIndexer = new MonitorCollector();
		// setInterfaces rather than setSuperclass: the proxy implements clazz instead of extending
		// the final delegate class.
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Generator<?, AdvisedInvokerBase> gen5 = GeneratorFactory5
				.createGenerator(AdvisedInvokerBase.class, Generator.class,
						new GeneratorConfig().setInterfaces(clazz)
								.setMethodFilter(filter)
								.setIdentityProvider(methodIndexer));

		// Serves as a template; every proxy gets its own copy so that each one can hold its own
		// target.
		AdvisedInvokerBase listener = AspectWeaver.createPlainInterceptor(
				clazz, methodIndexer, monitorRegistry);

		// The creation listeners are looked up for clazz, the interface type, while the sharing
		// strategy below comes from delegateClass.
		Tuple3<int[], int[], Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>>[]> tuple3 = AspectWeaver
				.buildAdviceTable(clazz, monitorRegistry);

		final int[] advanceMsgListeners = tuple3.t1;
		final int[] postponeMsgListeners = tuple3.t2;
		final Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>>[] invokers = tuple3.t3;
		// The sharing strategy is read from delegateClass, not from the interface type.
		Creation anno = delegateClass.getAnnotation(Creation.class);

		if (anno == null || anno.value() == Creation.Strategy.NOT_SHARED) {
			// Each call asks plainGenerator's generator for a delegate and makes one proxy around
			// it. Because one annotation on delegateClass decides both layers, this branch always
			// pairs an unshared proxy with a delegate from ReflectionGenerators.wrap.
			return new StaticGenerator() {
				@SuppressWarnings("unchecked")
				public Object getInstance() {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Advice.Reaction reaction;

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice,
								GeneratorUtil.EMPTY_OBJECT_ARR);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						// The delegate is created inside the try, so a delegate failure is stored
						// in the advice like a proxy failure. The creation arguments go to the
						// delegate; the proxy itself receives only the interceptor copy.
						advice.setReturnedValue(gen5.getInstance(listener
								.copy().setTarget(delegate.getInstance())));
					} catch (Throwable e) {
						advice.setException(e);
					}

					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice,
								GeneratorUtil.EMPTY_OBJECT_ARR);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					// A failure stored from either the delegate or gen5 is rethrown here, after
					// every postpone listener has seen it.
					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1) {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Reaction reaction;
					Object[] args = { arg1 };

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];

						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						// The delegate is built from arg1 through plainGenerator's matching
						// overload before gen5 runs, so a failing delegate means no proxy is made;
						// listeners still get arg1 packed in args.
						advice.setReturnedValue(gen5.getInstance(listener
								.copy().setTarget(delegate.getInstance(arg1))));
					} catch (Throwable e) {
						advice.setException(e);
					}
					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1, Object arg2) {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Reaction reaction;
					Object[] args = { arg1, arg2 };

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						// delegate.getInstance(arg1, arg2) runs first, then copy and setTarget,
						// then gen5; a failure at any of these steps is stored, and the later
						// steps do not run.
						advice.setReturnedValue(gen5.getInstance(listener
								.copy().setTarget(
										delegate.getInstance(arg1, arg2))));
					} catch (Throwable e) {
						advice.setException(e);
					}
					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Reaction reaction;
					Object[] args = { arg1, arg2, arg3 };

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						advice.setReturnedValue(gen5.getInstance(listener
								.copy().setTarget(
										delegate.getInstance(arg1, arg2, arg3))));
					} catch (Throwable e) {
						advice.setException(e);
					}
					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object... args) {
					Advice advice = new Advice(null, null, null);
					Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
					Reaction reaction;

					for (int idx : advanceMsgListeners) {
						tuple = invokers[idx];

						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					try {
						advice.setReturnedValue(gen5.getInstance(listener
								.copy().setTarget(delegate.getInstance(args))));
					} catch (Throwable e) {
						advice.setException(e);
					}
					for (int idx : postponeMsgListeners) {
						tuple = invokers[idx];
						tuple.t2.invoke(tuple.t1, advice, args);
						reaction = advice.getReaction();
						if (reaction == Reaction.RETURN_RIGHT_NOW) {
							return advice.getReturnedValue();
						} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
							ExceptionUtil
									.throwUnchecked(advice.getException());
						}
					}

					if (advice.getException() != null) {
						ExceptionUtil.throwUnchecked(advice.getException());
					}

					return advice.getReturnedValue();
				}
			};
		} else if (anno.value() == Creation.Strategy.THREAD_LOCAL) {
			// Both layers are per thread here: plainGenerator(delegateClass) is also a
			// thread-local generator for this annotation, so a thread's proxy wraps that thread's
			// delegate.
			return new StaticGenerator() {

				private final ThreadLocal<Object> threadLocal = new ThreadLocal<Object>();

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance() {
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Advice.Reaction reaction;

						// RETURN_RIGHT_NOW skips the remaining steps and keeps the current returned value
						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice,
										GeneratorUtil.EMPTY_OBJECT_ARR);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								// copy and setTarget run inside the try, after the delegate is
								// obtained; what gen5 receives is the value setTarget returns, the
								// copy of listener pointed at this delegate.
								advice.setReturnedValue(gen5.getInstance(listener
										.copy().setTarget(delegate.getInstance())));
							} catch (Throwable e) {
								advice.setException(e);
							}

							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice,
										GeneratorUtil.EMPTY_OBJECT_ARR);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1) {
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Reaction reaction;
						Object[] args = { arg1 };

						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];

								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								// The delegate generator is thread-local as well, so arg1 reaches
								// the delegate only if this thread has no delegate yet, for
								// example when an earlier call built the delegate and then failed
								// in gen5.
								advice.setReturnedValue(gen5.getInstance(listener
										.copy().setTarget(
												delegate.getInstance(arg1))));
							} catch (Throwable e) {
								advice.setException(e);
							}
							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}

					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2) {
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Reaction reaction;
						Object[] args = { arg1, arg2 };

						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								advice.setReturnedValue(gen5.getInstance(listener
										.copy()
										.setTarget(
												delegate.getInstance(arg1, arg2))));
							} catch (Throwable e) {
								advice.setException(e);
							}
							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}

					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Reaction reaction;
						Object[] args = { arg1, arg2, arg3 };

						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								advice.setReturnedValue(gen5.getInstance(listener
										.copy().setTarget(
												delegate.getInstance(arg1, arg2,
														arg3))));
							} catch (Throwable e) {
								advice.setException(e);
							}
							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}

					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object... args) {
					Object o = threadLocal.get();
					if (o == null) {
						Advice advice = new Advice(null, null, null);
						Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
						Reaction reaction;

						create: {
							for (int idx : advanceMsgListeners) {
								tuple = invokers[idx];

								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							try {
								advice.setReturnedValue(gen5.getInstance(listener
										.copy().setTarget(delegate.getInstance(args))));
							} catch (Throwable e) {
								advice.setException(e);
							}
							for (int idx : postponeMsgListeners) {
								tuple = invokers[idx];
								tuple.t2.invoke(tuple.t1, advice, args);
								reaction = advice.getReaction();
								if (reaction == Reaction.RETURN_RIGHT_NOW) {
									break create;
								} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
									ExceptionUtil.throwUnchecked(advice
											.getException());
								}
							}

							if (advice.getException() != null) {
								ExceptionUtil.throwUnchecked(advice.getException());
							}
						}

						o = advice.getReturnedValue();
						threadLocal.set(o);
					}
					return o;
				}

			};

		} else if (anno.value() == Creation.Strategy.SINGLETON) {
			// With SINGLETON both the delegate and the proxy are cached: delegate.getInstance
			// returns the object kept by the singleton delegate generator, so after a failed proxy
			// creation the retry wraps the delegate that was already built.
			return new StaticGenerator() {
				private volatile Object cached = null;

				@SuppressWarnings("unchecked")
				public Object getInstance() {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Advice.Reaction reaction;

								// RETURN_RIGHT_NOW skips the remaining steps and keeps the current returned value
								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice,
												GeneratorUtil.EMPTY_OBJECT_ARR);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										// On the first call this builds the delegate through the
										// singleton delegate generator; any later attempt gets
										// that same delegate back.
										advice.setReturnedValue(gen5.getInstance(listener
												.copy().setTarget(
														delegate.getInstance())));
									} catch (Throwable e) {
										advice.setException(e);
									}

									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice,
												GeneratorUtil.EMPTY_OBJECT_ARR);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Reaction reaction;
								Object[] args = { arg1 };

								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];

										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										advice.setReturnedValue(gen5.getInstance(listener
												.copy().setTarget(delegate.getInstance(arg1))));
									} catch (Throwable e) {
										advice.setException(e);
									}
									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1, Object arg2) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Reaction reaction;
								Object[] args = { arg1, arg2 };

								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										// The arguments reach the delegate only while the
										// delegate's own cache is still empty; if an earlier
										// attempt built the delegate and then failed in gen5,
										// these arguments are ignored.
										advice.setReturnedValue(gen5.getInstance(listener
												.copy().setTarget(delegate.getInstance(arg1,
														arg2))));
									} catch (Throwable e) {
										advice.setException(e);
									}
									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object arg1, Object arg2,
						Object arg3) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Reaction reaction;
								Object[] args = { arg1, arg2, arg3 };

								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										advice.setReturnedValue(gen5.getInstance(listener
												.copy().setTarget(delegate.getInstance(arg1,
														arg2, arg3))));
									} catch (Throwable e) {
										advice.setException(e);
									}
									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				public Object getInstance(Object... args) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								Advice advice = new Advice(null, null, null);
								Tuple2<ObjectMonitor, FastMethod<ObjectMonitor>> tuple;
								Reaction reaction;

								create: {
									for (int idx : advanceMsgListeners) {
										tuple = invokers[idx];

										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									try {
										advice.setReturnedValue(gen5.getInstance(listener
												.copy().setTarget(delegate.getInstance(args))));
									} catch (Throwable e) {
										advice.setException(e);
									}
									for (int idx : postponeMsgListeners) {
										tuple = invokers[idx];
										tuple.t2.invoke(tuple.t1, advice, args);
										reaction = advice.getReaction();
										if (reaction == Reaction.RETURN_RIGHT_NOW) {
											break create;
										} else if (reaction == Reaction.THROW_EXCEPTION_NOW) {
											ExceptionUtil.throwUnchecked(advice
													.getException());
										}
									}

									if (advice.getException() != null) {
										ExceptionUtil.throwUnchecked(advice
												.getException());
									}
								}

								cached = advice.getReturnedValue();
							}
						}
					}
					return cached;
				}
			};
		} else {
			throw new IllegalStateException("[iICOl1039]");
		}
	}

	@SuppressWarnings("unchecked")
	private static StaticGenerator<?> plainGenerator(
			final Class<?> clazz) {
		Creation anno = clazz.getAnnotation(Creation.class);
		if (anno == null || anno.value() == Creation.Strategy.NOT_SHARED) {
			// ReflectionGenerators is used here even without a factory method.
			return ReflectionGenerators.wrap(clazz);
		} else {
			// Shared strategies call a @FactoryMethod through ReflectionGenerators when one
			// exists, and otherwise look up a constructor from the arguments of the call that
			// creates the object.
			StaticGenerator<?> instanceGen = hasFactoryMethod(clazz) ? ReflectionGenerators
					.wrap(clazz) : newInstanceGenerator(clazz);

			if (anno.value() == Creation.Strategy.THREAD_LOCAL)
				return threadLocalGenerator(instanceGen);
			else if (anno.value() == Creation.Strategy.SINGLETON)
				return singletonGenerator(instanceGen);
			else
				throw new IllegalStateException("[iICOl1076]");
		}
	}

	/**
	 * Used when the class can be subclassed and has after-method monitors but no before-creation
	 * monitors. It creates intercepting subclasses without any listener loop, so creation failures
	 * reach the caller directly.
	 */
	private static StaticGenerator<?> interceptorGenerator(
			final Class<?> clazz, final MonitorConfig monitorRegistry) {
		@SuppressWarnings("rawtypes")
		Map afterMethodsMap = monitorRegistry
				.getAfterMethodsMap();
		ObjectMonitorMap filter = new ObjectMonitorMap(
				afterMethodsMap);
		MonitorCollector methodIndexer = new MonitorCollector();
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Generator<?, AdviceInterceptor> gen5 = GeneratorFactory5
				.createGenerator(AdviceInterceptor.class, Generator.class,
						new GeneratorConfig().setSuperclass(clazz)
								.setMethodFilter(filter)
								.setIdentityProvider(methodIndexer));

		AdviceInterceptor listener = AspectWeaver.createInterceptor(clazz,
				methodIndexer, monitorRegistry);

		Creation anno = clazz.getAnnotation(Creation.class);
		if (anno == null || anno.value() == Creation.Strategy.NOT_SHARED) {
			// Each call makes a new proxy, and its value, null included, is returned unchanged.
			return new StaticGenerator<Object>() {
				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance() {
					// Every proxy shares this single interceptor instance.
					return gen5.getInstance(listener);
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1) {
					// gen5 gets the interceptor first and arg1 after it; no listener sees the
					// arguments, since this builder has none.
					return gen5.getInstance(listener, arg1);
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2) {
					return gen5.getInstance(listener, arg1, arg2);
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					return gen5.getInstance(listener, arg1, arg2, arg3);
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object... args) {
					return gen5.getInstance(listener, args);
				}
			};
		} else if (anno.value() == Creation.Strategy.THREAD_LOCAL) {
			// Per-thread proxies, created on a thread's first call; no try surrounds gen5, so if
			// it throws, nothing is stored, the exception reaches the caller as it is, and the
			// next call in that thread tries again.
			return new StaticGenerator() {

				private final ThreadLocal<Object> threadLocal = new ThreadLocal<Object>();

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance() {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener);
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1) {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener, arg1);
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2) {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener, arg1, arg2);
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener, arg1, arg2, arg3);
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object... args) {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener, args);
						threadLocal.set(o);
					}
					return o;
				}

			};
		} else if (anno.value() == Creation.Strategy.SINGLETON) {
			// One proxy for all threads, made under this wrapper's lock; gen5 runs only while
			// cached is still null, and a thrown failure leaves it null for the next call.
			return new StaticGenerator() {
				private volatile Object cached = null;

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance() {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener);
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener, arg1);
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener, arg1, arg2);
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener, arg1, arg2, arg3);
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object... args) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener, args);
							}
						}
					}
					return cached;
				}
			};
		} else {
			throw new IllegalStateException("[iICOl1077]");
		}
	}

	/**
	 * Used when derivedClass is final, the interface type org is not, org has after-method advice
	 * and there are no before-creation monitors. Each proxy implements clazz and gets its own
	 * interceptor copy pointed at a delegate from plainGenerator(delegateClass). There is no
	 * listener loop, so failures of the delegate or of gen5 reach the caller directly.
	 */
	private static StaticGenerator<?> delegatingInterceptorGenerator(
			final Class<?> clazz, final Class<?> delegateClass,
			final MonitorConfig monitorRegistry) {
		@SuppressWarnings("unchecked")
		final StaticGenerator<?> delegate = plainGenerator(delegateClass);

		@SuppressWarnings("rawtypes")
		Map afterMethodsMap = monitorRegistry
				.getAfterMethodsMap();
		ObjectMonitorMap filter = new ObjectMonitorMap(
				afterMethodsMap);
		MonitorCollector methodIndexer = new MonitorCollector();
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Generator<?, AdvisedInvokerBase> gen5 = GeneratorFactory5
				.createGenerator(AdvisedInvokerBase.class, Generator.class,
						new GeneratorConfig().setInterfaces(clazz)
								.setMethodFilter(filter)
								.setIdentityProvider(methodIndexer));

		AdvisedInvokerBase listener = AspectWeaver.createPlainInterceptor(
				clazz, methodIndexer, monitorRegistry);

		// As in delegatingAdviceGenerator, the strategy of delegateClass controls this wrapper
		// and, through plainGenerator, the delegate as well.
		Creation anno = delegateClass.getAnnotation(Creation.class);
		if (anno == null || anno.value() == Creation.Strategy.NOT_SHARED) {
			return new StaticGenerator<Object>() {
				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance() {
					// A copied interceptor per proxy, because each proxy points at its own
					// delegate.
					return gen5.getInstance(listener.copy().setTarget(
							delegate.getInstance()));
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1) {
					// arg1 goes to the delegate only; gen5 gets just the interceptor copy.
					return gen5.getInstance(listener.copy().setTarget(
							delegate.getInstance(arg1)));
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2) {
					return gen5.getInstance(listener.copy().setTarget(
							delegate.getInstance(arg1, arg2)));
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					return gen5.getInstance(listener.copy().setTarget(
							delegate.getInstance(arg1, arg2, arg3)));
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object... args) {
					return gen5.getInstance(listener.copy().setTarget(
							delegate.getInstance(args)));
				}
			};
		} else if (anno.value() == Creation.Strategy.THREAD_LOCAL) {
			// Delegates here come from a thread-local delegate generator too, so repeated calls in
			// one thread keep one proxy around one delegate.
			return new StaticGenerator() {

				private final ThreadLocal<Object> threadLocal = new ThreadLocal<Object>();

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance() {
					Object o = threadLocal.get();
					if (o == null) {
						// The delegate is built with the arguments of this call only when this
						// thread has no delegate yet.
						o = gen5.getInstance(listener.copy().setTarget(
								delegate.getInstance()));
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1) {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener.copy().setTarget(
								delegate.getInstance(arg1)));
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2) {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener.copy().setTarget(
								delegate.getInstance(arg1, arg2)));
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener.copy().setTarget(
								delegate.getInstance(arg1, arg2, arg3)));
						threadLocal.set(o);
					}
					return o;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object... args) {
					Object o = threadLocal.get();
					if (o == null) {
						o = gen5.getInstance(listener.copy().setTarget(
								delegate.getInstance(args)));
						threadLocal.set(o);
					}
					return o;
				}

			};
		} else if (anno.value() == Creation.Strategy.SINGLETON) {
			// Only the arguments of the call that fills the cache reach the delegate; later calls
			// return cached without touching delegate or gen5.
			return new StaticGenerator() {
				private volatile Object cached = null;

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance() {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener.copy()
										.setTarget(delegate.getInstance()));
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener.copy()
										.setTarget(delegate.getInstance(arg1)));
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener
										.copy()
										.setTarget(
												delegate.getInstance(arg1, arg2)));
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object arg1, Object arg2, Object arg3) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener.copy()
										.setTarget(
												delegate.getInstance(arg1,
														arg2, arg3)));
							}
						}
					}
					return cached;
				}

				@SuppressWarnings("unchecked")
				@Override
				public Object getInstance(Object... args) {
					if (cached == null) {
						synchronized (this) {
							if (cached == null) {
								cached = gen5.getInstance(listener.copy()
										.setTarget(delegate.getInstance(args)));
							}
						}
					}
					return cached;
				}
			};
		} else {
			throw new IllegalStateException("[iICOl1078]");
		}

	}

	/**
	 * True when any after-method monitor has advice for a public method of clazz. Monitor classes
	 * themselves are never intercepted. A matched final method cannot be overridden by a generated
	 * subclass, so its monitor is told through onMethodCannotBeMonitored. A final match still
	 * makes the result true.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static boolean hasAfterMonitors(Class<?> clazz,
			MonitorConfig monitorRegistry) {
		// Without this check, monitors would be woven into monitor classes as well.
		if (ObjectMonitor.class.isAssignableFrom(clazz)) return false;

		boolean found = false;
		Map<?, ?> monitorsMap = monitorRegistry
				.getAfterMethodsMap();
		for (Map.Entry<?, ?> e : monitorsMap
				.entrySet()) {
			// getMethods covers public methods, both declared and inherited; non-public methods
			// are never checked.
			for (Method m : clazz.getMethods()) {
				// For example, with monitors A and B both advising a final public method m, both
				// get onMethodCannotBeMonitored(m), and the result is true. Because the notices
				// are sent on every call, each call to generatorFor for the same class sends them
				// again.
				if (AspectWeaver.findAdvicesFor(m, (List) e.getValue()).size() > 0) {
					// The loops continue after the first match so that every final method with
					// advice is reported to its monitor.
					found = true;
					// Only final methods are reported; a non-final match gets no notice, because
					// the generated subclass can override it.
					if (Modifier.isFinal(m.getModifiers())) {
						((ObjectMonitor) e.getKey()).onMethodCannotBeMonitored(m);
					}
				}
			}
		}

		return found;
	}

	/**
	 * True when any before-creation monitor watches a method of clazz. Monitor classes are
	 * excluded, as they are for after-method monitors. It returns at the first match, and an empty
	 * map gives false.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static boolean hasBeforeMonitors(Class<?> clazz,
			MonitorConfig monitorRegistry) {
		// The check comes before the map is read, so monitor classes never get creation listeners
		// even when a monitor watches their methods.
		if (ObjectMonitor.class.isAssignableFrom(clazz)) return false;
		boolean found = false;
		Map<?, ?> monitorsMap = monitorRegistry
				.getBeforeMethodsMap();
		for (Map.Entry<?, ?> e : monitorsMap
				.entrySet()) {
			// findWatchedMethodsFor is given the whole class, unlike hasAfterMonitors, which tests
			// one public method at a time; no monitor is notified from here.
			if (AspectWeaver.findWatchedMethodsFor(clazz, (List) e.getValue()).size() > 0) {
				return true;
			}
		}

		return found;
	}

	/**
	 * Chooses the builder. A non-final derivedClass with after-method advice gets adviceGenerator
	 * when before-creation monitors apply, else interceptorGenerator; without such advice it gets
	 * annotatedGenerator or plainGenerator. A final derivedClass whose org is not final gets
	 * delegatingAdviceGenerator or delegatingInterceptorGenerator when org has after-method
	 * advice, else annotatedGenerator or plainGenerator. When both are final, the monitors are
	 * told and annotatedGenerator or plainGenerator is used.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static StaticGenerator<?> generatorFor(
			String settingClasspathName, Class<?> org, Class<?> derivedClass,
			MonitorConfig monitorRegistry) {
		// Before-creation monitors are always checked against derivedClass, in every branch,
		// because creation listeners need no subclass.
		boolean beforeEnabled = hasBeforeMonitors(derivedClass, monitorRegistry);
		if (!Modifier.isFinal(derivedClass.getModifiers())) {
			// Calling it also reports any final advised method of derivedClass to its monitor, and
			// a true result leads to a generated subclass even when every matched method is final.
			if (hasAfterMonitors(derivedClass, monitorRegistry)) {
				// Both choices extend derivedClass itself; beforeEnabled decides only whether the
				// creation listeners wrap the proxy creation.
				return beforeEnabled ? adviceGenerator(derivedClass, monitorRegistry)
						: interceptorGenerator(derivedClass, monitorRegistry);
			} else {
				// No after-method advice means no subclass; the class is created as it is, with or
				// without creation listeners.
				return beforeEnabled ? annotatedGenerator(
						derivedClass, monitorRegistry) : plainGenerator(derivedClass);
			}
		} else if (!Modifier.isFinal(org.getModifiers())) {
			// This branch is also taken for a final class without @ObjInterface, because org is
			// then Object, which is not final. In that case the after monitors are checked against
			// Object's public methods.
			if (hasAfterMonitors(org, monitorRegistry)) {
				// The argument order changes here: org is the interface the proxy implements and
				// derivedClass is the class of the delegate.
				return beforeEnabled ? delegatingAdviceGenerator(org,
						derivedClass, monitorRegistry)
						: delegatingInterceptorGenerator(org,
								derivedClass, monitorRegistry);
			} else {
				// Without after-method advice on org, no proxy is needed and derivedClass is
				// created directly.
				return beforeEnabled ? annotatedGenerator(
						derivedClass, monitorRegistry) : plainGenerator(derivedClass);
			}
		} else {
			// Both types are final, so each after-method monitor with advice here is told its
			// class cannot be monitored.
			Map<?, ?> monitorsMap = monitorRegistry.getAfterMethodsMap();
			// Only after-method monitors are notified here; before-creation monitors get no
			// notice.
			for (Map.Entry<?, ?> e : monitorsMap.entrySet()) {

				// derivedClass is reported in preference to org, so each monitor is told about at
				// most one class.
				if (AspectWeaver.hasAdviceFor(derivedClass, (List) e.getValue())) {
					((ObjectMonitor) e.getKey()).onClassCannotBeMonitored(derivedClass);
				} else if (AspectWeaver.hasAdviceFor(org, (List) e.getValue())) {
					((ObjectMonitor) e.getKey()).onClassCannotBeMonitored(org);
				}
			}

			// Creation listeners still apply, because they do not depend on subclassing.
			return beforeEnabled ? annotatedGenerator(derivedClass,
					monitorRegistry) : plainGenerator(derivedClass);
		}
	}

	/**
	 * Reads the whole stream as text using the platform default charset, then closes it. A null
	 * stream gives an empty string. A read error ends reading and keeps the text read so far.
	 * Close failures are ignored.
	 */
	private static String readStream(InputStream strm) {
		// The stream is wrapped twice, first buffered and then decoded; the wrappers are kept in
		// locals so the finally block can close each layer.
		BufferedInputStream bis = null;
		Reader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			if (strm != null) {
				bis = new BufferedInputStream(strm);
				reader = new InputStreamReader(bis);
				// Text is read in 256-character chunks. read returns -1 only at end of stream, so
				// a zero-length read does not end the loop.
				char[] buf = new char[256];
				int n;
				// For example, a 600-character text can be read as 256, 256 and 88 characters, and
				// the next read returns -1 and ends the loop; only the n characters of each read
				// are appended, so stale buffer contents never reach sb.
				while ((n = reader.read(buf)) >= 0) {
					sb.append(buf, 0, n);
				}

			}
		} catch (IOException e) {

		} finally {
			// Each close has its own try, so a failure closing the reader does not stop bis and
			// strm from being closed; the order runs from the outermost wrapper to the original
			// stream.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}

			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			// strm is closed itself as well, so the stream passed in gets a close call even if
			// closing a wrapper failed.
			if (strm != null) {
				try {
					strm.close();
				} catch (IOException e) {
				}
			}
		}

		return sb.toString();
	}

	/**
	 * Resolves a setting name to a generator and returns the name it was found under, the class
	 * name used, and the generator. The lookup order is: the cache under the resolved class name,
	 * then a source resource compiled at runtime, then a class already on the context class
	 * loader, then the inner class name, which is checked in the cache and then on the loader. The
	 * cache is only read here, never written. A class that cannot be found, or source that fails
	 * validation, gives null.
	 */
	public static Tuple3<String, String, StaticGenerator<?>> load(
			String settingClasspathName,
			MonitorConfig monitorRegistry, ResourceSearcher resourceSearcher,
			ConcurrentMap<String, StaticGenerator<?>> cache) {

		// A null name is rejected at once, before any lookup.
		if (settingClasspathName == null) {
			throw new IllegalArgumentException("[iICOl1079]parameter null.");
		}

		try {
			// The searcher maps the setting name to the class name used as the cache key; the
			// cache is checked before any resource is opened or class loaded.
			String classNameOfSetting = resourceSearcher
					.getClassName(settingClasspathName);

			// A cached generator is returned as it is, together with the requested name.
			StaticGenerator<?> ret = cache.get(classNameOfSetting);
			// Only a non-null entry counts as a hit; a missing entry sends the lookup on to the
			// resource search.
			if (ret != null) {
				return new Tuple3<String, String, StaticGenerator<?>>(
						settingClasspathName, classNameOfSetting, ret);
			}

			// A resource found for the class name takes priority over a class of that name already
			// on the class path.
			Tuple2<String, InputStream> tuple = resourceSearcher.tryGetResource(classNameOfSetting);
			// A null tuple means the searcher found no resource for this class name.
			if (tuple != null) {

				// t1 is the location reported back to the caller, t2 the open stream of source
				// text.
				InputStream in0 = tuple.t2;

				// The source passes through three stages, each wrapping the previous one:
				// unfolding, then comment stripping, then validation. A validation failure ends
				// the whole load with null.
				InputStream in2 = new SourceValidatingInputStream(new CommentStrippingInputStream(new UnfoldingInputStream(in0)));
				// The whole filtered source is read into one string, and that string is what gets
				// parsed, renamed and compiled.
				String source = readStream(in2);
				in2.close();

				// The compiler is built from the current thread context, the same context whose
				// class loader is used for the name check and for Class.forName below.
				SourceCompiler compiler = new SourceCompiler(ThreadContextHolder.current());
				TypeDescriptor typeDesc = SourceClass.parse(source);

				// Source that parses to nothing gives null, before anything is compiled.
				if (typeDesc == null) return null;

				// an already loaded class with the same name forces the setting class to be renamed
				try {
					// If a class with the parsed name loads, the name is taken, and the source is
					// parsed again under a new simple name. Because forName initializes, this
					// check also runs the static initializer of the existing class.
					// ClassNotFoundException here only means the name is free.
					Class.forName(typeDesc.getName(), true,
							ThreadContextHolder.current().getClassLoader());
					String simpleName = typeDesc.getSimpleName();
					// For example, a simple name "Foo" becomes "Foo_conflict".
					String renameOfClz = new StringBuilder(simpleName).append("_conflict").toString();
					// Logging runs only when IOCConfig.SHOW_IOC is set; the rename happens either
					// way.
					if (IOCConfig.SHOW_IOC) {
						IOCConfig.IOC_LOGGER.onIOCLog(new StringBuilder("The class defintion in '").append(settingClasspathName).append("(").append(tuple.t1).
								append(")' has a conflicted name '").append(typeDesc.getName()).append("'.").toString());

						IOCConfig.IOC_LOGGER.onIOCLog(new StringBuilder("Try to rename class '").append(simpleName).append("' to '").append(renameOfClz).append("'").toString());
					}
					// From here on typeDesc carries the renamed source, and that text, not the
					// original, is what gets compiled and logged below.
					typeDesc = SourceClass.parseRenamed(source, renameOfClz);
				} catch (ClassNotFoundException e) {
					// do nothing.
				}

				if (IOCConfig.SHOW_IOC) {
					IOCConfig.IOC_LOGGER.onIOCLog(new StringBuilder("Loading the setting file ").append(settingClasspathName).append("(").append(typeDesc.getName()).append(")").toString());
				}
				// The first class returned by the compiler is taken as the setting class.
				Class<?> passthrough = compiler.compile(typeDesc)[0];
				// The annotation is read from the compiled class, which may carry the renamed
				// name; org is the interface type passed on to generatorFor.
				ObjInterface anno = passthrough.getAnnotation(ObjInterface.class);
				// Without @ObjInterface, Object is used as the interface type.
				Class<?> org = anno == null ? Object.class : anno.value();
				// generatorFor receives the compiled class as derivedClass; its finality, its
				// @Creation strategy and the monitors decide the kind of generator.
				StaticGenerator<?> gen = generatorFor(settingClasspathName, org, passthrough, monitorRegistry);

				// For compiled source, the first element is the resource location from the
				// searcher and the second is the compiled class name, which may be the renamed
				// one.
				return new Tuple3<String, String, StaticGenerator<?>>(
						tuple.t1, passthrough.getName(), gen);
			}

			// Without a resource, the setting name is resolved to a class on the context class
			// loader.
			try {
				// forName with initialize true runs the static initializer of the class when it is
				// first resolved here; the class then gets its generator exactly as compiled
				// source does.
				Class<?> clasz = Class.forName(classNameOfSetting, true, ThreadContextHolder.current().getClassLoader());
				ObjInterface anno = clasz.getAnnotation(ObjInterface.class);
				Class<?> org = anno == null ? Object.class : anno.value();
				StaticGenerator<?> gen = generatorFor(settingClasspathName, org, clasz, monitorRegistry);
				// Both returned names are the requested setting name and the class name it
				// resolved to, the same pair a cache hit returns.
				return new Tuple3<String, String, StaticGenerator<?>>(
						settingClasspathName, classNameOfSetting, gen);
			} catch (ClassNotFoundException e) {
				// If that class is missing, the inner class name is tried, in the cache first and
				// then on the class loader. A miss there reaches the outer catch and gives null.
				String classNameOfSetting2 = resourceSearcher.getInnerClassName(settingClasspathName);
				// The inner class name gets the same cache rule as the first name: a hit returns
				// that generator with the requested name and classNameOfSetting2.
				ret = cache.get(classNameOfSetting2);
				if (ret != null) {
					return new Tuple3<String, String, StaticGenerator<?>>(settingClasspathName, classNameOfSetting2, ret);
				}

				Class<?> clasz = Class.forName(classNameOfSetting2, true, ThreadContextHolder.current().getClassLoader());
				ObjInterface anno = clasz.getAnnotation(ObjInterface.class);
				Class<?> org = anno == null ? Object.class : anno.value();
				StaticGenerator<?> gen = generatorFor(settingClasspathName, org, clasz, monitorRegistry);
				return new Tuple3<String, String, StaticGenerator<?>>(
						settingClasspathName, classNameOfSetting2, gen);
			}
		} catch (ClassNotFoundException e) {
			return null;
		} catch (SourceCodeValidationException e) {
			return null;
		} catch (IOException e) {
			// I/O failures while loading source become IllegalStateException, with the original as
			// the cause.
			throw new IllegalStateException("[iICOl1081]" + e.getMessage(), e);
		}
	}

}
