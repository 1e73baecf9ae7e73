/*
 * For a given interface, generates a class that implements it by fetching the current target from
 * an ObjectGetter on every call and forwarding the call to it. It also generates a small companion
 * class implementing InstanceGetter that builds that forwarding class around a supplied getter.
 * buildProxyDefinition declares the forwarding class and its constructor, buildProxyClass declares
 * the companion from that constructor, and createProxyInstance hands both to
 * GeneratorFactory5.createInstance.
 */
package com.eltabex.eva.impl;

import static com.eltabex.eva.asm.BuilderUtil.STAT_END;
import static com.eltabex.eva.asm.BuilderUtil.THIS;
import static com.eltabex.eva.asm.BuilderUtil.VariableOfValue;
import static com.eltabex.eva.asm.BuilderUtil.getType;
import static com.eltabex.eva.cg.cglib.GeneratorUtil.OVERRIDE;
import static com.eltabex.eva.cg.cglib.GeneratorUtil.SUPPRESS_WARNINGS;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.proxy.ObjectGetter;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ObjectGetterProxyGenerator {
	
	private ObjectGetterProxyGenerator() {
		super();
	}
	
	private static final TypeReference getterInterfaceType = getType(InstanceGetter.class);
	
	private static final String getterFieldName;
	private static final FieldDeclaration getterFieldDef;
	private static final ParameterBuilder getterParamDef;
	
	private static final ConstantValue getterInvoker;
	
	static {
		try {
			getterFieldName = "getter";
			getterFieldDef = new FieldDeclaration(ObjectGetter.class, getterFieldName).setModifiers(Modifier.PRIVATE | Modifier.FINAL);
			getterParamDef = new ParameterBuilder(ObjectGetter.class, getterFieldName);
			getterInvoker = new MethodCall(getterFieldDef, new AbstractMethodBuilder(
					ObjectGetter.class.getMethod("getInstance"), GenericUtil.DEFAULT_TYPE_MAP));
		} catch (Exception e) {
			throw new IllegalStateException("[pCGPy1001]" + e.getMessage(), e);
		}
	}
	
	@SuppressWarnings("unchecked")
	private static final <T> Tuple2<ClassDeclaration, ConstructorDeclaration> buildProxyDefinition(Class<T> clz) {
		try {
			if (!clz.isInterface())
				throw new IllegalArgumentException("[pCGPy1002]" + "Class " + clz.getName() + " is not a interface.");
			
			ClassDeclaration cd = new ClassDeclaration(ClassNamer.INSTANCE.generateName(clz))
					.setAnnotations(SUPPRESS_WARNINGS);
			cd.setPackageName(ObjectGetterProxyGenerator.class.getPackage().getName()).
				setInterfaces(getType(clz));
			cd.addMembers(getterFieldDef);
			
			// getMethods includes methods inherited from superinterfaces, so one signature can
			// appear more than once; name, return type and parameter types form the key, and only
			// the first occurrence is emitted. The key is recorded before the final check, so a
			// skipped final method still blocks later duplicates.
			Set<ArrayWrapper<?>> methodSet = new HashSet<ArrayWrapper<?>>();
			Map typeVariables = GenericUtil.getTypeVariableMap(clz);
			for (Method m : clz.getMethods()){
				if (methodSet.add(new ArrayWrapper(m.getName(), m.getReturnType(), m.getParameterTypes()))
						&& !Modifier.isFinal(m.getModifiers())) {
					MethodBuilder methodDef = new MethodBuilder(m, typeVariables).setModifiers(Modifier.PUBLIC)
						.setAnnotations(OVERRIDE);
					
					// Each generated method casts getter.getInstance() to clz and calls the same
					// method on it, so the target is fetched again on every call instead of being
					// stored.
					ConstantValue invoker = new CastedArguments(clz).setSource(getterInvoker);
					
					// Arguments are referred to by the default names from
					// BuilderUtil.getDefaultParaNameList for the method's arity, in declaration
					// order.
					MethodCall invoke = new MethodCall(invoker, methodDef,
							(Object[]) BuilderUtil.getDefaultParaNameList(m.getGenericParameterTypes().length));
					if (m.getReturnType() != void.class) {
						methodDef.addTrailingContent(new ReturnStatement().setValue(
								new CastedArguments(methodDef.getReturnType()).setSource(invoke))); // return (ReturnType) invoker.method(args...);
					} else {
						methodDef.addTrailingContent(invoke, STAT_END); // invoker.method(args...);
					}
					
					cd.addMembers(methodDef);
				}
			}
			
			ConstructorDeclaration construct = new ConstructorDeclaration(cd)
				.setParameters(getterParamDef)
				.addArguments(new Assignment(VariableOfValue(THIS, getterFieldDef)).setValue(getterParamDef)); // this.getter = getter;
			cd.addMembers(construct);
			
			// The constructor is returned alongside the class because buildProxyClass needs it to
			// emit the new-instance call.
			return new Tuple2<ClassDeclaration, ConstructorDeclaration>(cd, construct);
		} catch (SecurityException e) {
			throw new IllegalStateException("[pCGPy1003]" + e.getMessage(), e);
		}
	}
	
	private static final ClassDeclaration buildProxyClass(ConstructorDeclaration construct) {
		ClassDeclaration cd = new ClassDeclaration(new StringBuilder(construct.getSimpleName()).append("Proxy").toString());
		cd.setAnnotations(SUPPRESS_WARNINGS);
		cd.setPackageName(construct.getType().getPackageName()).setInterfaces(getterInterfaceType);
		
		// getInstance(ObjectGetter getter) constructs a new forwarding object around the given
		// getter, so each call yields a separate instance.
		MethodBuilder getInstance = new MethodBuilder("getInstance").setAnnotations(OVERRIDE)
				.setReturnType(Object.class).setParameters(getterParamDef);
		getInstance.addTrailingContent(new ReturnStatement().setValue(
				new ConstructorCall(construct, getterParamDef))); //new Construct(param);
		cd.addMembers(getInstance);
		
		return cd;
	}
	
	public static final <T> InstanceGetter<T> createProxyInstance(Class<T> clz) {
		if (!clz.isInterface())
			throw new IllegalArgumentException("[pCGPy1004]" + "Class " + clz.getName() + " is not a interface.");
		
		Tuple2<ClassDeclaration, ConstructorDeclaration> definition = buildProxyDefinition(clz);
		ClassDeclaration cd = buildProxyClass(definition.t2);
		
		return (InstanceGetter<T>) GeneratorFactory5.createInstance(cd, definition.t1);
	}
}
