/*
 * Generates, into a class being built, twelve indexed getter methods and twelve indexed setter
 * methods, one pair per value kind, that call the superclass's own getters and setters.
 * generateAccessors sorts each non-abstract property by its hint into a getter list and a setter
 * list for its kind, at the slot given by capacity(), and addAccessors fills those slots with
 * super calls. Each method then gets its body from GeneratorUtil.arrange, keyed on
 * GeneratorSupport.indexParam; a kind with entries is first wrapped by buildThrowingMethod.
 * SuperAccessorUtil calls these methods with the same capacity() index.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.exception.EvaRuntimeException;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SuperAccessorBuilder {
	/**
	 * Type of the exception that every generated catch block throws.
	 */
	protected static final TypeReference runtimeExceptionType=BuilderUtil.getType(EvaRuntimeException.class);
	/**
	 * Message parameter of the EvaRuntimeException constructor declared below; it takes the first
	 * argument position.
	 */
	protected static final ParameterRef msgParam=new ParameterRef(BuilderUtil.STRING,"msg");
	/**
	 * Cause parameter of that constructor, typed as BuilderUtil.EXCEPTION_TYPE so the caught
	 * exception can be passed to it directly.
	 */
	protected static final ParameterRef causeParam=new ParameterRef(BuilderUtil.EXCEPTION_TYPE,"e");
	/**
	 * Constructor signature (message, cause) used when the catch block creates the exception it
	 * throws; the arguments given at the call site follow this order.
	 */
	protected static final ConstructorDeclaration exceptionConstructor = new ConstructorDeclaration(runtimeExceptionType)
			.setParameters(new ParameterRef[] {msgParam, causeParam});
	/**
	 * Catch variable of the generated try statement; the same reference is used twice in the catch
	 * body, as the target of getMessage and as the cause argument, so both refer to the one caught
	 * exception.
	 */
	protected static final ParameterRef causeArg=new ParameterRef(BuilderUtil.EXCEPTION_TYPE,"e");
	/**
	 * No-argument getMessage call, applied to the caught exception to supply the new exception's
	 * message.
	 */
	protected static final AbstractMethodBuilder getMessageCall=new AbstractMethodBuilder("getMessage");
	
	/**
	 * No instances; every member is static.
	 */
	private SuperAccessorBuilder() {
		
	}

	/**
	 * Puts the accessor statements for one property into slot capacity() of the two given lists,
	 * leaving a slot untouched when the property has no getter or no setter. The getter slot gets
	 * a return of the super getter's result. The setter slot gets three parts: a super setter call
	 * whose single argument is the parameter named by GeneratorSupport.paramPrefix, cast to the
	 * property type with autoboxing off, then the statement end, then GeneratorUtil.JUST_RETURN.
	 * Example: an INT property with capacity() 2 fills slot 2 of both int lists.
	 */
	private static void addAccessors(Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeVariableMappings, Property<?> property,ArrayListEx<Object> getsBuilder, ArrayListEx<Object> setsBuilder) {
		Method getter=property.getGetter();
		Method setter=property.getSetter();
		// capacity() is the index the generated method later receives, so SuperAccessorUtil must
		// pass the same value for the same property.
		int index=property.capacity();
		if(getter!=null) {
			// typeVariableMappings comes from the property list and goes into each MethodCall, so
			// every super call is built with the list's type-variable bindings.
			getsBuilder.set(index, new ReturnStatement().setValue(new MethodCall(BuilderUtil.SUPER,getter,typeVariableMappings)));
		}
		if(setter!=null) {
			setsBuilder.set(index, 
					new ArgumentsBuilder<>().setArguments(
							new MethodCall(BuilderUtil.SUPER,setter,typeVariableMappings,
					    new CastedArguments(property.getType()).setAutoBox(false).setValue(new ParameterRef(property.getType(), GeneratorSupport.paramPrefix))),
							BuilderUtil.STAT_END,
							GeneratorUtil.JUST_RETURN));
		}
	}
	/** Wraps the method body in a try block whose catch rethrows as EvaRuntimeException; returns the try block. */
	public static BlockBuilder buildThrowingMethod(MethodBuilder builder) {
		// The try/catch is added to the method first and configured afterwards; the caller writes
		// its statements into the returned try block, not into the method itself.
		TryCatchStatement combined=new TryCatchStatement();
		builder.addStatement(combined);
		// Catch type and variable both come from causeArg, so the clause catches
		// BuilderUtil.EXCEPTION_TYPE bound to the name e.
		combined.setExceptionType(causeArg);
		// The catch body is a single throw of new EvaRuntimeException(e.getMessage(), e), which
		// keeps the caught exception as the cause.
		combined.getCatchBlock().addArguments(
               new ThrowStatement(new ConstructorCall(exceptionConstructor,new MethodCall(causeArg,getMessageCall),causeArg)));
		// Returning the try block lets GeneratorUtil.arrange put the index-selected statements
		// inside the protected region.
		return combined.getTryBlock();
	}
	/**
	 * Adds the interface held in GeneratorSupport.superMethodsType and all twenty-four indexed
	 * accessors to classBuilder. Every method is added even when no property has its kind; such a
	 * method receives its body from arrange with the range 0 to 0 and no try block. Properties are
	 * sorted into lists by getHint() first, then the getters are built, then the setters.
	 */
	public static <T> void generateAccessors(PropertyList<Object,? extends Property<?>> notes, ClassDeclaration classBuilder) {
		// Merging keeps the interfaces already on the class and adds the one from
		// superMethodsType.
		classBuilder.setInterfaces(GeneratorUtil.merge(classBuilder.getInterfaces(),GeneratorSupport.superMethodsType));
		
		// Shared by every super call that addAccessors builds below.
		Map<GenericUtil.TypeKey, GenericUtil.TypeValue> typeVariableMappings=notes.getTypeVariableMappings();
		// Each of these twenty-four lists starts as CollectionsEx.EMPTY_LISTEX; only a kind that
		// meets a property goes through tryNew, so an unused kind keeps that value, and its size
		// below is read from it.
		ArrayListEx<Object> boolGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> byteGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> charGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> shortGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> intGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> longGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> floatGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> doubleGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> strGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> bytesGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> dateGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> objGettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> boolSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> byteSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> charSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> shortSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> intSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> longSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> floatSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> doubleSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> strSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> bytesSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> dateSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		ArrayListEx<Object> objSettersBuilder=CollectionsEx.EMPTY_LISTEX;
		// Only non-abstract Property entries get a slot. Other properties and abstract
		// ones are left out of every list.
		for(Property<?> property:notes.getProperties()) {
			if(property instanceof Property) {
			    Property<?> extendedProperty=(Property<?>) property;
				if(!extendedProperty.isAbstract()) {
					// The hint picks the pair of lists; the cases differ only in which pair they
					// use, so a property's getter and setter always land at the same index within
					// their pair.
					switch (extendedProperty.getHint()) {
					case BOOLEAN:
						// The result of tryNew replaces the local before addAccessors writes, so
						// writes for this kind go to the list tryNew returns rather than to the
						// EMPTY_LISTEX value.
						boolGettersBuilder=CollectionsEx.tryNew(boolGettersBuilder);
						boolSettersBuilder=CollectionsEx.tryNew(boolSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, boolGettersBuilder, boolSettersBuilder);
						break;
					case BYTE:
						byteGettersBuilder=CollectionsEx.tryNew(byteGettersBuilder);
						byteSettersBuilder=CollectionsEx.tryNew(byteSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, byteGettersBuilder, byteSettersBuilder);
						break;
					case CHAR:
						charGettersBuilder=CollectionsEx.tryNew(charGettersBuilder);
						charSettersBuilder=CollectionsEx.tryNew(charSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, charGettersBuilder, charSettersBuilder);
						break;
					case SHORT:
						shortGettersBuilder=CollectionsEx.tryNew(shortGettersBuilder);
						shortSettersBuilder=CollectionsEx.tryNew(shortSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, shortGettersBuilder, shortSettersBuilder);
						break;
					case INT:
						intGettersBuilder=CollectionsEx.tryNew(intGettersBuilder);
						intSettersBuilder=CollectionsEx.tryNew(intSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, intGettersBuilder, intSettersBuilder);
						break;
					case LONG:
						longGettersBuilder=CollectionsEx.tryNew(longGettersBuilder);
						longSettersBuilder=CollectionsEx.tryNew(longSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, longGettersBuilder, longSettersBuilder);
						break;
					case FLOAT:
						floatGettersBuilder=CollectionsEx.tryNew(floatGettersBuilder);
						floatSettersBuilder=CollectionsEx.tryNew(floatSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, floatGettersBuilder, floatSettersBuilder);
						break;
					case DOUBLE:
						doubleGettersBuilder=CollectionsEx.tryNew(doubleGettersBuilder);
						doubleSettersBuilder=CollectionsEx.tryNew(doubleSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, doubleGettersBuilder, doubleSettersBuilder);
						break;
					case STR:
						strGettersBuilder=CollectionsEx.tryNew(strGettersBuilder);
						strSettersBuilder=CollectionsEx.tryNew(strSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, strGettersBuilder, strSettersBuilder);
						break;
					case BYTES:
						bytesGettersBuilder=CollectionsEx.tryNew(bytesGettersBuilder);
						bytesSettersBuilder=CollectionsEx.tryNew(bytesSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, bytesGettersBuilder, bytesSettersBuilder);
						break;
					case DATE:
						dateGettersBuilder=CollectionsEx.tryNew(dateGettersBuilder);
						dateSettersBuilder=CollectionsEx.tryNew(dateSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, dateGettersBuilder, dateSettersBuilder);
						break;
					case OBJECT:
						objGettersBuilder=CollectionsEx.tryNew(objGettersBuilder);
						objSettersBuilder=CollectionsEx.tryNew(objSettersBuilder);
						addAccessors(typeVariableMappings, extendedProperty, objGettersBuilder, objSettersBuilder);
						break;
					// A hint outside the twelve kinds stops generation with IllegalStateException
					// instead of silently dropping the property.
					default:
						throw new IllegalStateException("[bCGSr1001]");
					}
				}
			}
		}
		//Build SuperGetters
        MethodBuilder superBool=GeneratorSupport.newOverrideMethod(BuilderUtil.BOOLEAN, "$getSuperBool");
        // Getter shells take the kind's type as return type; their names are the ones
        // SuperAccessorUtil calls on SuperMethods, such as $getSuperInt.
        MethodBuilder superByte=GeneratorSupport.newOverrideMethod(BuilderUtil.BYTE, "$getSuperByte");
        MethodBuilder superChar=GeneratorSupport.newOverrideMethod(BuilderUtil.CHAR, "$getSuperChar");
        MethodBuilder superShort=GeneratorSupport.newOverrideMethod(BuilderUtil.SHORT, "$getSuperShort");
        MethodBuilder superInt=GeneratorSupport.newOverrideMethod(BuilderUtil.INT, "$getSuperInt");
        MethodBuilder superLong=GeneratorSupport.newOverrideMethod(BuilderUtil.LONG, "$getSuperLong");
        MethodBuilder superFloat=GeneratorSupport.newOverrideMethod(BuilderUtil.FLOAT, "$getSuperFloat");
        MethodBuilder superDouble=GeneratorSupport.newOverrideMethod(BuilderUtil.DOUBLE, "$getSuperDouble");
        MethodBuilder superStr=GeneratorSupport.newOverrideMethod(BuilderUtil.STRING, "$getSuperStr");
        MethodBuilder superBytes=GeneratorSupport.newOverrideMethod(BuilderUtil.BYTES, "$getSuperBytes");
        MethodBuilder superDate=GeneratorSupport.newOverrideMethod(BuilderUtil.DATE, "$getSuperDate");
        MethodBuilder superObj=GeneratorSupport.newOverrideMethod(BuilderUtil.OBJECT, "$getSuperObj");
        // All twelve getters are added whatever the list sizes, so the class always has the full
        // set of getter names, even for kinds with no property.
        classBuilder.addMembers(superBool);
        classBuilder.addMembers(superByte);
        classBuilder.addMembers(superChar);
        classBuilder.addMembers(superShort);
        classBuilder.addMembers(superInt);
        classBuilder.addMembers(superLong);
        classBuilder.addMembers(superFloat);
        classBuilder.addMembers(superDouble);
        classBuilder.addMembers(superStr);
        classBuilder.addMembers(superBytes);
        classBuilder.addMembers(superDate);
        classBuilder.addMembers(superObj);
        // The list size decides two things below: whether the body is wrapped in try/catch, and
        // the upper end of the index range given to arrange. Example: INT properties with
        // capacity() 0 and 1 fill two slots, so with size 2 $getSuperInt is wrapped and arranged
        // over 0 to 2, while a kind of size 0 gets no try block.
        int boolGettersSize=boolGettersBuilder.size();
        int byteGettersSize=byteGettersBuilder.size();
        int charGettersSize=charGettersBuilder.size();
        int shortGettersSize=shortGettersBuilder.size();
        int intGettersSize=intGettersBuilder.size();
        int longGettersSize=longGettersBuilder.size();
        int floatGettersSize=floatGettersBuilder.size();
        int doubleGettersSize=doubleGettersBuilder.size();
        int strGettersSize=strGettersBuilder.size();
        int bytesGettersSize=bytesGettersBuilder.size();
        int dateGettersSize=dateGettersBuilder.size();
        int objGettersSize=objGettersBuilder.size();
        // With entries, arrange writes into the try block returned by buildThrowingMethod; with
        // none, it gets the bare method builder, so empty methods carry no try/catch.
        GeneratorUtil.arrange((boolGettersSize>0)? buildThrowingMethod(superBool):superBool, boolGettersBuilder, GeneratorSupport.indexParam,0,boolGettersSize);
        GeneratorUtil.arrange((byteGettersSize>0)? buildThrowingMethod(superByte):superByte, byteGettersBuilder, GeneratorSupport.indexParam,0,byteGettersSize);
        GeneratorUtil.arrange((charGettersSize>0)? buildThrowingMethod(superChar):superChar, charGettersBuilder, GeneratorSupport.indexParam,0,charGettersSize);
        GeneratorUtil.arrange((shortGettersSize>0)? buildThrowingMethod(superShort):superShort, shortGettersBuilder, GeneratorSupport.indexParam,0,shortGettersSize);
        GeneratorUtil.arrange((intGettersSize>0)? buildThrowingMethod(superInt):superInt, intGettersBuilder, GeneratorSupport.indexParam,0,intGettersSize);
        GeneratorUtil.arrange((longGettersSize>0)? buildThrowingMethod(superLong):superLong, longGettersBuilder, GeneratorSupport.indexParam,0,longGettersSize);
        GeneratorUtil.arrange((floatGettersSize>0)? buildThrowingMethod(superFloat):superFloat, floatGettersBuilder, GeneratorSupport.indexParam,0,floatGettersSize);
        GeneratorUtil.arrange((doubleGettersSize>0)? buildThrowingMethod(superDouble):superDouble, doubleGettersBuilder, GeneratorSupport.indexParam,0,doubleGettersSize);
        GeneratorUtil.arrange((strGettersSize>0)? buildThrowingMethod(superStr):superStr, strGettersBuilder, GeneratorSupport.indexParam,0,strGettersSize);
        GeneratorUtil.arrange((bytesGettersSize>0)? buildThrowingMethod(superBytes):superBytes, bytesGettersBuilder, GeneratorSupport.indexParam,0,bytesGettersSize);
        GeneratorUtil.arrange((dateGettersSize>0)? buildThrowingMethod(superDate):superDate, dateGettersBuilder, GeneratorSupport.indexParam,0,dateGettersSize);
        GeneratorUtil.arrange((objGettersSize>0)? buildThrowingMethod(superObj):superObj, objGettersBuilder, GeneratorSupport.indexParam,0,objGettersSize);
        //Build SuperSetters
        MethodBuilder superBoolSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.BOOLEAN, "$setSuperBool");
        // Setter shells come from newPropertyMethod instead of newOverrideMethod, with the kind's
        // type passed the same way; their slots hold the three-part setter bodies from
        // addAccessors.
        MethodBuilder superByteSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.BYTE, "$setSuperByte");
        MethodBuilder superCharSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.CHAR, "$setSuperChar");
        MethodBuilder superShortSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.SHORT, "$setSuperShort");
        MethodBuilder superIntSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.INT, "$setSuperInt");
        MethodBuilder superLongSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.LONG, "$setSuperLong");
        MethodBuilder superFloatSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.FLOAT, "$setSuperFloat");
        MethodBuilder superDoubleSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.DOUBLE, "$setSuperDouble");
        MethodBuilder superStrSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.STRING, "$setSuperStr");
        MethodBuilder superBytesSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.BYTES, "$setSuperBytes");
        MethodBuilder superDateSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.DATE, "$setSuperDate");
        MethodBuilder superObjSetter=GeneratorSupport.newPropertyMethod(BuilderUtil.OBJECT, "$setSuperObj");
        // As with the getters, all twelve setters are added regardless of list sizes.
        classBuilder.addMembers(superBoolSetter);
        classBuilder.addMembers(superByteSetter);
        classBuilder.addMembers(superCharSetter);
        classBuilder.addMembers(superShortSetter);
        classBuilder.addMembers(superIntSetter);
        classBuilder.addMembers(superLongSetter);
        classBuilder.addMembers(superFloatSetter);
        classBuilder.addMembers(superDoubleSetter);
        classBuilder.addMembers(superStrSetter);
        classBuilder.addMembers(superBytesSetter);
        classBuilder.addMembers(superDateSetter);
        classBuilder.addMembers(superObjSetter);
        // Setter sizes are read from the setter lists themselves, because addAccessors fills a
        // setter slot only when the property has a setter, so they need not match the getter
        // sizes.
        int boolSettersSize=boolSettersBuilder.size();
        int byteSettersSize=byteSettersBuilder.size();
        int charSettersSize=charSettersBuilder.size();
        int shortSettersSize=shortSettersBuilder.size();
        int intSettersSize=intSettersBuilder.size();
        int longSettersSize=longSettersBuilder.size();
        int floatSettersSize=floatSettersBuilder.size();
        int doubleSettersSize=doubleSettersBuilder.size();
        int strSettersSize=strSettersBuilder.size();
        int bytesSettersSize=bytesSettersBuilder.size();
        int dateSettersSize=dateSettersBuilder.size();
        int objSettersSize=objSettersBuilder.size();
        // Same wrapping rule as the getters: a setter method gets the try/catch only when its list
        // is non-empty.
        GeneratorUtil.arrange((boolSettersSize>0)? buildThrowingMethod(superBoolSetter):superBoolSetter, boolSettersBuilder, GeneratorSupport.indexParam,0,boolSettersSize);
        GeneratorUtil.arrange((byteSettersSize>0)? buildThrowingMethod(superByteSetter):superByteSetter, byteSettersBuilder, GeneratorSupport.indexParam,0,byteSettersSize);
        GeneratorUtil.arrange((charSettersSize>0)? buildThrowingMethod(superCharSetter):superCharSetter, charSettersBuilder, GeneratorSupport.indexParam,0,charSettersSize);
        GeneratorUtil.arrange((shortSettersSize>0)? buildThrowingMethod(superShortSetter):superShortSetter, shortSettersBuilder, GeneratorSupport.indexParam,0,shortSettersSize);
        GeneratorUtil.arrange((intSettersSize>0)? buildThrowingMethod(superIntSetter):superIntSetter, intSettersBuilder, GeneratorSupport.indexParam,0,intSettersSize);
        GeneratorUtil.arrange((longSettersSize>0)? buildThrowingMethod(superLongSetter):superLongSetter, longSettersBuilder, GeneratorSupport.indexParam,0,longSettersSize);
        GeneratorUtil.arrange((floatSettersSize>0)? buildThrowingMethod(superFloatSetter):superFloatSetter, floatSettersBuilder, GeneratorSupport.indexParam,0,floatSettersSize);
        GeneratorUtil.arrange((doubleSettersSize>0)? buildThrowingMethod(superDoubleSetter):superDoubleSetter, doubleSettersBuilder, GeneratorSupport.indexParam,0,doubleSettersSize);
        GeneratorUtil.arrange((strSettersSize>0)? buildThrowingMethod(superStrSetter):superStrSetter, strSettersBuilder, GeneratorSupport.indexParam,0,strSettersSize);
        GeneratorUtil.arrange((bytesSettersSize>0)? buildThrowingMethod(superBytesSetter):superBytesSetter, bytesSettersBuilder, GeneratorSupport.indexParam,0,bytesSettersSize);
        GeneratorUtil.arrange((dateSettersSize>0)? buildThrowingMethod(superDateSetter):superDateSetter, dateSettersBuilder, GeneratorSupport.indexParam,0,dateSettersSize);
        // $setSuperObj covers every property with hint OBJECT; SuperAccessorUtil passes values to
        // it without a cast.
        GeneratorUtil.arrange((objSettersSize>0)? buildThrowingMethod(superObjSetter):superObjSetter, objSettersBuilder, GeneratorSupport.indexParam,0,objSettersSize);
	}
	
}
