/*
 * Generates a chain of proxy subclasses for a root Precedenced type and resolves them all at once.
 * Each generated class extends one given class and adds a private final precedency field with a
 * final getter. Every abstract method is implemented by calling the same method on precedency().
 * createProxyClass builds the classes in argument order. Each class except the last gets a
 * no-argument constructor that stores a new instance of the previous proxy, and the first proxy
 * stores null. The last class mirrors its own constructors, and its generated class is returned.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 本类专门用于构建代理类。
 * 
 *
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ProxyBuilder {
	/**
	 * This name is used for the generated field and getter. It also identifies the root's own
	 * precedency method, so that method is not overridden a second time.
	 */
	private static final String precedencyName = "precedency";

	private ProxyBuilder() {
	}

	// 注意，所有的失败都要报错
	private static final <T extends Precedenced<T>> Tuple2<ClassDeclaration, ConstructorDeclaration> buildProxy(
			final Class<T> rootClass, final Class<? extends T> constructingClass, final ConstantValue preAss,
			final boolean hasArgs) {
		// The generated class extends constructingClass, so that class must be a non-final class.
		if (constructingClass.isInterface() || Modifier.isFinal(constructingClass.getModifiers())) {
			throw new IllegalArgumentException(
					"[tCGCr1001]Parameter 'superClass', the calss " + constructingClass.getName() + " cannot be final or a interface.");
		}
		// The field is typed by rootClass. The getter overrides precedency and returns this field,
		// and every forwarding method routes through it.
		final FieldDeclaration precedencyField = new FieldDeclaration(rootClass, precedencyName)
				.setModifiers(Modifier.PRIVATE | Modifier.FINAL);
		final MethodBuilder getMethod = new MethodBuilder(precedencyName).setAnnotations(GeneratorUtil.OVERRIDE)
				.setReturnType(rootClass).setModifiers(Modifier.PUBLIC | Modifier.FINAL)
				.addContent(new ReturnStatement().setValue(BuilderUtil.VariableOfValue(BuilderUtil.THIS, precedencyField)));
		// ClassNamer names the class after constructingClass, and it is placed in this builder's
		// own package.
		ClassDeclaration dec = new ClassDeclaration(ClassNamer.INSTANCE.generateName(constructingClass))
				.setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
		dec.setPackageName(ProxyBuilder.class.getPackage().getName()).setSuperClass(BuilderUtil.getType(constructingClass));
		dec.addMembers(precedencyField, getMethod);
		// 合并复写的方法
		Set<ArrayWrapper<Object>> added = new HashSet<>();
		// 解析基类的泛型参数
		Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bvs = GenericUtil.resolveTypeVariables(constructingClass);
		// getMethods includes inherited public methods. Each is keyed by name, return type and
		// parameter types, and when add reports the key as already present the method is skipped,
		// so each signature is generated at most once.
		for (Method m : constructingClass.getMethods()) {
			// 大小写敏感
			if (!added.add(new ArrayWrapper<>(m.getName(), m.getReturnType(), m.getParameterTypes()))) {
				continue;
			}
			// Only abstract methods need bodies; concrete ones are simply inherited. The
			// no-argument precedency method is skipped because getMethod already implements it.
			if (Modifier.isAbstract(m.getModifiers())) {
				if (m.getName().equals(precedencyName) && m.getGenericParameterTypes().length == 0) {
					// 说明是已经定义过的。
					if (Modifier.isFinal(m.getModifiers()))
						throw new IllegalArgumentException("[tCGCr1004]");
					continue;
				}
				// bvs resolves the base class's type variables in the signature. The body calls
				// this.precedency().m(args) and returns that result unless the method is void.
				MethodBuilder method = new MethodBuilder(m, bvs).setModifiers(Modifier.PUBLIC)
						.setAnnotations(GeneratorUtil.OVERRIDE);
				// 对于方法，调用自身的precedency方法
				MethodCall mc = new MethodCall(new MethodCall(BuilderUtil.THIS, getMethod), method,
						BuilderUtil.getDefaultParaNameList(m.getGenericParameterTypes().length));
				if (m.getReturnType() != void.class) {
					method.addTrailingContent(new ReturnStatement().setValue(mc));
				} else {
					method.addTrailingContent(mc, BuilderUtil.STAT_END);
				}
				dec.addMembers(method);
			}
		}
		// Every generated constructor ends with this assignment of preAss to this.precedency.
		// preAss is either null or a call to the previous proxy's constructor.
		Assignment tAss = new Assignment(BuilderUtil.VariableOfValue(BuilderUtil.THIS, precedencyField)).setValue(preAss);
		Constructor<?>[] cons = constructingClass.getConstructors();
		int consLength = cons.length;
		ConstructorDeclaration constructorDec;
		// getConstructors lists only public constructors, so a length of zero means none is
		// public. In that case a single no-argument constructor is generated.
		if (consLength == 0) { // 不带参数的
			constructorDec = new ConstructorDeclaration(dec).addArguments(tAss);
			dec.addMembers(constructorDec);
		} else if (!hasArgs) {
			if (consLength > 1) {
				throw new IllegalArgumentException("[tCGCr1005]only can user accessed class have a parametered constructor.");
			}
			Constructor<?> con = cons[0];
			if (con.getParameterTypes().length > 0) {
				throw new IllegalArgumentException("[tCGCr1005]only can user accessed class have a parametered constructor.");
			}
			if (!Modifier.isPublic(con.getModifiers())) {
				throw new IllegalArgumentException("[tCGCr1005]should have a public constructor.");
			}
			constructorDec = new ConstructorDeclaration(dec).addArguments(tAss);
			dec.addMembers(constructorDec);
		} else {
			// 以下是带参数的
			for (int i = 0; i < consLength; i++) {
				Constructor<?> con = cons[i];
				if (con.getParameterTypes().length == 0) {
					// 不带参数的
					constructorDec = new ConstructorDeclaration(dec).addArguments(tAss);
					dec.addMembers(constructorDec);
				} else {
					if (!hasArgs)
						throw new IllegalArgumentException("[tCGCr1005]only can user accessed class have a parametered constructor.");
					if (Modifier.isPrivate(con.getModifiers())) {
						continue;
					}
					ParameterRef[] ctorParams;
					AbstractMethodBuilder acc;
					// For a non-static member class, the first constructor parameter is the
					// enclosing instance. It is dropped from the parameter list, and the super
					// call is built from the enclosing class's type name together with
					// BuilderUtil.THIS_SUPER.
					if (constructingClass.isMemberClass() && !Modifier.isStatic(constructingClass.getModifiers())) {
						// 如果是内部类。则需要父类的非静态内部类
						Class<?>[] superArgs = new Class<?>[con.getParameterTypes().length - 1];
						System.arraycopy(con.getParameterTypes(), 1, superArgs, 0, superArgs.length);
						ctorParams = BuilderUtil.arrangeFunctionParameters(constructingClass, superArgs, bvs);
						acc = new AbstractMethodBuilder(BuilderUtil.propertyOfValue(
								BuilderUtil.getType(constructingClass.getEnclosingClass()).getName(), BuilderUtil.THIS_SUPER).value())
										.setParameters(ctorParams);
					} else {
						ctorParams = BuilderUtil.arrangeFunctionParameters(constructingClass, con.getParameterTypes(), bvs);
						acc = new AbstractMethodBuilder(BuilderUtil.SUPER.value()).setParameters(ctorParams);
					}
					// The generated constructor copies the original's modifiers and declared
					// exception types.
					constructorDec = new ConstructorDeclaration(dec).setModifiers(con.getModifiers())
							.setExceptionClasses(con.getExceptionTypes()).setParameters(ctorParams);
					constructorDec.addArguments(new MethodCall(BuilderUtil.THIS, acc,
							BuilderUtil.getDefaultParaNameList(ctorParams.length)), BuilderUtil.STAT_END);
					constructorDec.addArguments(tAss);
					dec.addMembers(constructorDec);
				}
			}
			// Several constructors may exist here, so no single constructor is returned. This is
			// safe because only the last class in the chain takes this branch, and nothing calls
			// its constructor.
			return new Tuple2<ClassDeclaration, ConstructorDeclaration>(dec, null);
		}
		return new Tuple2<ClassDeclaration, ConstructorDeclaration>(dec, constructorDec);
	}

	@SuppressWarnings("unchecked")
	public static final <T extends Precedenced<T>> Class<? extends T> createProxyClass(final Class<T> rootClass, Class<? extends T>... argClasses) {
		try {
			// 构建路由代理类
			int length = argClasses.length;
			// An empty argument list throws, since the last class is required as the returned
			// proxy.
			if (length == 0) {
				throw new IllegalArgumentException("[tCGCr1008]The number of parameter t should be more than zero.");
			}
			ClassDeclaration[] decs = new ClassDeclaration[length];
			ConstantValue preAss = BuilderUtil.NULL;
			Tuple2<ClassDeclaration, ConstructorDeclaration> tuple2 = null;
			// Every class except the last must be a non-final, non-interface class with a public
			// no-argument constructor. getConstructor throws NoSuchMethodException when that
			// constructor is missing, and this surfaces as [tCGCr1014].
			for (int i = 0, i1 = length - 1; i < i1; i++) {
				Class<? extends T> argClass = argClasses[i];
				if (argClass.isInterface() || Modifier.isFinal(argClass.getModifiers())) {
					throw new IllegalStateException(
							"[tCGCr1009]the class " + argClass.getName() + " should not be final or a interface.");
				}
				Constructor<?> con = argClass.getConstructor();
				if (con != null && con.getParameterTypes().length == 0 && Modifier.isPublic(con.getModifiers())) {
					tuple2 = buildProxy(rootClass, argClass, preAss, false);
					// Chaining example: for classes A, B and C, the proxy of A stores null. The
					// proxy of B stores new ProxyA(), and the proxy of C stores new ProxyB().
					preAss = new ConstructorCall(tuple2.t2);
					decs[i] = tuple2.t1;
				} else {
					throw new IllegalStateException("[tCGCr10010]Only can the last class have constructor been with parameters.");
				}
			}
			Class<? extends T> argClass = argClasses[length - 1];
			if (argClass.isInterface() || Modifier.isFinal(argClass.getModifiers())) {
				throw new IllegalStateException("[tCGCr1011]the class " + argClass.getName() + " should not be final or a interface.");
			}
			// Only the last class keeps its constructors with parameters.
			tuple2 = buildProxy(rootClass, argClass, preAss, true);
			decs[length - 1] = tuple2.t1;
			// All declarations are resolved together because each one refers to the previous
			// proxy's constructor. The last resolved class is the one returned.
			Class<?>[] proxyClasses = GeneratorFactory5.resolveClasses(decs);
			return (Class<? extends T>) proxyClasses[length - 1];
		} catch (final SecurityException e) {
			throw new IllegalStateException("[tCGCr1013]" + e.getMessage(), e);
		} catch (final NoSuchMethodException e) {
			throw new IllegalStateException("[tCGCr1014]" + e.getMessage(), e);
		}
	}
}
