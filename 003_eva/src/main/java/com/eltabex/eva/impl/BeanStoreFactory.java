package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Generates the bean class of a type for a handler type, and the generator of its instances.
 * <p>
 * The bean extends the type (a class) or implements it (an interface), and implements
 * MarkedEventBean when the handler gives markers, else PropertyBean, plus the given interfaces.
 * It keeps the handler passed to the generator's getInstance. Each abstract method, each property
 * accessor the type declares concretely, hashCode and equals call the handler method that
 * {@link MethodSelector} matches through its {@link Lookup} annotation: the parameters marked
 * {@link ExcludedParam} take the property index (int), its sub-index (short) or the bean itself,
 * the others take the method's arguments. The bean processor of the type (PropertyProcessors) sees
 * the type before its accessors are registered, the properties and the declarations (bean,
 * generator) before they are compiled, and makes the result from the generator and the
 * properties info.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class BeanStoreFactory {

	private static final String HANDLER = "handler";

	private BeanStoreFactory() {
	}

	public static <T> GeneratedResult<T> createStore(BeanInfoSource<T> source, Class<?> handlerType,
			Class<?>... interfaces) {
		final Class<T> type = source.getOwnerClass();
		if (Modifier.isFinal(type.getModifiers()) || type.isPrimitive() || type.isArray()) {
			throw new IllegalArgumentException("[iBSFy1001]cannot generate a bean of " + type.getName());
		}
		final Class<?> beanType = MarkerAccess.class.isAssignableFrom(handlerType) ? MarkedEventBean.class
				: PropertyBean.class;
		final Class<?>[] beanInterfaces = GeneratorUtil.merge(
				type.isInterface() ? new Class<?>[] { type, beanType } : new Class<?>[] { beanType }, interfaces);

		final BeanProcessor<T> processor = PropertyProcessors.forClass(type);
		processor.onProcess(type, source);
		// The accessors are registered before the properties are built, in declaration order.
		final List<Method> methods = methodsToImplement(type, beanInterfaces);
		for (Method m : methods) {
			if (m.getDeclaringClass() != Object.class && !isOf(beanInterfaces, m, type)) {
				source.lastIndexOfMethod(m);
			}
		}
		final PropertiesInfo<T> info = source.getInfo();
		final PropertyList<T, ? extends PropertyInfo<?>> properties = info.getProperties();
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeMap = GenericUtil.getTypeMap(type);
		final List<Method> lookups = MethodSelector.getInterceptMethods(handlerType);

		final String pkg = type.getPackage() == null || type.getName().startsWith("java.") ? "com.eltabex.eva.gen"
				: type.getPackage().getName();
		final ClassDeclaration bean = new ClassDeclaration(ClassNamer.INSTANCE.generateName(type)).setPackageName(pkg)
				.setModifiers(Modifier.PUBLIC).setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
		final TypeReference[] refs = new TypeReference[beanInterfaces.length];
		for (int i = 0; i < refs.length; i++) {
			refs[i] = BuilderUtil.getType(beanInterfaces[i]);
		}
		bean.setInterfaces(refs);
		final String handlerName = handlerType.getCanonicalName();
		bean.addMembers(new FieldDeclaration(handlerType, HANDLER).setModifiers(Modifier.PRIVATE | Modifier.FINAL));
		final ConstructorDeclaration constructor = new ConstructorDeclaration(bean).setModifiers(Modifier.PUBLIC)
				.setParameters(new ParameterBuilder(Object.class, HANDLER));
		constructor.addArguments("this." + HANDLER + " = (" + handlerName + ") " + HANDLER + ";", BuilderUtil.NEXT_LINE);
		if (!type.isInterface()) {
			bean.setSuperClass(BuilderUtil.getType(type));
			if (properties.isThereAMethodConcrete()) {
				// The store reads and writes concretely implemented properties on this bean.
				constructor.addArguments("this." + HANDLER + ".setConcreteFAndMSourceSource(this);");
			}
		}
		bean.addMembers(constructor);

		for (Method m : methods) {
			final int index = source.indexOfMethod(m);
			final boolean abstractOne = Modifier.isAbstract(m.getModifiers());
			if (!abstractOne && index < 0 && !isHashCodeOrEquals(m)) {
				continue;
			}
			final Method lookup = MethodSelector.findMatchingMethod(lookups, m, typeMap);
			final MethodBuilder mb = new MethodBuilder(m, typeMap).setModifiers(Modifier.PUBLIC);
			if (lookup == null || "invoke".equals(lookup.getName())) {
				if (!abstractOne) {
					continue;
				}
				mb.addContent("throw new IllegalStateException(\"[bCGBe1002]Method invocation '"
						+ m.getName() + "' has nobody to process it.\");");
			} else {
				final PropertyInfo<?> property = index >= 0 ? properties.getAtIndex(index) : null;
				mb.addContent(callOf(m, lookup, index, property == null ? -1 : property.capacity()));
			}
			bean.addMembers(mb);
		}

		final ClassDeclaration generator = new ClassDeclaration(bean.getSimpleName() + "$Generator").setPackageName(pkg)
				.setModifiers(Modifier.PUBLIC | Modifier.FINAL).setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS)
				.setInterfaces(BuilderUtil.getType(InstanceGenerator.class));
		final String newBean = "return new " + bean.getName() + "(" + HANDLER + ");";
		final String[] extras = { "", ", Object p1", ", Object p1, Object p2", ", Object p1, Object p2, Object p3",
				", Object... p1" };
		for (String extra : extras) {
			generator.addMembers("public Object getInstance(Object " + HANDLER + extra + ") {", newBean, "}",
					BuilderUtil.NEXT_LINE);
		}

		processor.onProcess((PropertyList) properties, new NamePairImpl(bean, generator));
		try {
			@SuppressWarnings("unchecked")
			final InstanceGenerator<T> instances = (InstanceGenerator<T>) GeneratorFactory5.resolveClasses(generator,
					bean)[0].getDeclaredConstructor().newInstance();
			return processor.onProcess(instances, info);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("[iBSFy1002]" + e.getMessage(), e);
		}
	}

	/**
	 * Public methods of the type and of the bean interfaces, one per signature: the abstract ones,
	 * and the overridable concrete ones of a class.
	 */
	private static List<Method> methodsToImplement(Class<?> type, Class<?>[] interfaces) {
		final Map<String, Method> bySignature = new LinkedHashMap<String, Method>();
		final List<Method> all = new ArrayList<Method>(Arrays.asList(type.getMethods()));
		for (Class<?> i : interfaces) {
			all.addAll(Arrays.asList(i.getMethods()));
		}
		if (type.isInterface()) {
			all.addAll(Arrays.asList(Object.class.getMethods()));
		}
		for (Method m : all) {
			final int mod = m.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || m.isSynthetic() || m.isBridge()) {
				continue;
			}
			final String key = m.getName() + Arrays.toString(m.getParameterTypes());
			final Method known = bySignature.get(key);
			// A concrete implementation in the class wins over an abstract declaration.
			if (known == null || Modifier.isAbstract(known.getModifiers()) && !Modifier.isAbstract(mod)
					&& !m.getDeclaringClass().isInterface()) {
				bySignature.put(key, m);
			}
		}
		return new ArrayList<Method>(bySignature.values());
	}

	private static boolean isOf(Class<?>[] beanInterfaces, Method m, Class<?> type) {
		for (Class<?> i : beanInterfaces) {
			if (i != type && m.getDeclaringClass().isAssignableFrom(i)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isHashCodeOrEquals(Method m) {
		return m.getName().equals("hashCode") && m.getParameterTypes().length == 0
				|| m.getName().equals("equals") && m.getParameterTypes().length == 1;
	}

	/**
	 * The statement calling the handler method; the last plain parameter of an array type takes
	 * the remaining arguments.
	 */
	private static String callOf(Method m, Method lookup, int index, int subIndex) {
		final Class<?>[] types = lookup.getParameterTypes();
		final Annotation[][] annotations = lookup.getParameterAnnotations();
		final int argc = m.getParameterTypes().length;
		int plain = 0;
		for (Annotation[] a : annotations) {
			if (!isExcluded(a)) {
				plain++;
			}
		}
		final StringBuilder call = new StringBuilder("this.").append(HANDLER).append('.').append(lookup.getName())
				.append('(');
		int arg = 0;
		for (int i = 0; i < types.length; i++) {
			if (i > 0) {
				call.append(", ");
			}
			if (isExcluded(annotations[i])) {
				call.append(types[i] == int.class ? String.valueOf(index)
						: types[i] == short.class ? "(short) " + subIndex : "this");
			} else if (--plain == 0 && types[i].isArray() && !(argc - arg == 1 && types[i] == m.getParameterTypes()[arg])) {
				call.append("new ").append(types[i].getCanonicalName()).append(" {");
				for (int k = arg; k < argc; k++) {
					call.append(k > arg ? ", p" : "p").append(k);
				}
				call.append('}');
				arg = argc;
			} else {
				call.append('p').append(arg++);
			}
		}
		call.append(')');
		if (m.getReturnType() == void.class) {
			return call.append(';').toString();
		}
		return "return (" + m.getReturnType().getCanonicalName() + ") " + call + ";";
	}

	private static boolean isExcluded(Annotation[] annotations) {
		for (Annotation a : annotations) {
			if (a.annotationType() == ExcludedParam.class) {
				return true;
			}
		}
		return false;
	}
}
