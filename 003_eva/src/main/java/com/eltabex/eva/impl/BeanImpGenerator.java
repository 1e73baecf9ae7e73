/*
 * Builds two class declarations for a PropertyList: a property-store class, and a wrapper whose
 * getPropertiesStore returns a new store. create loads both and instantiates the first resolved
 * class. generateClassPair walks every property once. That walk fills per-hint getter and setter
 * slot arrays, the copy methods and the strict
 * $strictlyHashcode/$strictlyEquals/$strictlyCompareTo bodies. A second walk over the key indexes
 * fills the plain hashCode/equals/compareTo bodies. Each property is reached one of three ways: a
 * field declared on the store (abstract Property), a call through the cast source object (other
 * Property), or a field of the source object (FieldProperty). Bodies grow through
 * addTrailingContent, so closing returns, count methods and indexed accessors are added only after
 * both walks.
 */
package com.eltabex.eva.impl;

import static com.eltabex.eva.asm.BuilderUtil.*;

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

@Obfuscate(Obfuscate.Reason.IMP)
public final class BeanImpGenerator extends GeneratorSupport{
    /**
     * No instances are made; every member is static.
     */
    private BeanImpGenerator(){}
    /**
     * Builds and loads the generated classes for p, then constructs an instance of cs[0] with p as
     * its PropertyList argument. The mixWithFields flag only matters when p itself does not mix
     * fields and no method of p is concrete.
     */
    public static <T>PropertiesInfo<T> create(boolean mixWithFields,WithKeyProperties<T,?extends PropertyInfo<?>> p){
        // generateClasses hands resolveClasses the wrapper declaration first and the store
        // declaration second. The constructor looked up here must take a PropertyList, and p
        // itself is passed as that argument.
        Class<?>[]cs=generateClasses(mixWithFields,p);
        try{
            // The unchecked cast assumes the built object implements PropertiesInfo. A class
            // without a PropertyList constructor shows up as NoSuchMethodException. An exception
            // thrown inside the constructor arrives wrapped in InvocationTargetException.
            return (PropertiesInfo<T>)cs[0].getConstructor(PropertyList.class).newInstance(p);
        }catch(SecurityException e){
            // Each reflective failure is rethrown as IllegalStateException with its own bracketed
            // tag in front of the message. The original exception is kept as the cause, so the
            // failing step can be told apart from the message alone.
            throw new IllegalStateException("[sCGBr1001]"+e.getMessage(),e);
        }catch(NoSuchMethodException e){
            throw new IllegalStateException("[sCGBr1002]"+e.getMessage(),e);
        }catch(IllegalArgumentException e){
            throw new IllegalStateException("[sCGBr1003]"+e.getMessage(),e);
        }catch(InstantiationException e){
            throw new IllegalStateException("[sCGBr1004]"+e.getMessage(),e);
        }catch(IllegalAccessException e){
            throw new IllegalStateException("[sCGBr1005]"+e.getMessage(),e);
        }catch(InvocationTargetException e){
            throw new IllegalStateException("[sCGBr1006]"+e.getMessage(),e);
        }
    }
    /**
     * Passes t1 (the wrapper) and t2 (the store class) to resolveClasses in that order and returns
     * its array unchanged; nothing is instantiated here.
     */
    public static <T>Class<?>[]generateClasses(boolean mixWithFields,WithKeyProperties<T,?extends PropertyInfo<?>> p){
        Tuple2<ClassDeclaration,ClassDeclaration> tup=generateClassPair(mixWithFields,p);
        return GeneratorFactory5.resolveClasses(tup.t1,tup.t2);
    }
    /**
     * Returns the declarations without loading them: t1 is the wrapper and t2 is the store class.
     * The bound accepts any WithKeyProperties. Each property must still be a Property or a
     * FieldProperty with one of the listed hints, otherwise an IllegalStateException with a
     * distinct tag is thrown.
     */
    public static <T>Tuple2<ClassDeclaration,ClassDeclaration> generateClassPair(boolean mixWithFields,WithKeyProperties<T,?extends WithKeyProperty<?>> p){
        ClassDeclaration cd=new ClassDeclaration(GeneratedNames.multiSetClassName(p)).setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
        // declareSuperMethods adds to the store class what gettersType calls for, before any
        // member built in this method is added.
        declareSuperMethods(cd,gettersType);
        // con is the store's only constructor declaration built here. newImp in the copy methods
        // and the wrapper's getPropertiesStore both call it, so both create stores the same way.
        ConstructorDeclaration con=new ConstructorDeclaration(cd);
        // newImp is the fresh store that $shallowCopy() and $deepCopy() fill and return. It is
        // emitted only in the bodies that list it as trailing content.
        LocalVariable newFB=new LocalVariable(cd,"newImp").setValue(new ConstructorCall(con));
        // type is the declared type of p. It is used to cast the stored source object, both in the
        // source setter and when another store's source is read through that.
        TypeReference type=BuilderUtil.getType(p.getType());
        // p must be a PropertyList here; any other WithKeyProperties implementation fails with a
        // ClassCastException.
        FieldDeclaration concreteSource=GeneratedNames.newSourceField((PropertyList<?, ?>)p);
        // A local holding this store's source field, with the field's own type and name. It is
        // placed at the top of most generated bodies, ahead of the statements that read values
        // through the source object.
        LocalVariable concreteSourceFB=new LocalVariable(concreteSource.getType(),concreteSource.getName()).setValue(BuilderUtil.propertyOfValue(BuilderUtil.THIS,concreteSource));
        // The source setter takes a plain Object and casts it to type, so an object of an
        // unrelated class fails there with ClassCastException.
        MethodBuilder set1=new MethodBuilder("setConcreteFAndMSourceSource").setAnnotations(GeneratorUtil.OVERRIDE).setParameters(new ParameterBuilder[]{objectPara});
        set1.addTrailingContent(new Assignment(concreteSource).setValue(new CastedArguments(type).setValue(objectPara)).setSemicolon(true));
        // Returns the stored source as Object. In the one branch after both walks where the source
        // field is not declared, this body is also given a return of null.
        MethodBuilder get1=new MethodBuilder("getConcreteFAndMSourceSource").setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT);
        get1.addTrailingContent(new ReturnStatement().setValue(concreteSource));
        cd.addMembers(set1,get1);
        // superMethods views the same source object as superMethodsType. Getters, setters, hashes,
        // equality checks and comparisons of concrete (non-abstract) Property values call through
        // it, passing the property's capacity as the index.
        LocalVariable superMethods=new LocalVariable(superMethodsType,"superMethods").setValue(new CastedArguments(superMethodsType).setValue(concreteSource));
        // One counter per hint, each incremented once for every property of that hint in the first
        // walk, whether or not it produced a getter or setter. Example: two INT properties and one
        // STR property give intId 2 and strId 1, all others 0.
        int boolId=0;
        int byteId=0;
        int charId=0;
        int shortId=0;
        int intId=0;
        int longId=0;
        int floatId=0;
        int doubleId=0;
        int strId=0;
        int bytesId=0;
        int dateId=0;
        int objId=0;
        // Every hint array has p.size() slots, since any single hint could cover every property. A
        // slot is filled at the property's capacity, and slots not filled stay null.
        Object[]boolGetters=new Object[p.size()];
        Object[]byteGetters=new Object[p.size()];
        Object[]charGetters=new Object[p.size()];
        Object[]shortGetters=new Object[p.size()];
        Object[]intGetters=new Object[p.size()];
        Object[]longGetters=new Object[p.size()];
        Object[]floatGetters=new Object[p.size()];
        Object[]doubleGetters=new Object[p.size()];
        Object[]strGetters=new Object[p.size()];
        Object[]bytesGetters=new Object[p.size()];
        Object[]dateGetters=new Object[p.size()];
        Object[]objGetters=new Object[p.size()];
        // Setter bodies use the same slot scheme as the getters. A read-only FieldProperty or
        // concrete Property leaves its slot null, while every abstract Property fills its setter
        // slot.
        Object[]setBool=new Object[p.size()];
        Object[]setByte=new Object[p.size()];
        Object[]setChar=new Object[p.size()];
        Object[]setShort=new Object[p.size()];
        Object[]setInt=new Object[p.size()];
        Object[]setLong=new Object[p.size()];
        Object[]setFloat=new Object[p.size()];
        Object[]setDouble=new Object[p.size()];
        Object[]setStr=new Object[p.size()];
        Object[]setBytes=new Object[p.size()];
        Object[]setDate=new Object[p.size()];
        Object[]setObj=new Object[p.size()];
        // $shallowCopy() with no argument first declares the source local, superMethods and
        // newImp. Each abstract Property then adds one newImp.field = field line after its
        // first-walk switch, and return newImp is appended last.
        MethodBuilder shallowCopyM=new MethodBuilder("$shallowCopy").setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(cd);
        cd.addMembers(shallowCopyM.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,newFB,NEXT_LINE));
        // $deepCopy() starts with the same locals, but its per-field lines run DATE values and
        // non-value OBJECT values through deepCopyMethod when they are Copyable. Whether it
        // returns newImp or delegates to $shallowCopy() is decided after both walks.
        MethodBuilder deepCopyM=new MethodBuilder("$deepCopy").setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(cd);
        cd.addMembers(deepCopyM.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,newFB,NEXT_LINE));
        // that is the argument cast to the store class, and _that reads that store's source field
        // and casts it to type. that must be emitted before _that because _that's initializer
        // reads through it.
        LocalVariable that=new LocalVariable(cd,"that").setValue(new CastedArguments(cd).setValue(objectPara));
        LocalVariable thatFB=new LocalVariable(type,"_that").setValue(new CastedArguments(type).setValue(BuilderUtil.propertyOfValue(that,concreteSource)));
        // The one-argument $shallowCopy copies this store's values into the store passed in.
        // Concrete Property values go through _that's setters and writable FieldProperty values
        // are assigned to _that's fields. Abstract Property fields get no line here.
        MethodBuilder copyShallowM=new MethodBuilder("$shallowCopy").setAnnotations(GeneratorUtil.OVERRIDE).setParameters(new ParameterBuilder[]{arrayInfPara});
        cd.addMembers(copyShallowM.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,that,NEXT_LINE,thatFB,NEXT_LINE));
        // The one-argument $deepCopy mirrors it, except that Copyable DATE values and Copyable
        // non-value OBJECT values are deep-copied before being written. Its FieldProperty lines
        // are added inside the switch, while the shallow variant gets its line after the switch.
        MethodBuilder copyDeepM=new MethodBuilder("$deepCopy").setAnnotations(GeneratorUtil.OVERRIDE).setParameters(new ParameterBuilder[]{arrayInfPara});
        cd.addMembers(copyDeepM.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,that,NEXT_LINE,thatFB,NEXT_LINE));
        // size() returns p.size() as a constant fixed at generation time.
        MethodBuilder sizeM=new MethodBuilder("size").setReturnType(INT).setAnnotations(GeneratorUtil.OVERRIDE);
        cd.addMembers(sizeM.addTrailingContent(new ReturnStatement().setConstant(p.size())));
        // hash starts at 0 in both hash methods. Each property then either shifts it left by one
        // (booleans) or multiplies it by 31, before adding its own share.
        LocalVariable hash=new LocalVariable(INT,"hash").setValue(ZERO);
        // hashCode folds only key properties, from the second walk; $strictlyHashcode folds every
        // property, from the first walk. Both begin with the same hash declaration set to 0.
        MethodBuilder hashCodeM=new MethodBuilder("hashCode").setReturnType(INT).setAnnotations(GeneratorUtil.OVERRIDE);
        cd.addMembers(hashCodeM.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,hash,NEXT_LINE));
        MethodBuilder hashcodeM=new MethodBuilder("$strictlyHashcode").setReturnType(INT).setAnnotations(GeneratorUtil.OVERRIDE);
        cd.addMembers(hashcodeM.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,hash,NEXT_LINE));
        // The instanceof guard is added ahead of the locals, so the cast in that's initializer
        // runs only for instances of the store class. A null argument also fails instanceof and
        // returns false.
        MethodBuilder equalsM=new MethodBuilder("equals").setReturnType(BOOLEAN).setParameters(new ParameterBuilder[]{objectPara}).setAnnotations(GeneratorUtil.OVERRIDE);
        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new ConditionExpression(CompareOperator.INSTANCE_OF,objectPara,cd))).then(GeneratorUtil.RETURN_FALSE));
        cd.addMembers(equalsM.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,that,NEXT_LINE,thatFB,NEXT_LINE));
        // $strictlyEquals uses the same guard, then checks every property in turn and returns
        // false at the first mismatch.
        MethodBuilder equalsM1=new MethodBuilder("$strictlyEquals").setReturnType(BOOLEAN).setParameters(new ParameterBuilder[]{objectPara}).setAnnotations(GeneratorUtil.OVERRIDE);
        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new ConditionExpression(CompareOperator.INSTANCE_OF,objectPara,cd))).then(GeneratorUtil.RETURN_FALSE));
        cd.addMembers(equalsM1.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,that,NEXT_LINE,thatFB,NEXT_LINE));
        // diff has no initializer. Every comparison that goes through a helper or comparator
        // assigns it before testing it, and the primitive branches never read it.
        LocalVariable num=new LocalVariable(INT,"diff");
        // compareTo has no instanceof guard, so an argument of another class fails with
        // ClassCastException at the cast in that's initializer. It returns at the first key whose
        // values differ.
        MethodBuilder compareToM=new MethodBuilder("compareTo").setReturnType(INT).setParameters(new ParameterBuilder[]{objectPara}).setAnnotations(GeneratorUtil.OVERRIDE);
        cd.addMembers(compareToM.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,num,NEXT_LINE,that,NEXT_LINE,thatFB,NEXT_LINE));
        // $strictlyCompareTo checks every property in iteration order and returns at the first
        // difference, so earlier properties outrank later ones.
        MethodBuilder compareToM1=new MethodBuilder("$strictlyCompareTo").setReturnType(INT).setParameters(new ParameterBuilder[]{objectPara}).setAnnotations(GeneratorUtil.OVERRIDE);
        cd.addMembers(compareToM1.addTrailingContent(concreteSourceFB,NEXT_LINE,superMethods,NEXT_LINE,num,NEXT_LINE,that,NEXT_LINE,thatFB,NEXT_LINE));
        // fieldMap is shared by every buildComparatorField call within one walk. It is cleared
        // before the key walk, which calls buildComparatorField again for the same cd.
        Map fieldMap=new HashMap<>();
        // every property: accessors, copies and the strict hash/equals/compare variants
        for(WithKeyProperty wanted:p.getProperties()){
            // capacity() serves three roles for one property: the slot in the per-hint arrays, the
            // index given to newIndexedField, and the index argument of the super getter and
            // setter calls.
            int index=wanted.capacity();
            // A non-null comparator field means this property's comparison goes through
            // compareCall instead of the default per-type comparison chosen below.
            FieldDeclaration comparator=buildComparatorField(fieldMap,cd,wanted);
            // For an abstract Property the value lives in a field declared on the store class
            // itself. The field declaration is added to cd only after the switch.
            if(wanted instanceof Property){
                if(wanted.isAbstract()){
                    FieldDeclaration field;
                    // Each hint case adds the same set of pieces: strict hash lines, a strict
                    // equality check, a getter slot, a setter slot, a $deepCopy() line and one
                    // increment of its counter.
                    switch(wanted.getHint()){
                        case BOOLEAN:{
                            field=GeneratedNames.newIndexedField(BOOLEAN,index);
                            // Booleans shift the hash left by one instead of multiplying by 31,
                            // then add field ? 0 : 1. Example: from 0, false then true gives
                            // 0<<1=0 plus 1 is 1, then 1<<1=2 plus 0 is 2.
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.SHIFT_LEFT_ASSIGN,ONE),STAT_END);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new TernaryExpression(field,ZERO,ONE)),STAT_END);
                            // Primitive values are compared with != directly; the first mismatch
                            // makes $strictlyEquals return false.
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            // Getters for values held on the store go through applyToStatement,
                            // while setters go through applyIfEnabled; what each adds depends on
                            // the property passed in.
                            boolGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            // The setter assigns the parameter PARA to the field and then emits
                            // JUST_RETURN, so the slot's branch ends after the assignment.
                            setBool[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            // A primitive value has nothing deeper to copy, so $deepCopy() assigns
                            // newImp's field straight from this store's field.
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            boolId++;
                            break;
                        }case BYTE:{
                            field=GeneratedNames.newIndexedField(BYTE,index);
                            // The (int) cast of a byte sign-extends, so a byte of -1 adds -1 after
                            // the multiply by 31.
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            byteGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setByte[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            byteId++;
                            break;
                        }case CHAR:{
                            field=GeneratedNames.newIndexedField(CHAR,index);
                            // A char is cast to its numeric code, so 'A' adds 65 after the
                            // multiply by 31.
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            charGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setChar[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            charId++;
                            break;
                        }case SHORT:{
                            field=GeneratedNames.newIndexedField(SHORT,index);
                            // Shorts add their signed value: with hash 1 and a value of -2, the
                            // hash becomes 1*31 + (-2) = 29.
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            shortGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setShort[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            shortId++;
                            break;
                        }case INT:{
                            field=GeneratedNames.newIndexedField(INT,index);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            // For int the cast changes nothing, giving the usual 31-multiply fold.
                            // Example: values 1 then 2 give 0*31+1 = 1, then 1*31+2 = 33.
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            intGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setInt[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            intId++;
                            break;
                        }case LONG:{
                            field=GeneratedNames.newIndexedField(LONG,index);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            // Casting long to int keeps only the low 32 bits, so 1L and
                            // 4294967297L add the same amount to the hash. The != check below
                            // still compares the full long.
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            longGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setLong[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            longId++;
                            break;
                        }case FLOAT:{
                            field=GeneratedNames.newIndexedField(FLOAT,index);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            // A float cast to int truncates toward zero, so 2.7f and 2.2f both add
                            // 2. The != check in $strictlyEquals still tells them apart.
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            floatGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setFloat[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            floatId++;
                            break;
                        }case DOUBLE:{
                            field=GeneratedNames.newIndexedField(DOUBLE,index);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            // Doubles truncate the same way, so -1.9 adds -1. With !=, a NaN never
                            // equals itself, so a NaN here makes $strictlyEquals return false even
                            // against an identical store.
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            doubleGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setDouble[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            doubleId++;
                            break;
                        }case STR:{
                            field=GeneratedNames.newIndexedField(STRING,index);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            // Reference values add their hashCode only when non-null, so a null
                            // adds nothing beyond the multiply. Example: null then "a" gives 0*31
                            // = 0, then 0*31+97 = 97.
                            hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(field,GeneratorUtil.HASHCODE)),STAT_END));
                            // Reference values are compared through eqMethod of equalityUtilType
                            // rather than with !=, so the equality rule, nulls included, is the
                            // one eqMethod applies.
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                            strGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setStr[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            // $deepCopy() hands newImp the same String reference; only DATE values
                            // and non-value OBJECT values take the Copyable path.
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            strId++;
                            break;
                        }case BYTES:{
                            // Byte arrays take the same null-guarded hashCode and eqMethod route
                            // as strings.
                            field=GeneratedNames.newIndexedField(BYTES,index);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(field,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                            bytesGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setBytes[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            // $deepCopy() assigns the array reference itself, so the new store and
                            // this one share the same byte array.
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                            bytesId++;
                            break;
                        }case DATE:{
                            field=GeneratedNames.newIndexedField(DATE,index);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(field,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                            dateGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setDate[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            // The deep-copy value is chosen at run time: a Copyable value is
                            // replaced by its deepCopyMethod result, and anything else is shared.
                            // The outer cast to the property type is needed because this field has
                            // the date type, not Object.
                            TernaryExpression t=new TernaryExpression(new ConditionExpression(CompareOperator.INSTANCE_OF,field,copyableType),new CastedArguments(wanted.getType()).setValue(new MethodCall(new CastedArguments(copyableType).setValue(field),deepCopyMethod)),field);
                            deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(t));
                            dateId++;
                            break;
                        }case OBJECT:
                            field=GeneratedNames.newIndexedField(BuilderUtil.OBJECT,index);
                            // OBJECT fields are declared as Object, so the getter and setter slots
                            // carry no cast. Hashing, equality and deep copy then depend on
                            // whether TypeUtil2 counts the property type as a value type.
                            objGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(field),wanted);
                            setObj[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(field).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            // Value types are assigned by reference in $deepCopy() and compared
                            // through eqMethod with a null-guarded hashCode, like strings. Other
                            // types use strictlyEqMethod and strictlyHashcodeMethod of
                            // propertiesUtilType and a Copyable-aware deep copy.
                            if(TypeUtil2.isValueType(wanted.getType())){
                                deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(field,GeneratorUtil.HASHCODE)),STAT_END));
                            }else{
                                // No outer cast is needed here, unlike the DATE case, because the
                                // field being assigned is declared as Object.
                                TernaryExpression t=new TernaryExpression(new ConditionExpression(CompareOperator.INSTANCE_OF,field,copyableType),new MethodCall(new CastedArguments(copyableType).setValue(field),deepCopyMethod),field);
                                deepCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(t));
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(propertiesUtilType,strictlyEqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(propertiesUtilType,strictlyHashcodeMethod,field)),STAT_END);
                            }
                            // Counted like every other hint, so objs() and the OBJECT accessor
                            // range include these properties.
                            objId++;
                            break;
                        default:
                            // A hint outside the listed cases stops generation; each such throw in
                            // this method carries its own tag.
                            throw new IllegalStateException("[sCGBr1007]");
                    }
                    // Without a comparator, non-value OBJECT fields use strictlyCompareMethod,
                    // primitives other than boolean use > and <, and the rest use compareMethod.
                    // The rest means boolean, String, bytes, dates and value objects. A comparator
                    // from buildComparatorField overrides all of these.
                    if(comparator==null){
                        if((wanted.getHint()==TypeHint.OBJECT)&&!TypeUtil2.isValueType(wanted.getType())){
                            compareToM1.addTrailingContent(new Assignment(num).setValue(new MethodCall(propertiesUtilType,strictlyCompareMethod,field,BuilderUtil.VariableOfValue(that,field))));
                            // A nonzero diff becomes ±(size2()+1) instead of being returned as is,
                            // so the result's size depends on the property and not on the helper's
                            // raw value. Example: size2() of 3 gives 4 or -4, and a size2() of 0
                            // still gives ±1, never 0.
                            compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                        }else if(wanted.getType().isPrimitive()&&(wanted.getType()!=boolean.class)){
                            // Primitives call no helper: greater returns size2()+1 and less
                            // returns its negation, while equal values fall through to the next
                            // property.
                            compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.GREATER_THAN,field,BuilderUtil.VariableOfValue(that,field))).then(new ReturnStatement().setConstant(wanted.size2()+1)));
                            compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN,field,BuilderUtil.VariableOfValue(that,field))).then(new ReturnStatement().setValue(new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1))));
                        }else{
                            compareToM1.addTrailingContent(new Assignment(num).setValue(new MethodCall(comparabilityUtilType,compareMethod,field,BuilderUtil.VariableOfValue(that,field))));
                            compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                        }
                    }else{
                        // A comparator's result goes through the same ±(size2()+1) mapping, so
                        // callers see the same result shape whichever comparison path a property
                        // takes.
                        compareToM1.addTrailingContent(new Assignment(num).setValue(compareCall(comparator,field,BuilderUtil.VariableOfValue(that,field))));
                        compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                    }
                    // Added after the switch, so every abstract field of every hint is copied into
                    // newImp by $shallowCopy(). The field is declared on cd only here, after its
                    // hash, equality and accessor code was built around it.
                    shallowCopyM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newFB,field)).setValue(field));
                    cd.addMembers(field);
                }else{
                    // For a concrete Property, call reads this store's value through superMethods,
                    // thatCall reads the other store's value, and other is the setter body. A
                    // native property has no call, so it gets no getter slot and no hash,
                    // equality, comparison or copy lines. A read-only one gets no setter and no
                    // copy line.
                    MethodCall call=null;
                    MethodCall thatCall=null;
                    ArgumentsBuilder other=null;
                    if(!wanted.isNative()){
                        // The super getter takes the property's capacity as its index argument,
                        // the same number that picks the getter slot.
                        call=new MethodCall(superMethods,superGetterFor(wanted),index);
                        // thatCall reads the other store's value through the Property's own getter
                        // on _that, resolved with p's type-variable mappings.
                        thatCall=new MethodCall(thatFB,((Property)wanted).getGetter(),p.getTypeVariableMappings());
                    }
                    if(!wanted.isReadOnly()){
                        // The setter body first emits the superMethods local, then calls the super
                        // setter with the index and PARA, then JUST_RETURN. Each setter slot
                        // therefore declares the local it uses.
                        other=new ArgumentsBuilder().addArguments(superMethods,STAT_END,new MethodCall(superMethods,superSetterFor(wanted),index,"PARA"),STAT_END,GeneratorUtil.JUST_RETURN);
                    }
                    switch(wanted.getHint()){
                        case BOOLEAN:
                            // Every hint case below follows one pattern: hash, equality and getter
                            // only when call exists, setter only when other exists. Lines copying
                            // into _that are added only when both exist, since a copy must read
                            // this value and write the target.
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.SHIFT_LEFT_ASSIGN,ONE),STAT_END);
                                // Same boolean fold as for fields, applied to the value returned
                                // by the super getter: a false value adds 1 after the shift, a
                                // true value adds 0.
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new TernaryExpression(call,ZERO,ONE)),STAT_END);
                                // The getter slot also starts with the superMethods local so its
                                // return can call through it. Unlike abstract fields, this getter
                                // goes through applyIfEnabled.
                                boolGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                // Both sides are read through getters, so $strictlyEquals calls
                                // the super getter here once more, apart from the call in the hash
                                // body.
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setBool[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                // For primitives the shallow and deep copies write the same value:
                                // _that's setter receives the value read through superMethods,
                                // with no cast.
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            // Counted even when neither getter nor setter was produced, so the
                            // count reflects how many properties have this hint, not how many
                            // slots were filled.
                            boolId++;
                            break;
                        case BYTE:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                                byteGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setByte[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            byteId++;
                            break;
                        case CHAR:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                                charGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setChar[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            charId++;
                            break;
                        case SHORT:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                                shortGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setShort[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            shortId++;
                            break;
                        case INT:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                                intGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setInt[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            intId++;
                            break;
                        case LONG:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                                longGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setLong[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            longId++;
                            break;
                        case FLOAT:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                                floatGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setFloat[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            floatId++;
                            break;
                        case DOUBLE:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                                doubleGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setDouble[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            doubleId++;
                            break;
                        case STR:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                // The super getter is emitted twice here, once for the null test
                                // and once for hashCode, so the hash relies on it giving the same
                                // value on both calls.
                                hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(call,GeneratorUtil.HASHCODE)),STAT_END));
                                strGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                // Strings read through getters on both sides go through eqMethod,
                                // as abstract string fields do.
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setStr[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            strId++;
                            break;
                        case BYTES:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(call,GeneratorUtil.HASHCODE)),STAT_END));
                                bytesGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setBytes[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),call),STAT_END));
                            }
                            // As with strings, a byte array from the super getter is passed to
                            // _that's setter as the same reference in both copy methods.
                            bytesId++;
                            break;
                        case DATE:
                            if(call!=null){
                                hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(call,GeneratorUtil.HASHCODE)),STAT_END));
                                dateGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                                equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                            }
                            if(other!=null){
                                setDate[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                // Here the value read through superMethods is cast to the property
                                // type before it goes to _that's setter; the primitive and string
                                // cases above emit no such cast.
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),new CastedArguments(wanted.getType()).setValue(call)),STAT_END));
                                // At run time the super getter is called twice in this expression:
                                // once for the instanceof test and once in whichever branch is
                                // taken.
                                TernaryExpression t=new TernaryExpression(new ConditionExpression(CompareOperator.INSTANCE_OF,call,copyableType),new CastedArguments(wanted.getType()).setValue(new MethodCall(new CastedArguments(copyableType).setValue(call),deepCopyMethod)),new CastedArguments(wanted.getType()).setValue(call));
                                copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),t),STAT_END));
                            }
                            dateId++;
                            break;
                        case OBJECT:
                            if(call!=null){
                                // The value-type check here picks only the hash and equality
                                // routes; the getter slot built below is the same for both kinds.
                                if(!TypeUtil2.isValueType(wanted.getType())){
                                    hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                    hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(propertiesUtilType,strictlyHashcodeMethod,call)),STAT_END);
                                    equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(propertiesUtilType,strictlyEqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                                }else{
                                    hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                                    hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(call,GeneratorUtil.HASHCODE)),STAT_END));
                                    equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                                }
                                // The OBJECT getter slot is filled only for non-native properties,
                                // like the other hints in this branch.
                                objGetters[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(superMethods,NEXT_LINE,new ReturnStatement().setValue(call)),wanted);
                            }
                            if(other!=null){
                                setObj[index]=OptionalStatementWrapper.applyIfEnabled(other,wanted);
                            }
                            if((call!=null)&&(other!=null)){
                                // The shallow copy always casts to the property type. The deep
                                // copy adds the Copyable test only for non-value types, and value
                                // types are passed on with the same cast.
                                copyShallowM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),new CastedArguments(wanted.getType()).setValue(call)),STAT_END));
                                if(!TypeUtil2.isValueType(wanted.getType())){
                                    TernaryExpression t=new TernaryExpression(new ConditionExpression(CompareOperator.INSTANCE_OF,call,copyableType),new CastedArguments(wanted.getType()).setValue(new MethodCall(new CastedArguments(copyableType).setValue(call),deepCopyMethod)),new CastedArguments(wanted.getType()).setValue(call));
                                    copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),t),STAT_END));
                                }else{
                                    copyDeepM.addTrailingContent(new ArgumentsBuilder().addArguments(new MethodCall(thatFB,((Property)wanted).getSetter(),p.getTypeVariableMappings(),new CastedArguments(wanted.getType()).setValue(call)),STAT_END));
                                }
                            }
                            objId++;
                            break;
                        default:
                            throw new IllegalStateException("[sCGBr1008]");
                    }
                    // Comparison lines are added only when the value can be read, so native
                    // properties take no part in $strictlyCompareTo.
                    if(call!=null){
                        if(comparator==null){
                            if((wanted.getHint()==TypeHint.OBJECT)&&!TypeUtil2.isValueType(wanted.getType())){
                                compareToM1.addTrailingContent(new Assignment(num).setValue(new MethodCall(propertiesUtilType,strictlyCompareMethod,call,thatCall)));
                                compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                            }else if(wanted.getType().isPrimitive()&&(wanted.getType()!=boolean.class)){
                                // In the worst case both getters are called twice for one
                                // property, once for the > test and once for the < test.
                                compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.GREATER_THAN,call,thatCall)).then(new ReturnStatement().setConstant(wanted.size2()+1)));
                                compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN,call,thatCall)).then(new ReturnStatement().setValue(new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1))));
                            }else{
                                compareToM1.addTrailingContent(new Assignment(num).setValue(new MethodCall(comparabilityUtilType,compareMethod,call,thatCall)));
                                compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                            }
                        }else{
                            compareToM1.addTrailingContent(new Assignment(num).setValue(compareCall(comparator,call,thatCall)));
                            compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                        }
                    }
                }
            }else if(wanted instanceof FieldProperty){
                // For a FieldProperty the value is a field of the source object. fd, named and
                // typed after the property, is never added to cd. It only names that field on this
                // source (to) and on the other store's source (thatField).
                FieldDeclaration fd=new FieldDeclaration(wanted.getType(),wanted.getName());
                NamedElement to=null;
                NamedElement thatField=null;
                switch(wanted.getHint()){
                    case BOOLEAN:
                        // variableOfValue receives the hint's type for each case except OBJECT,
                        // which passes the property's own declared type.
                        to=GeneratedNames.variableOfValue(concreteSource,BOOLEAN,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.SHIFT_LEFT_ASSIGN,ONE),STAT_END);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new TernaryExpression(to,ZERO,ONE)),STAT_END);
                        // The getter reads the source's field directly and goes through
                        // applyToStatement, as abstract fields do.
                        boolGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            // The setter casts PARA to the field's type before assigning it to the
                            // source's field, unlike abstract Property setters, which assign PARA
                            // uncast.
                            setBool[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            // A writable field is copied into the other store's source by the
                            // one-argument $deepCopy. A read-only field gets neither a setter nor
                            // a deep-copy line.
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        boolId++;
                        break;
                    case BYTE:
                        to=GeneratedNames.variableOfValue(concreteSource,BYTE,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        // Same sign-extending byte fold as for abstract fields, here over the
                        // source object's field.
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        byteGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setByte[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        byteId++;
                        break;
                    case CHAR:
                        to=GeneratedNames.variableOfValue(concreteSource,CHAR,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        charGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setChar[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        charId++;
                        break;
                    case SHORT:
                        to=GeneratedNames.variableOfValue(concreteSource,SHORT,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        shortGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setShort[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        shortId++;
                        break;
                    case INT:
                        to=GeneratedNames.variableOfValue(concreteSource,BuilderUtil.INT,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        intGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setInt[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        intId++;
                        break;
                    case LONG:
                        to=GeneratedNames.variableOfValue(concreteSource,LONG,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        longGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setLong[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        longId++;
                        break;
                    case FLOAT:
                        to=GeneratedNames.variableOfValue(concreteSource,FLOAT,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        // The float field is truncated toward zero for the hash, so 0.9f adds 0
                        // after the multiply.
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        floatGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setFloat[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        floatId++;
                        break;
                    case DOUBLE:
                        to=GeneratedNames.variableOfValue(concreteSource,DOUBLE,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        doubleGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setDouble[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        doubleId++;
                        break;
                    case STR:
                        to=GeneratedNames.variableOfValue(concreteSource,STRING,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        // A null string field on the source adds nothing beyond the multiply by
                        // 31.
                        hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(to,GeneratorUtil.HASHCODE)),STAT_END));
                        strGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setStr[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        strId++;
                        break;
                    case BYTES:
                        to=GeneratedNames.variableOfValue(concreteSource,BYTES,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(to,GeneratorUtil.HASHCODE)),STAT_END));
                        bytesGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setBytes[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                        }
                        bytesId++;
                        break;
                    case DATE:
                        to=GeneratedNames.variableOfValue(concreteSource,DATE,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(to,GeneratorUtil.HASHCODE)),STAT_END));
                        dateGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                        if(!wanted.isReadOnly()){
                            setDate[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                            // A Copyable date is deep-copied and cast back to the field's type
                            // before being assigned to _that's field; any other date is shared.
                            TernaryExpression t=new TernaryExpression(new ConditionExpression(CompareOperator.INSTANCE_OF,to,copyableType),new CastedArguments(fd.getType()).setValue(new MethodCall(new CastedArguments(copyableType).setValue(to),deepCopyMethod)),to);
                            copyDeepM.addTrailingContent(new Assignment(thatField).setValue(t));
                        }
                        dateId++;
                        break;
                    case OBJECT:
                        // Unlike the other cases, the read expression is typed with the property's
                        // own type, so no cast is needed when it is returned or compared.
                        to=GeneratedNames.variableOfValue(concreteSource,fd.getType(),fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        objGetters[index]=OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(to),wanted);
                        if(TypeUtil2.isValueType(wanted.getType())){
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashcodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(to,GeneratorUtil.HASHCODE)),STAT_END));
                        }else{
                            // Non-value objects take propertiesUtilType's strict equality and
                            // strict hash, matching the abstract and concrete OBJECT cases of this
                            // walk.
                            equalsM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(propertiesUtilType,strictlyEqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashcodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(propertiesUtilType,strictlyHashcodeMethod,to)),STAT_END);
                        }
                        // Both branches build the same setter; only the deep-copy line differs by
                        // value type.
                        if(!wanted.isReadOnly()){
                            if(TypeUtil2.isValueType(wanted.getType())){
                                setObj[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                                copyDeepM.addTrailingContent(new Assignment(thatField).setValue(to));
                            }else{
                                setObj[index]=OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(new Assignment(to).setValue(new CastedArguments(fd.getType()).setValue(new ParameterRef(fd.getType(), "PARA"))),NEXT_LINE,GeneratorUtil.JUST_RETURN),wanted);
                                // The Copyable result is cast back to the field's declared type,
                                // because this assignment targets a typed field, not Object.
                                TernaryExpression t=new TernaryExpression(new ConditionExpression(CompareOperator.INSTANCE_OF,to,copyableType),new CastedArguments(fd.getType()).setValue(new MethodCall(new CastedArguments(copyableType).setValue(to),deepCopyMethod)),to);
                                copyDeepM.addTrailingContent(new Assignment(thatField).setValue(t));
                            }
                        }
                        objId++;
                        break;
                    default:
                        throw new IllegalStateException("[sCGBr1009]");
                }
                // The comparison rules match the other two property kinds, applied to the source
                // fields of both stores.
                if(comparator==null){
                    if((wanted.getHint()==TypeHint.OBJECT)&&!TypeUtil2.isValueType(wanted.getType())){
                        // The strict comparison of a non-value object field goes through
                        // strictlyCompareMethod and the same ±(size2()+1) mapping.
                        compareToM1.addTrailingContent(new Assignment(num).setValue(new MethodCall(propertiesUtilType,strictlyCompareMethod,to,thatField)));
                        compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                    }else if(wanted.getType().isPrimitive()&&(wanted.getType()!=boolean.class)){
                        compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.GREATER_THAN,to,thatField)).then(new ReturnStatement().setConstant(wanted.size2()+1)));
                        compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN,to,thatField)).then(new ReturnStatement().setValue(new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1))));
                    }else{
                        compareToM1.addTrailingContent(new Assignment(num).setValue(new MethodCall(comparabilityUtilType,compareMethod,to,thatField)));
                        compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                    }
                }else{
                    compareToM1.addTrailingContent(new Assignment(num).setValue(compareCall(comparator,to,thatField)));
                    compareToM1.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                }
                // Emitted after the switch, so every writable FieldProperty of every hint gets its
                // shallow copy line; a final field cannot be assigned.
                if(!wanted.isReadOnly())
                    copyShallowM.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(thatFB,fd)).setValue(to));
            }else throw new IllegalStateException("[sCGBr1010]");
        }
        // Cleared so the key walk's buildComparatorField calls start from an empty map rather than
        // the entries left by the first walk.
        fieldMap.clear();
        // key properties only: the plain hashCode/equals/compareTo
        for(int i:p.getKeys().getKeys()){
            // Keys are indexes into p, resolved with getAtIndex. This walk builds only the plain
            // hashCode, equals and compareTo bodies and touches no accessor, copy method or
            // counter.
            WithKeyProperty wanted=p.getAtIndex(i);
            int index=wanted.capacity();
            // The comparator is looked up again for the key property, so a comparator-backed
            // property is compared the same way in both compare methods.
            FieldDeclaration comparator=buildComparatorField(fieldMap,cd,wanted);
            if(wanted instanceof Property){
                if(wanted.isAbstract()){
                    FieldDeclaration field;
                    switch(wanted.getHint()){
                        case BOOLEAN:{
                            // The field reference is rebuilt from the same type and index as in
                            // the first walk, where its declaration was added to cd; it is not
                            // added again here.
                            field=GeneratedNames.newIndexedField(BOOLEAN,index);
                            // For primitive keys the plain hash folds the same shares as the
                            // strict hash, including the shift-by-one rule for booleans.
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.SHIFT_LEFT_ASSIGN,ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new TernaryExpression(field,ZERO,ONE)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case BYTE:{
                            field=GeneratedNames.newIndexedField(BYTE,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case CHAR:{
                            field=GeneratedNames.newIndexedField(CHAR,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case SHORT:{
                            field=GeneratedNames.newIndexedField(SHORT,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case INT:{
                            field=GeneratedNames.newIndexedField(INT,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case LONG:{
                            field=GeneratedNames.newIndexedField(LONG,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case FLOAT:{
                            field=GeneratedNames.newIndexedField(FLOAT,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case DOUBLE:{
                            field=GeneratedNames.newIndexedField(DOUBLE,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(field)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,BuilderUtil.VariableOfValue(that,field))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case STR:{
                            field=GeneratedNames.newIndexedField(STRING,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(field,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case BYTES:{
                            field=GeneratedNames.newIndexedField(BYTES,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(field,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case DATE:{
                            field=GeneratedNames.newIndexedField(BuilderUtil.DATE,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(field,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case OBJECT:{
                            // Key OBJECT fields always use the null-guarded hashCode and eqMethod,
                            // whatever the value type. The strict methods instead route non-value
                            // types through propertiesUtilType.
                            field=GeneratedNames.newIndexedField(BuilderUtil.OBJECT,index);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,field,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(field,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,field,BuilderUtil.VariableOfValue(that,field)))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }default:
                            throw new IllegalStateException("[sCGBr1011]");
                    }
                    // Key comparison has no separate OBJECT branch. Without a comparator, every
                    // key that is not a non-boolean primitive goes through compareMethod.
                    if(comparator==null){
                        if(wanted.getType().isPrimitive()&&(wanted.getType()!=boolean.class)){
                            // A greater key returns size2()+1 at once; e.g. size2() of 0 gives 1,
                            // and a smaller key gives -1.
                            compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.GREATER_THAN,field,BuilderUtil.VariableOfValue(that,field))).then(new ReturnStatement().setConstant(wanted.size2()+1)));
                            compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN,field,BuilderUtil.VariableOfValue(that,field))).then(new ReturnStatement().setValue(new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1))));
                        }else{
                            compareToM.addTrailingContent(new Assignment(num).setValue(new MethodCall(comparabilityUtilType,compareMethod,field,BuilderUtil.VariableOfValue(that,field))));
                            compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                        }
                    }else{
                        // With a comparator, its result maps to ±(size2()+1) as in the strict
                        // comparison.
                        compareToM.addTrailingContent(new Assignment(num).setValue(compareCall(comparator,field,BuilderUtil.VariableOfValue(that,field))));
                        compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                    }
                }else if(!wanted.isNative()){
                    // Only non-native concrete keys reach here; a native one is skipped entirely
                    // and adds nothing to hashCode, equals or compareTo.
                    MethodCall call=new MethodCall(superMethods,superGetterFor(wanted),index);
                    // The other store's key value is read through the Property's getter on _that,
                    // as in the strict walk.
                    MethodCall thatCall=new MethodCall(thatFB,((Property)wanted).getGetter(),p.getTypeVariableMappings());
                    switch(wanted.getHint()){
                        case BOOLEAN:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.SHIFT_LEFT_ASSIGN,ONE),STAT_END);
                            // Boolean keys read through the super getter use the shift-by-one
                            // fold: a false value adds 1 and a true value adds 0.
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new TernaryExpression(call,ZERO,ONE)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case BYTE:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case CHAR:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case SHORT:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case INT:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case LONG:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case FLOAT:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case DOUBLE:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(call)),STAT_END);
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,thatCall)).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case STR:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(call,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case BYTES:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(call,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case DATE:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(call,GeneratorUtil.HASHCODE)),STAT_END));
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }case OBJECT:{
                            hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                            hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,call,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(call,GeneratorUtil.HASHCODE)),STAT_END));
                            // Concrete OBJECT keys also take the null-guarded hashCode and
                            // eqMethod route, with no value-type check.
                            equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,call,thatCall))).then(GeneratorUtil.RETURN_FALSE));
                            break;
                        }
                        default:
                            throw new IllegalStateException("[sCGBr1012]");
                    }
                    if(comparator==null){
                        if(wanted.getType().isPrimitive()&&(wanted.getType()!=boolean.class)){
                            // Both getters may be called twice here, once for > and once for <.
                            compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.GREATER_THAN,call,thatCall)).then(new ReturnStatement().setConstant(wanted.size2()+1)));
                            compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN,call,thatCall)).then(new ReturnStatement().setValue(new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1))));
                        }else{
                            compareToM.addTrailingContent(new Assignment(num).setValue(new MethodCall(comparabilityUtilType,compareMethod,call,thatCall)));
                            compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                        }
                    }else{
                        compareToM.addTrailingContent(new Assignment(num).setValue(compareCall(comparator,call,thatCall)));
                        compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                    }
                }
            }else if(wanted instanceof FieldProperty){
                // fd only supplies the name and type for reading the key field on both source
                // objects; it is not declared on cd.
                FieldDeclaration fd=new FieldDeclaration(wanted.getType(),wanted.getName());
                NamedElement to=null;
                NamedElement thatField=null;
                switch(wanted.getHint()){
                    case BOOLEAN:
                        to=GeneratedNames.variableOfValue(concreteSource,BOOLEAN,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.SHIFT_LEFT_ASSIGN,ONE),STAT_END);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new TernaryExpression(to,ZERO,ONE)),STAT_END);
                        // Boolean key fields are compared with != directly against the same field
                        // on the other store's source.
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case BYTE:
                        to=GeneratedNames.variableOfValue(concreteSource,BYTE,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case CHAR:
                        to=GeneratedNames.variableOfValue(concreteSource,CHAR,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case SHORT:
                        to=GeneratedNames.variableOfValue(concreteSource,SHORT,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case INT:
                        to=GeneratedNames.variableOfValue(concreteSource,INT,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case LONG:
                        to=GeneratedNames.variableOfValue(concreteSource,LONG,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case FLOAT:
                        to=GeneratedNames.variableOfValue(concreteSource,FLOAT,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case DOUBLE:
                        to=GeneratedNames.variableOfValue(concreteSource,DOUBLE,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.ADD_ASSIGN,new CastedArguments(INT).setValue(to)),STAT_END);
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,thatField)).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case STR:
                        to=GeneratedNames.variableOfValue(concreteSource,STRING,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(to,GeneratorUtil.HASHCODE)),STAT_END));
                        // String key fields use eqMethod, so the plain and strict equality agree
                        // for strings.
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case BYTES:
                        to=GeneratedNames.variableOfValue(concreteSource,BYTES,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(to,GeneratorUtil.HASHCODE)),STAT_END));
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case DATE:
                        to=GeneratedNames.variableOfValue(concreteSource,DATE,fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(to,GeneratorUtil.HASHCODE)),STAT_END));
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    case OBJECT:
                        to=GeneratedNames.variableOfValue(concreteSource,fd.getType(),fd.getName());
                        thatField=BuilderUtil.VariableOfValue(thatFB,fd);
                        hashCodeM.addTrailingContent(new OperatorExpression(hash,Operator.MULTIPLY_ASSIGN,THIRTY_ONE),STAT_END);
                        // Unlike $strictlyEquals, object key fields always use eqMethod and the
                        // null-guarded hashCode, whether or not the type counts as a value type.
                        hashCodeM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,to,NULL)).then(new OperatorExpression(hash,Operator.ADD_ASSIGN,new MethodCall(to,GeneratorUtil.HASHCODE)),STAT_END));
                        equalsM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT,new MethodCall(equalityUtilType,eqMethod,to,thatField))).then(GeneratorUtil.RETURN_FALSE));
                        break;
                    default:
                        throw new IllegalStateException("[sCGBr1013]");
                }
                if(comparator==null){
                    if(wanted.getType().isPrimitive()&&(wanted.getType()!=boolean.class)){
                        // Primitive key fields compare with > and < and return ±(size2()+1) on the
                        // first difference.
                        compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.GREATER_THAN,to,thatField)).then(new ReturnStatement().setConstant(wanted.size2()+1)));
                        compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN,to,thatField)).then(new ReturnStatement().setValue(new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1))));
                    }else{
                        compareToM.addTrailingContent(new Assignment(num).setValue(new MethodCall(comparabilityUtilType,compareMethod,to,thatField)));
                        compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                    }
                }else{
                    // A comparator-backed key field uses compareCall; a zero result falls through
                    // to the next key.
                    compareToM.addTrailingContent(new Assignment(num).setValue(compareCall(comparator,to,thatField)));
                    compareToM.addTrailingContent(new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS,num,ZERO)).then(new ReturnStatement().setValue(new TernaryExpression(new ConditionExpression(CompareOperator.GREATER_THAN,num,ZERO),wanted.size2()+1,new OperatorExpression(Operator.SUBTRACT,wanted.size2()+1)))));
                }
            }else throw new IllegalStateException("[sCGBr1014]");
        }
        // Decides whether the source field is declared on the store class. It is declared in every
        // branch except one: p does not mix fields, no method is concrete and the mixWithFields
        // argument is false.
        if(p.mixWithFields()){
            if(!p.isThereAMethodConcrete()){
                // superMethods is reset with setValue(null) while the source field and its local
                // keep their values.
                superMethods.setValue(null);
            }
            // Stores that mix fields always declare the source field.
            cd.addMembers(concreteSource);
        }else{
            if(!p.isThereAMethodConcrete()){
                // The mixWithFields argument is read only here, and only when p itself does not
                // mix fields and has no concrete method.
                if(mixWithFields){
                    cd.addMembers(concreteSource);
                    // The field is still declared, but the source local and _that are reset along
                    // with superMethods.
                    concreteSourceFB.setValue(null);
                    thatFB.setValue(null);
                    superMethods.setValue(null);
                }else{
                    // This branch declares no source field, so the source getter is given a return
                    // of null and the source setter an empty body. The three locals that read the
                    // source are reset.
                    get1.addContent(new ReturnStatement().setValue(NULL));
                    set1.addContent();
                    concreteSourceFB.setValue(null);
                    thatFB.setValue(null);
                    superMethods.setValue(null);
                }
            }else{
                // A concrete method exists, so the source field is declared and the locals keep
                // their initializers.
                cd.addMembers(concreteSource);
            }
        }
        // $shallowCopy() always ends by returning newImp, after every per-field assignment added
        // in the first walk.
        shallowCopyM.addTrailingContent(new ReturnStatement().setValue(newFB));
        // When p reports at least one index that may be copyable, $deepCopy() keeps its own
        // per-field body and ends by returning newImp.
        if(p.getIndexesThatMaybeCopyable().length>0){
            deepCopyM.addTrailingContent(new ReturnStatement().setValue(newFB));
        }else{
            // Otherwise the one-argument $deepCopy calls this.$shallowCopy with the same argument,
            // and $deepCopy() returns this.$shallowCopy(); both are added with addContent.
            copyDeepM.addContent(new MethodCall(THIS,copyShallowM,arrayInfPara),STAT_END);
            deepCopyM.addContent(new ReturnStatement().setValue(new MethodCall(THIS,shallowCopyM)));
        }
        // With no keys the plain methods fall back to identity: System.identityHashCode(this),
        // this == that after the instanceof guard, and compareTo emits the
        // ILLEGAL_ARGUMENT_EXCEPTION statement.
        if(p.getKeys().size()==0){
            hashCodeM.addTrailingContent(new ReturnStatement().setValue(new MethodCall(GeneratorUtil.SYSTEM,GeneratorUtil.IDHASHCODE,THIS)));
            equalsM.addTrailingContent(new ReturnStatement().setValue(new ConditionExpression(CompareOperator.EQUALS,THIS,that)));
            compareToM.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
        }else{
            // With keys, each closing statement runs only when no key check returned earlier:
            // hashCode returns the folded hash, equals returns true and compareTo returns 0.
            hashCodeM.addTrailingContent(new ReturnStatement().setValue(hash));
            equalsM.addTrailingContent(new ReturnStatement().setValue(TRUE));
            compareToM.addTrailingContent(new ReturnStatement().setValue(ZERO));
        }
        // Same rule for the strict methods, based on the total property count rather than the key
        // count.
        if(p.size()==0){
            hashcodeM.addTrailingContent(new ReturnStatement().setValue(new MethodCall(GeneratorUtil.SYSTEM,GeneratorUtil.IDHASHCODE,THIS)));
            equalsM1.addTrailingContent(new ReturnStatement().setValue(new ConditionExpression(CompareOperator.EQUALS,THIS,that)));
            compareToM1.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
        }else{
            // Reached only after every property's strict check passed, so equal stores return true
            // and 0 and the hash covers all properties.
            hashcodeM.addTrailingContent(new ReturnStatement().setValue(hash));
            equalsM1.addTrailingContent(new ReturnStatement().setValue(TRUE));
            compareToM1.addTrailingContent(new ReturnStatement().setValue(ZERO));
        }
        // when every property is a key, the plain methods delegate to the strict ones
        if(p.size()==p.getKeys().size()){
            // When the key count equals the property count, the plain methods get a return of the
            // strict method's result through addContent. equals and compareTo pass their argument
            // on.
            hashCodeM.addContent(new ReturnStatement().setValue(new MethodCall(THIS,hashcodeM)));
            equalsM.addContent(new ReturnStatement().setValue(new MethodCall(THIS,equalsM1,objectPara)));
            compareToM.addContent(new ReturnStatement().setValue(new MethodCall(THIS,compareToM1,objectPara)));
        }
        
        // Each count method returns a constant: how many properties of that hint the first walk
        // met. With intId 2, the method named ints returns 2.
        cd.addMembers(constantIntMethod("bools",boolId));
        cd.addMembers(constantIntMethod("bytes",byteId));
        cd.addMembers(constantIntMethod("chars",charId));
        cd.addMembers(constantIntMethod("shorts",shortId));
        cd.addMembers(constantIntMethod("ints",intId));
        cd.addMembers(constantIntMethod("longs",longId));
        cd.addMembers(constantIntMethod("floats",floatId));
        cd.addMembers(constantIntMethod("doubles",doubleId));
        cd.addMembers(constantIntMethod("strs",strId));
        cd.addMembers(constantIntMethod("bytess",bytesId));
        cd.addMembers(constantIntMethod("dates",dateId));
        cd.addMembers(constantIntMethod("objs",objId));
        // arrange builds each indexed getter from the slot array, the index parameter and the
        // range from 0 to the hint's count. A slot's position is the property's capacity, not its
        // place in p.
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BOOLEAN,"getBool"),boolGetters,indexParam,0,boolId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BYTE,"getByte"),byteGetters,indexParam,0,byteId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.CHAR,"getChar"),charGetters,indexParam,0,charId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.SHORT,"getShort"),shortGetters,indexParam,0,shortId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.INT,"getInt"),intGetters,indexParam,0,intId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.LONG,"getLong"),longGetters,indexParam,0,longId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.FLOAT,"getFloat"),floatGetters,indexParam,0,floatId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.DOUBLE,"getDouble"),doubleGetters,indexParam,0,doubleId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.STRING,"getStr"),strGetters,indexParam,0,strId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BYTES,"getBytes"),bytesGetters,indexParam,0,bytesId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.DATE,"getDate"),dateGetters,indexParam,0,dateId));
        cd.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.OBJECT,"getObj"),objGetters,indexParam,0,objId));
        // Setters are built the same way with newPropertyMethod. The slot arrays passed in still
        // hold null wherever a read-only property produced no setter.
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BOOLEAN,"setBool"),setBool,indexParam,0,boolId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BYTE,"setByte"),setByte,indexParam,0,byteId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.CHAR,"setChar"),setChar,indexParam,0,charId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.SHORT,"setShort"),setShort,indexParam,0,shortId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.INT,"setInt"),setInt,indexParam,0,intId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.LONG,"setLong"),setLong,indexParam,0,longId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.FLOAT,"setFloat"),setFloat,indexParam,0,floatId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.DOUBLE,"setDouble"),setDouble,indexParam,0,doubleId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.STRING,"setStr"),setStr,indexParam,0,strId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BYTES,"setBytes"),setBytes,indexParam,0,bytesId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.DATE,"setDate"),setDate,indexParam,0,dateId));
        cd.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.OBJECT,"setObj"),setObj,indexParam,0,objId));
        
        // The wrapper class is named by ClassNamer for BeanInitializerWrapper. defineConstructor
        // then gives it a constructor based on beanInitializerType.
        ClassDeclaration con1=new ClassDeclaration(ClassNamer.INSTANCE.generateName(BeanInitializerWrapper.class)).setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
        defineConstructor(con1,beanInitializerType);
        // getPropertiesStore is typed as gettersType, the same type whose methods
        // declareSuperMethods added to the store class.
        MethodBuilder getStore=new MethodBuilder("getPropertiesStore").setReturnType(gettersType).setAnnotations(GeneratorUtil.OVERRIDE);
        // Each call returns a fresh store built through con, so no two callers share one store
        // instance.
        getStore.addTrailingContent(new ReturnStatement().setValue(new ConstructorCall(con)));
        con1.addMembers(getStore);
        // The wrapper comes first in the tuple and the store second; generateClasses passes them
        // to resolveClasses in that order.
        return new Tuple2<>(con1,cd);
    }
}
