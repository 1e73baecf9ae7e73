/*
 * Generates, for one component type and a fixed list of dimension lengths, a class implementing
 * FixedArrayImp whose methods allocate a nested array of exactly that shape and optionally fill
 * it, or walk an existing array of that shape and pass each element to a setter. The static
 * getInstance describes that class with SqlStatement and ParameterizedMethod objects, has
 * emitArrayFill and emitArrayStore write the nested loops, instantiates it through
 * ConstructorFinder and wraps it. Reference components pair with ObjectGetter and ElementSetter,
 * primitive components with ByteBuf, and in each pair the overload that does not fit is a stub
 * that throws IllegalStateException.
 */
package com.eltabex.eva.reflect;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.bitstruct.impl.Expression;
import com.eltabex.eva.bitstruct.impl.ParameterizedMethod;
import com.eltabex.eva.bitstruct.impl.MethodRef;
import com.eltabex.eva.bitstruct.impl.MethodCallExpr;
import com.eltabex.eva.bitstruct.impl.AssignStatement;
import com.eltabex.eva.bitstruct.impl.ConditionExpr;
import com.eltabex.eva.bitstruct.impl.LogicalOperator;
import com.eltabex.eva.bitstruct.impl.ForStatement;
import com.eltabex.eva.bitstruct.impl.IfStatement;
import com.eltabex.eva.bitstruct.impl.BinaryExpr;
import com.eltabex.eva.bitstruct.impl.ArithmeticOperator;
import com.eltabex.eva.bitstruct.impl.ReturnStatement;
import com.eltabex.eva.bitstruct.impl.ThrowStatement;
import com.eltabex.eva.bitstruct.impl.Conversion;
import com.eltabex.eva.bitstruct.impl.SqlStatement;
import com.eltabex.eva.bitstruct.impl.TypeRef;
import com.eltabex.eva.bitstruct.impl.FieldDeclaration;
import com.eltabex.eva.bitstruct.impl.Param;
import com.eltabex.eva.bitstruct.impl.ConstructorFinder;
import com.eltabex.eva.bitstruct.impl.ClassNameGenerator;
import com.eltabex.eva.bitstruct.impl.ElementSetter;
import com.eltabex.eva.bitstruct.impl.PackageMarker;
import com.eltabex.eva.proxy.ObjectGetter;

public class FixedArray<T>
{
	/**
	 * Both setter parameters carry this one name, so emitArrayStore can call the setter through
	 * BuilderUtil.getConstantValue(setterName) whether the method takes an ElementSetter or a
	 * ByteBuf.
	 */
	private static final String setterName = "setter";
	private static final Param arrayArg = new Param(BuilderUtil.OBJECT, "array");
	private static final Param setterArg = new Param(ElementSetter.class, setterName);
	private static final Param bufSetterArg = new Param(ByteBuf.class, setterName);
	/**
	 * getterArg and bufInitArg share the name elementInitValue; each generated fill method
	 * declares only one of them, the one its value expression refers to.
	 */
	private static final Param getterArg = new Param(ObjectGetter.class, "elementInitValue");
	private static final Param bufInitArg = new Param(ByteBuf.class, "elementInitValue");
	
	private static final TypeRef implType = BuilderUtil.getType(FixedArrayImp.class);
	/**
	 * The generated code calls these methods by name on its parameters: getInstance on the
	 * ObjectGetter, whose result is cast to the component type, and the Get family on the ByteBuf,
	 * once per element.
	 */
	private static final MethodRef getInstanceMethod = new MethodRef("getInstance").returning(BuilderUtil.OBJECT);
	private static final MethodRef getByteMethod = new MethodRef("Get").returning(BuilderUtil.BYTE);
	private static final MethodRef getShortMethod = new MethodRef("GetShort").returning(BuilderUtil.SHORT);
	private static final MethodRef getCharMethod = new MethodRef("GetChar").returning(BuilderUtil.CHAR);
	private static final MethodRef getIntMethod = new MethodRef("GetInt").returning(BuilderUtil.INT);
	private static final MethodRef getLongMethod = new MethodRef("GetLong").returning(BuilderUtil.LONG);
	private static final MethodRef getFloatMethod = new MethodRef("GetFloat").returning(BuilderUtil.FLOAT);
	private static final MethodRef getDoubleMethod = new MethodRef("GetDouble").returning(BuilderUtil.DOUBLE);
	private static final MethodRef setInstanceMethod = new MethodRef("setInstance").withParam(new Param(BuilderUtil.OBJECT, setterName));
	private static final MethodRef putByteMethod = new MethodRef("Put").withParam(new Param(BuilderUtil.BYTE, setterName));
	private static final MethodRef putShortMethod = new MethodRef("PutShort").withParam(new Param(BuilderUtil.SHORT, setterName));
	private static final MethodRef putCharMethod = new MethodRef("PutChar").withParam(new Param(BuilderUtil.CHAR, setterName));
	private static final MethodRef putIntMethod = new MethodRef("PutInt").withParam(new Param(BuilderUtil.INT, setterName));
	private static final MethodRef putLongMethod = new MethodRef("PutLong").withParam(new Param(BuilderUtil.LONG, setterName));
	private static final MethodRef putFloatMethod = new MethodRef("PutFloat").withParam(new Param(BuilderUtil.FLOAT, setterName));
	private static final MethodRef putDoubleMethod = new MethodRef("PutDouble").withParam(new Param(BuilderUtil.DOUBLE, setterName));
	
	private final FixedArrayImp<T> impl;
	
	private FixedArray(FixedArrayImp<T> generator)
	{
		this.impl = generator;
	}
	
	/**
	 * Every call runs the generated allocation code, so it returns a new array; all sub-arrays are
	 * allocated and the leaf elements keep Java default values.
	 */
	public Object getInstance()
	{
		return impl.getArray();
	}

	/**
	 * Fills every element with the getter's getInstance result cast to the component type; for a
	 * primitive component the generated method throws IllegalStateException.
	 */
	public Object getInstance(ObjectGetter<T> elementInitValue)
	{
		return impl.getArray(elementInitValue);
	}

	/**
	 * Reads one value from the buffer per element, with the last index changing fastest; for a
	 * reference component this throws IllegalStateException.
	 */
	public Object getInstance(ByteBuf elementInitValue)
	{
		return impl.getArray(elementInitValue);
	}

	/**
	 * Each level must be non-null and exactly the fixed length, or IllegalArgumentException is
	 * thrown mid-walk, after earlier elements were already passed on; a primitive component throws
	 * IllegalStateException.
	 */
	public void setInstance(Object array, ElementSetter<T> setter)
	{
		impl.setArray(array, setter);
	}

	/**
	 * Writes each element into the buffer with the Put method for its type, last index fastest;
	 * for a reference component this throws IllegalStateException.
	 */
	public void setInstance(Object array, ByteBuf setter)
	{
		impl.setArray(array, setter);
	}
	
	/**
	 * Shared by every generated setArray body and thrown at any level that is null or whose length
	 * differs from the fixed dimension.
	 */
	private static final ThrowStatement illegalArgError = new ThrowStatement(IllegalArgumentException.class,
			"Passing array cantain null subarray or the length doesn't match.");
	/**
	 * Writes a getArray body that allocates one level per dimension in nested for loops and, if
	 * value is non-null, assigns it at each leaf. For dimensions {2,3} and value v the body is
	 * arr0 = new T[2][]; for i0 < 2 { arr1 = new T[3]; arr0[i0] = arr1; for i1 < 3 { arr1[i1] = v;
	 * } } return arr0.
	 */
	private static final void emitArrayFill(TypeRef elementType, ParameterizedMethod method, int[] dimensions, Expression value)
	{
		int length = dimensions.length;
		// last is the index of the innermost dimension, 0 for a single dimension; each createArray
		// call gets how many dimensions lie below the level being sized, then that level's length.
		int last = length - 1;
		int first = dimensions[0];
		// One dimension with nothing to assign needs no loop: the body is just a return of the new
		// array.
		if(last == 0 && value == null)
		{
			method.add(new ReturnStatement().expression(BuilderUtil.createArray(last, first, elementType)));
			return;
		}
		FieldDeclaration arrayVar = new FieldDeclaration(BuilderUtil.getArrayType(length, elementType),
				"arr" + 0).initExpression(BuilderUtil.createArray(last, first, elementType));
		method.addWithSeparator(arrayVar, BuilderUtil.NEXT_LINE);
		FieldDeclaration indexVar = new FieldDeclaration(BuilderUtil.INT,
				"i" + 0).init(BuilderUtil.ZERO);
		ForStatement loop = new ForStatement(indexVar, new ConditionExpr(LogicalOperator.LESS_THAN, indexVar, first),
				new BinaryExpr(ArithmeticOperator.INCREMENT, indexVar));
		// The loop is added before the return, but later statements are appended to the loop
		// object itself, so they land inside its body and the return stays after the whole nest.
		method.add(loop);
		method.add(new ReturnStatement().value(arrayVar));
		// Handles levels strictly between the first and the innermost, so it runs only for three
		// or more dimensions; each allocates its sub-array, stores it in the parent slot and opens
		// the next loop.
		for(int i = 1; i < last; i++)
		{
			int len = dimensions[i];
			FieldDeclaration next = new FieldDeclaration(BuilderUtil.getArrayType(length - i, elementType),
					"arr" + i).initExpression(BuilderUtil.createArray(last - i, len, elementType));
			loop.appendWithSeparator(next, BuilderUtil.NEXT_LINE);
			// This assignment must use the parent's index before indexVar is replaced on the next
			// line; otherwise the parent would be indexed with the child's counter.
			loop.append(new AssignStatement(BuilderUtil.indexOfVariable(arrayVar, indexVar)).value(next));
			indexVar = new FieldDeclaration(BuilderUtil.INT, "i" + i).init(BuilderUtil.ZERO);
			ForStatement _loop = new ForStatement(indexVar, new ConditionExpr(LogicalOperator.LESS_THAN, indexVar, len),
					new BinaryExpr(ArithmeticOperator.INCREMENT, indexVar));
			loop.append(_loop);
			loop = _loop;
			arrayVar = next;
		}
		if(last == 0)//single dimension
		{
			if(value != null)
				loop.append(new AssignStatement(BuilderUtil.indexOfVariable(arrayVar, indexVar)).value(value));
		}
		else
		{
			int len = dimensions[last];
			// With no value the innermost arrays are allocated straight into their parent slots
			// with default elements, so no innermost loop is written.
			if(value == null)
			{
				loop.append(new AssignStatement(BuilderUtil.indexOfVariable(arrayVar, indexVar))
						.expression(BuilderUtil.createArray(last - last, len, elementType)));
				return;
			}
			FieldDeclaration next = new FieldDeclaration(BuilderUtil.getArrayType(length - last, elementType),
					"arr" + last).initExpression(BuilderUtil.createArray(last - last, len, elementType));
			loop.appendWithSeparator(next, BuilderUtil.NEXT_LINE);
			loop.append(new AssignStatement(BuilderUtil.indexOfVariable(arrayVar, indexVar)).value(next));
			FieldDeclaration _indexVar = new FieldDeclaration(BuilderUtil.INT, "i" + last)
					.init(BuilderUtil.ZERO);
			ForStatement _loop = new ForStatement(_indexVar, new ConditionExpr(LogicalOperator.LESS_THAN, _indexVar, len),
					new BinaryExpr(ArithmeticOperator.INCREMENT, _indexVar));
			loop.append(_loop);
			// The value expression sits in the innermost loop, so it is evaluated once per
			// element, last index fastest: one getInstance call or one buffer read each.
			_loop.append(new AssignStatement(BuilderUtil.indexOfVariable(next, _indexVar)).value(value));
		}
	}
	
	/**
	 * Writes a setArray body that casts the array argument, checks each level for null and for its
	 * expected length, and calls the setter method with each leaf element. Checks run as the walk
	 * reaches each sub-array, so for {2,3} a bad second row is found only after the first row's
	 * three elements were passed on.
	 */
	private static final void emitArrayStore(TypeRef elementType, ParameterizedMethod method, int[] dimensions, MethodRef setter)
	{
		int length = dimensions.length;
		int last = length - 1;
		int first = dimensions[0];
		TypeRef arrayType = BuilderUtil.getArrayType(length, elementType);
		FieldDeclaration arrayVar = new FieldDeclaration(arrayType,
				"arr" + 0).init(new Conversion(arrayType).of(arrayArg));
		method.addWithSeparator(arrayVar, BuilderUtil.NEXT_LINE);
        // A null array or an outer length other than dimensions[0] throws IllegalArgumentException
        // before any setter call.
        IfStatement _if = new IfStatement(new ConditionExpr(LogicalOperator.OR, 
                new ConditionExpr(LogicalOperator.EQUALS, arrayVar, BuilderUtil.NULL),
                new ConditionExpr(LogicalOperator.NOT_EQUALS, BuilderUtil.propertyOfValue(arrayVar,"length"), first)))
                .then(illegalArgError);
        method.add(_if);
		FieldDeclaration indexVar = new FieldDeclaration(BuilderUtil.INT,
				"i" + 0).init(BuilderUtil.ZERO);
		ForStatement loop = new ForStatement(indexVar, new ConditionExpr(LogicalOperator.LESS_THAN, indexVar, first),
				new BinaryExpr(ArithmeticOperator.INCREMENT, indexVar));
		method.add(loop);
		// Middle levels read the existing sub-array from the parent slot instead of allocating
		// one, then check it the same way.
		for(int i = 1; i < last; i++)
		{
			int len = dimensions[i];
			FieldDeclaration next = new FieldDeclaration(BuilderUtil.getArrayType(length - i, elementType),
					"arr" + i).init(BuilderUtil.indexOfVariable(arrayVar, indexVar));
			loop.appendWithSeparator(next, BuilderUtil.NEXT_LINE);
		    _if = new IfStatement(new ConditionExpr(LogicalOperator.OR, 
                    new ConditionExpr(LogicalOperator.EQUALS, next, BuilderUtil.NULL),
                    new ConditionExpr(LogicalOperator.NOT_EQUALS, BuilderUtil.propertyOfValue(next,"length"), len)))
                    .then(illegalArgError);
			loop.append(_if);
			indexVar = new FieldDeclaration(BuilderUtil.INT, "i" + i).init(BuilderUtil.ZERO);
			ForStatement _loop = new ForStatement(indexVar, new ConditionExpr(LogicalOperator.LESS_THAN, indexVar, len),
					new BinaryExpr(ArithmeticOperator.INCREMENT, indexVar));
			loop.append(_loop);
			loop = _loop;
			arrayVar = next;
		}
		if(last == 0)//single dimension
		{
			loop.appendWithSeparator(new MethodCallExpr(BuilderUtil.getConstantValue(setterName), setter,
					BuilderUtil.indexOfVariable(arrayVar, indexVar)), BuilderUtil.STAT_END);
		}
		else
		{
			int len = dimensions[last];
			FieldDeclaration next = new FieldDeclaration(BuilderUtil.getArrayType(length - last, elementType),
					"arr" + last).init(BuilderUtil.indexOfVariable(arrayVar, indexVar));
			loop.appendWithSeparator(next, BuilderUtil.NEXT_LINE);
		    _if = new IfStatement(new ConditionExpr(LogicalOperator.OR, 
                    new ConditionExpr(LogicalOperator.EQUALS, next, BuilderUtil.NULL),
                    new ConditionExpr(LogicalOperator.NOT_EQUALS, BuilderUtil.propertyOfValue(next,"length"), len)))
                    .then(illegalArgError);
			loop.append(_if);
			FieldDeclaration _indexVar = new FieldDeclaration(BuilderUtil.INT, "i" + last)
					.init(BuilderUtil.ZERO);
			ForStatement _loop = new ForStatement(_indexVar, new ConditionExpr(LogicalOperator.LESS_THAN, _indexVar, len),
					new BinaryExpr(ArithmeticOperator.INCREMENT, _indexVar));
			loop.append(_loop);
			// Each leaf element is handed to the setter method in turn, last index fastest.
			_loop.appendWithSeparator(new MethodCallExpr(BuilderUtil.getConstantValue(setterName), setter,
					BuilderUtil.indexOfVariable(next, _indexVar)), BuilderUtil.STAT_END);
		}
	}
	
	/**
	 * Maps a primitive component class to its ByteBuf read method; boolean is primitive but not
	 * listed, so a boolean component reaches this exception.
	 */
	private static final MethodRef getPrimitiveGetter(Class<?> type)
	{
		if(type == byte.class)
			return getByteMethod;
		else if(type == char.class)
			return getCharMethod;
		else if(type == short.class)
			return getShortMethod;
		else if(type == int.class)
			return getIntMethod;
		else if(type == long.class)
			return getLongMethod;
		else if(type == float.class)
			return getFloatMethod;
		else if(type == double.class)
			return getDoubleMethod;
		throw new IllegalStateException("[rCGFy1001]Unhandled value type '" + type.getName());
	}
	
	private static final MethodRef getPrimitiveSetter(Class<?> type)
	{
		if(type == byte.class)
			return putByteMethod;
		else if(type == char.class)
			return putCharMethod;
		else if(type == short.class)
			return putShortMethod;
		else if(type == int.class)
			return putIntMethod;
		else if(type == long.class)
			return putLongMethod;
		else if(type == float.class)
			return putFloatMethod;
		else if(type == double.class)
			return putDoubleMethod;
		throw new IllegalStateException("[rCGFy1002]Unhandled value type '" + type.getName());
	}
	
	private static final ParameterizedMethod primitiveGetArrayMethod;
	private static final ParameterizedMethod referenceGetArrayMethod;
	private static final ParameterizedMethod primitiveSetArrayMethod;
	private static final ParameterizedMethod referenceSetArrayMethod;
	/**
	 * Fixed stub bodies for the overloads that do not fit a component kind, built once and added
	 * to every generated class of that kind; modifiers(1) is the public flag as in
	 * java.lang.reflect.Modifier.
	 */
	static
	{
		primitiveGetArrayMethod = new ParameterizedMethod("getArray").annotate(GeneratorUtil.OVERRIDE)
				.modifiers(1).parameters(new Param[]{getterArg}).returnType(Object.class)
				.throwing(new ThrowStatement(IllegalStateException.class,
						"Primitive types are not suitable for assigning init value by invoking getter."));
		referenceGetArrayMethod = new ParameterizedMethod("getArray").annotate(GeneratorUtil.OVERRIDE)
				.modifiers(1).parameters(new Param[]{bufInitArg}).returnType(Object.class)
				.throwing(new ThrowStatement(IllegalStateException.class,
						"Reference types are not suitable for assigning init value by buffer data."));
		primitiveSetArrayMethod = new ParameterizedMethod("setArray").annotate(GeneratorUtil.OVERRIDE)
				.modifiers(1).parameters(new Param[]{arrayArg, setterArg})
				.throwing(new ThrowStatement(IllegalStateException.class,
						"Primitive types are not suitable for accessing values by invoking setter."));
		referenceSetArrayMethod = new ParameterizedMethod("setArray").annotate(GeneratorUtil.OVERRIDE)
				.modifiers(1).parameters(new Param[]{arrayArg, bufSetterArg})
				.throwing(new ThrowStatement(IllegalStateException.class,
						"Reference types are not suitable for accessing value by buffer data."));
	}
	
	/**
	 * Adds the five FixedArrayImp methods: a plain getArray, then a getArray and setArray pair
	 * where only the overload for this component kind has a real body and the other is a throwing
	 * stub.
	 */
	private static final void buildArrayMethods(Class<?> componentType, SqlStatement builder, int[] dimensions)
	{
		TypeRef type = BuilderUtil.getType(componentType);
		ParameterizedMethod method = new ParameterizedMethod("getArray").annotate(GeneratorUtil.OVERRIDE).modifiers(1).returnType(Object.class);
		builder.addMethod(method);
		emitArrayFill(type, method, dimensions, null);
		if(!componentType.isPrimitive())
		{
			method = new ParameterizedMethod("getArray").annotate(GeneratorUtil.OVERRIDE)
					.modifiers(1).parameters(new Param[]{getterArg}).returnType(Object.class);
			builder.addMethod(method);
			emitArrayFill(type, method, dimensions,
					new Conversion(type).of(new MethodCallExpr(getterArg, getInstanceMethod)));
			builder.addMethod(referenceGetArrayMethod);
			method = new ParameterizedMethod("setArray").annotate(GeneratorUtil.OVERRIDE).modifiers(1).parameters(new Param[]{arrayArg, setterArg});
			emitArrayStore(type, method, dimensions, setInstanceMethod);
			builder.addMethod(method);
			builder.addMethod(referenceSetArrayMethod);
		}
		else
		{
			// Primitive components are filled from and written to a ByteBuf with the Get or Put
			// method for their type.
			builder.addMethod(primitiveGetArrayMethod);
			method = new ParameterizedMethod("getArray").annotate(GeneratorUtil.OVERRIDE)
					.modifiers(1).parameters(new Param[]{bufInitArg}).returnType(Object.class);
			emitArrayFill(type, method, dimensions, new MethodCallExpr(bufInitArg, getPrimitiveGetter(componentType)));
			builder.addMethod(method);
			builder.addMethod(primitiveSetArrayMethod);
			method = new ParameterizedMethod("setArray").annotate(GeneratorUtil.OVERRIDE).modifiers(1).parameters(new Param[]{arrayArg, bufSetterArg});
			emitArrayStore(type, method, dimensions, getPrimitiveSetter(componentType));
			builder.addMethod(method);
		}
	}
	
	private static SqlStatement newArrayClassBuilder(Class<?> componentType, int[] dimensions)
	{
		// The class name comes from ClassNameGenerator for the component type; the class is placed
		// in PackageMarker's package.
		SqlStatement builder = new SqlStatement(ClassNameGenerator.INSTANCE.generateName(componentType));
		builder.packageName(PackageMarker.class.getPackage().getName()).annotate(GeneratorUtil.SUPPRESS_WARNINGS);
		builder.implement(new TypeRef[]{implType});
		buildArrayMethods(componentType, builder, dimensions);
		return builder;
	}
	
    private static Object generateArrayImpl(Class<?> componentType, int[] dimensions)
    {
        SqlStatement builder = newArrayClassBuilder(componentType, dimensions);
        return ConstructorFinder.instantiate(builder);
    }

	/**
	 * The dimension lengths become constants in the generated code, so the result serves only
	 * arrays of that exact shape; a negative length fails with NegativeArraySizeException when an
	 * array is allocated.
	 */
	public static final <T> FixedArray<T> getInstance(Class<T> componentClz, int ... dimensions)
	{
		// At least one dimension is required, since emitArrayFill and emitArrayStore read
		// dimensions[0].
		if(dimensions.length == 0)
			throw new IllegalArgumentException("[rCGFy1003]illegal setting of annotation 'Dimenson'");
		return new FixedArray<T>((FixedArrayImp<T>) generateArrayImpl(componentClz, dimensions));
	}
	
	public static interface FixedArrayImp<T>
	{
		@DontObfuscate
		public Object getArray();
		@DontObfuscate
		public Object getArray(ObjectGetter<T> elementInitValue);
		@DontObfuscate
		public Object getArray(ByteBuf elementInitValue);
		
		@DontObfuscate
		public void setArray(Object array, ElementSetter<T> setter);
		@DontObfuscate
		public void setArray(Object array, ByteBuf setter);
	}
}
