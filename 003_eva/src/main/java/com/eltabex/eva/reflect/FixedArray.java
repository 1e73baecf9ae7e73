/*
 * Builds, at run time, a class implementing FixedArrayImp whose code is fixed to one component
 * type and one list of dimension lengths, then wraps an instance of it. The static
 * getInstance(Class, int...) passes the lengths to createArrayClass and addArrayMethods. These
 * call emitArrayCreation and emitArraySetter to write nested for loops with the lengths as
 * constants, and GeneratorFactory5 creates the object. The instance methods only forward to that
 * generated object. Reference component types take init values and element consumers through
 * ObjectGetter and InstanceSetter, primitive types go through ByteBuf, and the other overload of
 * each pair throws IllegalStateException.
 */
package com.eltabex.eva.reflect;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ConstantValue;
import com.eltabex.eva.impl.MethodBuilder;
import com.eltabex.eva.impl.AbstractMethodBuilder;
import com.eltabex.eva.impl.MethodCall;
import com.eltabex.eva.impl.Assignment;
import com.eltabex.eva.impl.ConditionExpression;
import com.eltabex.eva.impl.CompareOperator;
import com.eltabex.eva.impl.ForStatement;
import com.eltabex.eva.impl.IfStatement;
import com.eltabex.eva.impl.OperatorExpression;
import com.eltabex.eva.impl.Operator;
import com.eltabex.eva.impl.ReturnStatement;
import com.eltabex.eva.impl.ThrowStatement;
import com.eltabex.eva.impl.CastedArguments;
import com.eltabex.eva.impl.ClassDeclaration;
import com.eltabex.eva.impl.TypeReference;
import com.eltabex.eva.impl.LocalVariable;
import com.eltabex.eva.impl.ParameterRef;
import com.eltabex.eva.impl.GeneratorFactory5;
import com.eltabex.eva.impl.ClassNamer;
import com.eltabex.eva.impl.InstanceSetter;
import com.eltabex.eva.impl.ReflectionGenerators;
import com.eltabex.eva.proxy.ObjectGetter;

/**
 * The FixedArray class is used to generate fixed dimensional array.
 */
public class FixedArray<T> {
   /**
    * Contract the generated class implements: the plain getArray, plus two overload pairs split by
    * component kind, where every generated class supplies one working and one throwing method per
    * pair.
    */
   public static interface FixedArrayImp<T> {
	@DontObfuscate
	Object getArray();
	@DontObfuscate
	Object getArray(ObjectGetter<T> elementInitValue);
	@DontObfuscate
	Object getArray(ByteBuf elementInitValue);
	@DontObfuscate
	void setArray(Object array, InstanceSetter<T> setter);
	@DontObfuscate
	void setArray(Object array, ByteBuf setter);
   }
   
   /**
    * Both setter parameters share this name, so the call emitted through
    * getConstantValue(SETTER_NAME) in emitArraySetter refers to whichever one the generated
    * setArray declares.
    */
   private static final String SETTER_NAME = "setter";
   /**
    * Declared as Object to match FixedArrayImp.setArray; emitArraySetter casts it to the concrete
    * nested array type before use.
    */
   private static final ParameterRef ARRAY_ARG = new ParameterRef(BuilderUtil.OBJECT, "array");
   private static final ParameterRef SETTER_ARG = new ParameterRef(InstanceSetter.class, SETTER_NAME);
   private static final ParameterRef BUF_SETTER_ARG = new ParameterRef(ByteBuf.class, SETTER_NAME);
   /**
    * The two init-value parameters share the name elementInitValue, each matching one getArray
    * overload of FixedArrayImp.
    */
   private static final ParameterRef INIT_GETTER_ARG = new ParameterRef(ObjectGetter.class, "elementInitValue");
   private static final ParameterRef INIT_BUF_ARG = new ParameterRef(ByteBuf.class, "elementInitValue");
   private static final TypeReference IMP_TYPE = BuilderUtil.getType(FixedArrayImp.class);
   /**
    * Call target emitted inside the innermost creation loop for reference types, so
    * elementInitValue.getInstance() runs once per element and its result is cast to the component
    * type.
    */
   private static final AbstractMethodBuilder GET_INSTANCE_METHOD = new AbstractMethodBuilder("getInstance").setReturnType(BuilderUtil.OBJECT);
   /**
    * ByteBuf read calls, one per primitive type except boolean; getPrimitiveGetter picks one and
    * emitArrayCreation places it in the innermost loop, so the buffer is read once per element in
    * index order.
    */
   private static final AbstractMethodBuilder GET_BYTE_METHOD = new AbstractMethodBuilder("Get").setReturnType(BuilderUtil.BYTE);
   private static final AbstractMethodBuilder GET_SHORT_METHOD = new AbstractMethodBuilder("GetShort").setReturnType(BuilderUtil.SHORT);
   private static final AbstractMethodBuilder GET_CHAR_METHOD = new AbstractMethodBuilder("GetChar").setReturnType(BuilderUtil.CHAR);
   private static final AbstractMethodBuilder GET_INT_METHOD = new AbstractMethodBuilder("GetInt").setReturnType(BuilderUtil.INT);
   private static final AbstractMethodBuilder GET_LONG_METHOD = new AbstractMethodBuilder("GetLong").setReturnType(BuilderUtil.LONG);
   private static final AbstractMethodBuilder GET_FLOAT_METHOD = new AbstractMethodBuilder("GetFloat").setReturnType(BuilderUtil.FLOAT);
   private static final AbstractMethodBuilder GET_DOUBLE_METHOD = new AbstractMethodBuilder("GetDouble").setReturnType(BuilderUtil.DOUBLE);
   /**
    * Consumer call for reference elements: setInstance receives each element, typed as Object,
    * from the generated setArray.
    */
   private static final AbstractMethodBuilder SET_INSTANCE_METHOD = new AbstractMethodBuilder("setInstance")
      .setParameters(new ParameterRef(BuilderUtil.OBJECT, SETTER_NAME));
   /**
    * ByteBuf write calls paired with the readers above; getPrimitivePutter picks one so each
    * primitive element goes to the buffer in index order.
    */
   private static final AbstractMethodBuilder PUT_BYTE_METHOD = new AbstractMethodBuilder("Put")
      .setParameters(new ParameterRef(BuilderUtil.BYTE, SETTER_NAME));
   private static final AbstractMethodBuilder PUT_SHORT_METHOD = new AbstractMethodBuilder("PutShort")
      .setParameters(new ParameterRef(BuilderUtil.SHORT, SETTER_NAME));
   private static final AbstractMethodBuilder PUT_CHAR_METHOD = new AbstractMethodBuilder("PutChar")
      .setParameters(new ParameterRef(BuilderUtil.CHAR, SETTER_NAME));
   private static final AbstractMethodBuilder PUT_INT_METHOD = new AbstractMethodBuilder("PutInt")
      .setParameters(new ParameterRef(BuilderUtil.INT, SETTER_NAME));
   private static final AbstractMethodBuilder PUT_LONG_METHOD = new AbstractMethodBuilder("PutLong")
      .setParameters(new ParameterRef(BuilderUtil.LONG, SETTER_NAME));
   private static final AbstractMethodBuilder PUT_FLOAT_METHOD = new AbstractMethodBuilder("PutFloat")
      .setParameters(new ParameterRef(BuilderUtil.FLOAT, SETTER_NAME));
   private static final AbstractMethodBuilder PUT_DOUBLE_METHOD = new AbstractMethodBuilder("PutDouble")
      .setParameters(new ParameterRef(BuilderUtil.DOUBLE, SETTER_NAME));
   /**
    * Generated object built for one component type and one fixed list of lengths; every public
    * method forwards to it.
    */
   private final FixedArrayImp<T> generator;
   
   /**
    * Private, so instances come only from the static getInstance, which supplies the generated
    * object.
    */
   private FixedArray(FixedArrayImp<T> generator) {
	this.generator = generator;   
   }
   
   /**
    * Returns a new nested array of the fixed lengths, typed as Object, with Java default element
    * values.
    */
   public Object getInstance() {
	return this.generator.getArray();
   }
   
   /**
    * Fills each element with its own elementInitValue.getInstance() call; for primitive component
    * types the generated method throws IllegalStateException.
    */
   public Object getInstance(ObjectGetter<T> elementInitValue) {
	return this.generator.getArray(elementInitValue);
   }
   
   /**
    * Reads one value per element from the buffer, innermost index fastest; for reference component
    * types the generated method throws IllegalStateException.
    */
   public Object getInstance(ByteBuf elementInitValue) {
	return this.generator.getArray(elementInitValue);
   }
   
   /**
    * Checks the array shape level by level and passes each element to setter.setInstance; works
    * only for reference component types.
    */
   public void setInstance(Object array, InstanceSetter<T> setter) {
	this.generator.setArray(array, setter);
   }
   
   /**
    * Writes each primitive element into the buffer in the same order getInstance(ByteBuf) reads
    * them; reference component types get IllegalStateException.
    */
   public void setInstance(Object array, ByteBuf setter) {
	this.generator.setArray(array, setter);
   }
   
   /**
    * One shared throw statement, emitted for every null or length check in the generated setArray.
    */
   private static final ThrowStatement ARRAY_MISMATCH = new ThrowStatement(IllegalArgumentException.class, 
	  "Passing array cantain null subarray or the length doesn't match.");
   
   // Emits code that allocates the nested arrays and, if an init value is given, fills every element with it.
   private static final void emitArrayCreation(TypeReference elementType, MethodBuilder method, int[] lengths, ConstantValue initValue) {
	// Example with lengths {2,3,4}: length 3, last 2, firstLen 2; last is the index of the
	// innermost dimension, whose arrays hold the elements.
	int length = lengths.length;
	int last = length - 1;  
	int firstLen = lengths[0]; 
	
	// A one-dimensional array with no init value needs no loop, so the method just returns the
	// allocation.
	if (last == 0 && initValue == null) {
	   method.addStatement(new ReturnStatement().setConstant(BuilderUtil.createArray(last, firstLen, elementType)));
	   return;
	}
	
	// For {2,3,4} createArray receives last (2) and first length 2 here, then last - d at depth d,
	// down to 0 for the innermost arrays.
	LocalVariable arrVar = new LocalVariable(BuilderUtil.getArrayType(length, elementType), "arr" + 0)
	   .setArrayValue(BuilderUtil.createArray(last, firstLen, elementType));
	method.addStatement(arrVar, BuilderUtil.NEXT_LINE);
	LocalVariable indexVar = new LocalVariable(BuilderUtil.INT, "i" + 0).setValue(BuilderUtil.ZERO);
	// The loop is added to the method before its body exists; later statements go into this same
	// object through loop.addStatement, and the loop reference moves inward at each depth.
	ForStatement loop = new ForStatement(indexVar, 
			new ConditionExpression(CompareOperator.LESS_THAN, indexVar, firstLen),
			new OperatorExpression(Operator.INCREMENT, indexVar)
		    );
	method.addStatement(loop);
	// Added after the loop, so the generated code returns arr0 once all nested loops finish.
	method.addStatement(new ReturnStatement().setValue(arrVar));
	// Each middle dimension d (1 to last - 1) allocates an array of length lengths[d] inside the
	// enclosing loop, stores it at the parent index and opens its own loop; for {2,3,4} only d = 1
	// runs, and for two dimensions none do.
	for (int d = 1; d < last; ++d) {		
	   int len = lengths[d];
	   LocalVariable subVar = new LocalVariable(BuilderUtil.getArrayType(length - d, elementType), 
		   "arr" + d)
		  .setArrayValue(BuilderUtil.createArray(last - d, len, elementType)); 
	   loop.addStatement(subVar, BuilderUtil.NEXT_LINE);
	   // Links the new sub array into its parent before the deeper loop fills it.
	   loop.addStatement(new Assignment(BuilderUtil.indexOfVariable(arrVar, indexVar)).setValue(subVar));
	   
	   // indexVar and arrVar are replaced only after the assignment above has used the enclosing
	   // ones, so each store targets the parent array at the parent index.
	   indexVar = new LocalVariable(BuilderUtil.INT, "i" + d)
		  .setValue(BuilderUtil.ZERO);
	   ForStatement subLoop = new ForStatement(indexVar, 
		   new ConditionExpression(CompareOperator.LESS_THAN, indexVar, len),
		   new OperatorExpression(Operator.INCREMENT, indexVar)
		   );
	   loop.addStatement(subLoop);
	   arrVar = subVar;
	   loop = subLoop;
	}
	// Reached with last 0 only when initValue is set, because that case returned early otherwise;
	// the loop is then i0 and the value is stored in arr0.
	if (last == 0) {
	   if (initValue != null)
		loop.addStatement(new Assignment(BuilderUtil.indexOfVariable(arrVar, indexVar)).setValue(initValue));
	} else {
	   int lastLen = lengths[last];
	   // Without an init value the innermost arrays are allocated in place with no inner loop; for
	   // {2,3} the generated loop runs twice, each time storing a new array of length 3 at
	   // arr0[i0].
	   if (initValue == null) {
		loop.addStatement(new Assignment(BuilderUtil.indexOfVariable(arrVar, indexVar))
		   .setConstant(BuilderUtil.createArray(last - last, lastLen, elementType)));
		return;
	   }
	   // With an init value the innermost array gets a local name so its own loop can fill it.
	   LocalVariable subVar = new LocalVariable(BuilderUtil.getArrayType(length - last, elementType), 
		   "arr" + last)
		  .setArrayValue(BuilderUtil.createArray(last - last, lastLen, elementType)); 
	   loop.addStatement(subVar, BuilderUtil.NEXT_LINE);
	   loop.addStatement(new Assignment(BuilderUtil.indexOfVariable(arrVar, indexVar)).setValue(subVar));
	   LocalVariable lastIndexVar = new LocalVariable(BuilderUtil.INT, "i" + last)
		  .setValue(BuilderUtil.ZERO);
	   ForStatement subLoop = new ForStatement(lastIndexVar, 
		   new ConditionExpression(CompareOperator.LESS_THAN, lastIndexVar, lastLen),
		   new OperatorExpression(Operator.INCREMENT, lastIndexVar)
		   );
	   loop.addStatement(subLoop);
	   // Innermost store of the init value; it sits inside every loop, so the expression is
	   // evaluated once per element, 24 times for {2,3,4}.
	   subLoop.addStatement(new Assignment(BuilderUtil.indexOfVariable(subVar, lastIndexVar)).setValue(initValue));
	}
   }
   
   // Emits code that checks every sub array for null and length, then passes each element to the setter.
   private static final void emitArraySetter(TypeReference elementType, MethodBuilder method, int[] lengths, AbstractMethodBuilder setterMethod) {
	int length = lengths.length;
	int last = length - 1;  
	int firstLen = lengths[0]; 
	
	TypeReference arrayType = BuilderUtil.getArrayType(length, elementType);
	// The Object parameter is cast to the full nested array type; a null argument is rejected by
	// the null check below.
	LocalVariable arrVar = new LocalVariable(arrayType, "arr" + 0)
	   .setValue(new CastedArguments(arrayType).setValue(ARRAY_ARG));
	method.addStatement(arrVar, BuilderUtil.NEXT_LINE);
	// Lengths are compared with the fixed constants, so an array of any other length, even a
	// longer one, throws IllegalArgumentException.
	IfStatement check = new IfStatement(
	   new ConditionExpression(CompareOperator.OR, 
		   new ConditionExpression(CompareOperator.EQUALS, arrVar, BuilderUtil.NULL),
		   new ConditionExpression(CompareOperator.NOT_EQUALS, BuilderUtil.propertyOfValue(arrVar, "length"), firstLen)
		  )
	   ).then(ARRAY_MISMATCH);
	method.addStatement(check);
	
	LocalVariable indexVar = new LocalVariable(BuilderUtil.INT, "i" + 0).setValue(BuilderUtil.ZERO);
	ForStatement loop = new ForStatement(indexVar, 
			new ConditionExpression(CompareOperator.LESS_THAN, indexVar, firstLen),
			new OperatorExpression(Operator.INCREMENT, indexVar)
		    );
	method.addStatement(loop);
	// Mirrors the middle levels of emitArrayCreation, but reads each sub array from its parent
	// instead of allocating it, and checks it before opening its loop.
	for (int d = 1; d < last; ++d) {		
	   int len = lengths[d];
	   LocalVariable subVar = new LocalVariable(BuilderUtil.getArrayType(length - d, elementType), 
		   "arr" + d)
		  .setValue(BuilderUtil.indexOfVariable(arrVar, indexVar)); 
	   loop.addStatement(subVar, BuilderUtil.NEXT_LINE);
	   // Checks run inside the loops, so a bad sub array at a later index throws after the
	   // elements before it have already gone to the setter.
	   check = new IfStatement(
		   new ConditionExpression(CompareOperator.OR, 
		    new ConditionExpression(CompareOperator.EQUALS, subVar, BuilderUtil.NULL),
		    new ConditionExpression(CompareOperator.NOT_EQUALS, BuilderUtil.propertyOfValue(subVar, "length"), len)
		   )
		  ).then(ARRAY_MISMATCH);
	   loop.addStatement(check);
	   
	   indexVar = new LocalVariable(BuilderUtil.INT, "i" + d)
		  .setValue(BuilderUtil.ZERO);
	   ForStatement subLoop = new ForStatement(indexVar, 
		   new ConditionExpression(CompareOperator.LESS_THAN, indexVar, len),
		   new OperatorExpression(Operator.INCREMENT, indexVar)
		   );
	   loop.addStatement(subLoop);
	   arrVar = subVar;
	   loop = subLoop;
	}
	
	// With one dimension the elements sit in arr0 and the call goes directly into loop i0.
	if (last == 0) {
	   // The call target is the parameter named by SETTER_NAME, and the element expression is its
	   // only argument.
	   loop.addStatement(new MethodCall(BuilderUtil.getConstantValue(SETTER_NAME), setterMethod, BuilderUtil.indexOfVariable(arrVar, indexVar)), BuilderUtil.STAT_END);
	} else {
	   int lastLen = lengths[last];
	   LocalVariable subVar = new LocalVariable(BuilderUtil.getArrayType(length - last, elementType), 
		   "arr" + last)
		  .setValue(BuilderUtil.indexOfVariable(arrVar, indexVar)); 
	   loop.addStatement(subVar, BuilderUtil.NEXT_LINE);
	   check = new IfStatement(
		   new ConditionExpression(CompareOperator.OR, 
		    new ConditionExpression(CompareOperator.EQUALS, subVar, BuilderUtil.NULL),
		    new ConditionExpression(CompareOperator.NOT_EQUALS, BuilderUtil.propertyOfValue(subVar, "length"), lastLen)
		   )
		  ).then(ARRAY_MISMATCH);
	   loop.addStatement(check);
	   
	   LocalVariable lastIndexVar = new LocalVariable(BuilderUtil.INT, "i" + last)
		  .setValue(BuilderUtil.ZERO);
	   ForStatement subLoop = new ForStatement(lastIndexVar, 
		   new ConditionExpression(CompareOperator.LESS_THAN, lastIndexVar, lastLen),
		   new OperatorExpression(Operator.INCREMENT, lastIndexVar)
		   );
	   loop.addStatement(subLoop);
	   // For {2,3} this calls the setter 6 times, in the order [0][0], [0][1], [0][2], [1][0] and
	   // so on.
	   subLoop.addStatement(new MethodCall(BuilderUtil.getConstantValue(SETTER_NAME), setterMethod, BuilderUtil.indexOfVariable(subVar, lastIndexVar)), BuilderUtil.STAT_END);
	}
   }
   
   /**
    * Fixed throwing bodies for the overload that does not fit the component kind, so each
    * generated class still implements all of FixedArrayImp; the same four builder objects are
    * added to every generated class, and modifier 1 is the public flag.
    */
   private static final MethodBuilder PRIMITIVE_GET_ARRAY_METHOD = new MethodBuilder("getArray")
      .setAnnotations(GeneratorUtil.OVERRIDE)
      .setModifiers(1)
      .setParameters(new ParameterRef[]{INIT_GETTER_ARG})
	 .setReturnType(Object.class)
	 .addContent(new ThrowStatement(IllegalStateException.class, 
	   "Primitive types are not suitable for assigning init value by invoking getter.")
	 );
   private static final MethodBuilder REFERENCE_GET_ARRAY_METHOD = new MethodBuilder("getArray")
	 .setAnnotations(GeneratorUtil.OVERRIDE)
	 .setModifiers(1)
	 .setParameters(new ParameterRef[]{INIT_BUF_ARG})
	 .setReturnType(Object.class)
	 .addContent(new ThrowStatement(IllegalStateException.class, 
		 "Reference types are not suitable for assigning init value by buffer data.")
		);
   private static final MethodBuilder PRIMITIVE_SET_ARRAY_METHOD = new MethodBuilder("setArray")
	 .setAnnotations(GeneratorUtil.OVERRIDE)
	 .setModifiers(1)
	 .setParameters(new ParameterRef[]{ARRAY_ARG, SETTER_ARG})
	 .addContent(new ThrowStatement(IllegalStateException.class, 
		 "Primitive types are not suitable for accessing values by invoking setter.")
	   );
   private static final MethodBuilder REFERENCE_SET_ARRAY_METHOD = new MethodBuilder("setArray")
	 .setAnnotations(GeneratorUtil.OVERRIDE)
	 .setModifiers(1)
	 .setParameters(new ParameterRef[]{ARRAY_ARG, BUF_SETTER_ARG})
	 .addContent(new ThrowStatement(IllegalStateException.class, 
		 "Reference types are not suitable for accessing value by buffer data.")
	   );
   
   /**
    * Maps a primitive class to the ByteBuf reader emitted per element; boolean is not listed, so
    * getInstance(boolean.class, ...) fails here with IllegalStateException.
    */
   private static final AbstractMethodBuilder getPrimitiveGetter(Class<?> componentClz) {
	AbstractMethodBuilder getter;
	if (componentClz == byte.class)
	   getter = GET_BYTE_METHOD;
	else if (componentClz == char.class)
	   getter = GET_CHAR_METHOD;
	else if (componentClz == short.class)
	   getter = GET_SHORT_METHOD;
	else if (componentClz == int.class)
	   getter = GET_INT_METHOD;
	else if (componentClz == long.class)
	   getter = GET_LONG_METHOD;
	else if (componentClz == float.class)
	   getter = GET_FLOAT_METHOD;
	else if (componentClz == double.class)
	   getter = GET_DOUBLE_METHOD;
	else
	   throw new IllegalStateException("[rCGFy1001]Unhandled value type '" 
		 + componentClz.getName());
	return getter;
   }
   
   /**
    * Same mapping for the ByteBuf writer used by setArray; for boolean, addArrayMethods calls
    * getPrimitiveGetter first, which throws before this is reached.
    */
   private static final AbstractMethodBuilder getPrimitivePutter(Class<?> componentClz) {
	AbstractMethodBuilder putter;
	if (componentClz == byte.class)
	   putter = PUT_BYTE_METHOD;
	else if (componentClz == char.class)
	   putter = PUT_CHAR_METHOD;
	else if (componentClz == short.class)
	   putter = PUT_SHORT_METHOD;
	else if (componentClz == int.class)
	   putter = PUT_INT_METHOD;
	else if (componentClz == long.class)
	   putter = PUT_LONG_METHOD;
	else if (componentClz == float.class)
	   putter = PUT_FLOAT_METHOD;
	else if (componentClz == double.class)
	   putter = PUT_DOUBLE_METHOD;
	else
	   throw new IllegalStateException("[rCGFy1002]Unhandled value type '" 
		 + componentClz.getName());
	return putter;
   }
   
   /**
    * Adds the five FixedArrayImp methods, choosing the working overloads by whether the component
    * class is primitive.
    */
   private static final void addArrayMethods(Class<?> componentClz, ClassDeclaration classDecl, int[] lengths) {
	TypeReference type = BuilderUtil.getType(componentClz);
	// The no-argument getArray is the same for both kinds: emitArrayCreation with no init value
	// leaves default element values.
	MethodBuilder method = new MethodBuilder("getArray")
	   .setAnnotations(GeneratorUtil.OVERRIDE)
	   .setModifiers(1)
	   .setReturnType(Object.class);
	classDecl.addMembers(method);
	emitArrayCreation(type, method, lengths, null);
	if (!componentClz.isPrimitive()) {
	   MethodBuilder getter = new MethodBuilder("getArray")
		 .setAnnotations(GeneratorUtil.OVERRIDE)
		 .setModifiers(1)
		 .setParameters(new ParameterRef[]{INIT_GETTER_ARG})
		 .setReturnType(Object.class);
	   classDecl.addMembers(getter);
	   // The cast wraps the getInstance call, so its Object result is converted to the element
	   // type at each store.
	   emitArrayCreation(type, getter, lengths, new CastedArguments(type).setValue(new MethodCall(INIT_GETTER_ARG, GET_INSTANCE_METHOD)));
	   classDecl.addMembers(REFERENCE_GET_ARRAY_METHOD);
	   MethodBuilder setter = new MethodBuilder("setArray")
		 .setAnnotations(GeneratorUtil.OVERRIDE)
		 .setModifiers(1)
		 .setParameters(new ParameterRef[]{ARRAY_ARG, SETTER_ARG});
	   emitArraySetter(type, setter, lengths, SET_INSTANCE_METHOD);
	   classDecl.addMembers(setter);
	   classDecl.addMembers(REFERENCE_SET_ARRAY_METHOD);
	} else {
	   classDecl.addMembers(PRIMITIVE_GET_ARRAY_METHOD);
	   MethodBuilder getter = new MethodBuilder("getArray")
		 .setAnnotations(GeneratorUtil.OVERRIDE)
		 .setModifiers(1)
		 .setParameters(new ParameterRef[]{INIT_BUF_ARG})
		 .setReturnType(Object.class);
	   // No cast here, because each reader's return type already matches the primitive component
	   // type.
	   emitArrayCreation(type, getter, lengths, new MethodCall(INIT_BUF_ARG, getPrimitiveGetter(componentClz)));
	   classDecl.addMembers(getter);
	   classDecl.addMembers(PRIMITIVE_SET_ARRAY_METHOD);
	   MethodBuilder setter = new MethodBuilder("setArray")
		 .setAnnotations(GeneratorUtil.OVERRIDE)
		 .setModifiers(1)
		 .setParameters(new ParameterRef[]{ARRAY_ARG, BUF_SETTER_ARG});
	   emitArraySetter(type, setter, lengths, getPrimitivePutter(componentClz));
	   classDecl.addMembers(setter);
	}
   }
   
   private static ClassDeclaration createArrayClass(Class<?> componentClz, int[] lengths) {
	// A new declaration is built on each call, named by ClassNamer from the component class and
	// placed in the package of ReflectionGenerators.
	ClassDeclaration classDecl = new ClassDeclaration(ClassNamer.INSTANCE.generateName(componentClz));
	classDecl
	   .setPackage(ReflectionGenerators.class.getPackage())
	   .setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
	// Implementing FixedArrayImp is what lets getInstance cast the generated object and forward
	// calls through the interface.
	classDecl.setInterfaces(new TypeReference[]{IMP_TYPE});
	addArrayMethods(componentClz, classDecl, lengths);
	return classDecl;
   }
   
   /**
    * Builds the declaration and hands it straight to GeneratorFactory5.createInstance, so each
    * call yields an object for its own lengths.
    */
   private static Object generateArrayInstance(Class<?> componentClz, int[] lengths) {
	ClassDeclaration classDecl = createArrayClass(componentClz, lengths);
	return GeneratorFactory5.createInstance(classDecl);
   }
   
   /**
    * The lengths become constants in the generated loops, so the result only creates and accepts
    * arrays of exactly these lengths; getInstance(int.class, 2, 3) gives a FixedArray for
    * int[2][3].
    */
   public static final <T> FixedArray<T> getInstance(Class<T> componentClz, int... dimensions) {
	// An empty length list is rejected because emitArrayCreation and emitArraySetter both read
	// lengths[0].
	if (dimensions.length == 0)
	   throw new IllegalArgumentException("[rCGFy1003]illegal setting of annotation 'Dimenson'");
	// The cast is unchecked because of erasure; the generated class declares FixedArrayImp as its
	// interface.
	return new FixedArray<>((FixedArrayImp<T>) generateArrayInstance(componentClz, dimensions));
   }
}
