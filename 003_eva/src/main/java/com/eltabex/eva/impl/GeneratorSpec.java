/*
 * Describes the listener side of a generated class: the generator interface to implement, the
 * listener type, the field and constructor parameter that hold the listener, and the listener
 * methods that generated methods can bind to. It starts out set for InvocationListener with its
 * single intercept method. setListenerType replaces all listener-derived parts together.
 * matchMethod and bindMethod ask MethodSelector to find the listened method matching a target
 * method.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.listener.InvocationListener;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
final class GeneratorSpec {
	
	private Class<? extends Generator> generatorType = InvocationGenerator.class;
	private static final String LISTENER_NAME = "listener";
	private Class<?> listenerType = InvocationListener.class;
	private TypeReference listenerAsmType = BuilderUtil.getType(listenerType);
	private FieldDeclaration listenerField = new FieldDeclaration(InvocationListener.class, LISTENER_NAME);
	private ParameterBuilder listenerParam = new ParameterBuilder(InvocationListener.class, LISTENER_NAME);
	private List<Method> listenedMethods;
	
	private static final Method INTERCEPT_METHOD;
	
	static {
		try {
			// The lookup runs once, when the class initializes. A failure aborts that
			// initialization, so GeneratorSpec is unusable unless InvocationListener has this
			// exact signature.
			INTERCEPT_METHOD= InvocationListener.class.getMethod("intercept", Object.class, int.class, Method.class, SuperInvocation.class, Object[].class);
		} catch (SecurityException e) {
			throw new IllegalStateException("[cCGGg1004]" + e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("[cCGGg1005]" + e.getMessage(), e);
		}
	}
	
	public GeneratorSpec() {
		// The default list holds only the intercept method, matching the InvocationListener
		// defaults above.
		this.listenedMethods = Arrays.asList(INTERCEPT_METHOD);
	}
	
	public GeneratorSpec setGeneratorType(Class<? extends Generator> generatorType) {
		// A null type throws NullPointerException here, not the IllegalArgumentException used for
		// other bad types.
		if (!Generator.class.isAssignableFrom(generatorType)) {
			throw new IllegalArgumentException("[cCGGg1001]parameter out of bound.");
		}
		this.generatorType = generatorType;
		return this;
	}
	
	public Class<? extends Generator> getGeneratorType() {
		return generatorType;
	}
	
	public GeneratorSpec setListenerType(Class<?> listenerType) {
		if (listenerType == null) throw new IllegalArgumentException("[cCGGg1002]parameter null.");
		// The check runs before any field changes, so a rejected type leaves the spec as it was.
		List<Method> methods = MethodSelector.getInterceptMethods(listenerType);
		if (methods.size() == 0) {
			throw new IllegalArgumentException("[cCGGg1003]No listening method can be found.");
		}
		// The field, parameter and type reference are all rebuilt from the new type, so they stay
		// consistent with it and keep the name listener.
		this.listenedMethods = methods;
		this.listenerType = listenerType;
		this.listenerField = new FieldDeclaration(listenerType, LISTENER_NAME);
		this.listenerParam = new ParameterBuilder(listenerType, LISTENER_NAME);
		this.listenerAsmType = BuilderUtil.getType(this.listenerType);
		return this;
	}
	
	public Class<?> getListenerType() {
		return listenerType;
	}
	
	public TypeReference getListenerAsmType() {
		return listenerAsmType;
	}
	
	public FieldDeclaration getListenerField() {
		return listenerField;
	}
	
	public ParameterBuilder getListenerParam() {
		return listenerParam;
	}
	
	public List<Method> getListenedMethods() {
		return listenedMethods;
	}
	
	public Method matchMethod(Method method, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> types) {
		// Returns null when no listened method matches, whereas bindMethod throws in that case.
		return MethodSelector.findMatchingMethod(this.listenedMethods, method, types);
	}
	
	public AbstractMethodBuilder bindMethod(Method method, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeVariables) {
		// Uses the same lookup as matchMethod, then builds a method builder from the matched
		// listener method and the type variable bindings.
		Method methodIntr = MethodSelector.findMatchingMethod(this.listenedMethods, method, typeVariables);
		if(methodIntr == null) throw new IllegalArgumentException("[cCGGg1006]No matched method can be found.");
		return new AbstractMethodBuilder(methodIntr, typeVariables);
	}
	
}
