/*
 * Emits Java source for a fast-access class through builder objects: each public entry point takes
 * the target class, its type reference and a ClassDeclaration, and appends members to that
 * declaration. addConstructors and addMethods group candidates by parameter count into a switch on
 * the requested Class[] length. Inside each case they nest per-parameter class checks, so
 * candidates sharing leading checks (as counted by computeConflictIndices) share those if
 * statements through the ifs array. The innermost branch returns a per-member field built from a
 * FastClassUtil template. addFields emits a name-matched chain of field wrappers, and
 * addFactoryMethods builds getInstance overloads that pick a constructor or factory method from
 * the runtime argument classes. The first three also emit a static member array whose entries are
 * handed to the templates, and drop it when nothing indexes it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.reflect.FactoryMethod;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.reflect.FastClass;
import com.eltabex.eva.reflect.FastClassUtil;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FastClassGenerator extends ConstructorResolver {
	/**
	 * Only static members are used; the private constructor blocks instantiation.
	 */
	private FastClassGenerator() {}
	
	public static final TypeReference fastClassType = BuilderUtil.getType(FastClass.class);

	/**
	 * Class[] parameter that reuses the name of GeneratorUtil.FACTORY_PARA, so expressions built
	 * on FACTORY_PARA (its length, its indexed elements) refer to this parameter inside the
	 * generated getConstructor and getMethod.
	 */
	private static final ParameterBuilder classArrayParam = new ParameterBuilder(GeneratorUtil.CLASS_ARRAY_TYPE, GeneratorUtil.FACTORY_PARA.getName());

	/**
	 * Name of the emitted Method[] field: for a class with simple name Foo it is "$Foo_method"
	 * followed by the identity hash code, which usually keeps classes sharing a simple name apart.
	 */
	private static final String methodFieldName(final Class<?> klass) {
		return "$" + klass.getSimpleName() + "_method" + System.identityHashCode(klass);
	}
	
	/**
	 * Same naming scheme as methodFieldName, for the emitted Field[] field.
	 */
	private static final String fieldFieldName(final Class<?> klass) {
		return "$" + klass.getSimpleName() + "_field" + System.identityHashCode(klass);
	}
	
	/**
	 * Same naming scheme as methodFieldName, for the emitted Constructor[] field.
	 */
	private static final String constructorFieldName(final Class<?> klass) {
		return "$" + klass.getSimpleName() + "_constructor" + System.identityHashCode(klass);
	}
	
	// Position of the executable's underlying member in arr, or -1.
	private static int indexOfEqual(final Object[] arr, final ReflectedExecutable<?> executable) {
		final Object ex = executable.getMember();
		// Linear scan with EqualityUtil.eq; when a member appears twice, the first position wins.
		for(int i = 0, len = arr.length; i < len; ++i) {
			if(EqualityUtil.eq(arr[i], ex)) return i;
		}
		
		return -1;
	}
	
	/**
	 * Call builders for Class.getMethods, getConstructors and getFields, used to emit the array
	 * initializers such as Foo.class.getMethods().
	 */
	@DontObfuscate
	private static final AbstractMethodBuilder GET_METHODS;
	private static final AbstractMethodBuilder GET_CONSTRUCTORS;
	private static final AbstractMethodBuilder GET_FIELDS;
	static {
		// If a lookup fails, class initialization fails with IllegalStateException carrying the
		// reflection message.
		try {
			GET_METHODS = new AbstractMethodBuilder(Class.class.getMethod("getMethods"), GenericUtil.EMPTY_BINDINGS);
			GET_CONSTRUCTORS = new AbstractMethodBuilder(Class.class.getMethod("getConstructors"), GenericUtil.EMPTY_BINDINGS);
			GET_FIELDS = new AbstractMethodBuilder(Class.class.getMethod("getFields"), GenericUtil.EMPTY_BINDINGS);			
		}catch(Exception e) {
			throw new IllegalStateException("[cCGFy1001]" + e.getMessage(), e);
		}
	}
	
	/**
	 * String parameter of the generated getMethod and getField; name checks emit a call of equals
	 * on it with the literal member name.
	 */
	private static final ParameterBuilder stringParam = new ParameterBuilder(BuilderUtil.STRING, "strPara");
	/**
	 * Adds getConstructor(Class[]) and one fast-constructor field per candidate from
	 * collectFactoryCandidates; the generated method switches on the array length and walks nested
	 * class checks to the matching field, else throws IllegalArgumentException.
	 */
	public static final void addConstructors(final Class<?> klass, final TypeReference type, final ClassDeclaration cd) {
		final MethodBuilder getConstructor = new MethodBuilder("getConstructor")
			.setAnnotations(GeneratorUtil.OVERRIDE)
			.setModifiers(Modifier.PUBLIC)
			.setParameters(classArrayParam)
			.setReturnType(FastClassUtil.FAST_CONSTRUCTOR_TYPE);
		cd.addMembers(getConstructor);
		
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings = GenericUtil.getTypeBindings(klass);
		
		// Public constructors at generation time; a candidate's position here becomes its index
		// into the emitted Constructor[] field.
		final Constructor<?>[] ctors = klass.getConstructors();
		final ReflectedExecutable<?>[] executables = collectFactoryCandidates(klass, type, bindings);
		
		// Root check chains grouped by parameter count. It starts as the shared empty map and
		// CollectionsEx.tryAdd returns the map to keep, so its result must always be reassigned.
		Map<Integer, List<ArgumentsBuilder>> mappings = Collections.emptyMap();
		// preds[i] is the number of leading parameter checks executable i reuses from the one
		// before it; 0 means a new root chain.
		final int[] preds = computeConflictIndices(executables);
		// One slot per parameter position, holding the latest check built there. It is sized by
		// the last executable, so no executable may have more parameters than that one. It is null
		// with no candidates, and then the loop never runs.
		final IfStatement[] ifs = executables.length == 0? null : new IfStatement[executables[executables.length - 1].getParameterTypes().length];
		final TypeReference self = BuilderUtil.getType(klass);
		
		// Emits a private static final Constructor[] initialized with klass.getConstructors() in
		// the generated class.
		final FieldDeclaration ctorsArray = new FieldDeclaration(Constructor[].class, constructorFieldName(klass)).setModifiers(Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL)
			.setValue(new MethodCall(BuilderUtil.propertyOfValue(self.getName(), "class"), GET_CONSTRUCTORS));
		
		// Wrapped so the declaration can be blanked at the end when no fast constructor indexes
		// it.
		final ExpressionBuilder extra = new ExpressionBuilder<>().setValue(ctorsArray);
		cd.addMembers(extra);
		
		boolean hasValue = false;
		for(int i = 0, nc = executables.length; i < nc; ++i) {
			final ReflectedExecutable<?> ev = executables[i];
			
			final ParameterBuilder[] paras = ev.getParameters();
			final Class<?>[] types = ev.getResolvedParameterTypes();
			final int count = paras.length;
			
			// Reuses the list for this parameter count, creating and registering it the first time
			// that count appears.
			List<ArgumentsBuilder> getInstances = mappings.get(count);
			if(getInstances == null) {
				getInstances = new ArrayList<>();
				mappings = CollectionsEx.tryAdd(mappings, count, getInstances);
			}
			
			final Object[] args = new Object[count];
			// Override placed in the template instance; mb is the template's matching getInstance
			// variant, chosen below by arity and defaulting to the no-argument one.
			final MethodBuilder gi = new MethodBuilder("getInstance")
				.setAnnotations(GeneratorUtil.OVERRIDE)
				.setModifiers(Modifier.PUBLIC)
				.setReturnType(BuilderUtil.OBJECT);
			MethodBuilder mb = GeneratorUtil._GETINSTANCE0;
			
			ArgumentsBuilder parent = null;
	
			// A fresh root is needed only when nothing is shared; otherwise the check loop takes
			// parent from ifs.
			if(preds[i] == 0) {
				parent = new ArgumentsBuilder<>();
				getInstances.add(parent);
			}
			
			// Up to three arguments use separate parameters, e.g. (String, int) gives
			// getInstance(p1, p2) with casts from FACTORY_PARA1 and FACTORY_PARA2 and template
			// _GETINSTANCE2. Longer lists take the whole FACTORY_PARA array, and each argument is
			// cast from its indexed element.
			if(count <= 3) {
				if(count >= 1) {
					args[0] = new CastedArguments(paras[0].getType()).setSource(GeneratorUtil.FACTORY_PARA1);
					gi.setParameters(GeneratorUtil.FACTORY_PARA1);
					mb = GeneratorUtil._GETINSTANCE1;
					
					if(count >= 2) {
						args[1] = new CastedArguments(paras[1].getType()).setSource(GeneratorUtil.FACTORY_PARA2);
						gi.setParameters(GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2);
						mb = GeneratorUtil._GETINSTANCE2;
						
						if(count >= 3) {
							args[2] = new CastedArguments(paras[2].getType()).setSource(GeneratorUtil.FACTORY_PARA3);
							gi.setParameters(GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3);
							mb = GeneratorUtil._GETINSTANCE3;
						}
					}
				}						
			}else {
				for(int k = 0; k < count; ++k) {
					args[k] = new CastedArguments(paras[k].getType()).setSource(BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, k));
				}
				
				gi.setParameters(GeneratorUtil.FACTORY_PARA);
				mb = GeneratorUtil._GETINSTANCE;
			}
			
			// Type checks shared with the preceding executable are reused, only the rest is added.
			for(int k = 0; k < count; ++k) {
				// Positions below preds[i] keep the previous executable's check in ifs[k]. From
				// preds[i] on, a new check is hung under parent and overwrites ifs[k], so the next
				// executable can share it.
				if(preds[i] <= k) {
					// A final class has no subclasses, so comparing the requested class with
					// X.class by equality suffices; other types use the GeneratorUtil.ASSIGNABLE
					// call on X.class with the requested class.
					if(Modifier.isFinal(types[k].getModifiers())) {
						ifs[k] = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, 
							BuilderUtil.propertyOfValue(paras[k].getType().getName(),"class"),
							BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, Integer.valueOf(k))
						));
						
						parent.addArguments(ifs[k]);
					}else {
						final MethodCall mc = new MethodCall(BuilderUtil.propertyOfValue(paras[k].getType().getName(), "class"), 
							GeneratorUtil.ASSIGNABLE, BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, Integer.valueOf(k)));
						
						ifs[k] = new IfStatement(new ConditionExpression(BuilderUtil.getConstantValue(mc)));
						parent.addArguments(ifs[k]);
					}
				}
				
				// Descends so the next position's check nests inside this one; after the loop
				// parent is the innermost check, or the root when count is 0.
				parent = ifs[k];
			}
			
			// Template body: invokes the candidate with a null target and the cast arguments.
			gi.addContent(ev.invoke(null, args));
			
			Object obj = null;
			
			
			ConstantValue _c;
			// A candidate not found among the public constructors gets null instead of an array
			// entry.
			final int index = indexOfEqual(ctors, ev);
			if(index >= 0) {
				hasValue = true;
				_c = BuilderUtil.indexOfValue(ctorsArray, index);
			}else {
				_c = BuilderUtil.NULL;
			}
			
			ConstructorCall cc;
			
			// A trailing array parameter selects the per-arity varargs template, e.g. (String,
			// Object[]) uses CTOR_TEMPLATE_CTOR_[1]. Counts above 8 have no such template and are
			// rejected.
			if(count >= 1 && types[count - 1].isArray()) {
				if(count > 8) throw new UnsupportedOperationException("[rCGFy1002]too long the parameters containing varied part.");
				cc = new ConstructorCall(FastClassUtil.CTOR_TEMPLATE_CTOR_[count - 1], _c).addArguments(gi, mb);
			}else {
				cc = new ConstructorCall(FastClassUtil.CTOR_TEMPLATE_CTOR, _c).addArguments(gi, mb);
			}
			
			// One field per candidate holding the template instance; the innermost check returns
			// it by name.
			final FieldDeclaration fast = new FieldDeclaration(FastClassUtil.FAST_CONSTRUCTOR_TYPE, FastClassUtil.getFastCtorFieldName(ev))
				.setValue(cc);
			
			parent.setArguments(new ReturnStatement().setConstant(fast.getName()));
			cd.addMembers(fast);
		}
		
		// Dispatches on the length of the requested Class[]; each case lists its root chains in
		// candidate order.
		final SwitchStatement ss = new SwitchStatement(BuilderUtil.propertyOfValue(GeneratorUtil.FACTORY_PARA, "length"));
		for(Map.Entry<Integer, List<ArgumentsBuilder>> e : mappings.entrySet()) {
			final int k = e.getKey();
			
			final CaseStatement cs = new CaseStatement(Integer.valueOf(k));
			// Case 0 holds an unconditional return, so a break after it would be unreachable and
			// the emitted source would not compile.
			if(k == 0) cs.setBreakAfter(false);
			
			for(ArgumentsBuilder args : e.getValue()) cs.addStatement(args);
			ss.addStatement(cs);
		}
		
		// The throw is reached when no case returns.
		getConstructor.addContent(ss, new ThrowStatement(IllegalArgumentException.class));
		// the member array is not referenced anywhere
		if(!hasValue) {
			// Replaces the array declaration with a bare line break, so the field is not emitted.
			extra.setConstant(BuilderUtil.NEXT_LINE);
		}
	}
	
	/**
	 * Adds getMethod(String, Class[]) and one fast-method field per public non-bridge method.
	 * Dispatch goes by argument count, then by nested parameter-class checks, and finally by
	 * method name.
	 */
	public static final void addMethods(final Class<?> klass, final TypeReference type, final ClassDeclaration cd) {
		final MethodBuilder mb = new MethodBuilder("getMethod")
			.setAnnotations(GeneratorUtil.OVERRIDE)
			.setModifiers(Modifier.PUBLIC)
			.setParameters(stringParam, classArrayParam)
			.setReturnType(FastClassUtil.FAST_METHOD_TYPE);
		cd.addMembers(mb);
		
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings = GenericUtil.getTypeBindings(klass);
		
		List<ReflectedExecutable<?>> executables = Collections.emptyList();  
		final Method[] methods = klass.getMethods();
		for(int i = 0, len = methods.length; i < len; ++i) {
			final Method mm = methods[i];
			
			// Bridge methods are skipped so a generic override is not listed again with erased
			// parameter types.
			if(!Modifier.isPublic(mm.getModifiers()) || mm.isBridge()) continue;
			executables = CollectionsEx.tryAdd(executables, new VoidAwareMethodExecutable(klass, type, bindings, mm));
		}
		
		final ReflectedExecutable<?>[] ex = new ReflectedExecutable[executables.size()];
		executables.toArray(ex);
		// The order set by paramTypeComparator decides which method each preds entry is compared
		// against.
		Arrays.sort(ex, paramTypeComparator);
		
		// Starts as a mutable HashMap, unlike the empty-map start elsewhere; tryAdd's result is
		// still reassigned.
		Map<Integer, List<ArgumentsBuilder>> mappings = new HashMap<>();
		final int[] preds = computeConflictIndices(ex);
		final IfStatement[] ifs = ex.length == 0? null : new IfStatement[ex[ex.length - 1].getParameterTypes().length];
		// Receiver parameter of every generated invoke; ev.invoke uses it as the call target.
		final ParameterBuilder target = new ParameterBuilder(BuilderUtil.OBJECT, "target");
		final TypeReference self = BuilderUtil.getType(klass);
		
		// Emits a static final Method[] initialized with klass.getMethods(), indexed by the
		// fast-method templates.
		final FieldDeclaration methodsArray = new FieldDeclaration(Method[].class, methodFieldName(klass)).setModifiers(Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL)
			.setValue(new MethodCall(BuilderUtil.propertyOfValue(self.getName(), "class"), GET_METHODS));
		
		final ExpressionBuilder extra = new ExpressionBuilder<>().setValue(methodsArray);
		cd.addMembers(extra);
		
		boolean hasValue = false;
		for(int i = 0, nc = ex.length; i < nc; ++i) {
			final ReflectedExecutable<?> ev = ex[i];
			
			final ParameterBuilder[] paras = ev.getParameters();
			final Class<?>[] types = ev.getResolvedParameterTypes();
			final int count = paras.length;
			
			List<ArgumentsBuilder> getInstances = mappings.get(count);
			if(getInstances == null) {
				getInstances = new ArrayList<>();
				mappings = CollectionsEx.tryAdd(mappings, count, getInstances);
			}
			
			final Object[] args = new Object[count];
			// invoke override that takes target first, then the arguments in the shape matching
			// the arity.
			final MethodBuilder gi = new MethodBuilder("invoke")
				.setAnnotations(GeneratorUtil.OVERRIDE)
				.setModifiers(Modifier.PUBLIC)
				.setReturnType(BuilderUtil.OBJECT)
				.setParameters(target);
			MethodBuilder template = FastClassUtil._INVOKE0;
			
			ArgumentsBuilder parent = null;
	
			if(preds[i] == 0) {
				parent = new ArgumentsBuilder<>();
				getInstances.add(parent);
			}
			
			// Same arity split as addConstructors, with templates _INVOKE0 to _INVOKE3, or _INVOKE
			// for the array form.
			if(count <= 3) {
				if(count >= 1) {
					args[0] = new CastedArguments(paras[0].getType()).setSource(GeneratorUtil.FACTORY_PARA1);
					gi.setParameters(target, GeneratorUtil.FACTORY_PARA1);
					template = FastClassUtil._INVOKE1;
					
					if(count >= 2) {
						args[1] = new CastedArguments(paras[1].getType()).setSource(GeneratorUtil.FACTORY_PARA2);
						gi.setParameters(target, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2);
						template = FastClassUtil._INVOKE2;
						
						if(count >= 3) {
							args[2] = new CastedArguments(paras[2].getType()).setSource(GeneratorUtil.FACTORY_PARA3);
							gi.setParameters(target, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3);
							template = FastClassUtil._INVOKE3;
						}
					}
				}						
			}else {
				for(int k = 0; k < count; ++k) {
					args[k] = new CastedArguments(paras[k].getType()).setSource(BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, k));
				}
				
				gi.setParameters(target, GeneratorUtil.FACTORY_PARA);
				template = FastClassUtil._INVOKE;
			}
			
			// Type checks shared with the preceding executable are reused, only the rest is added.
			for(int k = 0; k < count; ++k) {
				// Checks are shared as in addConstructors, so methods with identical parameter
				// types end up under the same innermost check.
				if(preds[i] <= k) {
					if(Modifier.isFinal(types[k].getModifiers())) {
						ifs[k] = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, 
							BuilderUtil.propertyOfValue(paras[k].getType().getName(),"class"),
							BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, Integer.valueOf(k))
						));
						
						parent.addArguments(ifs[k]);
					}else {
						final MethodCall mc = new MethodCall(BuilderUtil.propertyOfValue(paras[k].getType().getName(), "class"), 
							GeneratorUtil.ASSIGNABLE, BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, Integer.valueOf(k)));
						
						ifs[k] = new IfStatement(new ConditionExpression(BuilderUtil.getConstantValue(mc)));
						parent.addArguments(ifs[k]);
					}
				}
				
				parent = ifs[k];
			}
			
			// When FastClassUtil already has a fast method for this Method, the branch returns
			// that value and no field is generated.
			Tuple2 tuple = FastClassUtil.tryGetFastMethod((Method)ev.getMember());
			if(tuple != null) {
				// addArguments rather than setArguments lets several methods hang under one check,
				// each guarded by a name test; e.g. get(int) and remove(int) share the int check
				// and are split by name.
				parent.addArguments(new IfStatement(new ConditionExpression(new MethodCall(stringParam, 
					GeneratorUtil.EQUALS, BuilderUtil.getWrappedString(ev.name())
				))).setArguments(new ReturnStatement().setValue((ConstantValue)tuple.t2)));
			}else {
				Object obj = null;
				
				ConstantValue _c;
				// Position in the generation-time getMethods array, or null when absent.
				final int index = indexOfEqual(methods, ev);
				if(index >= 0) {
					hasValue = true;
					_c = BuilderUtil.indexOfValue(methodsArray, index);
				}else {
					_c = BuilderUtil.NULL;
				}
				
				gi.addContent(ev.invoke(target, args));
				
				ConstructorCall mc;
				
				// Varargs methods use METHOD_TEMPLATE_CTOR_ by arity, limited to 8 parameters like
				// constructors.
				if(count >= 1 && types[count - 1].isArray()) {
					if(count > 8) throw new UnsupportedOperationException("[rCGFy1003]too long the parameters containing varied part.");
					mc = new ConstructorCall(FastClassUtil.METHOD_TEMPLATE_CTOR_[count - 1], _c).addArguments(gi, template);
				}else {
					mc = new ConstructorCall(FastClassUtil.METHOD_TEMPLATE_CTOR, _c).addArguments(gi, template);
				}
				
				final FieldDeclaration fast = new FieldDeclaration(FastClassUtil.FAST_METHOD_TYPE, FastClassUtil.getFastMethodFieldName(ev))
					.setValue(mc);	
				
				parent.addArguments(new IfStatement(new ConditionExpression(new MethodCall(stringParam, 
					GeneratorUtil.EQUALS, BuilderUtil.getWrappedString(ev.name())
				))).setArguments(new ReturnStatement().setConstant(fast.getName())));
	
				cd.addMembers(fast);
			}
		}
		
		// Case 0 keeps its break here, because every branch is guarded by a name test and can fall
		// through.
		final SwitchStatement ss = new SwitchStatement(BuilderUtil.propertyOfValue(GeneratorUtil.FACTORY_PARA, "length"));
		for(Map.Entry<Integer, List<ArgumentsBuilder>> e : mappings.entrySet()) {
			final CaseStatement cs = new CaseStatement(e.getKey());
			
			for(ArgumentsBuilder args : e.getValue()) cs.addStatement(args);
			ss.addStatement(cs);
		}
		
		// The throw is reached when no count, type or name matches.
		mb.addContent(ss, new ThrowStatement(IllegalArgumentException.class));
		// the member array is not referenced anywhere
		if(!hasValue) {
			extra.setConstant(BuilderUtil.NEXT_LINE);
		}				
	}
	
	
	/**
	 * Adds getField(String), which tests the name against each public field in getFields order and
	 * returns its wrapper. Final fields get a read-only wrapper; the others get a getter and
	 * setter.
	 */
	public static final void addFields(final Class<?> klass, final TypeReference type, final ClassDeclaration cd) {
		final MethodBuilder getField = new MethodBuilder("getField")
			.setAnnotations(GeneratorUtil.OVERRIDE)
			.setModifiers(Modifier.PUBLIC)
			.setParameters(stringParam)
			.setReturnType(FastClassUtil.FAST_FIELD_TYPE);
		cd.addMembers(getField);
		
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings = GenericUtil.getTypeBindings(klass);
		final ParameterBuilder target = new ParameterBuilder(BuilderUtil.OBJECT, "target");
		// value parameter of the generated setter.
		final ParameterBuilder vp = new ParameterBuilder(BuilderUtil.OBJECT, "value");
		
		final Field[] fields = klass.getFields();
		final TypeReference self = BuilderUtil.getType(klass);
		
		final FieldDeclaration fieldsArray = new FieldDeclaration(Field[].class, fieldFieldName(klass)).setModifiers(Modifier.PRIVATE | Modifier.STATIC | Modifier.FINAL)
			.setValue(new MethodCall(BuilderUtil.propertyOfValue(self.getName(), "class"), GET_FIELDS));
		
		final ExpressionBuilder extra = new ExpressionBuilder<>().setValue(fieldsArray);
		cd.addMembers(extra);
		
		boolean hasValue = false;
		for(int i = 0, len = fields.length; i < len; ++i) {
			final Field field = fields[i];
			
			// Skipping a field keeps i as the position in getFields, which is also the index into
			// the emitted Field[].
			if(!Modifier.isPublic(field.getModifiers())) continue;
			
			// Every emitted wrapper indexes the array, so the array is kept.
			hasValue = true;
			// Raw class of the field's generic type under klass's bindings; the setter casts and
			// assigns with it.
			final Class<?> c = GenericUtil.resolveRawClass(klass, field.getGenericType(), bindings);
			final ConstantValue _c = BuilderUtil.indexOfValue(fieldsArray, i);
			final FieldDeclaration _f;
			
			// Final fields get only getValue, since an assignment to them in generated code would
			// not compile.
			if(Modifier.isFinal(field.getModifiers())) {
				final MethodBuilder mb = new MethodBuilder("getValue")
					.setAnnotations(GeneratorUtil.OVERRIDE)
					.setModifiers(Modifier.PUBLIC)
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(target);
				// Emits a return of the field read through target cast to type.
				mb.addContent(new ReturnStatement().setValue(BuilderUtil.propertyOfValue(new CastedArguments(type).setSource(target), field.getName())));
				
				final ConstructorCall cc = new ConstructorCall(FastClassUtil.READONLY_FIELD_TEMPLATE_CTOR, _c).addArguments(mb);
				_f = new FieldDeclaration(FastClassUtil.FAST_FIELD_TYPE, FastClassUtil.getFastFieldFieldName(field))
					.setValue(cc);
			}else {		
				final MethodBuilder getter = new MethodBuilder("getValue")
					.setAnnotations(GeneratorUtil.OVERRIDE)
					.setModifiers(Modifier.PUBLIC)
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(target);
				getter.addContent(new ReturnStatement().setValue(BuilderUtil.propertyOfValue(new CastedArguments(type).setSource(target), field.getName())));
				
				final MethodBuilder setter = new MethodBuilder("setValue")
					.setAnnotations(GeneratorUtil.OVERRIDE)
					.setModifiers(Modifier.PUBLIC)
					.setParameters(target, vp);
				// Emits an assignment of value, cast to the resolved class c, to the field of
				// target cast to type.
				setter.addContent(new Assignment(BuilderUtil.VariableOfValue(new CastedArguments(type).setSource(target), new ParameterBuilder(c, field.getName())))
					.setValue(new CastedArguments(c).setSource(vp)));
	
				final ConstructorCall cc = new ConstructorCall(FastClassUtil.FIELD_TEMPLATE_CTOR, _c).addArguments(getter, setter);
				_f = new FieldDeclaration(FastClassUtil.FAST_FIELD_TYPE, FastClassUtil.getFastFieldFieldName(field))
					.setValue(cc);
			}
			
			cd.addMembers(_f);
			
			// Each field appends its own name test, so lookups run in getFields order and the
			// first matching name wins.
			getField.addTrailingContent(
				new IfStatement(new ConditionExpression(new MethodCall(stringParam, 
					GeneratorUtil.EQUALS, BuilderUtil.getWrappedString(field.getName())
			))).setArguments(
					new ReturnStatement().setValue(_f)
			)); 
		}
		
		// Reached when no field name matches.
		getField.addTrailingContent(new ThrowStatement(IllegalArgumentException.class));
	
		// the member array is not referenced anywhere
		if(!hasValue) {
			extra.setConstant(BuilderUtil.NEXT_LINE);
		}						
	}
	
	
	/**
	 * Builds a factory on STATIC_GENERATOR_TEMPLATE. getInstance overloads for zero to three
	 * arguments choose among public constructors and public static FactoryMethod methods by the
	 * runtime classes of the arguments, and an Object[] overload handles longer lists.
	 */
	public static final void addFactoryMethods(final Class<?> klass, final TypeReference type, final ClassDeclaration cd) {
		cd.setSuperClass(GeneratorUtil.STATIC_GENERATOR_TEMPLATE);
		
		final MethodBuilder doGet = new MethodBuilder("getInstance")
			.setAnnotations(GeneratorUtil.OVERRIDE)
			.setModifiers(Modifier.PUBLIC)
			.setParameters(GeneratorUtil.FACTORY_PARA)
			.setReturnType(BuilderUtil.OBJECT);
		
		// The fixed-arity overloads are all added to cd below. Each ends in an
		// IllegalArgumentException unless its body returns unconditionally.
		final MethodBuilder doGet0 = new MethodBuilder("getInstance")
			.setAnnotations(GeneratorUtil.OVERRIDE)
			.setModifiers(Modifier.PUBLIC)
			.setReturnType(BuilderUtil.OBJECT);
		
		final MethodBuilder doGet1 = new MethodBuilder("getInstance")
			.setAnnotations(GeneratorUtil.OVERRIDE)
			.setModifiers(Modifier.PUBLIC)
			.setParameters(GeneratorUtil.FACTORY_PARA1)
			.setReturnType(BuilderUtil.OBJECT);
		
		final MethodBuilder doGet2 = new MethodBuilder("getInstance")
			.setAnnotations(GeneratorUtil.OVERRIDE)
			.setModifiers(Modifier.PUBLIC)
			.setParameters(GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2)
			.setReturnType(BuilderUtil.OBJECT);
		
		final MethodBuilder doGet3 = new MethodBuilder("getInstance")
			.setAnnotations(GeneratorUtil.OVERRIDE)
			.setModifiers(Modifier.PUBLIC)
			.setParameters(GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3)
			.setReturnType(BuilderUtil.OBJECT);
		
		// A null array is forwarded as one null argument; the cast to Object picks the
		// one-argument overload.
		final IfStatement is = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, GeneratorUtil.FACTORY_PARA, BuilderUtil.NULL))
			.setArguments(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, doGet1, new CastedArguments(BuilderUtil.OBJECT).setSource(BuilderUtil.NULL))));
		
		doGet.addTrailingContent(is);
		
		
		cd.addMembers(doGet0, doGet1, doGet2, doGet3);
		
		final Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings = GenericUtil.getTypeBindings(klass);
		
		List<ReflectedExecutable<?>> executables = Collections.emptyList();  
		final Method[] methods = klass.getMethods();
		for(int i = 0, len = methods.length; i < len; ++i) {
			final Method mm = methods[i];
			
			// Only FactoryMethod-annotated methods count; one that is not both static and public
			// stops generation with IllegalStateException.
			if(!mm.isAnnotationPresent(FactoryMethod.class)) continue;
			final int modifiers = mm.getModifiers();
			if(!Modifier.isStatic(modifiers)) throw new IllegalStateException("[rCGFy1004]Only static method can serve as a factory method.");
			if(!Modifier.isPublic(modifiers)) throw new IllegalStateException("[rCGFy1005]Factory method should be public.");
			
			executables = CollectionsEx.tryAdd(executables, new MethodExecutable(klass, type, bindings, mm));
		}
				
		final Constructor<?>[] ctors = klass.getConstructors();
		
		// Constructors are placed first, then factory methods, and the sort merges them by
		// parameter types.
		final ReflectedExecutable<?>[] ex = new ReflectedExecutable[ctors.length + executables.size()];
		for(int i = 0, len = ctors.length; i < len; ++i) {
			final Constructor<?> ctor = ctors[i];
			ex[i] = new ConstructorExecutable(klass, type, bindings, ctor);
		}
		
		for(int i = 0, len = executables.size(), off = ctors.length; i < len; ++i) {
			ex[off + i] = executables.get(i);
		}
		
		Arrays.sort(ex, paramTypeComparator);
		
		// True only when no public constructor or factory method exists and klass declares no
		// constructors at all, as for an interface.
		final boolean nofield = ex.length == 0 && klass.getDeclaredConstructors().length == 0;
		if(nofield) {
			final ConstructorDeclaration cons = new ConstructorDeclaration(type);
			// Body that constructs type with no arguments.
			doGet.addContent(new ReturnStatement().setValue(new ConstructorCall(cons)));
		}else {
			// mappings holds chains for more than three arguments, read through the Object[]
			// overload; specialMappings holds counts zero to three, each feeding its fixed
			// overload.
			Map<Integer, List<ArgumentsBuilder>> mappings = Collections.emptyMap(), specialMappings = Collections.emptyMap();
			final int[] preds = computeConflictIndices(ex);
			final IfStatement[] ifs = ex.length == 0? null : new IfStatement[ex[ex.length - 1].getParameterTypes().length];
		
			for(int i = 0, nc = ex.length; i < nc; ++i) {
				final ReflectedExecutable<?> ev = ex[i];
				if(Modifier.isPrivate(ev.getModifiers())) continue;
				
				final ParameterBuilder[] paras = ev.getParameters();
				final Class<?>[] types = ev.getResolvedParameterTypes();
				final int count = paras.length;

				// Arguments arrive boxed as Objects, so checks use their runtime class. A final
				// type is matched by equality with its wrapper class, e.g. an int parameter needs
				// FACTORY_PARA1.getClass() == Integer.class; other types use the ASSIGNABLE call.
				if(count <= 3) {
					List<ArgumentsBuilder> getInstances = specialMappings.get(count);
					if(getInstances == null) {
						getInstances = new ArrayList<>();
						specialMappings = CollectionsEx.tryAdd(specialMappings, count, getInstances);
					}
					
					final Object[] args = new Object[count];
					ArgumentsBuilder parent = null;
					
					if(count >= 1) {
						// With preds[i] at least 1 the previous candidate's first check is reused;
						// otherwise a new root chain starts with a fresh check.
						if(preds[i] >= 1) {
							parent = ifs[0];
						}else {
							parent = new ArgumentsBuilder<>();
							getInstances.add(parent);
							if(Modifier.isFinal(types[0].getModifiers())) {
								ifs[0] = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, 
									BuilderUtil.propertyOfValue(BuilderUtil.getWrapperType(paras[0].getType()).getName(),"class"),
									new MethodCall(GeneratorUtil.FACTORY_PARA1, GeneratorUtil.GET_CLASS
								)));
								parent.addArguments(ifs[0]);
							}else {
								final MethodCall mc = new MethodCall(BuilderUtil.propertyOfValue(paras[0].getType().getName(), "class"), 
									GeneratorUtil.ASSIGNABLE, new MethodCall(GeneratorUtil.FACTORY_PARA1, GeneratorUtil.GET_CLASS));
								ifs[0] = new IfStatement(new ConditionExpression(BuilderUtil.getConstantValue(mc)));
								parent.addArguments(ifs[0]);
							}
						}
										
						parent = ifs[0];
						args[0] = new CastedArguments(paras[0].getType()).setSource(GeneratorUtil.FACTORY_PARA1);
						
						if(count >= 2) {
							// Same reuse rule one level deeper: with preds[i] at least 2 the
							// second check is shared, else a new one nests under the first.
							if(preds[i] >= 2) {
								parent = ifs[1];
							}else {
								if(Modifier.isFinal(types[1].getModifiers())) {
									ifs[1] = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, 
										BuilderUtil.propertyOfValue(BuilderUtil.getWrapperType(paras[1].getType()).getName(),"class"),
										new MethodCall(GeneratorUtil.FACTORY_PARA2, GeneratorUtil.GET_CLASS
									)));
									parent.addArguments(ifs[1]);
								}else {
									final MethodCall mc = new MethodCall(BuilderUtil.propertyOfValue(paras[1].getType().getName(), "class"), 
										GeneratorUtil.ASSIGNABLE, new MethodCall(GeneratorUtil.FACTORY_PARA2, GeneratorUtil.GET_CLASS));
									ifs[1] = new IfStatement(new ConditionExpression(BuilderUtil.getConstantValue(mc)));
									parent.addArguments(ifs[1]);
								}
							}
							
							parent = ifs[1];
							args[1] = new CastedArguments(paras[1].getType()).setSource(GeneratorUtil.FACTORY_PARA2);
							
							if(count >= 3) {	
								if(preds[i] >= 3) {
									parent = ifs[2];
								}else {
									if(Modifier.isFinal(types[2].getModifiers())) {
										ifs[2] = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, 
											BuilderUtil.propertyOfValue(BuilderUtil.getWrapperType(paras[2].getType()).getName(),"class"),
											new MethodCall(GeneratorUtil.FACTORY_PARA3, GeneratorUtil.GET_CLASS
										)));
										parent.addArguments(ifs[2]);
									}else {
										final MethodCall mc = new MethodCall(BuilderUtil.propertyOfValue(paras[2].getType().getName(), "class"), 
											GeneratorUtil.ASSIGNABLE, new MethodCall(GeneratorUtil.FACTORY_PARA3, GeneratorUtil.GET_CLASS));
										ifs[2] = new IfStatement(new ConditionExpression(BuilderUtil.getConstantValue(mc)));
										parent.addArguments(ifs[2]);
									}
								}
								
								parent = ifs[2];
								args[2] = new CastedArguments(paras[2].getType()).setSource(GeneratorUtil.FACTORY_PARA3);
							}
						}
								
						// The innermost check invokes the candidate with a null target and the
						// cast arguments.
						parent.setArguments(ev.invoke(null, args));
					}else {
						// A no-argument candidate needs no checks, so its root holds the call
						// alone.
						parent = new ArgumentsBuilder<>().setArguments(ev.invoke(null, args));
						getInstances.add(parent);
					}
				}else {
					List<ArgumentsBuilder> getInstances = mappings.get(count);
					if(getInstances == null) {
						getInstances = new ArrayList<>();
						mappings = CollectionsEx.tryAdd(mappings, count, getInstances);
					}
					
					final Object[] args = new Object[count];
					ArgumentsBuilder parent = null;
			
					// Longer lists follow the same sharing rule, reading each argument and its
					// class from FACTORY_PARA by index.
					if(preds[i] == 0) {
						parent = new ArgumentsBuilder<>();
						getInstances.add(parent);
					}
					
					// Type checks shared with the preceding executable are reused, only the rest is added.
					for(int k = 0; k < count; ++k) {
						if(preds[i] <= k) {
							if(Modifier.isFinal(types[k].getModifiers())) {
								ifs[k] = new IfStatement(new ConditionExpression(CompareOperator.EQUALS, 
									BuilderUtil.propertyOfValue(BuilderUtil.getWrapperType(paras[k].getType()).getName(),"class"),
									new MethodCall(BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, Integer.valueOf(k)), GeneratorUtil.GET_CLASS)
								));
								
								parent.addArguments(ifs[k]);
							}else {
								final MethodCall mc = new MethodCall(BuilderUtil.propertyOfValue(paras[k].getType().getName(), "class"), 
									GeneratorUtil.ASSIGNABLE, new MethodCall(BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, Integer.valueOf(k)), GeneratorUtil.GET_CLASS));
								ifs[k] = new IfStatement(new ConditionExpression(BuilderUtil.getConstantValue(mc)));
								parent.addArguments(ifs[k]);
							}
						}
						
						parent = ifs[k];
						args[k] = new CastedArguments(paras[k].getType()).setSource(BuilderUtil.indexOfValue(GeneratorUtil.FACTORY_PARA, k));
					}
	
					parent.setArguments(ev.invoke(null, args));
				}
			}
			
			boolean need = true;
			
			
			// With one arity above three, no length switch is emitted; its chains go straight into
			// doGet, followed by the throw.
			if(mappings.size() == 1) {
				final Map.Entry<Integer, List<ArgumentsBuilder>> e = mappings.entrySet().iterator().next();
				
				for(ArgumentsBuilder args : e.getValue()) doGet.addTrailingContent(args);
				doGet.addTrailingContent(new ThrowStatement(IllegalArgumentException.class));
			}else {
				final SwitchStatement ss = new SwitchStatement(BuilderUtil.propertyOfValue(GeneratorUtil.FACTORY_PARA, "length"));
				for(Map.Entry<Integer, List<ArgumentsBuilder>> e : mappings.entrySet()) {
					final CaseStatement cs = new CaseStatement(e.getKey());
					for(ArgumentsBuilder args : e.getValue()) cs.addStatement(args);
					
					ss.addStatement(cs);
				}
				doGet.addContent(ss, new ThrowStatement(IllegalArgumentException.class));
			}
		
			// doGet and its template method are added only when some candidate takes more than
			// three arguments.
			if(mappings.size() > 0) {
				cd.addMembers(doGet);
				cd.addMembers(GeneratorUtil._GETINSTANCE);
			}
			
			// Keys are parameter counts from zero to three, so each lands in one of the four
			// cases.
			for(Map.Entry<Integer, List<ArgumentsBuilder>> e : specialMappings.entrySet()) {
				final List<ArgumentsBuilder> list = e.getValue();
				final int index = e.getKey();
				
				switch(index) {
				case 0:
					for(ArgumentsBuilder args : list) doGet0.addTrailingContent(args);
					// A no-argument chain ends in an unconditional call, so a trailing throw in
					// doGet0 would be unreachable source; need records this.
					need = false;
					cd.addMembers(GeneratorUtil._GETINSTANCE0);
					break;
					
				case 1:
					for(ArgumentsBuilder args : list) doGet1.addTrailingContent(args);
					cd.addMembers(GeneratorUtil._GETINSTANCE1);
					break;
					
				case 2:
					for(ArgumentsBuilder args : list) doGet2.addTrailingContent(args);
					cd.addMembers(GeneratorUtil._GETINSTANCE2);
					break;
				
				case 3:
					for(ArgumentsBuilder args : list) doGet3.addTrailingContent(args);
					cd.addMembers(GeneratorUtil._GETINSTANCE3);
					break;
				
				default:
					throw new IllegalStateException("[rCGFy1006]");
				}
			}
			
			// An overload with no candidates consists of this throw alone.
			if(need) doGet0.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
			doGet1.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
			doGet2.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
			doGet3.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
		}
	}
}
