/*
 * Generates source-level declarations for a keyed bean implementation and a companion store class,
 * then resolves them and instantiates the first resolved class. generateClasses walks the
 * properties twice. The pass over every property fills the strict hash, equality, comparison and
 * copy methods and the per-type getter and setter slot bodies. The pass over the keys fills the
 * plain hashCode, equals and compareTo. Abstract properties become indexed fields on the generated
 * class; other properties are reached through a superMethods local cast from a source field. After
 * both passes, the property count and the key count pick each method's final return and any
 * delegation between methods.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.store.BeanInitializerWrapper;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.TypeHint;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import static com.eltabex.eva.impl.CompareOperator.EQUALS;
import static com.eltabex.eva.impl.CompareOperator.GREATER_THAN;
import static com.eltabex.eva.impl.CompareOperator.INSTANCE_OF;
import static com.eltabex.eva.impl.CompareOperator.LESS_THAN;
import static com.eltabex.eva.impl.CompareOperator.NOT;
import static com.eltabex.eva.impl.CompareOperator.NOT_EQUALS;
import static com.eltabex.eva.impl.Operator.ADD_ASSIGN;
import static com.eltabex.eva.impl.Operator.MULTIPLY_ASSIGN;
import static com.eltabex.eva.impl.Operator.SHIFT_LEFT_ASSIGN;
import static com.eltabex.eva.impl.Operator.SUBTRACT;

@Obfuscate(Obfuscate.Reason.IMP)
public class BeanImplGenerator extends BaseStoreImpl {
	
	/**
	 * Every member here is static, and the private constructor keeps the class from being
	 * instantiated.
	 */
	private BeanImplGenerator() {}
	
	/**
	 * Generates and resolves the classes, then instantiates classes[0] through its public
	 * constructor that takes PropertyList, passing properties. At runtime properties must be a
	 * PropertyList, otherwise newInstance rejects the argument and the call ends in sCGBr1003.
	 * Every reflective failure is rethrown as IllegalStateException with its own code, and the
	 * original exception is kept as the cause.
	 */
	public static <T> PropertiesInfo<T> create(boolean loadClass, WithKeyProperties<T,? extends PropertyInfo<?>> properties) {
		// generateClasses builds fresh declarations on each call, and only then does
		// GeneratorFactory5 resolve them.
		Class<?>[] classes = loadClasses(loadClass, properties);
		
		// GeneratorFactory5.resolveClasses decides which class ends up first; it receives the
		// store declaration before the implementation declaration.
		Class<?> con = classes[0];
		try {
			// getConstructor matches parameter types exactly and finds only public constructors. A
			// constructor that takes a subtype or supertype of PropertyList, or one that is not
			// public, is not found, and the call ends in sCGBr1002.
			return (PropertiesInfo<T>) con.getConstructor(PropertyList.class).newInstance(properties);
		} catch (SecurityException e) {				
			// getConstructor raises SecurityException when a security manager denies member lookup
			// on the resolved class.
			throw new IllegalStateException("[sCGBr1001]" + e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			// This code also covers a resolved class whose only PropertyList constructor is not
			// public.
			throw new IllegalStateException("[sCGBr1002]" + e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException("[sCGBr1003]" + e.getMessage(), e);
		} catch (InstantiationException e) {
			// InstantiationException arises when the resolved class is abstract or an interface
			// and so cannot be constructed.
			throw new IllegalStateException("[sCGBr1004]" + e.getMessage(), e);
		} catch (IllegalAccessException e) {
			// IllegalAccessException means the constructor that was found cannot be invoked from
			// this class.
			throw new IllegalStateException("[sCGBr1005]" + e.getMessage(), e);
		} catch (InvocationTargetException e) {
			// InvocationTargetException wraps whatever the constructor body threw. The wrapper's
			// own message is usually null, so the text often reads as the code followed by null.
			// The real failure stays reachable through the cause chain.
			throw new IllegalStateException("[sCGBr1006]" + e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the classes resolved from the two declarations that generateClasses builds. The
	 * tuple is passed on in its own order: store first, implementation second.
	 */
	public static <T> Class<?>[] loadClasses(boolean loadClass, 
			WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
		Tuple2<ClassDeclaration, ClassDeclaration> s = generateClasses(loadClass, properties);
		// s.t1 is the store declaration and s.t2 the implementation declaration, the order in
		// which generateClasses returns them.
		return GeneratorFactory5.resolveClasses(s.t1, s.t2);
	}
		
	/**
	 * Builds the implementation declaration, named by GeneratedNames.withKeyClassName, and a store
	 * declaration whose getPropertiesStore constructs it. They are returned as (store,
	 * implementation). Method shells are created first with their shared prologue locals. The two
	 * property passes then append per-property statements. Only after both passes are the closing
	 * returns added, so the tail of every method depends on this order. loadClass controls whether
	 * the source field is still declared when no property method is concrete.
	 */
	public static <T> Tuple2<ClassDeclaration, ClassDeclaration> generateClasses(boolean loadClass, 
			WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
		ClassDeclaration that = new ClassDeclaration(GeneratedNames.withKeyClassName(properties))
				.setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS); 
		// declareSuperMethods runs before any member is added here. It receives keyedType, which
		// the store's getPropertiesStore also declares as its return type.
		declareSuperMethods(that, keyedType);
		
		// condi is reused. It first holds the negated instanceof guard for the two equality
		// methods, and later the greater-than and less-than tests for primitive comparisons.
		ConditionExpression condi;
		// cons is the implementation's constructor. thisNewImp calls it inside the no-argument
		// copy methods, and the store's getPropertiesStore calls it again, so both produce
		// instances of this same declaration.
		ConstructorDeclaration cons = new ConstructorDeclaration(that); 
		// newImp is the fresh instance that the no-argument copy methods fill field by field and
		// return at the end.
		LocalVariable thisNewImp = new LocalVariable(that, "newImp")
				.setValue(new ConstructorCall(cons));
		// cIType is BuilderUtil's type reference for properties.getType(). The setter casts its
		// argument to it, and _that casts the other instance's source field to it.
		TypeReference cIType = BuilderUtil.getType(properties.getType());
		// properties is cast to PropertyList here. A WithKeyProperties that is not a PropertyList
		// therefore fails with ClassCastException before any member has been added.
		FieldDeclaration sourceField = GeneratedNames.newSourceField((PropertyList) properties);
		
		// source is a local copy of this.sourceField, with the field's own type and name. It heads
		// the bodies of both hash methods, all four copy methods, both equality methods and both
		// compare methods. Later it gets setValue(null) when no method is concrete.
		LocalVariable source = new LocalVariable(sourceField.getType(), sourceField.getName())
				.setValue(BuilderUtil.propertyOfValue(BuilderUtil.THIS, sourceField));
		// setConcreteFAndMSourceSource receives objectPara and stores it, cast to cIType, into the
		// source field. No other method built here assigns that field.
		MethodBuilder setter = new MethodBuilder("setConcreteFAndMSourceSource").setAnnotations(GeneratorUtil.OVERRIDE)
				.setParameters(objectPara);
		// Because of the cast, an argument that is not a cIType fails inside the generated setter
		// with ClassCastException instead of being stored.
		Assignment as = new Assignment(sourceField).setValue(new CastedArguments(cIType).setValue(objectPara)).setSemicolon(true);
		setter.addTrailingContent(as);

		// getConcreteFAndMSourceSource returns the field typed as Object. When no property method
		// is concrete and loadClass is false, it gets a return of null through addContent instead.
		MethodBuilder getter = new MethodBuilder("getConcreteFAndMSourceSource").setAnnotations(GeneratorUtil.OVERRIDE)
				.setReturnType(BuilderUtil.OBJECT);
		getter.addTrailingContent(new ReturnStatement().setValue(sourceField));
		// Both accessors are added now, before the property passes, and may receive more content
		// near the end when no method is concrete.
		that.addMembers(setter, getter);

		// superMethods views the source field as superMethodsType. Every non-abstract property
		// reads and writes through it, passing its slot index.
		LocalVariable superMs = new LocalVariable(superMethodsType, "superMethods")
				.setValue(new CastedArguments(superMethodsType).setValue(sourceField));

		// Each counter records how many properties carry that type hint, whether abstract or not
		// and whether readable or writable. It becomes the value of the matching constant method
		// and the upper bound passed to GeneratorUtil.arrange.
		int cGetBooleans = 0;
		int cGetBytes = 0;
		int cGetChars = 0;
		int cGetShorts = 0;
		int cGetInts = 0;
		int cGetLongs = 0;
		int cGetFloats = 0;
		int cGetDoubles = 0;
		int cGetStrs = 0;
		int cGetBytess = 0;
		int cGetDates = 0;
		int cGetObjects = 0;

		// getter bodies per slot index
		Object[] cbools, cbytes, cchars, cshorts, cints, clongs,cfloats,cdoubles,cstrs,
				cbytess,cdates,cobjs;
		// Getter body slots are indexed by wkP.capacity(), so every capacity must lie between 0
		// and properties.size() - 1; a capacity outside that range throws
		// ArrayIndexOutOfBoundsException during generation. A slot left null has no getter body at
		// that index, as for a write-only property.
		cbools = new Object[properties.size()];
		cbytes = new Object[properties.size()];
		cchars = new Object[properties.size()];
		cshorts = new Object[properties.size()];
		cints = new Object[properties.size()];
		clongs = new Object[properties.size()];
		cfloats = new Object[properties.size()];
		cdoubles = new Object[properties.size()];
		cstrs = new Object[properties.size()];
		cbytess = new Object[properties.size()];
		cdates = new Object[properties.size()];
		cobjs = new Object[properties.size()];

		// setter bodies per slot index
		Object[] sbools, sbytes, schars, sshorts, sints, slongs,sfloats,sdoubles,sstrs,
				sbytess,sdates,sobjs;
		// Setter bodies use the same indexing. Two properties of one type with the same capacity
		// leave only the later one's body in the slot, and a read-only property leaves its slot
		// null.
		sbools = new Object[properties.size()];
		sbytes = new Object[properties.size()];
		schars = new Object[properties.size()];
		sshorts = new Object[properties.size()];
		sints = new Object[properties.size()];
		slongs = new Object[properties.size()];
		sfloats = new Object[properties.size()];
		sdoubles = new Object[properties.size()];
		sstrs = new Object[properties.size()];
		sbytess = new Object[properties.size()];
		sdates = new Object[properties.size()];
		sobjs = new Object[properties.size()];
		
		// size returns properties.size() as a constant written into the generated code, fixed at
		// generation time.
		MethodBuilder sizeMethod = new MethodBuilder("size").setReturnType(BuilderUtil.INT).setAnnotations(GeneratorUtil.OVERRIDE);
		that.addMembers(sizeMethod.addTrailingContent(new ReturnStatement().setConstant(properties.size())));
		// hash starts at 0 in both hash methods. Each hashed property first mixes the running
		// value, by shifting or multiplying, and then adds its own contribution, so the order of
		// the properties changes the result.
		LocalVariable hash = new LocalVariable(BuilderUtil.INT, "hash").setValue(BuilderUtil.ZERO);
		// hashCode's prologue is source, superMethods and hash. The key pass appends its
		// statements after that, and the final return is appended once both passes are done.
		MethodBuilder hashCodeMethod = new MethodBuilder("hashCode").setReturnType(BuilderUtil.INT).setAnnotations(GeneratorUtil.OVERRIDE);
		// All prologue locals are declared up front because the statements appended by the later
		// passes read hash, superMethods and source.
		that.addMembers(hashCodeMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE,
				superMs, BuilderUtil.NEXT_LINE, hash, BuilderUtil.NEXT_LINE));
		
		// $strictlyHashcode has the same prologue as hashCode but is fed by the pass over every
		// property, not only the keys.
		MethodBuilder strictHashMethod = new MethodBuilder("$strictlyHashcode").setReturnType(BuilderUtil.INT).setAnnotations(GeneratorUtil.OVERRIDE);
		that.addMembers(strictHashMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE,
				superMs, BuilderUtil.NEXT_LINE, hash, BuilderUtil.NEXT_LINE));
				
		// The no-argument $shallowCopy returns a new instance of this class whose abstract fields
		// are copied by reference. Non-abstract values are not assigned in this method.
		MethodBuilder shallowCopyMethod = new MethodBuilder("$shallowCopy").setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(that);
		// The copy prologue adds newImp after source and superMethods, so every per-field
		// assignment appended later targets that instance.
		that.addMembers(shallowCopyMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE, superMs, BuilderUtil.NEXT_LINE, thisNewImp,
				BuilderUtil.NEXT_LINE));
		// The no-argument $deepCopy mirrors the shallow copy. The difference is that date fields,
		// and object fields that TypeUtil2.isImmutable rejects, go through deepCopyMethod when
		// they are copyableType instances.
		MethodBuilder deepCopyMethod = new MethodBuilder("$deepCopy").setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(that);
		that.addMembers(deepCopyMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE, superMs, BuilderUtil.NEXT_LINE, thisNewImp,
				BuilderUtil.NEXT_LINE));

		// The local named that is objectPara cast to the generated class, and _that is that
		// instance's source field cast to cIType. Each per-property comparison pairs a value from
		// this object with the same property read from the other object.
		LocalVariable fb = new LocalVariable(that, "that").setValue(
				new CastedArguments(that).setValue(objectPara));
		LocalVariable thatFb = new LocalVariable(cIType, "_that").setValue(
				new CastedArguments(cIType).setValue(BuilderUtil.propertyOfValue(fb, sourceField)));
						
		// The argument-taking $shallowCopy writes this object's readable and writable non-abstract
		// properties into the argument's source through the property setters. It does not transfer
		// abstract fields.
		MethodBuilder shallowCopyArgMethod = new MethodBuilder("$shallowCopy").setAnnotations(GeneratorUtil.OVERRIDE).setParameters(arrayInfPara);
		// After the shared prologue come the local named that and _that; the setter calls appended
		// by the first pass write through _that.
		that.addMembers(shallowCopyArgMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE, superMs, BuilderUtil.NEXT_LINE, fb,
				BuilderUtil.NEXT_LINE, thatFb, BuilderUtil.NEXT_LINE));

		// The argument-taking $deepCopy follows the same path, but date and non-immutable object
		// values may be deep-copied before they are set. When nothing may be copyable, it
		// delegates to the argument-taking $shallowCopy.
		MethodBuilder deepCopyArgMethod = new MethodBuilder("$deepCopy").setAnnotations(GeneratorUtil.OVERRIDE).setParameters(arrayInfPara);
		that.addMembers(deepCopyArgMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE, superMs, BuilderUtil.NEXT_LINE, fb,
				BuilderUtil.NEXT_LINE, thatFb, BuilderUtil.NEXT_LINE));

		// equals compares only the key properties, in key order. As in the strict variant, the
		// instanceof guard is appended before the locals, so the cast in the local named that is
		// only reached for instances of this class.
		MethodBuilder equalsMethod = new MethodBuilder("equals").setReturnType(BuilderUtil.BOOLEAN).setParameters(objectPara)
				.setAnnotations(GeneratorUtil.OVERRIDE);
		// instanceof is false for null, so the negated guard is true and equals(null) returns
		// false.
		condi = new ConditionExpression(NOT, new ConditionExpression(
				INSTANCE_OF, objectPara, that));
		equalsMethod.addTrailingContent(new IfStatement(condi).then(GeneratorUtil.RETURN_FALSE));
		that.addMembers(equalsMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE, superMs, BuilderUtil.NEXT_LINE, fb,
				BuilderUtil.NEXT_LINE, thatFb, BuilderUtil.NEXT_LINE));

		// $strictlyEquals checks every abstract property and every readable non-abstract one, in
		// property order, and returns false at the first mismatch.
		MethodBuilder strictEqualsMethod = new MethodBuilder("$strictlyEquals").setReturnType(BuilderUtil.BOOLEAN).setParameters(objectPara)
				.setAnnotations(GeneratorUtil.OVERRIDE);
		condi = new ConditionExpression(NOT, new ConditionExpression(
				INSTANCE_OF, objectPara, that));
		strictEqualsMethod.addTrailingContent(new IfStatement(condi).then(GeneratorUtil.RETURN_FALSE));
		that.addMembers(strictEqualsMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE, superMs, BuilderUtil.NEXT_LINE, fb,
				BuilderUtil.NEXT_LINE, thatFb, BuilderUtil.NEXT_LINE));

		// diff is declared without a value. Each comparison that goes through a utility or a
		// comparator assigns it before testing it against zero.
		LocalVariable diff = new LocalVariable(BuilderUtil.INT, "diff");
		// compareTo has no instanceof guard, so an argument that is not an instance of this class
		// fails at the cast in the local named that.
		MethodBuilder compareToMethod = new MethodBuilder("compareTo").setReturnType(BuilderUtil.INT).setParameters(objectPara)
				.setAnnotations(GeneratorUtil.OVERRIDE);
		// diff comes before the locals named that and _that in both compare methods, so every
		// comparison appended later can assign it.
		that.addMembers(compareToMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE, superMs, BuilderUtil.NEXT_LINE, diff,
				BuilderUtil.NEXT_LINE, fb, BuilderUtil.NEXT_LINE, thatFb, BuilderUtil.NEXT_LINE));
		
		// $strictlyCompareTo returns at the first property that differs. The sign of the result
		// tells which side is larger, and its magnitude is that property's size2() + 1; for
		// example, 3 or -3 when size2() is 2.
		MethodBuilder strictCompareMethod = new MethodBuilder("$strictlyCompareTo").setReturnType(BuilderUtil.INT).setParameters(objectPara)
				.setAnnotations(GeneratorUtil.OVERRIDE);
		that.addMembers(strictCompareMethod.addTrailingContent(source, BuilderUtil.NEXT_LINE, superMs, BuilderUtil.NEXT_LINE, diff,
				BuilderUtil.NEXT_LINE, fb, BuilderUtil.NEXT_LINE, thatFb, BuilderUtil.NEXT_LINE));

		// pCompMap is a raw map handed to buildComparatorField in both passes and cleared between
		// them.
		Map pCompMap = new HashMap<>();
		// The order of getProperties sets the order of checks in the strict methods, and therefore
		// which property decides $strictlyCompareTo first.
		for (WithKeyProperty wkP : properties.getProperties()) {
			// capacity() is the slot index for the generated field, for the body arrays and for
			// every superMethods call.
			int index = wkP.capacity(); 
			// A null result from buildComparatorField selects the type-based comparisons further
			// down; a non-null field is used through compareCall.
			FieldDeclaration pComp = buildComparatorField(pCompMap, that, wkP);
			// Only SlotProperty instances are accepted. Any other kind stops generation with
			// sCGBr1009, even though its comparator field has already been built.
			if (!(wkP instanceof SlotProperty)) {
				throw new IllegalStateException("[sCGBr1009]");
			}
			// An abstract property gets a field of its type, named by
			// GeneratedNames.newIndexedField. The field is added to the class only after the
			// switch and the comparison code.
			if (wkP.isAbstract()) {
				FieldDeclaration fD;
				switch (wkP.getTypeHint()) {
				// Booleans shift the hash left by one and then add 0 for true or 1 for false. For
				// example, true then false from 0 gives 0 << 1 + 0 = 0, then 0 << 1 + 1 = 1.
				case BOOLEAN:
					fD = GeneratedNames.newIndexedField(BuilderUtil.BOOLEAN, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, SHIFT_LEFT_ASSIGN, BuilderUtil.ONE),
							BuilderUtil.STAT_END);
					// The ternary tests the field directly, so the field must be a boolean for the
					// generated code to compile.
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new TernaryExpression(fD, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);
					// Strict equality for primitive fields compares this field with the same field
					// on the other instance using != and returns false at the first difference.
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					cbools[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					// The setter body assigns the parameter PARA, declared as Object, to the field
					// and then returns through GeneratorUtil.JUST_RETURN. The getter goes through
					// applyToStatement and the setter through applyIfEnabled, both with wkP.
					sbools[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					// For primitives, the deep copy is a plain assignment, the same as the shallow
					// copy.
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetBooleans++;
					break;
				// Byte, char, short, int, long, float and double all use hash = hash * 31 + (int)
				// value. For example, int values 3 then 5 give 0 * 31 + 3 = 3, then 3 * 31 + 5 =
				// 98.
				case BYTE:
					fD = GeneratedNames.newIndexedField(BuilderUtil.BYTE, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					// The explicit int cast makes every numeric type add to the int hash the same
					// way.
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					cbytes[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sbytes[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetBytes++;
					break;
				// A char contributes its code unit, so 'A' adds 65.
				case CHAR:
					fD = GeneratedNames.newIndexedField(BuilderUtil.CHAR, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					cchars[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					schars[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetChars++;
					break;
				// A short widens with its sign, so -1 adds -1 rather than 65535.
				case SHORT:
					fD = GeneratedNames.newIndexedField(BuilderUtil.SHORT, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					cshorts[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sshorts[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetShorts++;
					break;
				case INT:
					fD = GeneratedNames.newIndexedField(BuilderUtil.INT, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					cints[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sints[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetInts++;
					break;
				// The int cast keeps only the low 32 bits of a long, so 4294967297 (2^32 + 1) adds
				// 1, the same as 1L.
				case LONG:
					fD = GeneratedNames.newIndexedField(BuilderUtil.LONG, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					clongs[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					slongs[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetLongs++;
					break;
				// The int cast truncates toward zero, so a float of 2.7 adds 2, as does 2.2.
				case FLOAT:
					fD = GeneratedNames.newIndexedField(BuilderUtil.FLOAT, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					cfloats[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sfloats[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetFloats++;
					break;
				// Doubles truncate the same way; -1.5 adds -1.
				case DOUBLE:
					fD = GeneratedNames.newIndexedField(BuilderUtil.DOUBLE, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					cdoubles[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sdoubles[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetDoubles++;
					break;
				// Strings add hashCode only when the value is non-null, so a null string
				// contributes only the multiply by 31.
				case STR:
					fD = GeneratedNames.newIndexedField(BuilderUtil.STRING, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(fD, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					// String, byte array and date slots are compared through eqMethod rather than
					// with !=.
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(equalityUtilType,
							eqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
					cstrs[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sstrs[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetStrs++;
					break;
				// Byte arrays contribute hashCode called on the array object, and null contributes
				// nothing.
				case BYTES:
					fD = GeneratedNames.newIndexedField(BuilderUtil.BYTES, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(fD, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(equalityUtilType,
							eqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
					cbytess[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sbytess[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
					cGetBytess++;
					break;
				// A date field is deep-copied only when its value is a copyableType instance. The
				// value is cast to copyableType, deepCopyMethod is called, and the result is cast
				// back to the property's type. Any other value, including null, is shared.
				case DATE: {
					fD = GeneratedNames.newIndexedField(BuilderUtil.DATE, index);
					strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					strictHashMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(fD, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(equalityUtilType,
							eqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
					cdates[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sdates[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					// deep copy the value when it is copyable
					TernaryExpression copyValue = new TernaryExpression(new ConditionExpression(
							INSTANCE_OF, fD, copyableType), new CastedArguments(
									wkP.getType()).setValue(new MethodCall(new CastedArguments(
											copyableType).setValue(fD), GeneratorSupport.deepCopyMethod)), fD);
					deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(copyValue));
					cGetDates++;
					break;
				}
				// Object slots set up the getter and setter bodies first. Hashing, equality and
				// deep copy then depend on whether TypeUtil2.isImmutable accepts the property's
				// type.
				case OBJECT:
					fD = GeneratedNames.newIndexedField(BuilderUtil.OBJECT, index);
					cobjs[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(fD), wkP);
					sobjs[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
							.addArguments(new Assignment(fD).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), wkP);
					// Bean-typed objects are shared in the deep copy and use eqMethod and
					// hashCode. Other objects use the strict utilities and are deep-copied when
					// they are copyableType.
					if (TypeUtil2.isImmutable(wkP.getType())) {
						// For types that isImmutable accepts, the deep copy shares the reference,
						// just as the shallow copy does.
						deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(equalityUtilType,
								eqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
						// These objects use the null-guarded hashCode scheme that strings use.
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD, BuilderUtil.NULL))
								.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(fD, GeneratorUtil.HASHCODE)),
								BuilderUtil.STAT_END));
					}
					else {
						// The field is declared as Object, so the deepCopyMethod result is
						// assigned without the cast back that date fields need.
						TernaryExpression copyValue = new TernaryExpression(new ConditionExpression(
								INSTANCE_OF, fD, copyableType), new MethodCall(
								new CastedArguments(copyableType).setValue(fD), GeneratorSupport.deepCopyMethod), fD);
						deepCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(copyValue));
						// Equality for the other object types goes through propertiesUtilType's
						// strictlyEqMethod instead of eqMethod.
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(propertiesUtilType,
								strictlyEqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
						// These objects multiply by 31 and then add strictlyHashcodeMethod's
						// result; the generated code has no null test here.
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						// strict hash called on the object
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new MethodCall(propertiesUtilType, strictlyHashcodeMethod, fD)), BuilderUtil.STAT_END);
					}
					cGetObjects++;
					break;
				// Any other type hint for an abstract property stops generation with sCGBr1007.
				default:
					throw new IllegalStateException("[sCGBr1007]");
				}
				
				// Without a comparator field, objects that isImmutable rejects compare through
				// strictlyCompareMethod, and non-boolean primitives compare with > and <.
				// Everything else, booleans included, goes through comparabilityUtilType's
				// compareMethod.
				if (pComp == null) {
					if (wkP.getTypeHint() == TypeHint.OBJECT
						&& !TypeUtil2.isImmutable(wkP.getType())) {
						// strictlyCompareMethod receives both field values, and only the sign of
						// diff decides the return.
						strictCompareMethod.addTrailingContent(new Assignment(diff).setValue(new MethodCall(propertiesUtilType, 
								strictlyCompareMethod, fD, BuilderUtil.VariableOfValue(fb, fD))));
						// For example, with size2() of 4, a negative diff returns -5, a positive
						// diff returns 5, and zero moves on to the next property.
						strictCompareMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
								.then(new ReturnStatement()
								.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
										wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
					} else if (wkP.getType().isPrimitive()
							&& wkP.getType() != boolean.class) {
						// Primitive comparison needs no diff. Greater returns size2() + 1 and less
						// returns its negation; equal values fall through to the next property.
						condi = new ConditionExpression(GREATER_THAN, fD,
								BuilderUtil.VariableOfValue(fb, fD));
						strictCompareMethod.addTrailingContent(new IfStatement(condi).then(new ReturnStatement().setConstant(wkP
								.size2() + 1)));
						condi = new ConditionExpression(LESS_THAN, fD,
								BuilderUtil.VariableOfValue(fb, fD));
						strictCompareMethod
								.addTrailingContent(new IfStatement(condi).then(new ReturnStatement().setValue(
											new OperatorExpression(SUBTRACT, wkP.size2() + 1))));
					} else {
						// This branch covers booleans, strings, byte arrays, dates and objects
						// that TypeUtil2.isImmutable accepts.
						strictCompareMethod.addTrailingContent(new Assignment(diff).setValue(new MethodCall(comparabilityUtilType, 
								compareMethod, fD, BuilderUtil.VariableOfValue(fb, fD))));
						strictCompareMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
								.then(new ReturnStatement()
								.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
										wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
					}
				}
				else {
					// With a comparator field, compareCall produces diff from this field and the
					// other instance's field, and its sign becomes plus or minus size2() + 1.
					strictCompareMethod.addTrailingContent(new Assignment(diff).setValue(compareCall(pComp, fD, 
							BuilderUtil.VariableOfValue(fb, fD))));
					strictCompareMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
							.then(new ReturnStatement()
							.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
									wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
				}

				// Every abstract field, of any type, is copied by reference into newImp for the
				// shallow copy. Placing this after the switch applies it to every type hint.
				shallowCopyMethod.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thisNewImp, fD)).setValue(fD));
				// Each abstract property therefore contributes exactly one field to the generated
				// class.
				that.addMembers(fD);
			}
			else {
				// p1 reads this object's value through superMethods at the slot index. p2 reads
				// the other instance's value through the property's getter on _that, with the type
				// variable mappings applied. Both stay null for a write-only property.
				MethodCall p1 = null;
				MethodCall p2 = null;
				ArgumentsBuilder argsBuilder = null;
				if (!wkP.isWriteOnly()) {
					p1 = new MethodCall(superMs, superGetterFor(wkP), index); 
					p2 = new MethodCall(thatFb, ((Property) wkP).getGetter(),
							properties.getTypeVariableMappings()); 
				}
				 
				// argsBuilder is the setter body. It repeats the superMethods local, calls the
				// slot setter with index and PARA, and returns. It stays null for a read-only
				// property.
				if (!wkP.isReadOnly()) {
					argsBuilder = new ArgumentsBuilder<>()
							.addArguments(superMs, BuilderUtil.STAT_END, new MethodCall(superMs, 
								superSetterFor(wkP), index, "PARA"), BuilderUtil.STAT_END, GeneratorUtil.JUST_RETURN);
				}

				// Each block in this switch appends only what the available accessors allow. Hash,
				// getter and strict equality need p1; the setter body needs argsBuilder; copying
				// into the argument needs both.
				switch (wkP.getTypeHint()) {
				case BOOLEAN:
					if (p1 != null) {
						// Non-abstract booleans use the same shift-and-add formula, applied to the
						// getter result.
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, SHIFT_LEFT_ASSIGN, BuilderUtil.ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new TernaryExpression(p1, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);
						// The getter body repeats the superMethods local because each getter
						// method built from these slots needs that local of its own.
						cbools[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						// Primitive values from the two sides are compared with !=, and the first
						// mismatch returns false.
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
								.then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						// The same argsBuilder instance becomes the setter slot for whichever type
						// hint matches, wrapped per property by applyIfEnabled.
						sbools[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						// Both argument-taking copies write p1 into the other instance through the
						// property's setter; for primitives, the deep and shallow versions are
						// identical.
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					// The counter grows whether or not either body slot was filled.
					cGetBooleans++;
					break;
				case BYTE:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
						cbytes[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
								.then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						sbytes[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetBytes++;
					break;
				case CHAR:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
						cchars[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
								.then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						schars[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetChars++;
					break;
				case SHORT:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
						cshorts[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
								.then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						sshorts[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetShorts++;
					break;
				case INT:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
						cints[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
								.then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						sints[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetInts++;
					break;
				case LONG:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
						clongs[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
								.then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						slongs[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetLongs++;
					break;
				case FLOAT:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
						cfloats[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
								.then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						sfloats[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetFloats++;
					break;
				case DOUBLE:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
								new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
						cdoubles[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
								.then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						sdoubles[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetDoubles++;
					break;
				// Non-abstract strings hash through p1.hashCode() only when p1 is non-null, so the
				// getter runs once for the test and once for the hash. They compare through
				// eqMethod.
				case STR:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, BuilderUtil.NULL))
								.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(p1, GeneratorUtil.HASHCODE)),
								BuilderUtil.STAT_END));
						cstrs[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
								new MethodCall(equalityUtilType, eqMethod, p1, p2))).then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						sstrs[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetStrs++;
					break;
				case BYTES:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						// Byte arrays follow the string pattern for hashing, getter, equality and
						// copying.
						strictHashMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, BuilderUtil.NULL))
								.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(p1, GeneratorUtil.HASHCODE)),
								BuilderUtil.STAT_END));
						cbytess[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
								new MethodCall(equalityUtilType, eqMethod, p1, p2))).then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						sbytess[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), p1), BuilderUtil.STAT_END));
					}
					cGetBytess++;
					break;
				case DATE:
					if (p1 != null) {
						strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
								BuilderUtil.STAT_END);
						strictHashMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, BuilderUtil.NULL))
								.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(p1, GeneratorUtil.HASHCODE)),
								BuilderUtil.STAT_END));
						cdates[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
						strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
								new MethodCall(equalityUtilType, eqMethod, p1, p2))).then(GeneratorUtil.RETURN_FALSE));
					}
					if (argsBuilder != null) {
						sdates[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						// The shallow copy casts p1 to the property's type before handing it to
						// the setter.
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), new CastedArguments(wkP.getType()).setValue(p1)),
								BuilderUtil.STAT_END));
						// The deep copy passes the deepCopyMethod result when p1 is a copyableType
						// instance, and p1 itself otherwise, both cast to the property's type. The
						// getter runs once for the test and once for the chosen branch.
						TernaryExpression datePropForDeepCopy = new TernaryExpression(new ConditionExpression(
								INSTANCE_OF, p1, copyableType), new CastedArguments(
										wkP.getType()).setValue(new MethodCall(new CastedArguments(
												copyableType).setValue(p1), GeneratorSupport.deepCopyMethod)),
										new CastedArguments(wkP.getType()).setValue(p1));
						deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), datePropForDeepCopy), BuilderUtil.STAT_END));
					}
					cGetDates++;
					break;
				case OBJECT:
					if (p1 != null) {
						// Non-bean objects hash through strictlyHashcodeMethod; bean-typed ones through
						// hashCode, with null adding nothing.
						if (!TypeUtil2.isImmutable(wkP.getType())) {
							// Object types that isImmutable rejects add strictlyHashcodeMethod's
							// value after the multiply by 31.
							strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
									BuilderUtil.STAT_END);
							// strict hash called on the object
							strictHashMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
									new MethodCall(propertiesUtilType, strictlyHashcodeMethod, p1)), BuilderUtil.STAT_END);
							// Strict equality for those objects goes through strictlyEqMethod on
							// propertiesUtilType.
							strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
									new MethodCall(propertiesUtilType, strictlyEqMethod, p1, p2)))
									.then(GeneratorUtil.RETURN_FALSE));
						}
						else {
							strictHashMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
									BuilderUtil.STAT_END);
							strictHashMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, BuilderUtil.NULL))
									.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(p1, GeneratorUtil.HASHCODE)),
									BuilderUtil.STAT_END));
							// For types that TypeUtil2.isImmutable accepts, equality uses eqMethod
							// on equalityUtilType.
							strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
									new MethodCall(equalityUtilType, eqMethod, p1, p2)))
									.then(GeneratorUtil.RETURN_FALSE));
						}
						// The object getter body is filled whatever isImmutable returns.
						cobjs[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder()
								.addArguments(superMs, BuilderUtil.NEXT_LINE, new ReturnStatement().setValue(p1)), wkP);
					}
					if (argsBuilder != null) {
						sobjs[index] = OptionalStatementWrapper.applyIfEnabled(argsBuilder, wkP);
					}
					if (p1 != null && argsBuilder != null) {
						shallowCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
								.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
								properties.getTypeVariableMappings(), new CastedArguments(wkP.getType()).setValue(p1)),
								BuilderUtil.STAT_END));
						// In the argument-taking deep copy, only object values that isImmutable
						// rejects are considered for deepCopyMethod. The others are set as they
						// are, cast to the property's type.
						if (!TypeUtil2.isImmutable(wkP.getType())) {
							TernaryExpression objPropForDeepCopy = new TernaryExpression(new ConditionExpression(
									INSTANCE_OF, p1, copyableType), new CastedArguments(
											wkP.getType()).setValue(new MethodCall(new CastedArguments(
													copyableType).setValue(p1), GeneratorSupport.deepCopyMethod)),
											new CastedArguments(wkP.getType()).setValue(p1));
							deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
									.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
									properties.getTypeVariableMappings(), objPropForDeepCopy), BuilderUtil.STAT_END));
						}
						else {
							deepCopyArgMethod.addTrailingContent(new ArgumentsBuilder()
									.addArguments(new MethodCall(thatFb, ((Property) wkP).getSetter(),
									properties.getTypeVariableMappings(), new CastedArguments(wkP.getType()).setValue(p1)),
									BuilderUtil.STAT_END));
						}
					}
					cGetObjects++;
					break;
				// Any other type hint for a non-abstract property stops generation with sCGBr1008.
				default:
					throw new IllegalStateException("[sCGBr1008]");
				}

				// Comparison needs a readable value on this side, so write-only properties take no
				// part in $strictlyCompareTo.
				if (p1 != null) {
					if (pComp == null) {
						// The choice mirrors the abstract case: strictlyCompareMethod for objects
						// that isImmutable rejects, > and < for non-boolean primitives, and
						// compareMethod otherwise.
						if (wkP.getTypeHint() == TypeHint.OBJECT
							&& !TypeUtil2.isImmutable(wkP.getType())) {
							// strictlyCompareMethod receives both getter results.
							strictCompareMethod.addTrailingContent(new Assignment(diff).setValue(new MethodCall(propertiesUtilType, 
									strictlyCompareMethod, p1, p2)));
							strictCompareMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
									.then(new ReturnStatement()
									.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
											wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
						} else if (wkP.getType().isPrimitive()
								&& wkP.getType() != boolean.class) {
							// Non-boolean primitives compare p1 and p2 directly. Each getter can
							// run twice because both tests call it.
							condi = new ConditionExpression(GREATER_THAN, p1, p2);
							strictCompareMethod.addTrailingContent(new IfStatement(condi).then(new ReturnStatement().setConstant(wkP
									.size2() + 1)));
							condi = new ConditionExpression(LESS_THAN, p1, p2);
							strictCompareMethod
									.addTrailingContent(new IfStatement(condi).then(new ReturnStatement().setValue(
												new OperatorExpression(SUBTRACT, wkP.size2() + 1))));
						} else {
							// The remaining types, booleans included, use comparabilityUtilType.
							strictCompareMethod.addTrailingContent(new Assignment(diff).setValue(new MethodCall(comparabilityUtilType, 
									compareMethod, p1, p2)));
							strictCompareMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
									.then(new ReturnStatement()
									.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
											wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
						}
					}
					else {
						// A comparator field overrides the type-based choice. compareCall gets p1
						// and p2, and only the sign of diff is used.
						strictCompareMethod.addTrailingContent(new Assignment(diff).setValue(compareCall(pComp, p1, p2)));
						strictCompareMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
								.then(new ReturnStatement()
								.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
										wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
					}
				}
			}
		}
		
		// Emptying the map means the key pass starts without the entries buildComparatorField made
		// during the first pass.
		pCompMap.clear();
		// Keys are integers passed to getAtIndex, and their array order fixes the order of checks
		// in hashCode, equals and compareTo. A key listed twice adds its checks twice, so the hash
		// mixes that value twice.
		int[] keys = properties.getKeys().getKeys();
		for (int key : keys) {
			// Each key resolves to a property, and that property's capacity, not the key, is the
			// slot index used below.
			WithKeyProperty wkP = properties.getAtIndex(key);
			FieldDeclaration pComp = buildComparatorField(pCompMap, that, wkP);
			int index = wkP.capacity();
			// The first pass's SlotProperty requirement applies here too, reported as sCGBr1012.
			if (!(wkP instanceof SlotProperty)) {
				throw new IllegalStateException("[sCGBr1012]");
			}
			// Abstract keys read their field directly on both sides, the other side through the
			// local named that. Unlike the first pass, this pass adds no field, getter, setter or
			// copy statement.
			if (wkP.isAbstract()) {
				FieldDeclaration fD;
				switch (wkP.getTypeHint()) {
				// For booleans and numeric types, key hashing uses the same formulas as the strict
				// pass.
				case BOOLEAN:
					fD = GeneratedNames.newIndexedField(BuilderUtil.BOOLEAN, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, SHIFT_LEFT_ASSIGN, BuilderUtil.ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new TernaryExpression(fD, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case BYTE:
					fD = GeneratedNames.newIndexedField(BuilderUtil.BYTE, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case CHAR:
					fD = GeneratedNames.newIndexedField(BuilderUtil.CHAR, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case SHORT:
					fD = GeneratedNames.newIndexedField(BuilderUtil.SHORT, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case INT:
					fD = GeneratedNames.newIndexedField(BuilderUtil.INT, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case LONG:
					fD = GeneratedNames.newIndexedField(BuilderUtil.LONG, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case FLOAT:
					fD = GeneratedNames.newIndexedField(BuilderUtil.FLOAT, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case DOUBLE:
					fD = GeneratedNames.newIndexedField(BuilderUtil.DOUBLE, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(fD)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD,
							BuilderUtil.VariableOfValue(fb, fD))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case STR:
					fD = GeneratedNames.newIndexedField(BuilderUtil.STRING, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(fD, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(equalityUtilType,
							eqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case BYTES:
					fD = GeneratedNames.newIndexedField(BuilderUtil.BYTES, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(fD, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(equalityUtilType,
							eqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case DATE:
					fD = GeneratedNames.newIndexedField(BuilderUtil.DATE, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(fD, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(equalityUtilType,
							eqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
					break;
				// In the key loop every object, bean-typed or not, hashes with hashCode and
				// compares with eqMethod.
				case OBJECT:
					fD = GeneratedNames.newIndexedField(BuilderUtil.OBJECT, index);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, fD, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(fD, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT, new MethodCall(equalityUtilType,
							eqMethod, fD, BuilderUtil.VariableOfValue(fb, fD)))).then(GeneratorUtil.RETURN_FALSE));
					break;
				// Any other type hint for an abstract key stops generation with sCGBr1010.
				default:
					throw new IllegalStateException("[sCGBr1010]");
				}
				// Abstract keys without a comparator always go through comparabilityUtilType, primitives
				// included.
				if (pComp == null) {
					// The result becomes plus or minus size2() + 1; for example, a positive diff
					// with size2() of 0 returns 1.
					compareToMethod.addTrailingContent(new Assignment(diff).setValue(new MethodCall(comparabilityUtilType, 
							compareMethod, fD, BuilderUtil.VariableOfValue(fb, fD))));
					compareToMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
							.then(new ReturnStatement()
							.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
									wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
				}
				else {
					// With a comparator field, compareCall takes the place of
					// comparabilityUtilType for this key.
					compareToMethod.addTrailingContent(new Assignment(diff).setValue(compareCall(pComp, fD, 
							BuilderUtil.VariableOfValue(fb, fD))));
					compareToMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
							.then(new ReturnStatement()
							.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
									wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
				}
			}
			else if (!wkP.isWriteOnly()) {
				// A non-abstract key that is write-only is skipped entirely and affects none of
				// hashCode, equals or compareTo. A readable key pairs the superMethods getter on
				// this side with the property getter on the other.
				MethodCall p1 = new MethodCall(superMs, superGetterFor(wkP), index); 
				MethodCall p2 = new MethodCall(thatFb, ((Property) wkP).getGetter(),
						properties.getTypeVariableMappings()); 
				switch (wkP.getTypeHint()) {
				case BOOLEAN:
					// Boolean keys use shift-and-add, adding 1 only for false.
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, SHIFT_LEFT_ASSIGN, BuilderUtil.ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new TernaryExpression(p1, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);
					// Keys of primitive type compare the two getter results with !=.
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
							.then(GeneratorUtil.RETURN_FALSE));
					break;
				case BYTE:
					// Numeric keys add the int cast of the getter result after multiplying by 31.
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
							.then(GeneratorUtil.RETURN_FALSE));
					break;
				case CHAR:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
							.then(GeneratorUtil.RETURN_FALSE));
					break;
				case SHORT:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
							.then(GeneratorUtil.RETURN_FALSE));
					break;
				case INT:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
							.then(GeneratorUtil.RETURN_FALSE));
					break;
				case LONG:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
							.then(GeneratorUtil.RETURN_FALSE));
					break;
				case FLOAT:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
							.then(GeneratorUtil.RETURN_FALSE));
					break;
				case DOUBLE:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, ADD_ASSIGN,
							new CastedArguments(BuilderUtil.INT).setValue(p1)), BuilderUtil.STAT_END);
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, p2))
							.then(GeneratorUtil.RETURN_FALSE));
					break;
				case STR:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					// Non-abstract reference keys hash through a null-guarded hashCode and compare
					// through eqMethod, for strings, byte arrays, dates and objects alike.
					hashCodeMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(p1, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
							new MethodCall(equalityUtilType, eqMethod, p1, p2))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case BYTES:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(p1, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
							new MethodCall(equalityUtilType, eqMethod, p1, p2))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case DATE:
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(p1, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
							new MethodCall(equalityUtilType, eqMethod, p1, p2))).then(GeneratorUtil.RETURN_FALSE));
					break;
				case OBJECT:
					// Object keys use hashCode even where the strict pass uses
					// strictlyHashcodeMethod, so the two hash methods can give different values
					// for the same object.
					hashCodeMethod.addTrailingContent(new OperatorExpression(hash, MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE),
							BuilderUtil.STAT_END);
					hashCodeMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, p1, BuilderUtil.NULL))
							.then(new OperatorExpression(hash, ADD_ASSIGN, new MethodCall(p1, GeneratorUtil.HASHCODE)),
							BuilderUtil.STAT_END));
					equalsMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT,
							new MethodCall(equalityUtilType, eqMethod, p1, p2))).then(GeneratorUtil.RETURN_FALSE));
					break;
				default:
					// Any other type hint for a non-abstract key stops generation with sCGBr1011.
					throw new IllegalStateException("[sCGBr1011]");
				}
				
				// Unlike the strict loop, object keys without a comparator go through
				// comparabilityUtilType rather than propertiesUtilType.
				if (pComp == null) {
					// Only non-boolean primitives use direct > and <; a boolean key goes to
					// compareMethod, as reference types do.
					if (wkP.getType().isPrimitive() 
							&& wkP.getType() != boolean.class) {
						condi = new ConditionExpression(GREATER_THAN, p1, p2);
						compareToMethod.addTrailingContent(new IfStatement(condi).then(new ReturnStatement().setConstant(wkP
								.size2() + 1)));
						condi = new ConditionExpression(LESS_THAN, p1, p2);
						compareToMethod
								.addTrailingContent(new IfStatement(condi)
									.then(new ReturnStatement().setValue(
											new OperatorExpression(SUBTRACT, wkP.size2() + 1))));
					}
					else {
						compareToMethod.addTrailingContent(new Assignment(diff).setValue(new MethodCall(comparabilityUtilType, 
								compareMethod, p1, p2)));
						compareToMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
								.then(new ReturnStatement()
								.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
										wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
					}
				}
				else {
					// compareCall receives both getter results, and only whether diff is zero,
					// positive or negative matters.
					compareToMethod.addTrailingContent(new Assignment(diff).setValue(compareCall(pComp, p1, p2)));
					compareToMethod.addTrailingContent(new IfStatement(new ConditionExpression(NOT_EQUALS, diff, BuilderUtil.ZERO))
							.then(new ReturnStatement()
							.setValue(new TernaryExpression(new ConditionExpression(GREATER_THAN, diff, BuilderUtil.ZERO),
									wkP.size2() + 1, new OperatorExpression(SUBTRACT, wkP.size2() + 1)))));
				}
			}
		}
		
		// When the properties report no concrete method, the three locals that read the source
		// field get setValue(null) in both branches. The branches differ in whether the field is
		// still declared.
		if (!properties.isThereAMethodConcrete()) {
			// With loadClass set, the source field is declared, and the accessor methods keep the
			// bodies built at the start.
			if (loadClass) {
				that.addMembers(sourceField);
				source.setValue(null);
				thatFb.setValue(null);
				superMs.setValue(null);
			}
			else {
				// Without loadClass, the source field is never declared. The getter gets a return
				// of null and the setter empty content, both through addContent.
				getter.addContent(new ReturnStatement().setValue(BuilderUtil.NULL));
				setter.addContent(new Object[0]);
				source.setValue(null);
				thatFb.setValue(null);
				superMs.setValue(null);
			}
		}
		else {
			// When some method is concrete, the source field is declared regardless of loadClass.
			that.addMembers(sourceField);
		}
		
		// The shallow copy's return of newImp comes after every field assignment appended by the
		// first pass.
		shallowCopyMethod.addTrailingContent(new ReturnStatement().setValue(thisNewImp));
		// getIndexesThatMaybeCopyable decides whether the deep copies keep their own logic. For
		// example, an empty array makes both $deepCopy variants call their $shallowCopy
		// counterparts through addContent.
		if (properties.getIndexesThatMaybeCopyable().length > 0) {
			deepCopyMethod.addTrailingContent(new ReturnStatement().setValue(thisNewImp));
		}
		else {
			// nothing needs a deep copy, so deep copies delegate to the shallow ones
			deepCopyArgMethod.addContent(new MethodCall(BuilderUtil.THIS, shallowCopyArgMethod, arrayInfPara), BuilderUtil.STAT_END);
			deepCopyMethod.addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, shallowCopyMethod)));
		}
		
		// With no keys, hashCode returns GeneratorUtil.IDHASHCODE called on GeneratorUtil.SYSTEM
		// with this, because no key statements were appended.
		if (properties.getKeys().size() == 0) {
			hashCodeMethod.addTrailingContent(new ReturnStatement().setValue(new MethodCall(GeneratorUtil.SYSTEM, GeneratorUtil.IDHASHCODE,
					BuilderUtil.THIS)));
			// This return is reached only after the instanceof guard passed, so the identity of
			// this and the cast argument decides equality.
			equalsMethod.addTrailingContent(new ReturnStatement().setValue(new ConditionExpression(EQUALS, BuilderUtil.THIS, fb)));
			// With no keys, compareTo ends with the ILLEGAL_ARGUMENT_EXCEPTION statement right
			// after its prologue.
			compareToMethod.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
		}
		else {
			// With keys, reaching the end means no key differed, so hashCode returns the
			// accumulated hash, equals returns true and compareTo returns 0.
			hashCodeMethod.addTrailingContent(new ReturnStatement().setValue(hash));
			equalsMethod.addTrailingContent(new ReturnStatement().setValue(BuilderUtil.TRUE));
			compareToMethod.addTrailingContent(new ReturnStatement().setValue(BuilderUtil.ZERO));
		}
		
		// The strict methods get the same treatment, decided by the total property count instead
		// of the key count.
		if (properties.size() == 0) {
			strictHashMethod.addTrailingContent(new ReturnStatement().setValue(new MethodCall(GeneratorUtil.SYSTEM, GeneratorUtil.IDHASHCODE,
					BuilderUtil.THIS)));
			strictEqualsMethod.addTrailingContent(new ReturnStatement().setValue(new ConditionExpression(EQUALS, BuilderUtil.THIS, fb)));
			strictCompareMethod.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
		}
		else {
			strictHashMethod.addTrailingContent(new ReturnStatement().setValue(hash));
			strictEqualsMethod.addTrailingContent(new ReturnStatement().setValue(BuilderUtil.TRUE));
			strictCompareMethod.addTrailingContent(new ReturnStatement().setValue(BuilderUtil.ZERO));
		}
		
		// every property is a key: the plain methods delegate to the strict ones
		if (properties.size() == properties.getKeys().size()) {
			// Delegation goes in through addContent and returns the strict method's result. For
			// example, three properties that are all keys make hashCode return
			// this.$strictlyHashcode().
			hashCodeMethod.addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, strictHashMethod)));
			equalsMethod.addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, strictEqualsMethod,
						objectPara)));
			compareToMethod.addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, strictCompareMethod,
					objectPara)));
		}
	
		// Each constant method returns a per-type property count; for example, ints returns 2 for
		// a set with two int properties.
		that.addMembers(constantIntMethod("bools", cGetBooleans));
		that.addMembers(constantIntMethod("bytes", cGetBytes));
		that.addMembers(constantIntMethod("chars", cGetChars));
		that.addMembers(constantIntMethod("shorts", cGetShorts));
		that.addMembers(constantIntMethod("ints", cGetInts));
		that.addMembers(constantIntMethod("longs", cGetLongs));
		that.addMembers(constantIntMethod("floats", cGetFloats));
		that.addMembers(constantIntMethod("doubles", cGetDoubles));
		that.addMembers(constantIntMethod("strs", cGetStrs));
		that.addMembers(constantIntMethod("bytess", cGetBytess));
		that.addMembers(constantIntMethod("dates", cGetDates));
		that.addMembers(constantIntMethod("objs", cGetObjects));

		// GeneratorUtil.arrange builds each getter from its slot array, the index parameter and
		// the range from 0 to that type's count.
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BOOLEAN, "getBool"), 
				cbools, indexParam, 0, cGetBooleans));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BYTE, "getByte"),
				cbytes, indexParam, 0, cGetBytes));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.CHAR, "getChar"),
				cchars, indexParam, 0, cGetChars));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.SHORT, "getShort"),
			cshorts, indexParam, 0, cGetShorts));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.INT, "getInt"),
				cints, indexParam, 0, cGetInts));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.LONG, "getLong"),
				clongs, indexParam, 0, cGetLongs));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.FLOAT, "getFloat"),
				cfloats, indexParam, 0, cGetFloats));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.DOUBLE, "getDouble"),
				cdoubles, indexParam, 0, cGetDoubles));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.STRING, "getStr"),
				cstrs, indexParam, 0, cGetStrs));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BYTES, "getBytes"),
				cbytess, indexParam, 0, cGetBytess));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.DATE, "getDate"),
				cdates, indexParam, 0, cGetDates));
		that.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.OBJECT, "getObj"),
				cobjs, indexParam, 0, cGetObjects));
		
		// Each setter uses the same count as its getter, so a type's getter and setter are
		// arranged over the same range.
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BOOLEAN, "setBool"), 
				sbools, indexParam, 0, cGetBooleans));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BYTE, "setByte"),
				sbytes, indexParam, 0, cGetBytes));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.CHAR, "setChar"),
				schars, indexParam, 0, cGetChars));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.SHORT, "setShort"),
			sshorts, indexParam, 0, cGetShorts));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.INT, "setInt"),
				sints, indexParam, 0, cGetInts));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.LONG, "setLong"),
				slongs, indexParam, 0, cGetLongs));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.FLOAT, "setFloat"),
				sfloats, indexParam, 0, cGetFloats));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.DOUBLE, "setDouble"),
				sdoubles, indexParam, 0, cGetDoubles));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.STRING, "setStr"),
				sstrs, indexParam, 0, cGetStrs));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BYTES, "setBytes"),
				sbytess, indexParam, 0, cGetBytess));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.DATE, "setDate"),
				sdates, indexParam, 0, cGetDates));
		that.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.OBJECT, "setObj"),
				sobjs, indexParam, 0, cGetObjects));

		// ClassNamer names the store class from BeanInitializerWrapper, and defineConstructor
		// gives it a constructor based on beanInitializerType.
		ClassDeclaration store = new ClassDeclaration(
				ClassNamer.INSTANCE.generateName(BeanInitializerWrapper.class))
				.setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
		defineConstructor(store, beanInitializerType);

		// getPropertiesStore returns a new instance of the implementation through cons, typed as
		// keyedType.
		MethodBuilder storeMethod = new MethodBuilder("getPropertiesStore").setReturnType(keyedType).setAnnotations(GeneratorUtil.OVERRIDE);
		storeMethod.addTrailingContent(new ReturnStatement().setValue(new ConstructorCall(cons)));
		store.addMembers(storeMethod);
		
		// The store comes first in the tuple, the order in which loadClasses passes both
		// declarations to resolveClasses.
		return new Tuple2<ClassDeclaration, ClassDeclaration>(store, that);
	}

}
