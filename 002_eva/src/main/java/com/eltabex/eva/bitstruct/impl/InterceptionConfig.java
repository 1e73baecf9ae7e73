/*
 * Holds the settings used to generate an interceptor: the generator class, the listener type, and
 * the listener methods that generated calls are routed to. By default these target
 * InvocationListener and its intercept method, which is looked up once when the class loads.
 * setListenerType replaces the type, binder, accessor, type info and method list together, so they
 * always describe the same listener type. The lookup methods match a proxied method against the
 * listening methods under a type map.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.listener.InvocationListener;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
final class InterceptionConfig {
	
	private Class<? extends Generator> generatorType = InterceptorGenerator.class;
	/**
	 * The binder and the accessor share this one name, so the bound listener and its reads refer
	 * to the same variable.
	 */
	private static final  String  listenerName ="listener";
	private Class<?> listenerType = InvocationListener.class;
	private TypeRef listenerTypeInfo = BuilderUtil.getType(listenerType);
	private ListenerBinder listenerBinder = new ListenerBinder(InvocationListener.class,listenerName);
	private Param listenerAccessor = new Param(InvocationListener.class,listenerName);
	private static final Method interceptMethod;
	static{
		try {
			interceptMethod=InvocationListener.class.getMethod("intercept",Object.class,int.class,Method.class,MethodInvoker.class,Object[].class);
		} catch (SecurityException e) {
			throw new IllegalStateException("[cCGGg1004]"+e.getMessage(),e);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("[cCGGg1005]"+e.getMessage(),e);
		}
	}
	/**
	 * Arrays.asList returns a fixed-size list. Changing the listener replaces this list rather
	 * than adding to it.
	 */
	private List<Method> listeningMethods = Arrays.asList(interceptMethod);
	
	
	public InterceptionConfig setGeneratorType(Class<? extends Generator> type){
		// The generic bound already requires a Generator subtype at compile time, so this check
		// catches only raw or unchecked calls. A null type throws NullPointerException from
		// isAssignableFrom.
		if(!Generator.class.isAssignableFrom(type))
			throw new IllegalArgumentException("[cCGGg1001]parameter out of bound.");
		this.generatorType =type;
		return this;
	}
	
	
	public Class<? extends Generator> getGeneratorType(){
		return this.generatorType;
	}
	
	
	public InterceptionConfig setListenerType(Class<?> listenerType){
		if(listenerType==null)
			throw new IllegalArgumentException("[cCGGg1002]parameter null.");
		// Both checks run before any field changes. A rejected call therefore leaves the previous
		// listener settings intact.
		List<Method> methods = MethodResolver.listMethods(listenerType);
		if (methods.size()==0)
			throw new IllegalArgumentException("[cCGGg1003]No listening method can be found.");
		listeningMethods = methods;
		this.listenerType =listenerType;
		this.listenerBinder = new ListenerBinder(listenerType,listenerName);
		this.listenerAccessor = new Param(listenerType,listenerName);
		this.listenerTypeInfo = BuilderUtil.getType(this.listenerType);
		return this;
	}
	

	public Class<?> getListenerType(){
		return this.listenerType;
	}
	
	
	public TypeRef getListenerTypeInfo(){
		return this.listenerTypeInfo;
	}
	
	
	public ListenerBinder getListenerBinder(){
		return this.listenerBinder;
	}
	
	
	public Param getListenerAccessor(){
		return this.listenerAccessor;
	}
	
	
	public List<Method> getListeningMethods(){
		return this.listeningMethods;
	}
	
	
	/**
	 * Returns whatever MethodResolver.match yields, null included. resolveListeningMethod turns a
	 * null result into an exception instead.
	 */
	public Method findListeningMethod(Method method,Map<ClassTypes.Key, ClassTypes.Value> typeMap){
		return MethodResolver.match(this.listeningMethods, method, typeMap);
	}
	
	
	/**
	 * Throws IllegalArgumentException when no listening method matches. Otherwise it wraps the
	 * matched method and the type map in a MethodRef.
	 */
	public MethodRef resolveListeningMethod(Method method,Map<ClassTypes.Key, ClassTypes.Value> typeMap){
		Method m = MethodResolver.match(this.listeningMethods, method, typeMap);
		if (m==null)
			throw new IllegalArgumentException("[cCGGg1006]No matched method can be found.");
		return new MethodRef(m,typeMap);
	}
	
	
	
}
