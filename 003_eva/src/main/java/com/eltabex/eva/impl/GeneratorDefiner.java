/*
 * define turns a spec and config into two class declarations. It collects the overridable methods,
 * writes an override for each one the listener can take, and records those methods under the
 * proxy's name in a static map that a generated static field reads back through methodsOf. It then
 * mirrors each public or protected superclass constructor with one that takes the listener first.
 * It groups those constructors by argument count, and addGetInstance writes one getInstance
 * overload per count, folding every count above three into a single array overload. The map entry
 * is put before define returns; if it were absent when the proxy's field is initialized, the field
 * would get null.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Defines the two classes of a listener generator: a proxy that extends the configured superclass
 * (and implements the configured interfaces) and sends every accepted method to the listener's
 * matching intercept method, and a generator whose getInstance(listener, args...) builds proxies
 * through the proxy constructors.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class GeneratorDefiner {

	/**
	 * The intercepted methods of each defined proxy, by class name; the proxy's static initializer
	 * reads them through methodsOf.
	 */
	private static final ConcurrentMap<String, Method[]> METHODS = new ConcurrentHashMap<String, Method[]>();

	/**
	 * Name of the generated static array. Each override passes METHODS_FIELD[slot] as a Method
	 * argument, so slot numbers must follow the order of watched.
	 */
	private static final String METHODS_FIELD = "$eva_methods";

	private GeneratorDefiner() {
	}

	/**
	 * Returns null for a class name that define has not registered.
	 */
	public static Method[] methodsOf(String className) {
		return METHODS.get(className);
	}

	/**
	 * The pair holds the proxy first and the generator second.
	 */
	public static NamePair define(GeneratorSpec spec, GeneratorConfig config) {
		final Class<?> superclass = config.getSuperclass();
		final ClassDeclaration proxy = new ClassDeclaration(config.getClassName()).setPackageName(config.getPackageName())
				.setModifiers(Modifier.PUBLIC).setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
		// Object is the implicit superclass, so it is not written out.
		if (superclass != Object.class) {
			proxy.setSuperClass(BuilderUtil.getType(superclass));
		}
		final Class<?>[] interfaces = config.getInterfaces();
		final TypeReference[] infs = new TypeReference[interfaces.length];
		for (int i = 0; i < infs.length; i++) {
			infs[i] = BuilderUtil.getType(interfaces[i]);
		}
		proxy.setInterfaces(infs);

		// The same emitter acts on the proxy here and, through emitInit, on every generated
		// constructor below.
		final FieldEmitter listenerField = new ListenerFieldEmitter(spec, config);
		listenerField.emitLoad(proxy);

		// Intercepted methods in the order their overrides are built; a method's index here is the
		// slot its override reads.
		final List<Method> watched = new ArrayList<Method>();
		for (Map.Entry<Method, Class<?>> e : overridableMethods(config).entrySet()) {
			final MethodBuilder mb = override(spec, config, proxy, e.getKey(), e.getValue(), watched);
			if (mb != null) {
				proxy.addMembers(mb);
			}
		}
		// Keyed by the same proxy name that the field initializer quotes. A second define with an
		// equal name replaces the earlier array.
		METHODS.put(proxy.getName(), watched.toArray(new Method[watched.size()]));
		proxy.addMembers(new FieldDeclaration(Method[].class, METHODS_FIELD)
				.setModifiers(Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL)
				.setConstant(new StringBuilder(GeneratorDefiner.class.getName()).append(".methodsOf(")
						.append(BuilderUtil.getWrappedString(proxy.getName())).append(")").toString()));

		// The generator's name is the proxy's with _gen appended, e.g. Foo gives Foo_gen.
		final ClassDeclaration generator = new ClassDeclaration(config.getClassName() + "_gen")
				.setPackageName(config.getPackageName()).setModifiers(Modifier.PUBLIC)
				.setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS).setSuperClass(GeneratorUtil.GENERATOR_TEMPLATE)
				.setInterfaces(BuilderUtil.getType(spec.getGeneratorType()));

		// A TreeMap keeps the counts ascending, so overloads are added from zero arguments upward
		// and the over-three group comes last.
		final Map<Integer, List<Class<?>[]>> arities = new TreeMap<Integer, List<Class<?>[]>>();
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings = GenericUtil.getTypeBindings(superclass);
		// Private and package-private constructors are skipped. Generic parameter types are
		// resolved against the superclass's own type bindings.
		for (Constructor<?> c : superclass.getDeclaredConstructors()) {
			final int mod = c.getModifiers();
			if (!Modifier.isPublic(mod) && !Modifier.isProtected(mod)) {
				continue;
			}
			final Class<?>[] types = GenericUtil.resolveParameterTypes(superclass, c.getGenericParameterTypes(), bindings);
			// Slot 0 is the listener; the rest mirror the superclass constructor. E.g. a (String,
			// int) constructor yields (listener, String p0, int p1) with the call super(p0, p1);.
			final ParameterBuilder[] ps = new ParameterBuilder[types.length + 1];
			final StringBuilder superCall = new StringBuilder("super(");
			ps[0] = spec.getListenerParam();
			for (int i = 0; i < types.length; i++) {
				ps[i + 1] = new ParameterBuilder(types[i], "p" + i);
				superCall.append(i == 0 ? "" : ", ").append("p").append(i);
			}
			final ConstructorDeclaration cd = new ConstructorDeclaration(proxy).setModifiers(Modifier.PUBLIC)
					.setParameters(ps).setExceptionClasses(c.getExceptionTypes());
			cd.addArguments(superCall.append(");").toString());
			listenerField.emitInit(cd);
			proxy.addMembers(cd);

			List<Class<?>[]> list = arities.get(types.length);
			if (list == null) {
				arities.put(types.length, list = new ArrayList<Class<?>[]>());
			}
			list.add(types);
		}
		// With no public or protected constructor no proxy can be built, so define fails here.
		if (arities.isEmpty()) {
			throw new IllegalArgumentException("[cCGGd1001]No accessible constructor of " + superclass.getName());
		}
		// Constructors with four or more arguments share one array overload. E.g. counts {0, 2, 5,
		// 7} give overloads for 0 and 2, plus one array overload holding the 5- and 7-argument
		// constructors.
		final List<Class<?>[]> longer = new ArrayList<Class<?>[]>();
		for (Map.Entry<Integer, List<Class<?>[]>> e : arities.entrySet()) {
			if (e.getKey() > 3) {
				longer.addAll(e.getValue());
			} else {
				addGetInstance(generator, proxy, spec, e.getKey(), e.getValue());
			}
		}
		if (!longer.isEmpty()) {
			addGetInstance(generator, proxy, spec, 4, longer);
		}
		return new NamePairImpl(proxy, generator);
	}

	/**
	 * Public methods of the superclass and then of the interfaces, the first of each signature
	 * kept, that the configured filter accepts and that a subclass can override.
	 */
	private static Map<Method, Class<?>> overridableMethods(GeneratorConfig config) {
		// Keyed by name plus parameter types, so the first type in getTypes order wins for a
		// signature. A method the filter rejects leaves no key, so a later type's method with that
		// signature is tested again.
		final Map<String, Method> bySignature = new LinkedHashMap<String, Method>();
		final Map<Method, Class<?>> owners = new LinkedHashMap<Method, Class<?>>();
		for (Class<?> type : config.getTypes()) {
			for (Method m : type.getMethods()) {
				final int mod = m.getModifiers();
				// Static and final methods cannot be overridden, and bridge methods are skipped.
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || m.isBridge()) {
					continue;
				}
				final String sig = m.getName() + Arrays.toString(m.getParameterTypes());
				if (bySignature.containsKey(sig) || !config.getMethodFilter().accepts(m)) {
					continue;
				}
				bySignature.put(sig, m);
				owners.put(m, type);
			}
		}
		return owners;
	}

	/**
	 * The override of method that calls the listener, or null for a method that no intercept
	 * method matches and that is not abstract.
	 */
	private static MethodBuilder override(GeneratorSpec spec, GeneratorConfig config, ClassDeclaration proxy, Method method,
			Class<?> owner, List<Method> watched) {
		// The owner's bindings resolve generic parameter and return types of the inherited method.
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings = GenericUtil.getTypeBindings(owner);
		final Method matched = spec.matchMethod(method, bindings);
		final MethodBuilder mb = new MethodBuilder(method, bindings)
				.setModifiers(Modifier.isProtected(method.getModifiers()) ? Modifier.PROTECTED : Modifier.PUBLIC)
				.setAnnotations(GeneratorUtil.OVERRIDE);
		// The proxy is declared non-abstract, so an abstract method still needs a body, and that
		// body throws. A concrete method with no match keeps its inherited body.
		if (matched == null) {
			if (!Modifier.isAbstract(method.getModifiers())) {
				return null;
			}
			return mb.addContent(GeneratorUtil.UNSUPPORTED_OPERATION_EXCEPTION);
		}
		// slot is this method's index in watched and so in the generated METHODS_FIELD array.
		final int slot = watched.size();
		watched.add(method);

		final KeyedMethodResolver identity = config.getIdentityProvider();
		final Class<?>[] types = matched.getParameterTypes();
		final Annotation[][] annos = matched.getParameterAnnotations();
		final Object[] args = new Object[types.length];
		final List<Integer> plain = new ArrayList<Integer>();
		// Each parameter of the matched intercept method gets a source expression. ExcludedParam
		// parameters get a value chosen by their type; the others are left for the method's own
		// arguments.
		for (int i = 0; i < types.length; i++) {
			ExcludedParam ex = null;
			for (Annotation a : annos[i]) {
				if (a.annotationType() == ExcludedParam.class) {
					ex = (ExcludedParam) a;
				}
			}
			if (ex == null) {
				plain.add(i);
			} else if (types[i] == int.class || types[i] == Integer.class) {
				// An int is fixed at generation time. With the empty value it is the identity
				// provider's last index for the method; otherwise it is what the provider resolves
				// for the annotation's key.
				args[i] = ex.value().equals(ExcludedParam.EMPTY_VALUE) ? String.valueOf(identity.lastIndexOfMethod(method))
						: String.valueOf(identity.resolve(ex.value(), matched, method));
			} else if (types[i] == Method.class) {
				args[i] = METHODS_FIELD + "[" + slot + "]";
			} else if (types[i] == SuperInvocation.class || types[i] == ForwardInvoker.class) {
				// A field is added only when the helper returns a FieldDeclaration; any other
				// result passes null.
				final ConstantValue fd = GeneratorUtil.getFieldMethodProxy(proxy, BuilderUtil.getType(owner), matched, method,
						bindings, config, types[i]);
				if (fd instanceof FieldDeclaration) {
					proxy.addMembers(fd);
					args[i] = ((FieldDeclaration) fd).getName();
				} else {
					args[i] = "null";
				}
			} else {
				// Any other excluded type receives the proxy itself.
				args[i] = "this";
			}
		}

		// The method's own arguments fill the plain parameters in order; a last plain array
		// parameter takes the remaining arguments, unless the one argument left is that array.
		final int count = method.getParameterTypes().length;
		final int np = plain.size();
		final Class<?> last = np == 0 ? null : types[plain.get(np - 1)];
		// Example: the plain parameters are (String, Object[]) and the method is (String, int,
		// int). np is 2 and count is 3, so packed is true: p0 fills String and new Object[]{p1,
		// p2} fills the array. If the method is (String, Object[]), np equals count and its last
		// type is Object[], so p0 and p1 pass unchanged.
		final boolean packed = last != null && last.isArray()
				&& !(np == count && method.getParameterTypes()[count - 1] == last);
		for (int k = 0; k < (packed ? np - 1 : np); k++) {
			args[plain.get(k)] = "p" + k;
		}
		if (packed) {
			final StringBuilder arr = new StringBuilder("new ").append(BuilderUtil.getType(last.getComponentType()).getName())
					.append("[]{");
			for (int k = np - 1; k < count; k++) {
				arr.append(k == np - 1 ? "" : ", ").append("p").append(k);
			}
			args[plain.get(np - 1)] = arr.append("}").toString();
		}

		// The listener is read from this proxy's listener field, and the bound method is called
		// with the assembled arguments.
		final MethodCall call = new MethodCall(BuilderUtil.VariableOfValue(BuilderUtil.THIS, spec.getListenerField()),
				spec.bindMethod(method, bindings), args);
		// Because the return type is resolved through the owner bindings, a T returned by the
		// superclass is cast to its bound class.
		final Class<?> rt = GenericUtil.resolveClass(method.getDeclaringClass(), method.getGenericReturnType(), bindings);
		if (rt == void.class) {
			mb.addContent(call, BuilderUtil.STAT_END);
		} else if (rt.isPrimitive()) {
			// A primitive result is cast to its wrapper first and then to the primitive, e.g.
			// (int)(Integer)call, which unboxes it.
			mb.addContent(new ReturnStatement().setConstant("(" + rt.getName() + ")("
					+ BuilderUtil.getWrapperType(BuilderUtil.getType(rt)).getName() + ")" + call.value()));
		} else {
			mb.addContent(new ReturnStatement().setConstant("(" + BuilderUtil.getType(rt).getName() + ")" + call.value()));
		}
		return mb;
	}

	/**
	 * getInstance(listener, ...) for the proxy constructors taking count arguments (or, past three,
	 * any number of them) besides the listener: the first whose parameter types fit the arguments
	 * builds the proxy.
	 */
	private static void addGetInstance(ClassDeclaration generator, ClassDeclaration proxy, GeneratorSpec spec, int count,
			List<Class<?>[]> ctors) {
		// array marks the combined overload, whose constructor arguments arrive as one array.
		final boolean array = count > 3;
		final ParameterBuilder[] ps;
		final MethodBuilder template;
		// Each fixed count pairs the listener with that many factory parameters, and its template
		// method is also added to the generator.
		switch (count) {
		case 0:
			ps = new ParameterBuilder[] { GeneratorUtil.LISTENER };
			template = GeneratorUtil._G_GETINSTANCE0;
			break;
		case 1:
			ps = new ParameterBuilder[] { GeneratorUtil.LISTENER, GeneratorUtil.FACTORY_PARA1 };
			template = GeneratorUtil._G_GETINSTANCE1;
			break;
		case 2:
			ps = new ParameterBuilder[] { GeneratorUtil.LISTENER, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2 };
			template = GeneratorUtil._G_GETINSTANCE2;
			break;
		case 3:
			ps = new ParameterBuilder[] { GeneratorUtil.LISTENER, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2,
					GeneratorUtil.FACTORY_PARA3 };
			template = GeneratorUtil._G_GETINSTANCE3;
			break;
		default:
			ps = new ParameterBuilder[] { GeneratorUtil.LISTENER, GeneratorUtil.FACTORY_PARA };
			template = null;
		}
		final MethodBuilder gi = new MethodBuilder("getInstance").setModifiers(Modifier.PUBLIC)
				.setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(ps);
		final String listenerType = BuilderUtil.getType(spec.getListenerType()).getName();
		boolean unconditional = false;
		for (Class<?>[] types : ctors) {
			// Each constructor becomes a guarded return. In the array form the length must match.
			// Each argument must be an instance of the parameter's type (its wrapper for
			// primitives) or, for reference types, null.
			final StringBuilder test = new StringBuilder(array ? GeneratorUtil.FACTORY_PARA.getName() + ".length == " + types.length : "true");
			final StringBuilder make = new StringBuilder("new ").append(proxy.getName()).append("((").append(listenerType)
					.append(")").append(GeneratorUtil.LISTENER.getName());
			for (int i = 0; i < types.length; i++) {
				final String arg = array ? GeneratorUtil.FACTORY_PARA.getName() + "[" + i + "]" : ps[i + 1].getName();
				final String name = BuilderUtil.getType(types[i]).getName();
				if (types[i].isPrimitive()) {
					final String wrapper = BuilderUtil.getWrapperType(BuilderUtil.getType(types[i])).getName();
					test.append(" && ").append(arg).append(" instanceof ").append(wrapper);
					make.append(", (").append(name).append(")(").append(wrapper).append(")").append(arg);
				} else {
					test.append(" && (").append(arg).append(" == null || ").append(arg).append(" instanceof ")
							.append(BuilderUtil.getType(types[i]).getName().replaceAll("<.*>", "")).append(")");
					make.append(", (").append(name).append(")").append(arg);
				}
			}
			// With no arguments there is nothing to test, so the constructor is returned
			// unconditionally and the loop stops.
			if (count == 0) {
				gi.addTrailingContent(new ReturnStatement().setConstant(make.append(")").toString()));
				unconditional = true;
				break;
			}
			// Constructors are tried in the order they were collected; the first whose tests pass
			// builds the proxy.
			gi.addTrailingContent(new IfStatement(new ConditionExpression(BuilderUtil.getConstantValue(test.toString())))
					.setArguments(new ReturnStatement().setConstant(make.append(")").toString())));
		}
		if (array) {
			// Other lengths go the usual way, through the fixed-arity overloads.
			gi.addTrailingContent(new ReturnStatement().setConstant("super.getInstance(" + GeneratorUtil.LISTENER.getName() + ", "
					+ GeneratorUtil.FACTORY_PARA.getName() + ")"));
		} else if (!unconditional) {
			// A fixed-count overload ends with the shared exception content when no constructor's
			// tests pass.
			gi.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
		}
		generator.addMembers(gi);
		// A template exists only for counts zero to three; the array overload has none.
		if (template != null) {
			generator.addMembers(template);
		}
	}
}
