/*
 * Generates the models of two classes for a set of keyed bean properties and turns them into an
 * initializer object. buildClassPair first walks every property to fill per-type accessors, the
 * strict $-prefixed hash, equals and compare methods, and the copy methods. It then walks the key
 * positions to fill the plain hashCode, equals and compareTo. Last, it appends the closing
 * statements or replaces whole bodies. Abstract properties get a field of their own in the store
 * class; the others are read and written through a superMethods view of a stored source object.
 * buildConcreteClasses passes both models to ConstructorFinder.defineClasses, and createInstance
 * creates an instance of the first resulting class by reflection.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.bean.store.AbstractBeanInitializer;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.TypeHint;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static entry points, and the private constructor keeps it from being instantiated.
 * The unqualified helpers and constants it uses, such as implementInterface, mapFieldFor,
 * getterTemplate, PROPERTIES_STORE_TYPE and OBJECT_PARAM, are inherited through BeanGeneratorBase,
 * because this class declares none of them.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class WithKeyBeanGenerator extends BeanGeneratorBase {

    /**
     * Builds both generated classes and returns an instance of the initializer class, created
     * through a public constructor that takes a BeanProperties. The same properties object the
     * classes were generated from is handed to that constructor. Any reflective failure ends the
     * call with an IllegalStateException, so no partly built initializer is ever returned.
     */
    public static <T> BeanInitializer<T> createInstance(boolean nullable, final WithKeyProperties<T, ? extends BeanProperty<?>> properties){
        // The raw cast lets properties bounded by BeanProperty reach buildConcreteClasses, whose
        // parameter is bounded by WithKeyProperty. The compiler checks nothing about the element
        // type at this point.
        final Class<?>[] result = buildConcreteClasses(nullable, (WithKeyProperties) properties);
        // Index 0 is read as the initializer class. This relies on defineClasses putting the class
        // for its first argument, which is the initializer model, first in the returned array.
        Class<?> propertiesStoreInitializer = result[0];
        try {
            // getConstructor finds only a public constructor whose single declared parameter type
            // is exactly BeanProperties, not a subtype; when there is none, the
            // NoSuchMethodException branch below runs. If the constructor itself throws,
            // newInstance wraps that exception in an InvocationTargetException.
            @SuppressWarnings("unchecked")
            BeanInitializer<T> initializer = (BeanInitializer<T>) propertiesStoreInitializer.getConstructor(BeanProperties.class).newInstance(properties);
            return initializer;
        } catch (SecurityException e) {
            throw new IllegalStateException("[sCGBr1001]"+e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("[sCGBr1002]"+e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException("[sCGBr1003]"+e.getMessage(), e);
        } catch (InstantiationException e) {
            throw new IllegalStateException("[sCGBr1004]"+e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("[sCGBr1005]"+e.getMessage(), e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("[sCGBr1006]"+e.getMessage(), e);
        }
    }

    /**
     * Defines the generated classes without instantiating anything. buildClassPair yields the two
     * class models, and defineClasses turns them into Class objects in one call.
     */
    public static <T> Class<?>[] buildConcreteClasses(boolean nullable, final WithKeyProperties<T, ? extends WithKeyProperty<?>> properties){
        final Tuple2<SqlStatement, SqlStatement> result = buildClassPair(nullable, properties);
        SqlStatement propertiesStoreClassBuilder = result.t1;
        SqlStatement concreteBuilder             = result.t2;

        // The initializer model is passed first and the store model second; createInstance depends
        // on that order when it reads index 0. Both models are cast to AccessorClassRef because
        // that is the parameter type defineClasses takes.
        final Class<?>[] clazzSet = ConstructorFinder.defineClasses((AccessorClassRef) propertiesStoreClassBuilder, (AccessorClassRef) concreteBuilder);

        return clazzSet;
    }

    /**
     * Every entry point is static, so instances are never needed.
     */
    private WithKeyBeanGenerator(){}

    /**
     * Builds the class models in three phases, and their order matters because appendBody only
     * adds to the end of a body. First, every generated method is created with a preamble of
     * shared local declarations. Then the property loop and the key loop append one hash step,
     * check, comparison, copy or accessor fragment per property. Last, the return or throw
     * statements are appended, or whole bodies are replaced. A tail statement moved above the
     * loops would end up in front of the appended fragments. Returns the initializer model as t1
     * and the store model as t2.
     */
    public static <T> Tuple2<SqlStatement, SqlStatement> buildClassPair(boolean nullable, final WithKeyProperties<T, ? extends WithKeyProperty<?>> properties) {
        // The store class takes its name from SqlEscaper.concreteClassName for these properties
        // and carries the suppress-warnings annotation.
        final SqlStatement concrete = new SqlStatement(SqlEscaper.concreteClassName(properties)).withAnnotation(GeneratorUtil.SUPPRESS_WARNINGS);
        // The store implements PROPERTIES_STORE_TYPE. The overridden methods below belong to that
        // type, and getPropertiesStore on the initializer also declares it as its return type.
        implementInterface(concrete, PROPERTIES_STORE_TYPE);

        // accessClass refers to the store class being built, so newImp is a local declaration that
        // creates a fresh store. It goes into both no-argument copy methods, which fill the new
        // store's fields and return it.
        final ClassRef accessClass = new ClassRef(concrete);
        final FieldDeclaration newImp = new FieldDeclaration(concrete, "newImp").initializer(new ConstructorRef(accessClass));

        // superType is the bean type the properties describe. The source setter casts its argument
        // to it, and _thatDecl casts the other store's source to it before bean getters and
        // setters are called on it.
        final TypeRef superType = BuilderUtil.getType(properties.getType());
        // self names the store field that holds the source object. castDef declares a local with
        // the same name and type, initialized from this.self. castDef opens every hash, equals,
        // compareTo and copy body, so those bodies read the field into a local once per call.
        final FieldRef self = SqlEscaper.sourceField((BeanProperties) properties);
        final FieldDeclaration castDef = new FieldDeclaration(self.getType(), self.getName()).initializer(BuilderUtil.propertyOfValue(BuilderUtil.THIS, self));

        // Stores the source object after casting the Object argument to superType. An argument of
        // another type therefore fails with ClassCastException when the generated method runs.
        final ParameterizedMethod concMethod = new ParameterizedMethod("setConcreteFAndMSourceSource").annotate(GeneratorUtil.OVERRIDE).parameters(new Param[]{OBJECT_PARAM});
        concMethod.appendBody(new AssignStatement(self).assign(new Conversion(superType).cast(OBJECT_PARAM)).qualified(true));
        // Returns the stored source unchanged. When nullable is false and the properties report no
        // concrete method, this body is later replaced so that it returns null.
        final ParameterizedMethod concMethod2 = new ParameterizedMethod("getConcreteFAndMSourceSource").annotate(GeneratorUtil.OVERRIDE).returning(BuilderUtil.OBJECT);
        concMethod2.appendBody(new ReturnStatement().returnValue(self));
        concrete.addMembers(concMethod, concMethod2);

        // sup views the source object as SUPER_METHODS_TYPE, and delegated properties are read and
        // written through its indexed getters and setters. It is declared again inside each
        // delegated getter and setter body, because those bodies are built from scratch and not
        // from the shared preamble.
        final FieldDeclaration sup = new FieldDeclaration(SUPER_METHODS_TYPE, "superMethods").initializer(new Conversion(SUPER_METHODS_TYPE).cast(self));

        // One counter per type hint. The first loop increments it once for every property of that
        // hint, whether the property is abstract or delegated, readable or not. At the end each
        // counter becomes a count constant and the bound passed to arrange for that hint's
        // accessors. Example: two INT properties and one STR leave intc at 2, strc at 1 and the
        // rest at 0.
        int boolc   = 0;
        int bytec   = 0;
        int charc   = 0;
        int shortc  = 0;
        int intc    = 0;
        int longc   = 0;
        int floatc  = 0;
        int doublec = 0;
        int strc    = 0;
        int bytesc  = 0;
        int datec   = 0;
        int objc    = 0;

        // Holds the getter bodies per type hint; each is stored at the property's index. A slot
        // stays null where no property of that hint sits, or where a delegated property is a
        // block. The arrays are sized to the total property count, so any index below that count
        // fits.
        final Object[] boolGetters   = new Object[properties.size()];
        final Object[] byteGetters   = new Object[properties.size()];
        final Object[] charGetters   = new Object[properties.size()];
        final Object[] shortGetters  = new Object[properties.size()];
        final Object[] intGetters    = new Object[properties.size()];
        final Object[] longGetters   = new Object[properties.size()];
        final Object[] floatGetters  = new Object[properties.size()];
        final Object[] doubleGetters = new Object[properties.size()];
        final Object[] strGetters    = new Object[properties.size()];
        final Object[] bytesGetters  = new Object[properties.size()];
        final Object[] dateGetters   = new Object[properties.size()];
        final Object[] objGetters    = new Object[properties.size()];

        // Holds the setter bodies, filled like the getters; a read-only delegated property leaves
        // its slot null.
        final Object[] boolSetters   = new Object[properties.size()];
        final Object[] byteSetters   = new Object[properties.size()];
        final Object[] charSetters   = new Object[properties.size()];
        final Object[] shortSetters  = new Object[properties.size()];
        final Object[] intSetters    = new Object[properties.size()];
        final Object[] longSetters   = new Object[properties.size()];
        final Object[] floatSetters  = new Object[properties.size()];
        final Object[] doubleSetters = new Object[properties.size()];
        final Object[] strSetters    = new Object[properties.size()];
        final Object[] bytesSetters  = new Object[properties.size()];
        final Object[] dateSetters   = new Object[properties.size()];
        final Object[] objSetters    = new Object[properties.size()];

        // size() returns the property count as a constant fixed at generation time, for example 3
        // for three properties; it reads no field at run time.
        final ParameterizedMethod size = new ParameterizedMethod("size").returning(BuilderUtil.INT).annotate(GeneratorUtil.OVERRIDE);
        concrete.addMembers(size.appendBody(new ReturnStatement().returnConstant(properties.size())));


        // hash is a local declaration starting at 0 and placed in both hash methods. Each property
        // then appends hash = hash * 31 + value, or a one-bit shift for booleans, so the order of
        // the loop changes the result.
        final FieldDeclaration hash = new FieldDeclaration(BuilderUtil.INT, "hash").initializer(BuilderUtil.ZERO);

        // hashCode receives only key properties, filled by the second loop. It starts with
        // castDef, sup and hash so that the later fragments can use those locals.
        final ParameterizedMethod aggregatedHashCode = new ParameterizedMethod("hashCode").returning(BuilderUtil.INT).annotate(GeneratorUtil.OVERRIDE);
        concrete.addMembers(aggregatedHashCode.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, hash, BuilderUtil.NEXT_LINE));

        // $strictlyHashcode receives every readable property from the first loop. When the
        // property count equals the key count, the final step makes hashCode simply call it.
        final ParameterizedMethod calculatedHashCode = new ParameterizedMethod("$strictlyHashcode").returning(BuilderUtil.INT).annotate(GeneratorUtil.OVERRIDE);
        concrete.addMembers(calculatedHashCode.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, hash, BuilderUtil.NEXT_LINE));

        // Both no-argument copy methods start from a fresh store in newImp. The shallow one copies
        // each abstract field reference into it, while the deep one copies or duplicates each
        // abstract field. Their return newImp is appended only after both loops, unless the deep
        // bodies are replaced.
        final ParameterizedMethod shallowCopyFrom0 = new ParameterizedMethod("$shallowCopy").annotate(GeneratorUtil.OVERRIDE).returning(concrete);
        concrete.addMembers(shallowCopyFrom0.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, newImp, BuilderUtil.NEXT_LINE));
        // The deep variant starts with the same preamble. If getIndexesThatMaybeCopyable is empty,
        // its whole body is later replaced by a call to $shallowCopy.
        final ParameterizedMethod deepCopyFrom0 = new ParameterizedMethod("$deepCopy").annotate(GeneratorUtil.OVERRIDE).returning(concrete);
        concrete.addMembers(deepCopyFrom0.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, newImp, BuilderUtil.NEXT_LINE));

        // that is the argument cast to the store class. It is declared in both equals methods,
        // both compare methods and both copy-from-source methods, each time after sup.
        final FieldDeclaration thatDecl  = new FieldDeclaration(concrete, "that");
        thatDecl.initializer(new Conversion(concrete).cast(OBJECT_PARAM));
        // _that is that.self cast to superType, so it only works when the argument is a store
        // instance. Delegated comparisons call bean getters on it, and the copy-from-source
        // methods write into it through bean setters.
        final FieldDeclaration _thatDecl = new FieldDeclaration(superType, "_that");
        _thatDecl.initializer(new Conversion(superType).cast(BuilderUtil.propertyOfValue(thatDecl, self)));

        // The copy methods that take a source collect fragments only for delegated properties that
        // have both a getter and a setter. Each fragment reads this store's value through sup and
        // writes it into the argument's source through the bean setter on _that. Abstract fields
        // add nothing to these two methods.
        final ParameterizedMethod shallowCopyFrom1 = new ParameterizedMethod("$shallowCopy").annotate(GeneratorUtil.OVERRIDE).parameters(new Param[]{SOURCE_PARAM});
        concrete.addMembers(shallowCopyFrom1.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, thatDecl, BuilderUtil.NEXT_LINE, _thatDecl, BuilderUtil.NEXT_LINE));
        // $deepCopy(source) differs from the shallow one only for delegated DATE properties and
        // non-value OBJECT properties. For those, a value that implements COPYABLE_TYPE goes
        // through COPY_METHOD before it is written.
        final ParameterizedMethod deepCopyFrom1 = new ParameterizedMethod("$deepCopy").annotate(GeneratorUtil.OVERRIDE).parameters(new Param[]{SOURCE_PARAM});
        concrete.addMembers(deepCopyFrom1.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, thatDecl, BuilderUtil.NEXT_LINE, _thatDecl, BuilderUtil.NEXT_LINE));

        // The instanceof guard comes first, so the casts in thatDecl and _thatDecl never see a
        // foreign type. A null argument also returns false, because instanceof is false for null.
        final ParameterizedMethod equalsMethod = new ParameterizedMethod("equals").returning(BuilderUtil.BOOLEAN).parameters(new Param[]{OBJECT_PARAM}).annotate(GeneratorUtil.OVERRIDE);
        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new ConditionExpr(ConditionOperator.INSTANCEOF, OBJECT_PARAM, concrete))).then(GeneratorUtil.RETURN_FALSE));
        concrete.addMembers(equalsMethod.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, thatDecl, BuilderUtil.NEXT_LINE, _thatDecl, BuilderUtil.NEXT_LINE));
        // The strict equals has the same guard and preamble. Its checks come from the first loop
        // and cover abstract fields and readable delegated properties, not only keys.
        final ParameterizedMethod strictlyEqualsMethod = new ParameterizedMethod("$strictlyEquals").returning(BuilderUtil.BOOLEAN).parameters(new Param[]{OBJECT_PARAM}).annotate(GeneratorUtil.OVERRIDE);
        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new ConditionExpr(ConditionOperator.INSTANCEOF, OBJECT_PARAM, concrete))).then(GeneratorUtil.RETURN_FALSE));
        concrete.addMembers(strictlyEqualsMethod.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, thatDecl, BuilderUtil.NEXT_LINE, _thatDecl, BuilderUtil.NEXT_LINE));

        // diff is declared without an initializer. Each appended compare fragment that uses diff
        // assigns it right before testing it.
        final FieldDeclaration diff = new FieldDeclaration(BuilderUtil.INT, "diff");
        // compareTo and $strictlyCompareTo have no instanceof guard: the argument must be a store
        // instance, or the cast in thatDecl throws ClassCastException.
        final ParameterizedMethod compareTo = new ParameterizedMethod("compareTo").returning(BuilderUtil.INT).parameters(new Param[]{OBJECT_PARAM}).annotate(GeneratorUtil.OVERRIDE);
        concrete.addMembers(compareTo.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, diff, BuilderUtil.NEXT_LINE, thatDecl, BuilderUtil.NEXT_LINE,_thatDecl, BuilderUtil.NEXT_LINE));
        final ParameterizedMethod calculatedCompareTo = new ParameterizedMethod("$strictlyCompareTo").returning(BuilderUtil.INT).parameters(new Param[]{OBJECT_PARAM}).annotate(GeneratorUtil.OVERRIDE);
        // The strict compare receives one fragment per readable property from the first loop, in
        // property order. The plain compareTo receives its fragments from the key loop, in key
        // order.
        concrete.addMembers(calculatedCompareTo.appendBody(castDef, BuilderUtil.NEXT_LINE, sup, BuilderUtil.NEXT_LINE, diff, BuilderUtil.NEXT_LINE, thatDecl, BuilderUtil.NEXT_LINE,_thatDecl, BuilderUtil.NEXT_LINE));

        // mappings from member of objects to names of variables associated to theses members
        Map classNameToMapFieldName = new HashMap<>();

        // every property feeds the strict hashCode(), equals(), compareTo(), the accessors and the copies
        for (final WithKeyProperty property: properties.getProperties()){

            // index chooses the field name and the accessor slot. The compare fragments use
            // property.order() instead, so a property's slot and its compare weight can differ.
            final int index = property.index();

            // mapFieldFor, given the cache map, the store model and the property, yields the map
            // field used to compare this property. A null result selects the direct comparisons
            // below; a non-null one routes the comparison through compareThroughMap.
            final FieldRef mapVariable = mapFieldFor(classNameToMapFieldName, concrete, property);

            // Only GeneratedProperty instances are accepted. Any other kind stops generation
            // before anything is appended for it.
            if (!(property instanceof GeneratedProperty)){
                throw new IllegalStateException("[sCGBr1009]");
            }

            // Abstract properties are stored in a field of the store class itself. Every other
            // property is delegated to the source object through sup and _that.
            if (property.isAbstract()){
                FieldRef variable;

                // Each case creates the field reference, appends the strict hash and equals
                // fragments, fills the getter and setter slots and the deep-copy assignment, then
                // bumps its counter. variable is carried out of the switch for the compare and
                // shallow-copy steps. The default case throws, so variable is definitely assigned
                // after the switch.
                switch (property.typeHint()){
                    case BOOLEAN:
                        // define a field with name built from the name of the main method and index
                        {
                            // indexedField builds the field reference from the type and the index.
                            // The key loop calls it again with the same arguments to refer to this
                            // same field, which is added to the class only at the end of this
                            // branch.
                            final FieldRef boolA = SqlEscaper.indexedField(BuilderUtil.BOOLEAN, index);
                            variable = boolA;
                            // strictHashCode() method
                            // hash = (hash << 1) + (a0 ? 0 : 1);
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.SHIFT_LEFT_ASSIGN, BuilderUtil.ONE), BuilderUtil.STAT_END);
                            // A boolean shifts the hash left one bit, then adds 0 for true and 1
                            // for false. Example, starting at hash 0 with values true then false:
                            // (0 << 1) + 0 = 0, then (0 << 1) + 1 = 1.
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new TernaryExpr(boolA, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);

                            // strictEquals() method
                            // if (a0 != that.a0) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, boolA, BuilderUtil.VariableOfValue(thatDecl, boolA))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            boolGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(boolA), property);

                            // setter method
                            boolSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(boolA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, boolA)).assign(boolA));
                        }
                        boolc++;
                        break;
                    case BYTE:
                    {
                            final FieldRef byteA = SqlEscaper.indexedField(BuilderUtil.BYTE, index);
                            variable = byteA;
                            // strictHashCode() method
                            // hash = (hash * 31) + a0;
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // The byte is widened to int before it is added, which keeps its sign.
                            // Example: with hash 2, a byte of -1 gives 2 * 31 + (-1) = 61.
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(byteA)), BuilderUtil.STAT_END);

                            // strictEquals() method
                            // if (a0 != that.a0) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, byteA, BuilderUtil.VariableOfValue(thatDecl, byteA))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            byteGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(byteA), property);

                            // setter method
                            byteSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(byteA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, byteA)).assign(byteA));
                        }
                        bytec++;
                        break;
                    case CHAR:
                        {
                            final FieldRef charA = SqlEscaper.indexedField(BuilderUtil.CHAR, index);
                            variable = charA;
                            // strictHashCode() method
                            // hash = (hash * 31) + a0;
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // A char widens to its code unit. Example: 'A' adds 65, so hash 1
                            // becomes 1 * 31 + 65 = 96.
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(charA)), BuilderUtil.STAT_END);

                            // strictEquals() method
                            // if (a0 != that.a0) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, charA, BuilderUtil.VariableOfValue(thatDecl, charA))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            charGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(charA), property);

                            // setter method
                            charSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(charA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, charA)).assign(charA));
                        }
                        charc++;
                        break;
                    case SHORT:
                        {
                            final FieldRef shortA = SqlEscaper.indexedField(BuilderUtil.SHORT, index);
                            variable = shortA;
                            // strictHashCode() method
                            // hash = (hash * 31) + a0;
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // A short widens with its sign, like a byte: -2 adds -2.
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(shortA)), BuilderUtil.STAT_END);

                            // strictEquals() method
                            // if (a0 != that.a0) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, shortA, BuilderUtil.VariableOfValue(thatDecl, shortA))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            shortGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(shortA), property);

                            // setter method
                            shortSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(shortA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, shortA)).assign(shortA));
                        }
                        shortc++;
                        break;
                    case INT:
                        {
                            final FieldRef intA = SqlEscaper.indexedField(BuilderUtil.INT, index);
                            variable = intA;
                            // strictHashCode() method
                            // hash = (hash * 31) + a0;
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // For an int the cast changes nothing. Example: two int properties
                            // holding 3 and then 5, starting at 0, give 0 * 31 + 3 = 3, then 3 *
                            // 31 + 5 = 98. The int multiplication wraps silently once it
                            // overflows.
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(intA)), BuilderUtil.STAT_END);

                            // strictEquals() method
                            // if (a0 != that.a0) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, intA, BuilderUtil.VariableOfValue(thatDecl, intA))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            intGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(intA), property);

                            // setter method
                            intSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(intA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, intA)).assign(intA));
                        }
                        intc++;
                        break;
                    case LONG:
                        {
                            final FieldRef longA = SqlEscaper.indexedField(BuilderUtil.LONG, index);
                            variable = longA;
                            // strictHashCode() method
                            // hash = (hash * 31) + a0;
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // The long is narrowed to int, which keeps only its low 32 bits.
                            // Example: 4294967301L, which is 2^32 + 5, adds 5, the same as 5L.
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(longA)), BuilderUtil.STAT_END);

                            // strictEquals() method
                            // if (a0 != that.a0) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, longA, BuilderUtil.VariableOfValue(thatDecl, longA))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            longGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(longA), property);

                            // setter method
                            longSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(longA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, longA)).assign(longA));
                        }
                        longc++;
                        break;
                    case FLOAT:
                    {
                            // In Java, NaN != NaN is true, so a NaN in this field makes the strict
                            // equals return false even against a copy of the same store.
                            final FieldRef floatA = SqlEscaper.indexedField(BuilderUtil.FLOAT, index);
                            variable = floatA;
                            // strictHashCode() method
                            // hash = (hash * 31) + a0;
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // The float is narrowed to int by truncating toward zero, so 2.7f and
                            // 2.2f both add 2, and NaN converts to 0.
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(floatA)), BuilderUtil.STAT_END);

                            // strictEquals() method
                            // if (a0 != that.a0) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, floatA, BuilderUtil.VariableOfValue(thatDecl, floatA))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            floatGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(floatA), property);

                            // setter method
                            floatSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(floatA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, floatA)).assign(floatA));
                        }
                        floatc++;
                        break;
                    case DOUBLE:
                        {
                            final FieldRef doubleA = SqlEscaper.indexedField(BuilderUtil.DOUBLE, index);
                            variable = doubleA;
                            // strictHashCode() method
                            // hash = (hash * 31) + a0;
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // A double narrows the same way, and values outside the int range
                            // clamp. Example: 1e20 adds Integer.MAX_VALUE.
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(doubleA)), BuilderUtil.STAT_END);

                            // strictEquals() method
                            // if (a0 != that.a0) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, doubleA, BuilderUtil.VariableOfValue(thatDecl, doubleA))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            doubleGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(doubleA), property);

                            // setter method
                            doubleSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(doubleA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, doubleA)).assign(doubleA));
                        }
                        doublec++;
                        break;
                    case STR:
                        {
                            // Strings, byte arrays and dates are hashed through their own hashCode
                            // behind a null check. A null field leaves the multiplied hash as it
                            // is. Example: with hash 3 and a null string, the step yields 93.
                            final FieldRef strA = SqlEscaper.indexedField(BuilderUtil.STRING, index);
                            variable = strA;
                            // strictHashCode() method
                            // hash = (hash * 31) ...
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // .. + (a0 == null ? 0 : a0.hashCode());
                            calculatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, strA, BuilderUtil.NULL))
                                    .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(strA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                            // strictEquals() method
                            // if (!equals(a0, that.a0)) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, strA, BuilderUtil.VariableOfValue(thatDecl, strA)))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            strGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(strA), property);

                            // setter method
                            strSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(strA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, strA)).assign(strA));
                        }
                        strc++;
                        break;
                    case BYTES:
                        {
                            // Byte arrays use the same null-checked hash. Their deep copy is a
                            // plain assignment, so the copy and the original share the same array.
                            final FieldRef bytesA = SqlEscaper.indexedField(BuilderUtil.BYTES, index);
                            variable = bytesA;
                            // strictHashCode() method
                            // hash = (hash * 31) ...
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // .. + (a0 == null ? 0 : a0.hashCode());
                            calculatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, bytesA, BuilderUtil.NULL))
                                    .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(bytesA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                            // strictEquals() method
                            // if (!equals(a0, that.a0)) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, bytesA, BuilderUtil.VariableOfValue(thatDecl, bytesA)))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            bytesGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(bytesA), property);

                            // setter method
                            bytesSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(bytesA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, bytesA)).assign(bytesA));
                        }
                        bytesc++;
                        break;
                    case DATE:
                        {
                            final FieldRef dateA = SqlEscaper.indexedField(BuilderUtil.DATE, index);
                            variable = dateA;
                            // strictHashCode() method
                            // hash = (hash * 31) ...
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // .. + (a0 == null ? 0 : a0.hashCode());
                            calculatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, dateA, BuilderUtil.NULL))
                                    .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(dateA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                            // strictEquals() method
                            // if (!equals(a0, that.a0)) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, dateA, BuilderUtil.VariableOfValue(thatDecl, dateA)))).then(GeneratorUtil.RETURN_FALSE));

                            // getter method
                            dateGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(dateA), property);

                            // setter method
                            dateSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(dateA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // deepCopy() method
                            final TernaryExpr tn = new TernaryExpr(new ConditionExpr(ConditionOperator.INSTANCEOF, dateA, COPYABLE_TYPE), new Conversion(property.getType()).cast(new MethodCallExpr(new Conversion(COPYABLE_TYPE).cast(dateA), COPY_METHOD)), dateA);
                            // A date is duplicated only when it implements COPYABLE_TYPE: it is
                            // cast, COPY_METHOD is called, and the result is cast back to the
                            // property type. Any other value, including null, is shared with the
                            // copy, because instanceof is false for null.
                            deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, dateA)).assign(tn));
                        }
                        datec++;
                        break;
                    case OBJECT:
                        {
                            // An OBJECT field gets its getter and setter slots first. How it is
                            // copied, compared and hashed depends on whether TypeUtil.isValueType
                            // accepts its declared type.
                            final FieldRef objA = SqlEscaper.indexedField(BuilderUtil.OBJECT, index);
                            variable = objA;
                            // getter method
                            objGetters[index] = ColumnSetter.wrap(new ReturnStatement().returnValue(objA), property);

                            // setter method
                            objSetters[index] = ColumnSetter.wrap(new BatchStatement()
                                    .statements(new AssignStatement(objA).assignParam("PARA"), BuilderUtil.NEXT_LINE, GeneratorUtil.JUST_RETURN), property);

                            // Value types are copied by reference even in the deep copy. They use
                            // NULL_SAFE_EQUALS and a null-checked hashCode, like strings.
                            if (TypeUtil.isValueType(property.getType())){

                                // deepCopy() method
                                deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, objA)).assign(objA));

                                // strictEquals() method
                                strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, objA, BuilderUtil.VariableOfValue(thatDecl, objA)))).then(GeneratorUtil.RETURN_FALSE));

                                // strictHashCode() method
                                // hash = (hash * 31) + (prop == null ? 0 : prop.hashCode());
                                calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                                final IfStatement hashCodeCall = new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, objA, BuilderUtil.NULL))
                                        .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(objA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END);
                                calculatedHashCode.appendBody(hashCodeCall);
                            } else {

                                // deepCopy() method
                                final TernaryExpr tn = new TernaryExpr(new ConditionExpr(ConditionOperator.INSTANCEOF, objA, COPYABLE_TYPE), new MethodCallExpr(new Conversion(COPYABLE_TYPE).cast(objA), COPY_METHOD), objA);
                                // Any other object is duplicated through COPY_METHOD when it
                                // implements COPYABLE_TYPE, with no cast back, because the field
                                // is declared with BuilderUtil.OBJECT. Equality and hashing go
                                // through the BEAN_UTIL helpers rather than the value's own
                                // methods.
                                deepCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, objA)).assign(tn));

                                // strictEquals() method
                                strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(BEAN_UTIL, BEAN_EQUALS, objA, BuilderUtil.VariableOfValue(thatDecl, objA)))).then(GeneratorUtil.RETURN_FALSE));

                                // strictHashCode() method
                                // hash = (hash * 31) + hashCode(prop);
                                calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                                // BEAN_HASHCODE receives the value directly, with no null check
                                // around it, unlike the value-type branch above.
                                calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(BEAN_UTIL, BEAN_HASHCODE, objA)), BuilderUtil.STAT_END);
                            }
                        }
                        objc++;
                        break;
                    default:
                        // Throwing here instead of falling through means no abstract property is
                        // left without a field.
                        throw new IllegalStateException("[sCGBr1007]");
                }// end switch


                // The compare fragment returns order() + 1 with the sign of the difference, so the
                // first differing property in loop order decides, and the magnitude tells which
                // one. Adding 1 keeps order 0 from returning 0, which would mean equal: order 0
                // yields 1 or -1, and order 4 yields 5 or -5. Non-value objects use BEAN_COMPARE
                // and non-boolean primitives use > and <. Everything else, booleans included, goes
                // through COMPARE_UTIL, because Java defines no > on boolean.
                if (mapVariable==null){
                    // For primitive:
                    //      if (prop > that.prop)  return  index
                    //      if (prop < that.prop)  return -index
                    // for object:
                    //      compareTo call of property
                    //      if (prop.compareTo() != 0)  return  index || -index
                    // strictCompareTo()
                    if (property.typeHint()==TypeHint.OBJECT && !TypeUtil.isValueType(property.getType())){
                        // diff = compare(a0, that.a0);
                        calculatedCompareTo.appendBody(new AssignStatement(diff).assign(new MethodCallExpr(BEAN_UTIL, BEAN_COMPARE, variable, BuilderUtil.VariableOfValue(thatDecl, variable))));
                        // if (diff != 0) { return diff > 0 ? index : -index; }
                        calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                                .then(new ReturnStatement().returnValue(
                                        new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                    } else if (property.getType().isPrimitive() && property.getType() != boolean.class){
                        // if (a0 > that.a0) return index
                        calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.GREATER_THAN, variable, BuilderUtil.VariableOfValue(thatDecl, variable))).then(new ReturnStatement().returnConstant(property.order()+1)));
                        // if (a0 < that.a0) return -index
                        calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.LESS_THAN,    variable, BuilderUtil.VariableOfValue(thatDecl, variable))).then(new ReturnStatement().returnValue(new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1))));
                    } else {
                        // diff = compare(a0, that.a0);
                        calculatedCompareTo.appendBody(new AssignStatement(diff).assign(new MethodCallExpr(COMPARE_UTIL, COMPARE_METHOD, variable, BuilderUtil.VariableOfValue(thatDecl, variable))));
                        // if (diff != 0) { return diff > 0 ? index : -index; }
                        calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                                .then(new ReturnStatement().returnValue(
                                        new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                    }
                } else {
                    // diff = comparison of a0 and that.a0 through the map field
                    calculatedCompareTo.appendBody(
                            new AssignStatement(diff).assign(
                                    compareThroughMap(  mapVariable,
                                            variable,
                                            BuilderUtil.VariableOfValue(thatDecl, variable)
                                    )
                            ));
                    // if (diff != 0) { return diff > 0 ? index : -index; }
                    calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                            .then(new ReturnStatement().returnValue(
                                    new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                }// end checking if a map variable is available for current property

                // shallowCopy() method
                shallowCopyFrom0.appendBody(new AssignStatement(BuilderUtil.VariableOfValue(newImp, variable)).assign(variable));

                // add field previously initialized to the class
                concrete.addMembers(variable);
            }else{
                // A delegated property lives in the source object. getCall reads this store's
                // value through sup and the property index. superCall reads the other store's
                // value through the bean getter on _that, resolved with the type variable
                // mappings. Each fragment below is emitted only when the calls it uses exist.
                MethodCallExpr getCall = null;
                MethodCallExpr superCall = null;
                BatchStatement setCall = null;

                // A block property gets no read calls, so it adds nothing to hashing, equality,
                // comparison or the getter slots.
                if (!property.isBlock()){
                    // read the property through the super methods
                    getCall = new MethodCallExpr(sup, getterName(property), index);

                    // the same property read from the other instance
                    superCall = new MethodCallExpr(_thatDecl, ((AccessorProperty) property).getterMethod(), properties.getTypeVariableMappings());
                }

                // The setter body declares sup itself, then calls the indexed setter with the PARA
                // parameter and ends with JUST_RETURN. A read-only property keeps setCall null and
                // gets no setter slot.
                if (!property.isReadOnly()){
                    // declare the set method for a no read only property
                    setCall = new BatchStatement<>().statements(
                            sup, BuilderUtil.STAT_END,
                            new MethodCallExpr(sup, setterName(property), index, "PARA"), BuilderUtil.STAT_END,
                            GeneratorUtil.JUST_RETURN
                    );
                }// end check if block for read only operation

                // Each case mirrors the abstract branch, with the call expressions standing where
                // the field would be. The getter slot declares sup before returning the call, and
                // the copy-from-source fragments need both calls. The counter is bumped even when
                // both calls are null, so the count constants include block and read-only
                // properties.
                switch (property.typeHint()){
                    case BOOLEAN:
                    if (getCall!=null){
                        final MethodCallExpr boolA = getCall;
                        // strictHashCode() method
                        // hash = (hash << 1) + (a0 ? 0 : 1);
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.SHIFT_LEFT_ASSIGN, BuilderUtil.ONE), BuilderUtil.STAT_END);
                        // The generated hash calls the getter on sup at this point instead of
                        // reading a field. Example, as above: a true value followed by a false
                        // value leaves hash at 1.
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new TernaryExpr(boolA, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);

                        // getter method
                        boolGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(boolA)), property);

                        // strictequals method
                        // if (a0 != that.a0) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, boolA, superCall)).then(GeneratorUtil.RETURN_FALSE));

                    }// end strategy if
                    // Filling the setter slot depends only on setCall, so a writable block
                    // property gets a setter but no getter.
                    if (setCall!=null){
                        // setter method
                        boolSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    boolc++;
                    break;
                    case BYTE:
                    if (getCall!=null){
                        final MethodCallExpr byteA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) + a0;
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // The byte returned by the getter is widened like a byte field. The
                        // shallow and deep copy-from-source fragments below are identical for this
                        // type, since a primitive value holds nothing to duplicate.
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(byteA)), BuilderUtil.STAT_END);

                        // getter method
                        byteGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(byteA)), property);

                        // strictequals method
                        // if (a0 != that.a0) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, byteA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        byteSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    bytec++;
                    break;
                    case CHAR:
                    if (getCall!=null){
                        final MethodCallExpr charA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) + a0;
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(charA)), BuilderUtil.STAT_END);

                        // getter method
                        charGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(charA)), property);

                        // strictequals method
                        // if (a0 != that.a0) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, charA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        charSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty)property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    charc++;
                    break;
                    case SHORT:
                    if (getCall!=null){
                        final MethodCallExpr shortA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) + a0;
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(shortA)), BuilderUtil.STAT_END);

                        // getter method
                        shortGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(shortA)), property);

                        // strictequals method
                        // if (a0 != that.a0) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, shortA, superCall)).then(GeneratorUtil.RETURN_FALSE));

                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        shortSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    shortc++;
                    break;
                    case INT:
                    if (getCall!=null){
                        final MethodCallExpr intA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) + a0;
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(intA)), BuilderUtil.STAT_END);

                        // getter method
                        intGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(intA)), property);

                        // strictequals method
                        // if (a0 != that.a0) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, intA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        intSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    intc++;
                    break;
                    case LONG:
                    if (getCall!=null){
                        final MethodCallExpr longA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) + a0;
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // A long read through the getter is narrowed to its low 32 bits before it
                        // is added, just as for a long field.
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(longA)), BuilderUtil.STAT_END);

                        // getter method
                        longGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(longA)), property);

                        // strictequals method
                        // if (a0 != that.a0) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, longA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        longSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    longc++;
                    break;
                    case FLOAT:
                    if (getCall!=null){
                        // If either getter returns NaN, the generated != test is true, so two
                        // sources that both hold NaN compare unequal here.
                        final MethodCallExpr floatA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) + a0;
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(floatA)), BuilderUtil.STAT_END);

                        // getter method
                        floatGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(floatA)), property);

                        // strictequals method
                        // if (a0 != that.a0) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, floatA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        floatSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    floatc++;
                    break;
                    case DOUBLE:
                    if (getCall!=null){
                        final MethodCallExpr doubleA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) + a0;
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(doubleA)), BuilderUtil.STAT_END);

                        // getter method
                        doubleGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(doubleA)), property);

                        // strictequals method
                        // if (a0 != that.a0) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, doubleA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        doubleSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    doublec++;
                    break;
                    case STR:
                    if (getCall!=null){
                        // getCall appears both in the null test and in the hashCode call, so the
                        // generated code calls the bean getter twice per string during hashing.
                        final MethodCallExpr strA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) ...
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // .. + (a0 == null ? 0 : a0.hashCode());
                        calculatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, strA, BuilderUtil.NULL))
                                .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(strA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                        // getter method
                        strGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(strA)), property);

                        // strictequals method
                        // if (!equals(a0, that.a0)) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, strA, superCall))).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        strSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    strc++;
                    break;
                    case BYTES:
                    if (getCall!=null){
                        final MethodCallExpr bytesA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) ...
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // .. + (a0 == null ? 0 : a0.hashCode());
                        calculatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, bytesA, BuilderUtil.NULL))
                                .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(bytesA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                        // getter method
                        bytesGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(bytesA)), property);

                        // strictequals method
                        // if (!equals(a0, that.a0)) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, bytesA, superCall))).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation
                    if (setCall!=null){
                        // setter method
                        bytesSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), getCall),
                                BuilderUtil.STAT_END));
                    }
                    bytesc++;
                    break;
                    case DATE:
                    if (getCall!=null){
                        final MethodCallExpr dateA = getCall;
                        // strictHashCode() method
                        // hash = (hash * 31) ...
                        calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // .. + (a0 == null ? 0 : a0.hashCode());
                        calculatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, dateA, BuilderUtil.NULL))
                                .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(dateA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                        // getter method
                        dateGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(dateA)), property);

                        // strictequals method
                        // if (!equals(a0, that.a0)) return false;
                        strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, dateA, superCall))).then(GeneratorUtil.RETURN_FALSE));
                    }// end allowed Operation

                    // Dates cast the getter result to the property type before passing it to the
                    // setter, in both copy fragments. The deep fragment first duplicates a
                    // COPYABLE_TYPE value through COPY_METHOD, so getCall runs twice there: once
                    // for the instanceof test and once in the chosen branch.
                    if (setCall!=null){
                        // setter method
                        dateSetters[index] = ColumnSetter.wrap(setCall, property);
                    }
                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), new Conversion(property.getType()).cast(getCall)),
                                BuilderUtil.STAT_END));
                        // deep copy of the value
                        final TernaryExpr tn = new TernaryExpr(new ConditionExpr(ConditionOperator.INSTANCEOF, getCall, COPYABLE_TYPE),
                                new Conversion(property.getType()).cast(new MethodCallExpr(new Conversion(COPYABLE_TYPE).cast(getCall), COPY_METHOD)),
                                new Conversion(property.getType()).cast(getCall));
                        // deepCopy(source)
                        deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), tn),
                                BuilderUtil.STAT_END));
                    }
                    datec++;
                    break;
                    case OBJECT:
                    // Non-value objects hash and compare through BEAN_UTIL, and value objects
                    // through their own null-checked hashCode and NULL_SAFE_EQUALS, as in the
                    // abstract OBJECT case. Both kinds get a getter slot.
                    if (getCall!=null){
                        if (!TypeUtil.isValueType(property.getType())){
                            // strictHashCode() method
                            // hash = (hash * 31) + hashCode(prop);
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(BEAN_UTIL, BEAN_HASHCODE, getCall)), BuilderUtil.STAT_END);

                            // strictequals method
                            // if (!equals(prop, that.prop)) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(BEAN_UTIL, BEAN_EQUALS, getCall, superCall)))
                                    .then(GeneratorUtil.RETURN_FALSE));
                        } else {
                            // strictHashCode() method
                            // hash = (hash * 31) + (prop == null? 0 : prop.hashCode());
                            calculatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            final IfStatement hashCodeCall = new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, getCall, BuilderUtil.NULL))
                                    .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(getCall, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END);
                            calculatedHashCode.appendBody(hashCodeCall);

                            // strictequals method
                            // if (!equals(a0, that.a0)) return false;
                            strictlyEqualsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, getCall, superCall))).then(GeneratorUtil.RETURN_FALSE));
                        }

                        // getter method
                        objGetters[index] = ColumnSetter.wrap(new BatchStatement().statements(sup, BuilderUtil.NEXT_LINE, new ReturnStatement().returnValue(getCall)), property);


                    }// end allowed Operation

                    // Only the setter slot depends on setCall alone; the copy fragments below need
                    // getCall as well.
                    if (setCall!=null){
                        // setter method
                        objSetters[index] = ColumnSetter.wrap(setCall, property);
                    }

                    // copies from a source only if read and write operations are permitted
                    if (getCall!=null && setCall!=null){
                        // shallowCopy(source)
                        shallowCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                properties.getTypeVariableMappings(), new Conversion(property.getType()).cast(getCall)),
                                BuilderUtil.STAT_END));

                        // Deep copy for delegated objects is built only inside the
                        // getter-and-setter block. Non-value objects go through COPYABLE_TYPE,
                        // value objects through a plain cast.
                        if (!TypeUtil.isValueType(property.getType())){
                            // deep copy of the value
                            final TernaryExpr tn = new TernaryExpr(new ConditionExpr(ConditionOperator.INSTANCEOF, getCall, COPYABLE_TYPE),
                                    new Conversion(property.getType()).cast(new MethodCallExpr(new Conversion(COPYABLE_TYPE).cast(getCall), COPY_METHOD)),
                                    new Conversion(property.getType()).cast(getCall));
                            // deepCopy(source)
                            deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                    properties.getTypeVariableMappings(), tn),
                                    BuilderUtil.STAT_END));
                        } else {
                            // deepCopy(source)
                            deepCopyFrom1.appendBody(new BatchStatement().statements(new MethodCallExpr(_thatDecl, ((AccessorProperty) property).setterMethod(),
                                    properties.getTypeVariableMappings(), new Conversion(property.getType()).cast(getCall)),
                                    BuilderUtil.STAT_END));
                        }
                    }
                    objc++;
                    break;
                    default:
                    // A hint with no case throws before any compare fragment is emitted for the
                    // property.
                    throw new IllegalStateException("[sCGBr1008]");
                }// end switch

                // For primitive:
                //      if (prop > that.prop)  return  index
                //      if (prop < that.prop)  return -index
                // for object:
                //      compareTo call of property
                //      if (prop.compareTo() != 0)  return  index || -index
                if (getCall!=null){
                    // strictCompareTo()
                    if (mapVariable==null){
                        // Delegated properties make the same three-way choice, with the same
                        // order() + 1 weighting, as abstract fields, with getCall and superCall as
                        // the two values. A block property has no getCall and adds no comparison.
                        if (property.typeHint()==TypeHint.OBJECT && !TypeUtil.isValueType(property.getType())){
                            // diff = compare(prop, that.prop);
                            calculatedCompareTo.appendBody(new AssignStatement(diff).assign(new MethodCallExpr(BEAN_UTIL, BEAN_COMPARE, getCall, superCall)));
                            // if (diff != 0) { return diff > 0 ? index : -index; }
                            calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                                    .then(new ReturnStatement().returnValue(
                                            new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                        } else if (property.getType().isPrimitive() && property.getType() != boolean.class){
                            // if (a0 > that.a0) return index
                            calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.GREATER_THAN, getCall, superCall)).then(new ReturnStatement().returnConstant(property.order()+1)));
                            // if (a0 < that.a0) return -index
                            calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.LESS_THAN,    getCall, superCall)).then(new ReturnStatement().returnValue(new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1))));
                        } else {
                            // diff = compare(c0, that.c0);
                            calculatedCompareTo.appendBody(new AssignStatement(diff).assign(new MethodCallExpr(COMPARE_UTIL, COMPARE_METHOD, getCall, superCall)));
                            // if (diff != 0) { return diff > 0 ? index : -index; }
                            calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                                    .then(new ReturnStatement().returnValue(
                                            new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                        }
                    } else {
                        // diff = comparison of prop and that.prop through the map field
                        calculatedCompareTo.appendBody(
                                new AssignStatement(diff).assign(
                                        compareThroughMap(  mapVariable,
                                                getCall,
                                                superCall
                                        )
                                ));
                        // if (diff != 0) { return diff > 0 ? index : -index; }
                        calculatedCompareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                                .then(new ReturnStatement().returnValue(
                                        new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                    }// end checking if a map variable is available for current property
                }// end getter available

            }


        }// end for...

        // The same cache map is reused for the key loop. Emptying it means mapFieldFor starts that
        // loop from an empty map, as it did the first loop.
        classNameToMapFieldName.clear();

        // the keys feed hashCode(), equals() and compareTo()
        for (final int position: properties.getKeys().getKeys()){

            // Keys are positions in the property list, and getAtIndex maps each one back to its
            // property. The loop runs in key order, so key order decides which difference
            // compareTo reports first. A position listed twice would have its fragments appended
            // twice.
            final WithKeyProperty property = properties.getAtIndex(position);

            // The map field is looked up again because the cache was just cleared.
            final FieldRef mapVariable = mapFieldFor(classNameToMapFieldName, concrete, property);

            // index again selects the field name, while the compareTo weight still comes from
            // order().
            final int index = property.index();

            // Same requirement as in the first loop: a key that is not a GeneratedProperty stops
            // generation.
            if (!(property instanceof GeneratedProperty)){
                throw new IllegalStateException("[sCGBr1012]");
            }

            // For an abstract key the field was already added by the first loop. Here indexedField
            // only rebuilds a reference to it from the same type and index.
            if (property.isAbstract()){
                FieldRef variable;

                // Only hashCode, equals and compareTo are touched here; accessors, copies and
                // counters are not. A property's type hint is therefore counted once, however many
                // times it appears among the keys.
                switch (property.typeHint()){
                    case BOOLEAN:
                    {
                        // define a field with name built from the name of the main method and index
                        final FieldRef boolA = SqlEscaper.indexedField(BuilderUtil.BOOLEAN, index);
                        variable = boolA;

                        // hashCode() method
                        // hash = (hash << 1) + (a0 ? 0 : 1);
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.SHIFT_LEFT_ASSIGN, BuilderUtil.ONE), BuilderUtil.STAT_END);
                        // Here hash accumulates key values only, in key order. The first loop's
                        // fragments went to $strictlyHashcode, so the two methods share the
                        // local's name but not its running value.
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new TernaryExpr(boolA, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);

                        // equals method
                        // if (a0 != that.a0) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, boolA, BuilderUtil.VariableOfValue(thatDecl, boolA))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case BYTE:
                    {
                        final FieldRef byteA = SqlEscaper.indexedField(BuilderUtil.BYTE, index);
                        variable = byteA;
                        // hashCode() method
                        // hash = (hash * 31) + a0;
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(byteA)), BuilderUtil.STAT_END);

                        // equals method
                        // if (a0 != that.a0) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, byteA, BuilderUtil.VariableOfValue(thatDecl, byteA))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case CHAR:
                    {
                        final FieldRef charA = SqlEscaper.indexedField(BuilderUtil.CHAR, index);
                        variable = charA;
                        // hashCode() method
                        // hash = (hash * 31) + a0;
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(charA)), BuilderUtil.STAT_END);

                        // equals method
                        // if (a0 != that.a0) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, charA, BuilderUtil.VariableOfValue(thatDecl, charA))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case SHORT:
                    {
                        final FieldRef shortA = SqlEscaper.indexedField(BuilderUtil.SHORT, index);
                        variable = shortA;
                        // hashCode() method
                        // hash = (hash * 31) + a0;
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(shortA)), BuilderUtil.STAT_END);

                        // equals method
                        // if (a0 != that.a0) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, shortA, BuilderUtil.VariableOfValue(thatDecl, shortA))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case INT:
                    {
                        final FieldRef intA = SqlEscaper.indexedField(BuilderUtil.INT, index);
                        variable = intA;
                        // hashCode() method
                        // hash = (hash * 31) + a0;
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(intA)), BuilderUtil.STAT_END);

                        // equals method
                        // if (a0 != that.a0) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, intA, BuilderUtil.VariableOfValue(thatDecl, intA))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case LONG:
                    {
                        final FieldRef longA = SqlEscaper.indexedField(BuilderUtil.LONG, index);
                        variable = longA;
                        // hashCode() method
                        // hash = (hash * 31) + a0;
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(longA)), BuilderUtil.STAT_END);

                        // equals method
                        // if (a0 != that.a0) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, longA, BuilderUtil.VariableOfValue(thatDecl, longA))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case FLOAT:
                    {
                        final FieldRef floatA = SqlEscaper.indexedField(BuilderUtil.FLOAT, index);
                        variable = floatA;
                        // hashCode() method
                        // hash = (hash * 31) + a0;
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(floatA)), BuilderUtil.STAT_END);

                        // equals method
                        // if (a0 != that.a0) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, floatA, BuilderUtil.VariableOfValue(thatDecl, floatA))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case DOUBLE:
                    {
                        final FieldRef doubleA = SqlEscaper.indexedField(BuilderUtil.DOUBLE, index);
                        variable = doubleA;
                        // hashCode() method
                        // hash = (hash * 31) + a0;
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(doubleA)), BuilderUtil.STAT_END);

                        // equals method
                        // if (a0 != that.a0) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, doubleA, BuilderUtil.VariableOfValue(thatDecl, doubleA))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case STR:
                    {
                        final FieldRef strA = SqlEscaper.indexedField(BuilderUtil.STRING, index);
                        variable = strA;
                        // hashCode() method
                        // hash = (hash * 31) ...
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // .. + (a0 == null ? 0 : a0.hashCode());
                        aggregatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, strA, BuilderUtil.NULL))
                                .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(strA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                        // equals method
                        // if (!equals(a0, that.a0)) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, strA, BuilderUtil.VariableOfValue(thatDecl, strA)))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case BYTES:
                    {
                        final FieldRef bytesA = SqlEscaper.indexedField(BuilderUtil.BYTES, index);
                        variable = bytesA;
                        // hashCode() method
                        // hash = (hash * 31) ...
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // .. + (a0 == null ? 0 : a0.hashCode());
                        aggregatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, bytesA, BuilderUtil.NULL))
                                .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(bytesA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                        // equals method
                        // if (!equals(a0, that.a0)) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, bytesA, BuilderUtil.VariableOfValue(thatDecl, bytesA)))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case DATE:
                    {
                        final FieldRef dateA = SqlEscaper.indexedField(BuilderUtil.DATE, index);
                        variable = dateA;
                        // hashCode() method
                        // hash = (hash * 31) ...
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        // .. + (a0 == null ? 0 : a0.hashCode());
                        aggregatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, dateA, BuilderUtil.NULL))
                                .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(dateA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                        // equals method
                        // if (!equals(a0, that.a0)) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, dateA, BuilderUtil.VariableOfValue(thatDecl, dateA)))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    case OBJECT:
                    {
                        // Unlike the first loop, a key OBJECT field always hashes through its own
                        // null-checked hashCode and compares with NULL_SAFE_EQUALS, whether or not
                        // TypeUtil accepts its type as a value type.
                        final FieldRef objA = SqlEscaper.indexedField(BuilderUtil.OBJECT, index);
                        variable = objA;

                        // hashCode() method
                        // hash = (hash * 31) + (prop == null? 0 : prop.hashCode());
                        aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                        final IfStatement hashCodeCall = new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, objA, BuilderUtil.NULL))
                                .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(objA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END);
                        aggregatedHashCode.appendBody(hashCodeCall);

                        // equals method
                        // if (!equals(prop, that.prop)) return false;
                        equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, objA, BuilderUtil.VariableOfValue(thatDecl, objA)))).then(GeneratorUtil.RETURN_FALSE));
                    }
                    break;
                    default:
                        throw new IllegalStateException("[sCGBr1010]");
                }// end switch

                // An abstract key without a map field always compares through COMPARE_UTIL,
                // primitives included. $strictlyCompareTo instead uses > and < for non-boolean
                // primitives. The weight is still order() + 1 with the sign of diff.
                if (mapVariable==null){
                    // diff = compare(a0, that.a0);
                    compareTo.appendBody(new AssignStatement(diff).assign(new MethodCallExpr(COMPARE_UTIL, COMPARE_METHOD, variable, BuilderUtil.VariableOfValue(thatDecl, variable))));
                    // if (diff != 0) { return diff > 0 ? index : -index; }
                    compareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                            .then(new ReturnStatement().returnValue(
                                    new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));

                } else {
                    // diff = comparison of a0 and that.a0 through the map field
                    compareTo.appendBody(
                            new AssignStatement(diff).assign(
                                    compareThroughMap(  mapVariable,
                                            variable,
                                            BuilderUtil.VariableOfValue(thatDecl, variable)
                                    )
                            ));
                    // if (diff != 0) { return diff > 0 ? index : -index; }
                    compareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                            .then(new ReturnStatement().returnValue(
                                    new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                }// end checking if a map variable is available for current property

            } else {

                // Block keys add nothing to hashCode, equals or compareTo. getCall and superCall
                // are created only inside this branch.
                if (!property.isBlock()){
                    // read the property through the super methods
                    MethodCallExpr getCall = new MethodCallExpr(sup, getterName(property), index);

                    // superCall reads the same property from the other store's source. Each
                    // generated check therefore sets this store's indexed getter against the bean
                    // getter on _that.
                    MethodCallExpr superCall = new MethodCallExpr(_thatDecl, ((AccessorProperty) property).getterMethod(), properties.getTypeVariableMappings());

                    switch (property.typeHint()){
                        case BOOLEAN:
                        {
                            final MethodCallExpr boolA = getCall;
                            // hashCode() method
                            // hash = (hash << 1) + (a0 ? 0 : 1);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.SHIFT_LEFT_ASSIGN, BuilderUtil.ONE), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new TernaryExpr(boolA, BuilderUtil.ZERO, BuilderUtil.ONE)), BuilderUtil.STAT_END);

                            // equals method
                            // if (a0 != that.a0) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, boolA, superCall)).then(GeneratorUtil.RETURN_FALSE));

                        }// end strategy if
                        break;
                        case BYTE:
                        {
                            final MethodCallExpr byteA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) + a0;
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(byteA)), BuilderUtil.STAT_END);

                            // equals method
                            // if (a0 != that.a0) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, byteA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case CHAR:
                        {
                            final MethodCallExpr charA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) + a0;
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(charA)), BuilderUtil.STAT_END);

                            // equals method
                            // if (a0 != that.a0) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, charA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case SHORT:
                        {
                            final MethodCallExpr shortA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) + a0;
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(shortA)), BuilderUtil.STAT_END);

                            // equals method
                            // if (a0 != that.a0) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, shortA, superCall)).then(GeneratorUtil.RETURN_FALSE));

                        }
                        break;
                        case INT:
                        {
                            final MethodCallExpr intA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) + a0;
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(intA)), BuilderUtil.STAT_END);

                            // equals method
                            // if (a0 != that.a0) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, intA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case LONG:
                        {
                            final MethodCallExpr longA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) + a0;
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(longA)), BuilderUtil.STAT_END);

                            // equals method
                            // if (a0 != that.a0) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, longA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case FLOAT:
                        {
                            final MethodCallExpr floatA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) + a0;
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(floatA)), BuilderUtil.STAT_END);

                            // equals method
                            // if (a0 != that.a0) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, floatA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case DOUBLE:
                        {
                            final MethodCallExpr doubleA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) + a0;
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new Conversion(BuilderUtil.INT).parenthesized(false).cast(doubleA)), BuilderUtil.STAT_END);

                            // equals method
                            // if (a0 != that.a0) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, doubleA, superCall)).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case STR:
                        {
                            final MethodCallExpr strA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) ...
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // .. + (a0 == null ? 0 : a0.hashCode());
                            aggregatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, strA, BuilderUtil.NULL))
                                    .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(strA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                            // equals method
                            // if (!equals(a0, that.a0)) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, strA, superCall))).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case BYTES:
                        {
                            final MethodCallExpr bytesA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) ...
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // .. + (a0 == null ? 0 : a0.hashCode());
                            aggregatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, bytesA, BuilderUtil.NULL))
                                    .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(bytesA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                            // equals method
                            // if (!equals(a0, that.a0)) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, bytesA, superCall))).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case DATE:
                        {
                            final MethodCallExpr dateA = getCall;
                            // hashCode() method
                            // hash = (hash * 31) ...
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // .. + (a0 == null ? 0 : a0.hashCode());
                            aggregatedHashCode.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, dateA, BuilderUtil.NULL))
                                    .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(dateA, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END));

                            // equals method
                            // if (!equals(a0, that.a0)) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, dateA, superCall))).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        case OBJECT:
                        {
                            // hashCode method
                            // hash = (hash * 31) + (prop == null? 0 : prop.hashCode());
                            aggregatedHashCode.appendBody(new BinaryExpr(hash, BinaryOperator.MULTIPLY_ASSIGN, BuilderUtil.THIRTY_ONE), BuilderUtil.STAT_END);
                            // As for strings, the getter is called twice in the generated code:
                            // once for the null test and once for hashCode.
                            final IfStatement hashCodeCall = new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, getCall, BuilderUtil.NULL))
                                    .then(new BinaryExpr(hash, BinaryOperator.ADD_ASSIGN, new MethodCallExpr(getCall, GeneratorUtil.HASHCODE)), BuilderUtil.STAT_END);
                            aggregatedHashCode.appendBody(hashCodeCall);

                            // equals method
                            // if (!equals(prop, that.prop)) return false;
                            equalsMethod.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT, new MethodCallExpr(NULL_SAFE_UTIL, NULL_SAFE_EQUALS, getCall, superCall))).then(GeneratorUtil.RETURN_FALSE));
                        }
                        break;
                        default:
                            throw new IllegalStateException("[sCGBr1011]");
                    }// end switch

                    // A delegated key without a map field compares non-boolean primitives with >
                    // and <, and everything else through COMPARE_UTIL. Keys have no BEAN_COMPARE
                    // path.
                    if (mapVariable==null){

                        // For primitive:
                        //      if (prop > that.prop)  return  index
                        //      if (prop < that.prop)  return -index
                        // for object:
                        //      compareTo call of property
                        //      if (prop.compareTo() != 0)  return  index || -index
                        if (property.getType().isPrimitive() && property.getType() != boolean.class){
                            // if (a0 > that.a0) return index
                            compareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.GREATER_THAN, getCall, superCall)).then(new ReturnStatement().returnConstant(property.order()+1)));
                            // if (a0 < that.a0) return -index
                            compareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.LESS_THAN,    getCall, superCall)).then(new ReturnStatement().returnValue(new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1))));
                        } else {
                            // diff = compare(c0, that.c0);
                            compareTo.appendBody(new AssignStatement(diff).assign(new MethodCallExpr(COMPARE_UTIL, COMPARE_METHOD, getCall, superCall)));
                            // if (diff != 0) { return diff > 0 ? index : -index; }
                            compareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                                    .then(new ReturnStatement().returnValue(
                                            new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                        }
                    } else {
                        // diff = comparison of prop and that.prop through the map field
                        compareTo.appendBody(
                                new AssignStatement(diff).assign(
                                        compareThroughMap(  mapVariable,
                                                getCall,
                                                superCall
                                        )
                                ));
                        // if (diff != 0) { return diff > 0 ? index : -index; }
                        compareTo.appendBody(new IfStatement(new ConditionExpr(ConditionOperator.NOT_EQUALS, diff, BuilderUtil.ZERO))
                                .then(new ReturnStatement().returnValue(
                                        new TernaryExpr(new ConditionExpr(ConditionOperator.GREATER_THAN, diff, BuilderUtil.ZERO), property.order()+1, new BinaryExpr(BinaryOperator.SUBTRACT, property.order()+1)))));
                    }// end check map for property

                }// end getter available
            }// end processing

        }// end for

        // When the properties report no concrete method, the initializers of castDef, _that and
        // sup are removed in both sub-cases. With nullable, the self field is still added, so the
        // source can be stored and read back.
        if (!properties.isThereAMethodConcrete()){
            if (nullable){
                concrete.addMembers(self);
                castDef.initializer(null);
                _thatDecl.initializer(null);
                sup.initializer(null);
            } else {
                // Without nullable, the source accessors stop storing anything: the setter body is
                // emptied, the getter returns null, and no self field is added to the class.
                concMethod2.replaceBody(new ReturnStatement().returnValue(BuilderUtil.NULL));
                concMethod.replaceBody(new Object[0]);
                castDef.initializer(null);
                _thatDecl.initializer(null);
                sup.initializer(null);
            }
        }else {
            // With concrete methods the self field is added, because sup's initializer and castDef
            // both read it.
            concrete.addMembers(self);
        }

        // shallowCopy method
        shallowCopyFrom0.appendBody(new ReturnStatement().returnValue(newImp));

        // deepCopy method
        if (properties.getIndexesThatMaybeCopyable().length>0){
            // newImp is returned only after the loops have appended every field copy, so this
            // return must stay last.
            deepCopyFrom0.appendBody(new ReturnStatement().returnValue(newImp));
        } else {
            // nothing needs a deep copy: the deep copies delegate to the shallow ones
            deepCopyFrom1.replaceBody(new MethodCallExpr(BuilderUtil.THIS, shallowCopyFrom1, SOURCE_PARAM), BuilderUtil.STAT_END);
            // When getIndexesThatMaybeCopyable is empty, both deep bodies, including their
            // preamble and every fragment appended in the loops, are replaced by calls to the
            // shallow ones. The from-source variant passes SOURCE_PARAM on and returns nothing.
            deepCopyFrom0.replaceBody(new ReturnStatement().returnValue(new MethodCallExpr(BuilderUtil.THIS, shallowCopyFrom0)));
        }


        // aggregated hashcode
        if (properties.getKeys().size()==0){
            // With no keys, identity takes over. hashCode calls GeneratorUtil.IDHASHCODE on
            // GeneratorUtil.SYSTEM for this store, and equals returns this == that after the
            // instanceof guard. Example: two stores with identical fields are equal only when they
            // are the same object.
            aggregatedHashCode.appendBody(new ReturnStatement().returnValue(new MethodCallExpr(GeneratorUtil.SYSTEM, GeneratorUtil.IDHASHCODE, BuilderUtil.THIS)));
            equalsMethod.appendBody(new ReturnStatement().returnValue(new ConditionExpr(ConditionOperator.EQUALS, BuilderUtil.THIS, thatDecl)));
            // ILLEGAL_ARGUMENT_EXCEPTION is appended as a statement, so a keyless compareTo throws
            // once its preamble has run.
            compareTo.appendBody(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
        } else {
            // With keys, reaching these tails means every appended check has passed. equals
            // answers true, compareTo answers 0, and hashCode returns the accumulated hash.
            aggregatedHashCode.appendBody(new ReturnStatement().returnValue(hash));
            equalsMethod.appendBody(new ReturnStatement().returnValue(BuilderUtil.TRUE));
            compareTo.appendBody(new ReturnStatement().returnValue(BuilderUtil.ZERO));
        }
        // The strict methods follow the same rule, based on the total property count. With no
        // properties at all, they fall back to identity and to the exception.
        if (properties.size()==0){
            calculatedHashCode.appendBody(new ReturnStatement().returnValue(new MethodCallExpr(GeneratorUtil.SYSTEM, GeneratorUtil.IDHASHCODE, BuilderUtil.THIS)));
            strictlyEqualsMethod.appendBody(new ReturnStatement().returnValue(new ConditionExpr(ConditionOperator.EQUALS, BuilderUtil.THIS, thatDecl)));
            calculatedCompareTo.appendBody(GeneratorUtil.ILLEGAL_ARGUMENT_EXCEPTION);
        } else {
            // With at least one property, the strict tails come after every fragment the first
            // loop appended.
            calculatedHashCode.appendBody(new ReturnStatement().returnValue(hash));
            strictlyEqualsMethod.appendBody(new ReturnStatement().returnValue(BuilderUtil.TRUE));
            calculatedCompareTo.appendBody(new ReturnStatement().returnValue(BuilderUtil.ZERO));
        }
        // When the property count equals the key count, the key methods are replaced by calls to
        // the strict ones, and the bodies built for them above are discarded. The check compares
        // the two sizes only.
        if (properties.size() == properties.getKeys().size()){
            // aggregatedHashcode calls calculated hashcode
            aggregatedHashCode.replaceBody(new ReturnStatement().returnValue(new MethodCallExpr(BuilderUtil.THIS, calculatedHashCode)));
            // equals calls calculated
            equalsMethod.replaceBody(new ReturnStatement().returnValue(new MethodCallExpr(BuilderUtil.THIS, strictlyEqualsMethod, OBJECT_PARAM)));
            // compareto calls calculated compare
            compareTo.replaceBody(new ReturnStatement().returnValue(new MethodCallExpr(BuilderUtil.THIS, calculatedCompareTo, OBJECT_PARAM)));
        }// end aggregated check

        // Define counters and accessors
        {
            // Each countConstant records how many properties of one hint exist. The same number
            // goes to arrange for that hint's accessors. Example: with intc at 2, ints is 2, and
            // arrange receives 0 and 2 for the int accessors.
            concrete.addMembers(countConstant("bools",  boolc  ));
            concrete.addMembers(countConstant("bytes",  bytec  ));
            concrete.addMembers(countConstant("chars",  charc  ));
            concrete.addMembers(countConstant("shorts", shortc ));
            concrete.addMembers(countConstant("ints",   intc   ));
            concrete.addMembers(countConstant("longs",  longc  ));
            concrete.addMembers(countConstant("floats", floatc ));
            concrete.addMembers(countConstant("doubles",doublec));
            concrete.addMembers(countConstant("strs",   strc   ));
            concrete.addMembers(countConstant("bytess", bytesc ));
            concrete.addMembers(countConstant("dates",  datec   ));
            concrete.addMembers(countConstant("objs",   objc    ));

            // For each hint, getterTemplate, the filled getter slots and INDEX_PARAM are passed to
            // arrange, and the result is added to the store. Slots that no property filled are
            // still null when passed.
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.BOOLEAN, "getBool"), boolGetters, INDEX_PARAM, 0,boolc));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.BYTE, "getByte"), byteGetters, INDEX_PARAM, 0, bytec));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.CHAR, "getChar"), charGetters, INDEX_PARAM, 0, charc));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.SHORT, "getShort"), shortGetters, INDEX_PARAM, 0, shortc));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.INT, "getInt"), intGetters, INDEX_PARAM, 0, intc));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.LONG, "getLong"), longGetters, INDEX_PARAM, 0, longc));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.FLOAT, "getFloat"), floatGetters, INDEX_PARAM, 0, floatc));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.DOUBLE, "getDouble"), doubleGetters, INDEX_PARAM, 0,doublec));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.STRING, "getStr"), strGetters, INDEX_PARAM, 0, strc));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.BYTES, "getBytes"), bytesGetters, INDEX_PARAM, 0, bytesc));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.DATE, "getDate"), dateGetters, INDEX_PARAM, 0, datec));
            concrete.addMembers(GeneratorUtil.arrange(getterTemplate(BuilderUtil.OBJECT, "getObj"), objGetters, INDEX_PARAM, 0,objc));

            // The setters are arranged the same way, from setterTemplate and the setter slots. A
            // read-only or block property leaves a null in its slot.
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.BOOLEAN, "setBool"), boolSetters, INDEX_PARAM, 0,boolc));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.BYTE, "setByte"), byteSetters, INDEX_PARAM, 0, bytec));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.CHAR, "setChar"), charSetters, INDEX_PARAM, 0, charc));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.SHORT, "setShort"), shortSetters, INDEX_PARAM, 0, shortc));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.INT, "setInt"), intSetters, INDEX_PARAM, 0, intc));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.LONG, "setLong"), longSetters, INDEX_PARAM, 0, longc));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.FLOAT, "setFloat"), floatSetters, INDEX_PARAM, 0, floatc));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.DOUBLE, "setDouble"), doubleSetters, INDEX_PARAM, 0,doublec));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.STRING, "setStr"), strSetters, INDEX_PARAM, 0, strc));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.BYTES, "setBytes"), bytesSetters, INDEX_PARAM, 0, bytesc));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.DATE, "setDate"), dateSetters, INDEX_PARAM, 0, datec));
            concrete.addMembers(GeneratorUtil.arrange(setterTemplate(BuilderUtil.OBJECT, "setObj"), objSetters, INDEX_PARAM, 0,objc));
        }

        // define the method implementation for the getPropertiesStore
        final SqlStatement propCtrl = new SqlStatement(
                ClassNameGenerator.INSTANCE.generateName(AbstractBeanInitializer.class))
                .withAnnotation(GeneratorUtil.SUPPRESS_WARNINGS);
        // The initializer class is named by ClassNameGenerator from AbstractBeanInitializer and
        // extends INITIALIZER_BASE_TYPE. Its only added member is getPropertiesStore.
        extendClass(propCtrl, INITIALIZER_BASE_TYPE);

        // getPropertiesStore creates a new store instance on every call, so callers never share
        // one store through it.
        final ParameterizedMethod getPropertiesStore = new ParameterizedMethod("getPropertiesStore").returning(PROPERTIES_STORE_TYPE).annotate(GeneratorUtil.OVERRIDE);
        getPropertiesStore.appendBody(new ReturnStatement().returnValue(new ConstructorRef(accessClass)));
        propCtrl.addMembers(getPropertiesStore);

        // The initializer model comes first in the pair. buildConcreteClasses keeps that order
        // when it hands both models to defineClasses, and createInstance reads index 0 as a
        // result.
        return new Tuple2<>(propCtrl, concrete);
    }

}
