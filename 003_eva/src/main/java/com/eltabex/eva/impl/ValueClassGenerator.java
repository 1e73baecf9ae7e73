/*
 * Builds declaration objects for a generated value class that exposes a property list through
 * typed, index-addressed getters and setters, and for a small store class whose getPropertiesStore
 * returns a new instance of it. buildClasses walks the properties once and, for each one, appends
 * statements to many method builders side by side: accessor slots, hash, equality, ordering and
 * two kinds of copy. Abstract properties become fields of the generated class. Concrete ones are
 * read and written through superMethods, a local that casts the source field. defineClasses passes
 * both declarations to GeneratorFactory5.resolveClasses, and createInstance builds an instance of
 * the first resolved class through reflection.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.store.BeanInitializerWrapper;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.TypeHint;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Has only static methods and declares no fields of its own. The shared parameter and type objects
 * it uses, such as objectPara, arrayInfType, superMethodsType and copyableType, are inherited,
 * because they are neither declared nor imported here. Each buildClasses call creates fresh
 * declaration, builder and map objects.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ValueClassGenerator extends GeneratorSupport {

    /**
     * Private and never called here, so no instance can be made from outside; callers use only the
     * static entry points.
     */
    private ValueClassGenerator() {
        super();
    }

    /**
     * Resolves both declarations, then calls the first resolved class's PropertyList constructor
     * with props as its only argument. The cast checks only the raw PropertiesInfo type, and a
     * ClassCastException from it is not among the caught exceptions, so it propagates unchanged.
     * Every caught reflective failure becomes an IllegalStateException whose message starts with
     * its own bracketed code and which keeps the original as the cause. An exception thrown inside
     * the constructor arrives as InvocationTargetException and gets the last code.
     */
    public static <T> PropertiesInfo<T> createInstance(boolean shared,
            final PropertyList<T, ? extends PropertyInfo<?>> props) {
        // classes[0] must declare a public constructor that takes a single PropertyList, because
        // getConstructor only finds public constructors.
        final Class<?>[] classes = defineClasses(shared, props);
        try {
            // The suppression is scoped to this one local, so other unchecked operations in the
            // method would still be reported.
            @SuppressWarnings("unchecked")
            final PropertiesInfo<T> result = (PropertiesInfo<T>) classes[0].getConstructor(PropertyList.class)
                    .newInstance(props);
            return result;
        } catch (final SecurityException e) {
            throw new IllegalStateException("[sCGBr1001]" + e.getMessage(), e);
        } catch (final NoSuchMethodException e) {
            throw new IllegalStateException("[sCGBr1002]" + e.getMessage(), e);
        } catch (final IllegalArgumentException e) {
            throw new IllegalStateException("[sCGBr1003]" + e.getMessage(), e);
        } catch (final InstantiationException e) {
            throw new IllegalStateException("[sCGBr1004]" + e.getMessage(), e);
        } catch (final IllegalAccessException e) {
            throw new IllegalStateException("[sCGBr1005]" + e.getMessage(), e);
        } catch (final InvocationTargetException e) {
            throw new IllegalStateException("[sCGBr1006]" + e.getMessage(), e);
        }
    }

    /**
     * Passes the store declaration (t1) and the value declaration (t2) to resolveClasses in that
     * order and returns its array unchanged.
     */
    public static <T> Class<?>[] defineClasses(final boolean shared,
            final PropertyList<T, ? extends PropertyInfo<?>> props) {
        final Tuple2<ClassDeclaration, ClassDeclaration> t = buildClasses(shared, props);
        return GeneratorFactory5.resolveClasses(t.t1, t.t2);
    }

    /**
     * Works in two phases over shared builders. Before the loop, each method gets its preamble of
     * locals. The loop appends per-property statements in property order. After the loop, each
     * method gets its closing statement: return hash, return true or 0, return newImp. Locals such
     * as hash, that, _that and superMethods therefore exist before the statements that read them.
     * Anything added to a method after its closing statement would sit after the return.
     */
    public static <T> Tuple2<ClassDeclaration, ClassDeclaration> buildClasses(final boolean shared,
            final PropertyList<T, ? extends PropertyInfo<?>> props) {
        final ClassDeclaration valueClass = new ClassDeclaration(GeneratedNames.staticClassName(props))
                .setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);
        declareSuperMethods(valueClass, arrayInfType);

        // One constructor declaration with no parameters set on it here serves two places: the
        // newImp local in the copy methods and the ConstructorCall that the store class's
        // getPropertiesStore returns.
        final ConstructorDeclaration ctor = new ConstructorDeclaration(valueClass);

        // newImp is a local, not a field, so each copy method that puts it in its preamble creates
        // its own fresh instance. The per-property assignments then fill that instance and the
        // method returns it.
        final LocalVariable newImpField = new LocalVariable(valueClass, "newImp").setValue(new ConstructorCall(ctor));

        final TypeReference valueType = BuilderUtil.getType(props.getType());
        // The source field holds the object that concrete properties live in. It is added to the
        // class after the loop unless no property is concrete and shared is false.
        final FieldDeclaration sourceField = GeneratedNames.newSourceField(props);
        // sourceRef declares a local named and typed like the source field and set from
        // this.<field>. It opens the preamble of the hash, copy, compare and equals methods, and
        // its value is set to null after the loop when no property is concrete.
        final LocalVariable sourceRef = new LocalVariable(sourceField.getType(), sourceField.getName())
                .setValue(BuilderUtil.propertyOfValue(BuilderUtil.THIS, sourceField));

        // The generated setter casts its argument to the property list's type before storing it,
        // so an argument of another type throws ClassCastException in the generated code. With no
        // concrete property and shared false, this method also gets an addContent call after the
        // loop.
        final MethodBuilder setSourceMethod = new MethodBuilder("setConcreteFAndMSourceSource")
                .setAnnotations(GeneratorUtil.OVERRIDE).setParameters(objectPara);
        setSourceMethod.addTrailingContent(new Assignment(sourceField).setValue(
                new CastedArguments(valueType).setValue(objectPara)).setSemicolon(true));

        // Returns the source field as Object. With no concrete property and shared false, it is
        // given a return of null through addContent after the loop, and the source field is not
        // added to the class in that case.
        final MethodBuilder getSourceMethod = new MethodBuilder("getConcreteFAndMSourceSource")
                .setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT);
        getSourceMethod.addTrailingContent(new ReturnStatement().setValue(sourceField));

        valueClass.addMembers(setSourceMethod, getSourceMethod);

        // Casts the source field to superMethodsType, so when any concrete property exists the
        // source object must implement that type or the generated code throws ClassCastException.
        // The hash, copy, compare and equals preambles declare it once. Concrete getter and setter
        // bodies declare it themselves as their first element.
        final LocalVariable superMethodsField = new LocalVariable(superMethodsType, "superMethods")
                .setValue(new CastedArguments(superMethodsType).setValue(sourceField));

        // Holds one counter per type hint. Each is incremented once per property of that hint,
        // whether abstract or concrete, native or read-only. After the loop, each total becomes
        // the body of a constant method and the last argument to arrange for the matching getter
        // and setter. Example: hints INT, STR, INT give intCount 2, strCount 1 and 0 for every
        // other count.
        int boolCount = 0, byteCount = 0, charCount = 0, shortCount = 0, intCount = 0, longCount = 0, floatCount = 0,
                doubleCount = 0, strCount = 0, bytesCount = 0, dateCount = 0, objCount = 0;

        // Each array has one slot per property, addressed by p.capacity(). An index outside 0 to
        // props.size() - 1 throws ArrayIndexOutOfBoundsException. Slots for properties of other
        // kinds stay null, as do getter slots of native properties and setter slots of read-only
        // ones.
        final Object[] boolGetters = new Object[props.size()];
        final Object[] byteGetters = new Object[props.size()];
        final Object[] charGetters = new Object[props.size()];

        final Object[] shortGetters = new Object[props.size()];
        final Object[] intGetters = new Object[props.size()];
        final Object[] longGetters = new Object[props.size()];

        final Object[] floatGetters = new Object[props.size()];
        final Object[] doubleGetters = new Object[props.size()];
        final Object[] stringGetters = new Object[props.size()];

        final Object[] bytesGetters = new Object[props.size()];
        final Object[] dateGetters = new Object[props.size()];
        final Object[] objectGetters = new Object[props.size()];

        final Object[] boolSetters = new Object[props.size()];
        final Object[] byteSetters = new Object[props.size()];
        final Object[] charSetters = new Object[props.size()];

        final Object[] shortSetters = new Object[props.size()];
        final Object[] intSetters = new Object[props.size()];
        final Object[] longSetters = new Object[props.size()];

        final Object[] floatSetters = new Object[props.size()];
        final Object[] doubleSetters = new Object[props.size()];
        final Object[] stringSetters = new Object[props.size()];

        final Object[] bytesSetters = new Object[props.size()];
        final Object[] dateSetters = new Object[props.size()];
        final Object[] objectSetters = new Object[props.size()];

        // The generated size() returns props.size() as a fixed constant, so it counts every
        // property, including native ones that get no getter code.
        final MethodBuilder sizeMethod = new MethodBuilder("size").setReturnType(BuilderUtil.INT)
                .setAnnotations(GeneratorUtil.OVERRIDE);

        valueClass.addMembers(sizeMethod.addTrailingContent(new ReturnStatement().setConstant(props.size())));

        // hash starts at zero, and each property folds in one step in loop order, so reordering
        // the properties changes the result. Java int arithmetic wraps silently on overflow, so
        // large sums stay within int. The method's final return of hash is appended after the
        // loop.
        final LocalVariable hashField = new LocalVariable(BuilderUtil.INT, "hash").setValue(BuilderUtil.ZERO);
        final MethodBuilder strictHashMethod = new MethodBuilder("$strictlyHashcode").setReturnType(BuilderUtil.INT)
                .setAnnotations(GeneratorUtil.OVERRIDE);
        // The preamble declares source, hash and superMethods before any per-property step,
        // because the concrete contributions call getters on superMethods.
        valueClass.addMembers(strictHashMethod.addTrailingContent(sourceRef, BuilderUtil.NEXT_LINE, hashField,
                BuilderUtil.NEXT_LINE, superMethodsField, BuilderUtil.NEXT_LINE));

        // hashCode delegates entirely to $strictlyHashcode, so the two always return the same
        // value.
        final MethodBuilder hashCodeMethod = new MethodBuilder("hashCode").setReturnType(BuilderUtil.INT)
                .setAnnotations(GeneratorUtil.OVERRIDE);
        valueClass.addMembers(hashCodeMethod.addTrailingContent(
                new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, strictHashMethod))));

        // The no-argument shallow copy creates newImp. For each abstract property, the step after
        // the switch copies the field by plain assignment. Concrete properties add nothing here.
        // The method ends with return newImp, appended after the loop.
        final MethodBuilder shallowCopyBuilder = new MethodBuilder("$shallowCopy").setAnnotations(GeneratorUtil.OVERRIDE)
                .setReturnType(valueClass);
        valueClass.addMembers(shallowCopyBuilder.addTrailingContent(sourceRef, BuilderUtil.NEXT_LINE, newImpField,
                BuilderUtil.NEXT_LINE, superMethodsField, BuilderUtil.NEXT_LINE));

        // The no-argument deep copy uses the same preamble, and each abstract case appends its own
        // assignment. Primitives, strings, byte arrays and immutable objects share the value.
        // Dates and mutable objects go through deepCopyMethod when they implement copyableType.
        // After the loop it gets either return newImp or, when getIndexesThatMaybeCopyable() is
        // empty, a return of this.$shallowCopy() through addContent.
        final MethodBuilder deepCopyBuilder = new MethodBuilder("$deepCopy").setAnnotations(GeneratorUtil.OVERRIDE)
                .setReturnType(valueClass);
        valueClass.addMembers(deepCopyBuilder.addTrailingContent(sourceRef, BuilderUtil.NEXT_LINE, newImpField,
                BuilderUtil.NEXT_LINE, superMethodsField, BuilderUtil.NEXT_LINE));

        // that is objectPara cast to the value class, and _that is that's source field cast to the
        // property list's type. Concrete checks read the other side through _that's own getters,
        // while this side goes through superMethods.
        final LocalVariable thatVar = new LocalVariable(valueClass, "that")
                .setValue(new CastedArguments(valueClass).setValue(objectPara));
        final LocalVariable castThat = new LocalVariable(valueType, "_that")
                .setValue(new CastedArguments(valueType).setValue(BuilderUtil.propertyOfValue(thatVar, sourceField)));
        // Copies into the argument rather than out of it. For each concrete property that is
        // neither native nor read-only, it calls _that's setter with this object's value taken
        // from superMethods. Abstract properties add nothing to this method.
        final MethodBuilder shallowCopyThatMethod = new MethodBuilder("$shallowCopy")
                .setAnnotations(GeneratorUtil.OVERRIDE).setParameters(arrayInfPara);
        valueClass.addMembers(shallowCopyThatMethod.addTrailingContent(sourceRef, BuilderUtil.NEXT_LINE, thatVar,
                BuilderUtil.NEXT_LINE, castThat, BuilderUtil.NEXT_LINE, superMethodsField, BuilderUtil.NEXT_LINE));
        // Has the same shape as the shallow version. DATE and mutable OBJECT properties pass a
        // deep copy when the value implements copyableType. If no index may be copyable, it also
        // gets a call to this.$shallowCopy with its argument after the loop.
        final MethodBuilder deepCopyThatMethod = new MethodBuilder("$deepCopy").setAnnotations(GeneratorUtil.OVERRIDE)
                .setParameters(arrayInfPara);
        valueClass.addMembers(deepCopyThatMethod.addTrailingContent(sourceRef, BuilderUtil.NEXT_LINE, thatVar,
                BuilderUtil.NEXT_LINE, castThat, BuilderUtil.NEXT_LINE, superMethodsField, BuilderUtil.NEXT_LINE));

        // diff is declared without a value. Every path that reads it first assigns it in the same
        // property's block, so definite assignment holds in the generated code.
        final LocalVariable diffField = new LocalVariable(BuilderUtil.INT, "diff");
        // Compares property by property in loop order and returns at the first difference, so
        // earlier properties dominate. The sign says which side is larger, and the magnitude is
        // size2()+1 of the property that differed. Reaching the end returns 0, or, for an empty
        // list, runs the ILLEGAL_ARGUMENT_EXCEPTION content.
        final MethodBuilder strictCompareBuilder = new MethodBuilder("$strictlyCompareTo")
                .setReturnType(BuilderUtil.INT).setParameters(objectPara).setAnnotations(GeneratorUtil.OVERRIDE);
        valueClass.addMembers(strictCompareBuilder.addTrailingContent(sourceRef, BuilderUtil.NEXT_LINE,
                superMethodsField, BuilderUtil.NEXT_LINE, diffField, BuilderUtil.NEXT_LINE, thatVar,
                BuilderUtil.NEXT_LINE, castThat, BuilderUtil.NEXT_LINE));

        // compareTo passes its argument straight through. A non-null argument of another class
        // throws ClassCastException at the cast of that in the preamble, because this path has no
        // instanceof guard.
        final MethodBuilder compareToMethod = new MethodBuilder("compareTo").setReturnType(BuilderUtil.INT)
                .setParameters(objectPara).setAnnotations(GeneratorUtil.OVERRIDE);
        valueClass.addMembers(compareToMethod.addTrailingContent(
                new ReturnStatement().setValue(
                        new MethodCall(BuilderUtil.THIS, strictCompareBuilder, objectPara))));

        // The instanceof guard is appended before the preamble because the preamble casts
        // objectPara to the value class. A null argument or one of another class returns false
        // before that cast runs.
        final MethodBuilder strictEqualsMethod = new MethodBuilder("$strictlyEquals")
                .setReturnType(BuilderUtil.BOOLEAN).setParameters(objectPara).setAnnotations(GeneratorUtil.OVERRIDE);
        strictEqualsMethod.addTrailingContent(new IfStatement(
                new ConditionExpression(CompareOperator.NOT,
                        new ConditionExpression(CompareOperator.INSTANCE_OF, objectPara, valueClass)))
                                .then(GeneratorUtil.RETURN_FALSE));
        valueClass.addMembers(strictEqualsMethod.addTrailingContent(sourceRef, BuilderUtil.NEXT_LINE, thatVar,
                BuilderUtil.NEXT_LINE, castThat, BuilderUtil.NEXT_LINE, superMethodsField, BuilderUtil.NEXT_LINE));

        // equals repeats the same instanceof guard and then returns $strictlyEquals, whose own
        // guard therefore always passes when called from here.
        final MethodBuilder equalsMethod = new MethodBuilder("equals").setReturnType(BuilderUtil.BOOLEAN)
                .setParameters(objectPara).setAnnotations(GeneratorUtil.OVERRIDE);
        equalsMethod.addTrailingContent(new IfStatement(
                new ConditionExpression(CompareOperator.NOT,
                        new ConditionExpression(CompareOperator.INSTANCE_OF, objectPara, valueClass)))
                                .then(GeneratorUtil.RETURN_FALSE));
        valueClass.addMembers(equalsMethod.addTrailingContent(
                new ReturnStatement().setValue(
                        new MethodCall(BuilderUtil.THIS, strictEqualsMethod, objectPara))));

        // A new raw map is made for each build and passed to buildComparatorField for every
        // property, so all calls within one build share it.
        final HashMap comparatorFields = new HashMap<>();

        // Properties are visited in getProperties() order. That order fixes the order of the hash
        // steps, equality checks and comparison steps in the generated methods.
        for (final PropertyInfo<?> p : props.getProperties()) {
            // capacity() is the property's slot index. It picks the getter and setter array slots,
            // names the indexed field and is passed to the superMethods accessors. If two
            // properties share an index, the later one's slot entries replace the earlier one's.
            final int index = p.capacity();
            // A non-null result switches this property's comparison to compareCall on that field.
            // A null result leaves the kind-based rules chosen after each switch.
            final FieldDeclaration comparator = buildComparatorField(comparatorFields, valueClass, p);
            // Only Property instances are accepted, because the concrete branch casts p to
            // Property to reach its getter and setter. Any other PropertyInfo throws sCGBr1009,
            // which aborts the whole build.
            if (!(p instanceof Property)) {
                throw new IllegalStateException("[sCGBr1009]");
            }
            // Both branches fill the same slot arrays and method builders for this index, so the
            // generated typed accessors have the same shape whether the value lives in a field or
            // in the source.
            if (p.isAbstract()) {
                // abstract properties are backed by fields of the generated class
                FieldDeclaration f = null;
                // Each case creates a field of the hint's Java type, fills the getter and setter
                // slots, appends a deep-copy assignment, a hash step and an equality check, and
                // increments its counter. The comparison and shallow-copy steps common to every
                // kind come after the switch.
                switch (p.getHint()) {
                case BOOLEAN:
                    f = GeneratedNames.newIndexedField(BuilderUtil.BOOLEAN, index);
                    boolGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    // The setter body assigns the PARA parameter to the field, then a line break
                    // and GeneratorUtil.JUST_RETURN. Every abstract case builds its setter with
                    // this same shape.
                    boolSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    // Booleans shift instead of multiplying by 31: each step doubles hash, then
                    // adds 0 for true and 1 for false. Example from hash 0: true then false gives
                    // 0, then 0<<1+1 = 1. False then true gives 1, then 1<<1+0 = 2, so order
                    // matters.
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.SHIFT_LEFT_ASSIGN,
                            BuilderUtil.ONE), BuilderUtil.STAT_END);
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                            new TernaryExpression(f, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);

                    // The primitive kinds compare with != directly, and the first field that
                    // differs ends $strictlyEquals with false.
                    strictEqualsMethod.addTrailingContent(new IfStatement(
                            new ConditionExpression(CompareOperator.NOT_EQUALS, f,
                                    BuilderUtil.VariableOfValue(thatVar, f))).then(GeneratorUtil.RETURN_FALSE));

                    ++boolCount;
                    break;
                case BYTE:
                    f = GeneratedNames.newIndexedField(BuilderUtil.BYTE, index);
                    byteGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    byteSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    // Numeric kinds use the 31-multiplier scheme and add the value cast to int.
                    // Example: hash 3 and a byte of -2 give 3*31 + (-2) = 91.
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                            new CastedArguments(BuilderUtil.INT).setValue(f)),
                            BuilderUtil.STAT_END);

                    strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(
                            CompareOperator.NOT_EQUALS, f, BuilderUtil.VariableOfValue(thatVar, f)))
                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++byteCount;
                    break;
                case CHAR:
                    f = GeneratedNames.newIndexedField(BuilderUtil.CHAR, index);
                    charGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    charSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    // A char casts to its numeric code unit, so 'A' after a hash of 0 adds 65,
                    // giving 65.
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                            new CastedArguments(BuilderUtil.INT).setValue(f)),
                            BuilderUtil.STAT_END);

                    strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(
                            CompareOperator.NOT_EQUALS, f, BuilderUtil.VariableOfValue(thatVar, f)))
                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++charCount;
                    break;
                case SHORT:
                    f = GeneratedNames.newIndexedField(BuilderUtil.SHORT, index);

                    shortGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    shortSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                            new CastedArguments(BuilderUtil.INT).setValue(f)),
                            BuilderUtil.STAT_END);

                    strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(
                            CompareOperator.NOT_EQUALS, f, BuilderUtil.VariableOfValue(thatVar, f)))
                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++shortCount;
                    break;
                case INT:
                    f = GeneratedNames.newIndexedField(BuilderUtil.INT, index);

                    intGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    intSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    // Example: ints 3 then 5 from hash 0 give 0*31+3 = 3, then 3*31+5 = 98.
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                            new CastedArguments(BuilderUtil.INT).setValue(f)),
                            BuilderUtil.STAT_END);

                    strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(
                            CompareOperator.NOT_EQUALS, f, BuilderUtil.VariableOfValue(thatVar, f)))
                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++intCount;
                    break;
                case LONG:
                    f = GeneratedNames.newIndexedField(BuilderUtil.LONG, index);

                    longGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    longSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    // The int cast keeps only the low 32 bits of a long, so 4294967296L and 0L add
                    // the same amount. Unequal values may therefore share a hash, which hashing
                    // permits.
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                            new CastedArguments(BuilderUtil.INT).setValue(f)),
                            BuilderUtil.STAT_END);

                    strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(
                            CompareOperator.NOT_EQUALS, f, BuilderUtil.VariableOfValue(thatVar, f)))
                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++longCount;
                    break;
                case FLOAT:
                    f = GeneratedNames.newIndexedField(BuilderUtil.FLOAT, index);

                    floatGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    floatSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    // The int cast truncates toward zero, so 2.9f and 2.1f both add 2, and 0.5f
                    // adds 0.
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                            new CastedArguments(BuilderUtil.INT).setValue(f)),
                            BuilderUtil.STAT_END);

                    strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(
                            CompareOperator.NOT_EQUALS, f, BuilderUtil.VariableOfValue(thatVar, f)))
                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++floatCount;
                    break;
                case DOUBLE:
                    f = GeneratedNames.newIndexedField(BuilderUtil.DOUBLE, index);
                    doubleGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    doubleSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    // Same truncation as for float: -1.7 adds -1, and 3.99 adds 3.
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                            new CastedArguments(BuilderUtil.INT).setValue(f)),
                            BuilderUtil.STAT_END);

                    strictEqualsMethod.addTrailingContent(new IfStatement(new ConditionExpression(
                            CompareOperator.NOT_EQUALS, f, BuilderUtil.VariableOfValue(thatVar, f)))
                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++doubleCount;
                    break;
                case STR:
                    f = GeneratedNames.newIndexedField(BuilderUtil.STRING, index);
                    stringGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    stringSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    // Reference kinds multiply by 31 even when the value is null and add hashCode
                    // only for a non-null value. A null therefore contributes 0 but still scales
                    // the earlier contributions, so its position matters.
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);

                    strictHashMethod.addTrailingContent(new IfStatement(
                            new ConditionExpression(CompareOperator.NOT_EQUALS, f, BuilderUtil.NULL))
                                    .then(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                            new MethodCall(f, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                    // Strings, byte arrays, dates and immutable objects are compared through
                    // eqMethod on equalityUtilType rather than with !=, and a false result returns
                    // false.
                    strictEqualsMethod.addTrailingContent(new IfStatement(
                            new ConditionExpression(CompareOperator.NOT,
                                    new MethodCall(equalityUtilType, eqMethod, f,
                                            BuilderUtil.VariableOfValue(thatVar, f))))
                                                    .then(GeneratorUtil.RETURN_FALSE));
                    ++strCount;
                    break;
                case BYTES:
                    f = GeneratedNames.newIndexedField(BuilderUtil.BYTES, index);
                    bytesGetters[index] = OptionalStatementWrapper.applyToStatement(new ReturnStatement().setValue(f), p);
                    bytesSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    // The deep copy of a byte array is a plain assignment, so the copy and the
                    // original share one array object.
                    deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                            .setValue(f));
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);

                    strictHashMethod.addTrailingContent(new IfStatement(
                            new ConditionExpression(CompareOperator.NOT_EQUALS, f, BuilderUtil.NULL))
                                    .then(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                            new MethodCall(f, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                    strictEqualsMethod.addTrailingContent(new IfStatement(
                            new ConditionExpression(CompareOperator.NOT,
                                    new MethodCall(equalityUtilType, eqMethod, f,
                                            BuilderUtil.VariableOfValue(thatVar, f))))
                                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++bytesCount;
                    break;
                case DATE:
                    f = GeneratedNames.newIndexedField(BuilderUtil.DATE, index);
                    dateGetters[index] = OptionalStatementWrapper
                            .applyToStatement(new ReturnStatement().setValue(f), p);
                    dateSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);

                    // A date that implements copyableType is deep-copied and cast back to the
                    // property's declared type. Any other value, including null, is shared,
                    // because instanceof is false for null.
                    final TernaryExpression dateValue = new TernaryExpression(
                            new ConditionExpression(CompareOperator.INSTANCE_OF, f, copyableType),
                            new CastedArguments(p.getType())
                                    .setValue(new MethodCall(
                                            new CastedArguments(copyableType).setValue(f), deepCopyMethod)),
                            f);

                    deepCopyBuilder.addTrailingContent(new Assignment(
                            BuilderUtil.VariableOfValue(newImpField, f)).setValue(dateValue));
                    strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                            BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);

                    strictHashMethod.addTrailingContent(new IfStatement(
                            new ConditionExpression(CompareOperator.NOT_EQUALS, f, BuilderUtil.NULL))
                                    .then(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                            new MethodCall(f, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                    strictEqualsMethod.addTrailingContent(new IfStatement(
                            new ConditionExpression(CompareOperator.NOT,
                                    new MethodCall(equalityUtilType, eqMethod, f,
                                            BuilderUtil.VariableOfValue(thatVar, f))))
                                                    .then(GeneratorUtil.RETURN_FALSE));

                    ++dateCount;
                    break;
                case OBJECT:
                    f = GeneratedNames.newIndexedField(BuilderUtil.OBJECT, index);
                    objectGetters[index] = OptionalStatementWrapper
                            .applyToStatement(new ReturnStatement().setValue(f), p);
                    objectSetters[index] = OptionalStatementWrapper.applyIfEnabled(new ArgumentsBuilder().addArguments(
                            new Assignment(f).setValue(new ParameterRef(BuilderUtil.OBJECT, "PARA")), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), p);
                    // Immutability of the declared type picks the rules. Immutable types share the
                    // reference on deep copy and use eqMethod and a null-guarded hashCode. Other
                    // types are deep-copied when they implement copyableType and use
                    // propertiesUtilType's strictlyEqMethod and strictlyHashcodeMethod.
                    if (TypeUtil2.isImmutable(p.getType())) {
                        deepCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                                .setValue(f));
                        strictEqualsMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT,
                                        new MethodCall(equalityUtilType, eqMethod, f,
                                                BuilderUtil.VariableOfValue(thatVar, f))))
                                                        .then(GeneratorUtil.RETURN_FALSE));
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                                BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT_EQUALS, f, BuilderUtil.NULL))
                                        .then(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                                new MethodCall(f, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));
                    } else {
                        // Unlike the date case, the copied value is not cast back to p.getType(),
                        // because the field it is assigned to has the OBJECT type.
                        final TernaryExpression objectValue = new TernaryExpression(
                                new ConditionExpression(CompareOperator.INSTANCE_OF, f, copyableType),
                                new MethodCall(new CastedArguments(copyableType).setValue(f), deepCopyMethod), f);
                        deepCopyBuilder.addTrailingContent(new Assignment(
                                BuilderUtil.VariableOfValue(newImpField, f)).setValue(objectValue));

                        strictEqualsMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT,
                                        new MethodCall(propertiesUtilType, strictlyEqMethod, f,
                                                BuilderUtil.VariableOfValue(thatVar, f))))
                                                        .then(GeneratorUtil.RETURN_FALSE));

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.MULTIPLY_ASSIGN,
                                BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new MethodCall(propertiesUtilType, strictlyHashcodeMethod, f)), BuilderUtil.STAT_END);
                    }
                    ++objCount;
                    break;
                // Any hint outside the twelve handled kinds throws sCGBr1007 before a field is
                // added for the property.
                default:
                    throw new IllegalStateException("[sCGBr1007]");
                }
                // Without a comparator field, the rule follows the kind. Mutable objects use
                // strictlyCompareMethod. Primitive types other than boolean, char included, use >
                // and <. Everything else, including primitive boolean, uses compareMethod on
                // comparabilityUtilType.
                if (comparator == null) {
                    if (p.getHint() == TypeHint.OBJECT && !TypeUtil2.isImmutable(p.getType())) {
                        strictCompareBuilder.addTrailingContent(
                                new Assignment(diffField).setValue(new MethodCall(propertiesUtilType,
                                        strictlyCompareMethod, f, BuilderUtil.VariableOfValue(thatVar, f))));
                        // Only the sign of diff is kept: a positive diff returns size2()+1, and a
                        // negative one returns its negation. Example: a size2() of 4 gives 5 or
                        // -5. A size2() of 0 still gives 1 or -1 rather than the 0 that means
                        // equal.
                        strictCompareBuilder.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT_EQUALS, diffField, BuilderUtil.ZERO))
                                        .then(new ReturnStatement().setValue(new TernaryExpression(
                                                new ConditionExpression(CompareOperator.GREATER_THAN, diffField,
                                                        BuilderUtil.ZERO),
                                                p.size2() + 1,
                                                new OperatorExpression(Operator.SUBTRACT, p.size2() + 1)))));
                    } else if (p.getType().isPrimitive() && p.getType() != boolean.class) {
                        // Comparing with > and < uses no subtraction, so a pair such as
                        // Long.MIN_VALUE and 1 still gets the correct sign. Equal values fall
                        // through to the next property's step.
                        strictCompareBuilder.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.GREATER_THAN, f,
                                        BuilderUtil.VariableOfValue(thatVar, f))).then(
                                                new ReturnStatement().setConstant(p.size2() + 1)));
                        strictCompareBuilder.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.LESS_THAN, f,
                                        BuilderUtil.VariableOfValue(thatVar, f))).then(
                                                new ReturnStatement().setValue(
                                                        new OperatorExpression(Operator.SUBTRACT, p.size2() + 1))));
                    } else {
                        strictCompareBuilder.addTrailingContent(
                                new Assignment(diffField).setValue(new MethodCall(comparabilityUtilType, compareMethod,
                                        f, BuilderUtil.VariableOfValue(thatVar, f))));
                        strictCompareBuilder.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT_EQUALS, diffField, BuilderUtil.ZERO))
                                        .then(new ReturnStatement().setValue(new TernaryExpression(
                                                new ConditionExpression(CompareOperator.GREATER_THAN, diffField,
                                                        BuilderUtil.ZERO),
                                                p.size2() + 1,
                                                new OperatorExpression(Operator.SUBTRACT, p.size2() + 1)))));
                    }
                } else {
                    // A comparator field replaces the kind-based rule for this property.
                    // compareCall builds the call on it with both values, and the sign mapping is
                    // the same as above.
                    strictCompareBuilder.addTrailingContent(new Assignment(diffField).setValue(
                            compareCall(comparator, f, BuilderUtil.VariableOfValue(thatVar, f))));
                    strictCompareBuilder.addTrailingContent(new IfStatement(
                            new ConditionExpression(CompareOperator.NOT_EQUALS, diffField, BuilderUtil.ZERO))
                                    .then(new ReturnStatement().setValue(
                                            new TernaryExpression(new ConditionExpression(
                                                    CompareOperator.GREATER_THAN, diffField, BuilderUtil.ZERO),
                                                    p.size2() + 1,
                                                    new OperatorExpression(Operator.SUBTRACT, p.size2() + 1)))));
                }
                // The shallow copy of an abstract property shares the value for every kind,
                // including byte arrays, dates and mutable objects.
                shallowCopyBuilder.addTrailingContent(new Assignment(BuilderUtil.VariableOfValue(newImpField, f))
                        .setValue(f));
                // The field joins the class only after every statement that refers to it has been
                // built, so a property whose hint threw above never adds a field.
                valueClass.addMembers(f);
            } else {
                // concrete properties are read and written through the super methods
                MethodCall superGetter = null;
                ArgumentsBuilder<?> writeBody = null;
                MethodCall castGetter = null;
                // Native properties get no superGetter or castGetter. They therefore get no getter
                // slot and take no part in hash, equality, comparison or copying; only their
                // setter is built, when writable.
                if (!p.isNative()) {
                    // This side is read through superMethods with the index, while the other side
                    // is read through _that's own getter with the list's type-variable mappings.
                    // Equality and ordering thus compare this object's source against the
                    // argument's source.
                    superGetter = new MethodCall(superMethodsField, superGetterFor(p), index);
                    castGetter = new MethodCall(castThat, ((Property<?>) p).getGetter(),
                            props.getTypeVariableMappings());
                }
                // writeBody declares superMethods, calls the matching super setter with the index
                // and PARA, and returns. A read-only property leaves its setter slot null and
                // skips both copy-into-that steps.
                if (!p.isReadOnly()) {
                    writeBody = new ArgumentsBuilder<>().addArguments(superMethodsField, BuilderUtil.STAT_END,
                            new MethodCall(superMethodsField, superSetterFor(p), index, "PARA"), BuilderUtil.STAT_END,
                            GeneratorUtil.JUST_RETURN);
                }

                // Concrete cases mirror the abstract ones, with superGetter in place of the field.
                // Every step except the setter slot sits under superGetter != null, and the copy
                // steps also require writeBody.
                switch (p.getHint()) {
                case BOOLEAN:
                    if (writeBody != null) {
                        boolSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        boolGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        // Uses the same shift scheme as the abstract boolean, applied to the value
                        // from superGetter: each step doubles hash and adds 0 for true, 1 for
                        // false.
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.SHIFT_LEFT_ASSIGN, BuilderUtil.ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new TernaryExpression(superGetter, BuilderUtil.ZERO, BuilderUtil.ONE)),
                                BuilderUtil.STAT_END);
                        strictEqualsMethod.addTrailingContent(
                                new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                        castGetter)).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            // The same setter call goes into both copy-into-that methods, because
                            // a boolean value has nothing deeper to copy. The other primitive,
                            // string and byte-array cases follow the same pattern.
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }

                    ++boolCount;
                    break;
                case BYTE:
                    if (writeBody != null) {
                        byteSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        byteGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        // Uses the 31-multiplier scheme as in the abstract branch. The value added
                        // is the super getter's result cast to int.
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new CastedArguments(BuilderUtil.INT).setValue(superGetter)),
                                BuilderUtil.STAT_END);
                        strictEqualsMethod.addTrailingContent(
                                new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                        castGetter)).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }

                    ++byteCount;
                    break;
                case CHAR:
                    if (writeBody != null) {
                        charSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        charGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new CastedArguments(BuilderUtil.INT).setValue(superGetter)),
                                BuilderUtil.STAT_END);
                        strictEqualsMethod.addTrailingContent(
                                new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                        castGetter)).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    ++charCount;
                    break;
                case SHORT:
                    if (writeBody != null) {
                        shortSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        shortGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new CastedArguments(BuilderUtil.INT).setValue(superGetter)),
                                BuilderUtil.STAT_END);
                        strictEqualsMethod.addTrailingContent(
                                new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                        castGetter)).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }

                    ++shortCount;
                    break;
                case INT:
                    if (writeBody != null) {
                        intSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        intGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new CastedArguments(BuilderUtil.INT).setValue(superGetter)),
                                BuilderUtil.STAT_END);
                        strictEqualsMethod.addTrailingContent(
                                new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                        castGetter)).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    ++intCount;
                    break;
                case LONG:
                    if (writeBody != null) {
                        longSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        longGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new CastedArguments(BuilderUtil.INT).setValue(superGetter)),
                                BuilderUtil.STAT_END);
                        strictEqualsMethod.addTrailingContent(
                                new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                        castGetter)).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    ++longCount;
                    break;
                case FLOAT:
                    if (writeBody != null) {
                        floatSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        floatGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new CastedArguments(BuilderUtil.INT).setValue(superGetter)),
                                BuilderUtil.STAT_END);
                        strictEqualsMethod.addTrailingContent(
                                new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                        castGetter)).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    ++floatCount;
                    break;
                case DOUBLE:
                    if (writeBody != null) {
                        doubleSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        doubleGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                new CastedArguments(BuilderUtil.INT).setValue(superGetter)),
                                BuilderUtil.STAT_END);
                        strictEqualsMethod.addTrailingContent(
                                new IfStatement(new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                        castGetter)).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    ++doubleCount;
                    break;
                case STR:
                    if (writeBody != null) {
                        stringSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        stringGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // The null guard calls the super getter twice, once for the test and once
                        // for hashCode, so both calls must yield the same value for the hash to be
                        // consistent.
                        strictHashMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter, BuilderUtil.NULL))
                                        .then(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                                new MethodCall(superGetter, GeneratorUtil.HASHCODE)),
                                                BuilderUtil.STAT_END));
                        // eqMethod receives this side's value from superMethods and the other
                        // side's value from _that's getter.
                        strictEqualsMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT,
                                        new MethodCall(equalityUtilType, eqMethod, superGetter,
                                                castGetter))).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    ++strCount;
                    break;
                case BYTES:
                    if (writeBody != null) {
                        bytesSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        bytesGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter, BuilderUtil.NULL))
                                        .then(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                                new MethodCall(superGetter, GeneratorUtil.HASHCODE)),
                                                BuilderUtil.STAT_END));
                        strictEqualsMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT,
                                        new MethodCall(equalityUtilType, eqMethod, superGetter,
                                                castGetter))).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), superGetter),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    ++bytesCount;
                    break;
                case DATE:
                    if (writeBody != null) {
                        dateSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        dateGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        strictHashMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter, BuilderUtil.NULL))
                                        .then(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                                new MethodCall(superGetter, GeneratorUtil.HASHCODE)),
                                                BuilderUtil.STAT_END));
                        strictEqualsMethod.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT,
                                        new MethodCall(equalityUtilType, eqMethod, superGetter,
                                                castGetter))).then(GeneratorUtil.RETURN_FALSE));

                        if (writeBody != null) {
                            // Dates and objects cast the super getter's result to the declared
                            // type before passing it to _that's setter; the primitive, string and
                            // byte-array cases pass it without a cast.
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(),
                                            new CastedArguments(p.getType()).setValue(superGetter)),
                                    BuilderUtil.STAT_END));

                            // The deep copy into that uses deepCopyMethod when the value
                            // implements copyableType and casts the result back to the declared
                            // type. Otherwise, null included, the same reference is passed.
                            final TernaryExpression dateValue = new TernaryExpression(
                                    new ConditionExpression(CompareOperator.INSTANCE_OF, superGetter, copyableType),
                                    new CastedArguments(p.getType()).setValue(
                                            new MethodCall(new CastedArguments(copyableType).setValue(superGetter),
                                                    deepCopyMethod)),
                                    new CastedArguments(p.getType()).setValue(superGetter));

                            deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(), dateValue),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    ++dateCount;
                    break;
                case OBJECT:
                    if (writeBody != null) {
                        objectSetters[index] = OptionalStatementWrapper.applyIfEnabled(writeBody, p);
                    }
                    if (superGetter != null) {
                        objectGetters[index] = OptionalStatementWrapper.applyIfEnabled(
                                new ArgumentsBuilder().addArguments(superMethodsField,
                                        new ReturnStatement().setValue(superGetter)), p);

                        // As in the abstract branch, an immutable declared type uses eqMethod and
                        // a null-guarded hashCode. A mutable one uses propertiesUtilType's strict
                        // equality and hash methods.
                        if (TypeUtil2.isImmutable(p.getType())) {
                            strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                    Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            strictHashMethod.addTrailingContent(new IfStatement(
                                    new ConditionExpression(CompareOperator.NOT_EQUALS, superGetter,
                                            BuilderUtil.NULL))
                                                    .then(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                                            new MethodCall(superGetter, GeneratorUtil.HASHCODE)),
                                                            BuilderUtil.STAT_END));
                            strictEqualsMethod.addTrailingContent(new IfStatement(
                                    new ConditionExpression(CompareOperator.NOT,
                                            new MethodCall(equalityUtilType, eqMethod, superGetter,
                                                    castGetter)))
                                                            .then(GeneratorUtil.RETURN_FALSE));
                        } else {
                            strictHashMethod.addTrailingContent(new OperatorExpression(hashField,
                                    Operator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            strictHashMethod.addTrailingContent(new OperatorExpression(hashField, Operator.ADD_ASSIGN,
                                    new MethodCall(propertiesUtilType, strictlyHashcodeMethod, superGetter)),
                                    BuilderUtil.STAT_END);
                            strictEqualsMethod.addTrailingContent(new IfStatement(
                                    new ConditionExpression(CompareOperator.NOT,
                                            new MethodCall(propertiesUtilType, strictlyEqMethod, superGetter,
                                                    castGetter)))
                                                            .then(GeneratorUtil.RETURN_FALSE));
                        }

                        if (writeBody != null) {
                            shallowCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                    new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                            props.getTypeVariableMappings(),
                                            new CastedArguments(p.getType()).setValue(superGetter)),
                                    BuilderUtil.STAT_END));

                            // An immutable object goes to the deep copy unchanged. A mutable one
                            // goes through the same copyableType check as dates.
                            if (TypeUtil2.isImmutable(p.getType())) {
                                deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                        new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                                props.getTypeVariableMappings(),
                                                new CastedArguments(p.getType()).setValue(superGetter)),
                                        BuilderUtil.STAT_END));
                            } else {
                                final TernaryExpression propertyValue = new TernaryExpression(
                                        new ConditionExpression(CompareOperator.INSTANCE_OF, superGetter,
                                                copyableType),
                                        new CastedArguments(p.getType()).setValue(new MethodCall(
                                                new CastedArguments(copyableType).setValue(superGetter),
                                                deepCopyMethod)),
                                        new CastedArguments(p.getType()).setValue(superGetter));

                                deepCopyThatMethod.addTrailingContent(new ArgumentsBuilder().addArguments(
                                        new MethodCall(castThat, ((Property<?>) p).getSetter(),
                                                props.getTypeVariableMappings(), propertyValue),
                                        BuilderUtil.STAT_END));
                            }
                        }
                    }
                    ++objCount;
                    break;
                default:
                    // Any hint outside the twelve handled kinds throws sCGBr1008 for a concrete
                    // property.
                    throw new IllegalStateException("[sCGBr1008]");
                }

                // A comparison needs a value from this side, so native properties add no
                // comparison step. Otherwise the rules match the abstract branch, with superGetter
                // and castGetter in place of the two fields.
                if (superGetter != null) {
                    if (comparator == null) {
                        if (p.getHint() == TypeHint.OBJECT && !TypeUtil2.isImmutable(p.getType())) {
                            strictCompareBuilder.addTrailingContent(
                                    new Assignment(diffField).setValue(
                                            new MethodCall(propertiesUtilType, strictlyCompareMethod, superGetter,
                                                    castGetter)));
                            strictCompareBuilder.addTrailingContent(new IfStatement(
                                    new ConditionExpression(CompareOperator.NOT_EQUALS, diffField, BuilderUtil.ZERO))
                                            .then(new ReturnStatement().setValue(new TernaryExpression(
                                                    new ConditionExpression(CompareOperator.GREATER_THAN, diffField,
                                                            BuilderUtil.ZERO),
                                                    p.size2() + 1,
                                                    new OperatorExpression(Operator.SUBTRACT, p.size2() + 1)))));
                        } else if (p.getType().isPrimitive() && p.getType() != boolean.class) {
                            strictCompareBuilder.addTrailingContent(new IfStatement(
                                    new ConditionExpression(CompareOperator.GREATER_THAN, superGetter, castGetter))
                                            .then(new ReturnStatement().setConstant(p.size2() + 1)));
                            strictCompareBuilder.addTrailingContent(new IfStatement(
                                    new ConditionExpression(CompareOperator.LESS_THAN, superGetter, castGetter))
                                            .then(new ReturnStatement().setValue(
                                                    new OperatorExpression(Operator.SUBTRACT, p.size2() + 1))));
                        } else {
                            strictCompareBuilder.addTrailingContent(
                                    new Assignment(diffField).setValue(
                                            new MethodCall(comparabilityUtilType, compareMethod, superGetter,
                                                    castGetter)));
                            strictCompareBuilder.addTrailingContent(new IfStatement(
                                    new ConditionExpression(CompareOperator.NOT_EQUALS, diffField, BuilderUtil.ZERO))
                                            .then(new ReturnStatement().setValue(new TernaryExpression(
                                                    new ConditionExpression(CompareOperator.GREATER_THAN, diffField,
                                                            BuilderUtil.ZERO),
                                                    p.size2() + 1,
                                                    new OperatorExpression(Operator.SUBTRACT, p.size2() + 1)))));

                        }
                    } else {
                        strictCompareBuilder.addTrailingContent(new Assignment(diffField).setValue(
                                compareCall(comparator, superGetter, castGetter)));
                        strictCompareBuilder.addTrailingContent(new IfStatement(
                                new ConditionExpression(CompareOperator.NOT_EQUALS, diffField, BuilderUtil.ZERO))
                                        .then(new ReturnStatement().setValue(
                                                new TernaryExpression(new ConditionExpression(
                                                        CompareOperator.GREATER_THAN, diffField, BuilderUtil.ZERO),
                                                        p.size2() + 1,
                                                        new OperatorExpression(Operator.SUBTRACT,
                                                                p.size2() + 1)))));
                    }
                }

            }
        }

        // Without any concrete property, the source, _that and superMethods locals all get a null
        // value. With shared true the source field is still added. With shared false it is not,
        // and the two source methods get extra content through addContent.
        if (!props.isThereAMethodConcrete()) {
            if (shared) {
                valueClass.addMembers(sourceField);
                sourceRef.setValue(null);
                castThat.setValue(null);
                superMethodsField.setValue(null);
            } else {
                getSourceMethod.addContent(new ReturnStatement().setValue(BuilderUtil.NULL));
                setSourceMethod.addContent(new Object[0]);
                sourceRef.setValue(null);
                castThat.setValue(null);
                superMethodsField.setValue(null);
            }
        } else {
            // Any concrete property needs the source field, because superMethods and _that are
            // both read from it.
            valueClass.addMembers(sourceField);
        }

        // The closing statements decide the result once every emitted per-property check has
        // passed. With properties, reaching the end means equal, giving true and 0, even when
        // every property is native and no check was emitted. With none, equality falls back to
        // identity, and comparison ends with ILLEGAL_ARGUMENT_EXCEPTION.
        if (props.size() == 0) {
            strictEqualsMethod.addTrailingContent(new ReturnStatement().setValue(
                    new ConditionExpression(CompareOperator.EQUALS, BuilderUtil.THIS, thatVar)));
            strictCompareBuilder.addTrailingContent(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
        } else {
            strictEqualsMethod.addTrailingContent(new ReturnStatement().setValue(BuilderUtil.TRUE));
            strictCompareBuilder.addTrailingContent(new ReturnStatement().setValue(BuilderUtil.ZERO));
        }

        shallowCopyBuilder.addTrailingContent(new ReturnStatement().setValue(newImpField));

        // When getIndexesThatMaybeCopyable() is empty, both deep-copy methods delegate to their
        // shallow versions through addContent. Otherwise the no-argument deep copy returns newImp
        // after its per-field assignments.
        if (props.getIndexesThatMaybeCopyable().length > 0) {
            deepCopyBuilder.addTrailingContent(new ReturnStatement().setValue(newImpField));
        } else {
            deepCopyThatMethod.addContent(new MethodCall(BuilderUtil.THIS, shallowCopyThatMethod, arrayInfPara),
                    BuilderUtil.STAT_END);
            deepCopyBuilder.addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS,
                    shallowCopyBuilder)));
        }

        strictHashMethod.addTrailingContent(new ReturnStatement().setValue(hashField));

        // Each count becomes a method returning that constant; for example, two INT properties
        // make ints() return 2. Native and read-only properties are included in these totals.
        valueClass.addMembers(constantIntMethod("bools", boolCount));
        valueClass.addMembers(constantIntMethod("bytes", byteCount));
        valueClass.addMembers(constantIntMethod("chars", charCount));
        valueClass.addMembers(constantIntMethod("shorts", shortCount));
        valueClass.addMembers(constantIntMethod("ints", intCount));
        valueClass.addMembers(constantIntMethod("longs", longCount));
        valueClass.addMembers(constantIntMethod("floats", floatCount));
        valueClass.addMembers(constantIntMethod("doubles", doubleCount));
        valueClass.addMembers(constantIntMethod("strs", strCount));
        valueClass.addMembers(constantIntMethod("bytess", bytesCount));
        valueClass.addMembers(constantIntMethod("dates", dateCount));
        valueClass.addMembers(constantIntMethod("objs", objCount));

        // arrange gets the base method from newOverrideMethod, the whole slot array sized
        // props.size(), the index parameter, 0 and the kind's count. The method it returns is
        // added as the class's getBool member.
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BOOLEAN, "getBool"), boolGetters,
                indexParam, 0, boolCount));
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BYTE, "getByte"), byteGetters,
                indexParam, 0, byteCount));
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.CHAR, "getChar"), charGetters,
                indexParam, 0, charCount));

        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.SHORT, "getShort"), shortGetters,
                indexParam, 0, shortCount));
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.INT, "getInt"), intGetters,
                indexParam, 0, intCount));
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.LONG, "getLong"), longGetters,
                indexParam, 0, longCount));

        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.FLOAT, "getFloat"), floatGetters,
                indexParam, 0, floatCount));
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.DOUBLE, "getDouble"), doubleGetters,
                indexParam, 0, doubleCount));
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.STRING, "getStr"), stringGetters,
                indexParam, 0, strCount));

        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.BYTES, "getBytes"), bytesGetters,
                indexParam, 0, bytesCount));
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.DATE, "getDate"), dateGetters,
                indexParam, 0, dateCount));
        valueClass.addMembers(GeneratorUtil.arrange(newOverrideMethod(BuilderUtil.OBJECT, "getObj"), objectGetters,
                indexParam, 0, objCount));

        // The setters are built like the getters, except that the base method comes from
        // newPropertyMethod instead of newOverrideMethod.
        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BOOLEAN, "setBool"), boolSetters,
                indexParam, 0, boolCount));

        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BYTE, "setByte"), byteSetters,
                indexParam, 0, byteCount));
        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.CHAR, "setChar"), charSetters,
                indexParam, 0, charCount));

        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.SHORT, "setShort"), shortSetters,
                indexParam, 0, shortCount));
        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.INT, "setInt"), intSetters,
                indexParam, 0, intCount));
        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.LONG, "setLong"), longSetters,
                indexParam, 0, longCount));

        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.FLOAT, "setFloat"), floatSetters,
                indexParam, 0, floatCount));
        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.DOUBLE, "setDouble"), doubleSetters,
                indexParam, 0, doubleCount));
        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.STRING, "setStr"), stringSetters,
                indexParam, 0, strCount));

        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.BYTES, "setBytes"), bytesSetters,
                indexParam, 0, bytesCount));
        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.DATE, "setDate"), dateSetters,
                indexParam, 0, dateCount));
        valueClass.addMembers(GeneratorUtil.arrange(newPropertyMethod(BuilderUtil.OBJECT, "setObj"), objectSetters,
                indexParam, 0, objCount));

        // The store class is named by ClassNamer from BeanInitializerWrapper and gets its
        // constructor from defineConstructor with beanInitializerType.
        final ClassDeclaration storeClass = new ClassDeclaration(ClassNamer.INSTANCE
                .generateName(BeanInitializerWrapper.class)).setAnnotations(GeneratorUtil.SUPPRESS_WARNINGS);

        defineConstructor(storeClass, beanInitializerType);

        // getPropertiesStore returns a new value-class instance on every call, using the same
        // constructor declaration as newImp.
        final MethodBuilder getStoreMethod = new MethodBuilder("getPropertiesStore").setReturnType(arrayInfType)
                .setAnnotations(GeneratorUtil.OVERRIDE);
        getStoreMethod.addTrailingContent(new ReturnStatement().setValue(new ConstructorCall(ctor)));
        storeClass.addMembers(getStoreMethod);

        // The tuple puts the store class first and the value class second, and defineClasses
        // passes them to resolveClasses in that order.
        return new Tuple2<ClassDeclaration, ClassDeclaration>(storeClass, valueClass);
    }

}
