/*
 * Supplies the shared code-model pieces that generated classes are assembled from: type
 * references, annotations, throw and return statements, and method templates, several built from
 * reflection in a static initializer. getFieldMethodProxy turns one reflected method into a field
 * declaration whose initializer wraps two bridge methods that call it either on the superclass or
 * on a passed-in object. The proxy kind must be one of the two classes isThereAMethodProxyPara can
 * return, and getProxyFieldName names the field. The arrange overloads emit nested if/else blocks
 * that select one of many statements by an index variable in about log2(n) tests. The nested
 * AbstractStaticGenerator and AbstractGenerator hierarchies route getInstance calls through
 * loop-counted _getInstance overloads until one overridden by a generated class answers, and the
 * _GETINSTANCE templates build those overrides.
 */
package com.eltabex.eva.cg.cglib;

import static com.eltabex.eva.asm.BuilderUtil.BOOLEAN;
import static com.eltabex.eva.asm.BuilderUtil.COMMA;
import static com.eltabex.eva.asm.BuilderUtil.EXCEPTION_TYPE;
import static com.eltabex.eva.asm.BuilderUtil.FALSE;
import static com.eltabex.eva.asm.BuilderUtil.INT;
import static com.eltabex.eva.asm.BuilderUtil.NULL;
import static com.eltabex.eva.asm.BuilderUtil.OBJECT;
import static com.eltabex.eva.asm.BuilderUtil.STAT_END;
import static com.eltabex.eva.asm.BuilderUtil.STRING;
import static com.eltabex.eva.asm.BuilderUtil.SUPER;
import static com.eltabex.eva.asm.BuilderUtil.THIS;
import static com.eltabex.eva.asm.BuilderUtil.TRUE;
import static com.eltabex.eva.asm.BuilderUtil.getType;
import static com.eltabex.eva.asm.BuilderUtil.getWrappedString;
import static com.eltabex.eva.asm.BuilderUtil.indexOfValue;
import static com.eltabex.eva.asm.BuilderUtil.propertyOfValue;
import static com.eltabex.eva.asm.BuilderUtil.toGenerator;
import static com.eltabex.eva.cg.listener.ListenerUtil.emptyParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.abstractDelegationDefs;
import static com.eltabex.eva.cg.listener.ListenerUtil.abstractMethodProxyType;
import static com.eltabex.eva.cg.listener.ListenerUtil.delegationType;
import static com.eltabex.eva.cg.listener.ListenerUtil.firstParam;
import static com.eltabex.eva.cg.listener.ListenerUtil.firstThreeParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.firstTwoParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.fourParamArgs;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopAndVarargParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopFirstFourParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopFirstParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopFirstSingleParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopFirstThreeExtraParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopFirstThreeParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopFirstTwoAltParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopFirstTwoParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopFirstVarargParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.loopOnlyParams;
import static com.eltabex.eva.cg.listener.ListenerUtil.oneParamArgs;
import static com.eltabex.eva.cg.listener.ListenerUtil.paraVar;
import static com.eltabex.eva.cg.listener.ListenerUtil.threeParamArgs;
import static com.eltabex.eva.cg.listener.ListenerUtil.twoParamArgs;

import com.eltabex.eva.Generator;
import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cg.clz.WithType;
import com.eltabex.eva.cg.listener.ListenerUtil;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.impl.ArgumentsBuilder;
import com.eltabex.eva.impl.ArrayUtils;
import com.eltabex.eva.impl.AbstractMethodBuilder;
import com.eltabex.eva.impl.AnnotationDeclaration;
import com.eltabex.eva.impl.BlockBuilder;
import com.eltabex.eva.impl.CastedArguments;
import com.eltabex.eva.impl.ClassDeclaration;
import com.eltabex.eva.impl.CompareOperator;
import com.eltabex.eva.impl.ConditionExpression;
import com.eltabex.eva.impl.ConstantValue;
import com.eltabex.eva.impl.ConstructorCall;
import com.eltabex.eva.impl.ConstructorDeclaration;
import com.eltabex.eva.impl.ElseStatement;
import com.eltabex.eva.impl.ExcludedParam;
import com.eltabex.eva.impl.FieldDeclaration;
import com.eltabex.eva.impl.ForwardInvoker;
import com.eltabex.eva.impl.GeneratorConfig;
import com.eltabex.eva.impl.IfStatement;
import com.eltabex.eva.impl.MethodBuilder;
import com.eltabex.eva.impl.MethodCall;
import com.eltabex.eva.impl.ParameterBuilder;
import com.eltabex.eva.impl.ReturnStatement;
import com.eltabex.eva.impl.SuperInvocation;
import com.eltabex.eva.impl.ThrowStatement;
import com.eltabex.eva.impl.TryCatchStatement;
import com.eltabex.eva.impl.TypeReference;
import com.eltabex.eva.impl.Assignment;
import com.eltabex.eva.reflect.ReflectionRuntimeException;
import com.eltabex.eva.util.GenericUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class GeneratorUtil {

    /**
     * Type references to JDK types, resolved once through BuilderUtil.getType so generated code
     * can name them.
     */
    public static final TypeReference COMPARATOR = getType(Comparator.class);

	public static final TypeReference COMPARABLE = getType(Comparable.class);

	public static final TypeReference SYSTEM = getType(System.class);

	public static final TypeReference CLASS_ARRAY_TYPE = getType(Class[].class);
    public static final TypeReference OBJECT_ARRAY_TYPE = getType(Object[].class);

	/**
	 * Must stay above the static block, which constructs this type when building
	 * REFLECTION_RUNTIME_EXCEPTION.
	 */
	public static final TypeReference REFLECTION_RUNTIME_EXCEPTION_TYPE = getType(ReflectionRuntimeException.class);

    public static final String FIELD_FACTORY_NAME = "factory";

	/**
	 * OVERRIDE and SUPPRESS_WARNINGS are blank finals assigned in the static block below, as are
	 * the blank finals declared after that block. Each must be assigned there exactly once or the
	 * class does not compile. Field initializers placed after the block, such as the GETINSTANCE
	 * templates, read OVERRIDE and the FACTORY_PARA fields, so the block has to stay above them.
	 */
	public static final AnnotationDeclaration OVERRIDE ;

	public static final AnnotationDeclaration SUPPRESS_WARNINGS;

    static {
        // The try is needed because Class.getMethod throws the checked NoSuchMethodException. Any
        // failure is rethrown as IllegalStateException, so initialization of GeneratorUtil fails
        // as a whole instead of leaving fields unset.
        try {
            OVERRIDE = new AnnotationDeclaration(Override.class);
			// Builds @SuppressWarnings with its value argument set to a block holding the wrapped
			// strings unchecked and deprecation separated by COMMA; the assignment is built with
			// setSemicolon(false).
			SUPPRESS_WARNINGS = new AnnotationDeclaration(SuppressWarnings.class)
                    .addArguments(new Assignment(new ParameterBuilder(Object.class, "value")).setSemicolon(false)
                            .setConstant(new BlockBuilder().addArguments(toGenerator(getWrappedString("unchecked"), COMMA, getWrappedString("deprecation")))));
			// Shared throw statements, added by reference wherever generated code needs them; for
			// example, ILLEGAL_STATE_EXCEPTION goes into every empty or null slot that arrange
			// emits.
			UNSUPPORTED_OPERATION_EXCEPTION = new ThrowStatement(UnsupportedOperationException.class);
			ILLEGAL_STATE_EXCEPTION = new ThrowStatement(IllegalStateException.class);
			ILLEGAL_ARGUMENT_EXCEPTION = new ThrowStatement(IllegalArgumentException.class);
            // FACTORY_PARA is the Object[] form and carries the same name, factoryPara1, as
            // FACTORY_PARA1. The templates below never put both into one signature, so the names
            // do not clash.
            FACTORY_PARA = new ParameterBuilder(OBJECT_ARRAY_TYPE, "factoryPara1");
            FACTORY_PARA1 = new ParameterBuilder(OBJECT, "factoryPara1");
            FACTORY_PARA2 = new ParameterBuilder(OBJECT, "factoryPara2");
            FACTORY_PARA3 = new ParameterBuilder(OBJECT, "factoryPara3");
            FACTORY_PARA4 = new ParameterBuilder(OBJECT, "factoryPara4");
			// Method templates for JDK calls, looked up reflectively and built against
			// GenericUtil.EMPTY_MAPPING.
			ASSIGNABLE = new AbstractMethodBuilder(Class.class.getMethod("isAssignableFrom", Class.class), GenericUtil.EMPTY_MAPPING);
			GET_CLASS = new AbstractMethodBuilder(Object.class.getMethod("getClass"), GenericUtil.EMPTY_MAPPING);
			EQUALS = new AbstractMethodBuilder(Object.class.getMethod("equals", Object.class), GenericUtil.EMPTY_MAPPING);
			TO_STRING = new AbstractMethodBuilder(Object.class.getMethod("toString"), GenericUtil.EMPTY_MAPPING);
			VALUE_OF = new AbstractMethodBuilder(Integer.class.getMethod("valueOf", String.class), GenericUtil.EMPTY_MAPPING);
			SPLIT = new AbstractMethodBuilder(String.class.getMethod("split", String.class), GenericUtil.EMPTY_MAPPING);
			GET_MESSAGE = new AbstractMethodBuilder(Exception.class.getMethod("getMessage"), GenericUtil.EMPTY_MAPPING);
			HASHCODE = new AbstractMethodBuilder(Object.class.getMethod("hashCode"), GenericUtil.EMPTY_MAPPING);
			IDHASHCODE = new AbstractMethodBuilder(System.class.getMethod("identityHashCode", Object.class), GenericUtil.EMPTY_MAPPING);
			// Builds a throw of a new ReflectionRuntimeException taking the caught exception's
			// getMessage() and the exception itself. The exception variable is the one named by
			// TryCatchStatement.defaultExceptionType. This statement reads GET_MESSAGE, so it has
			// to stay after that assignment within the block.
			REFLECTION_RUNTIME_EXCEPTION = new ThrowStatement(new ConstructorCall(new ConstructorDeclaration(REFLECTION_RUNTIME_EXCEPTION_TYPE)
					.setParameters(new ParameterBuilder[] {
							new ParameterBuilder(STRING, "msg"),
							new ParameterBuilder(EXCEPTION_TYPE, TryCatchStatement.defaultExceptionType.getName()),
					}),
					new MethodCall(TryCatchStatement.defaultExceptionType, GeneratorUtil.GET_MESSAGE),
					TryCatchStatement.defaultExceptionType));
        } catch (Exception e) {
            throw new IllegalStateException("[cCIGl1001]" + e.getMessage(), e);
        }
    }

	/**
	 * Zero-length arrays shared by all callers: they have no elements, so nothing in them can
	 * change and one instance serves everywhere. The class, int and Object forms reuse the
	 * ArrayUtils instances.
	 */
	public static final Class<?>[] EMPTY_CLASS_ARR = ArrayUtils.EMPTY_CLASS_ARR;

	/**
	 * One-element class array holding Object[].class, usable as the parameter types of a method
	 * whose only parameter is an Object[].
	 */
	public static final Class<?>[] ARRAY_OF_OBJECT_ARR_CLZ = new Class<?>[] {Object[].class};


	public static final boolean[] EMPTY_BOOLEAN_ARR = new boolean[0];

	public static final byte[] EMPTY_BYTE_ARR = new byte[0];

	public static final char[] EMPTY_CHAR_ARR = new char[0];

	public static final short[] EMPTY_SHORT_ARR = new short[0];

	public static final int[] EMPTY_INT_ARR = ArrayUtils.EMPTY_INT_ARR;

	public static final long[] EMPTY_LONG_ARR = new long[0];

	public static final float[] EMPTY_FLOAT_ARR = new float[0];

	public static final double[] EMPTY_DOUBLE_ARR = new double[0];

	public static final String[] EMPTY_STR_ARR = new String[0];

	public static final byte[][] EMPTY_BYTES_ARR = new byte[0][];

	public static final Date[] EMPTY_DATE_ARR = new Date[0];

    public static final Object[] EMPTY_OBJECT_ARR = ArrayUtils.EMPTY_OBJ_ARR;

	private GeneratorUtil() {}

	public static final AbstractMethodBuilder ASSIGNABLE;

	public static final AbstractMethodBuilder GET_CLASS;

	public static final AbstractMethodBuilder EQUALS;

	public static final AbstractMethodBuilder TO_STRING;

	public static final AbstractMethodBuilder VALUE_OF;

	public static final AbstractMethodBuilder SPLIT;

	public static final AbstractMethodBuilder GET_MESSAGE;

	public static final AbstractMethodBuilder HASHCODE;

	public static final AbstractMethodBuilder IDHASHCODE;

	public static final ParameterBuilder FACTORY_PARA;

	public static final ParameterBuilder FACTORY_PARA1;

	public static final ParameterBuilder FACTORY_PARA2;

	public static final ParameterBuilder FACTORY_PARA3;

	public static final ParameterBuilder FACTORY_PARA4;

    /**
     * Prebuilt return statements shared by reference. getFieldMethodProxy appends RETURN_NULL
     * after a call to a void method, so the Object-returning bridge still returns a value.
     */
    public static final ReturnStatement JUST_RETURN = new ReturnStatement();

    public static final ReturnStatement RETURN_TRUE = new ReturnStatement().setValue(TRUE);

    public static final ReturnStatement RETURN_FALSE = new ReturnStatement().setValue(FALSE);

    public static final ReturnStatement RETURN_NULL = new ReturnStatement().setValue(NULL);

	public static final ThrowStatement UNSUPPORTED_OPERATION_EXCEPTION;

	public static final ThrowStatement ILLEGAL_STATE_EXCEPTION;

	public static final ThrowStatement ILLEGAL_ARGUMENT_EXCEPTION;

	public static final ThrowStatement REFLECTION_RUNTIME_EXCEPTION;

    /**
     * Type reference to this class, so generated code can name it.
     */
    public static final TypeReference GENERATOR_UTIL = getType(GeneratorUtil.class);

	/**
	 * Signature-only templates named after the static helpers safeEquals, safeHashCode and
	 * safeCompareTo further down. They give the name, the return type and a parameter list typed
	 * as Object.
	 */
	public static final AbstractMethodBuilder SAFE_EQUALS = new AbstractMethodBuilder("safeEquals").setReturnType(BOOLEAN).setParameters(
			new ParameterBuilder(OBJECT, "para1"),
			new ParameterBuilder(OBJECT, "para2")
	);

    public static final AbstractMethodBuilder SAFE_HASHCODE = new AbstractMethodBuilder("safeHashCode").setReturnType(INT).setParameters(
		new ParameterBuilder(OBJECT, "para1")
	);

    public static final AbstractMethodBuilder SAFE_COMPARE_TO = new AbstractMethodBuilder("safeCompareTo").setReturnType(INT).setParameters(
		new ParameterBuilder(OBJECT, "para1"),
		new ParameterBuilder(OBJECT, "para2")
	);

    /**
     * Type references to the nested generator bases. Index k of STATIC_GENERATOR_TEMPLATE_ holds
     * AbstractStaticGenerator_(k+1), so its eight entries run from k = 0 to 7.
     */
    public static final TypeReference STATIC_GENERATOR_TEMPLATE = getType(AbstractStaticGenerator.class);

    public static final TypeReference[] STATIC_GENERATOR_TEMPLATE_ = new TypeReference[] {
			getType(AbstractStaticGenerator_1.class),
			getType(AbstractStaticGenerator_2.class),
			getType(AbstractStaticGenerator_3.class),
			getType(AbstractStaticGenerator_4.class),
			getType(AbstractStaticGenerator_5.class),
			getType(AbstractStaticGenerator_6.class),
			getType(AbstractStaticGenerator_7.class),
			getType(AbstractStaticGenerator_8.class),
	};

	public static final AbstractMethodBuilder GETINSTANCE0 = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[0]);

	public static final AbstractMethodBuilder GETINSTANCE1 = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(FACTORY_PARA1);

	public static final AbstractMethodBuilder GETINSTANCE2 = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(FACTORY_PARA1, FACTORY_PARA2);

	public static final AbstractMethodBuilder GETINSTANCE3 = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(FACTORY_PARA1, FACTORY_PARA2, FACTORY_PARA3);

	public static final AbstractMethodBuilder GETINSTANCE = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(FACTORY_PARA);

	/**
	 * Complete protected _getInstance methods whose first parameter is ListenerUtil.loopVar and
	 * whose body returns this.getInstance called with the remaining parameters. A generated class
	 * that carries one of them ends the forwarding chain of AbstractStaticGenerator at that arity.
	 */
	public static final MethodBuilder _GETINSTANCE0 = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar,})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, GETINSTANCE0)));

	public static final MethodBuilder _GETINSTANCE1 = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, FACTORY_PARA1,})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, GETINSTANCE1, FACTORY_PARA1)));

	public static final MethodBuilder _GETINSTANCE2 = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, FACTORY_PARA1, FACTORY_PARA2,})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, GETINSTANCE2, FACTORY_PARA1,FACTORY_PARA2)));

	public static final MethodBuilder _GETINSTANCE3 = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, FACTORY_PARA1, FACTORY_PARA2, FACTORY_PARA3,})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, GETINSTANCE3, FACTORY_PARA1,FACTORY_PARA2, FACTORY_PARA3)));

	/**
	 * Variant for the Object[] parameter: FACTORY_PARA is passed to getInstance as one argument,
	 * just as it was received.
	 */
	public static final MethodBuilder _GETINSTANCE = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, FACTORY_PARA})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, GETINSTANCE, FACTORY_PARA)));

	/**
	 * Object-typed listener parameter that leads every signature in the G_ templates, matching the
	 * T2 listener argument of AbstractGenerator.
	 */
	public static final ParameterBuilder LISTENER = new ParameterBuilder(OBJECT, "listener");

	public static final TypeReference GENERATOR_TEMPLATE = getType(AbstractGenerator.class);

	/**
	 * Listener-taking counterparts of the static templates; index k holds AbstractGenerator_(k+1).
	 */
	public static final TypeReference[] GENERATOR_TEMPLATE_ = new TypeReference[] {
			getType(AbstractGenerator_1.class),
			getType(AbstractGenerator_2.class),
			getType(AbstractGenerator_3.class),
			getType(AbstractGenerator_4.class),
			getType(AbstractGenerator_5.class),
			getType(AbstractGenerator_6.class),
			getType(AbstractGenerator_7.class),
			getType(AbstractGenerator_8.class),
	};

	/**
	 * The same set as GETINSTANCE0 to GETINSTANCE with LISTENER in front, mirroring the
	 * getInstance overloads of AbstractGenerator.
	 */
	public static final AbstractMethodBuilder G_GETINSTANCE0 = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(LISTENER);

	public static final AbstractMethodBuilder G_GETINSTANCE1 = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(LISTENER, FACTORY_PARA1);

	public static final AbstractMethodBuilder G_GETINSTANCE2 = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(LISTENER, FACTORY_PARA1, FACTORY_PARA2);

	public static final AbstractMethodBuilder G_GETINSTANCE3 = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(LISTENER, FACTORY_PARA1, FACTORY_PARA2, FACTORY_PARA3);

	public static final AbstractMethodBuilder G_GETINSTANCE = new AbstractMethodBuilder("getInstance").setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(LISTENER, FACTORY_PARA);

	/**
	 * Listener-aware counterparts of _GETINSTANCE0 to _GETINSTANCE. They take loopVar, then
	 * LISTENER, then the factory parameters, and forward all but loopVar to getInstance.
	 */
	public static final MethodBuilder _G_GETINSTANCE0 = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, LISTENER})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, G_GETINSTANCE0, LISTENER)));

	public static final MethodBuilder _G_GETINSTANCE1 = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, LISTENER, FACTORY_PARA1,})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, G_GETINSTANCE1, LISTENER, FACTORY_PARA1)));

	public static final MethodBuilder _G_GETINSTANCE2 = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, LISTENER, FACTORY_PARA1, FACTORY_PARA2,})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, G_GETINSTANCE2, LISTENER, FACTORY_PARA1,FACTORY_PARA2)));

	public static final MethodBuilder _G_GETINSTANCE3 = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, LISTENER, FACTORY_PARA1, FACTORY_PARA2, FACTORY_PARA3,})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, G_GETINSTANCE3, LISTENER, FACTORY_PARA1,FACTORY_PARA2, FACTORY_PARA3)));

	public static final MethodBuilder _G_GETINSTANCE = new MethodBuilder("_getInstance").setModifiers(Modifier.PROTECTED).setAnnotations(OVERRIDE).setReturnType(OBJECT)
			.setParameters(new ParameterBuilder[] {ListenerUtil.loopVar, LISTENER, FACTORY_PARA})
			.addContent(new ReturnStatement().setValue(new MethodCall(THIS, G_GETINSTANCE, LISTENER, FACTORY_PARA)));

	public static final Class<?> isThereAMethodProxyPara(Method matched) {
		Class<?>[] paraTypes = matched.getParameterTypes();
		Annotation[][] annotations = matched.getParameterAnnotations();
		int ii = 0;
		for (int l = paraTypes.length; ii < l; ii++) {
			for (Annotation a : annotations[ii]) {
				if (a.annotationType() == ExcludedParam.class) {
					Class<?> cz = paraTypes[ii];
					if (cz == SuperInvocation.class) {
						return cz;
					}
					if (cz == ForwardInvoker.class) {
						return cz;
					}
				}
			}
		}
		return null;
	}

    public static final int[] getPrimaryParas(Method matched) {
        Annotation[][] annotations = matched.getParameterAnnotations();
        int ii = 0;
        int len = annotations.length;
        int[] arr = new int[len];
        int idx = 0;
        // The labelled continue skips the store as soon as any one annotation of the parameter is
        // ExcludedParam.
        nextPara: for (; ii < len; ii++) {
            for (Annotation a : annotations[ii]) {
                if (a.annotationType() == ExcludedParam.class) {
                    continue nextPara;
                }
            }
            arr[idx++] = ii;
        }
        // Trims the scratch array, which is sized for the case of no exclusions, down to the idx
        // entries actually filled.
        int[] rt = new int[idx];
        System.arraycopy(arr, 0, rt, 0, idx);
        return rt;
    }

    /**
     * Joins the method name, the literal $eva_proxy and the identity hash of the Method object,
     * e.g. run followed by $eva_proxy and decimal digits. The hash belongs to the object, not the
     * signature, so the field declaration and every read of the field must be named from the same
     * Method instance, as getFieldMethodProxy does.
     */
    public static final String getProxyFieldName(Method method) {
        return new StringBuilder(method.getName()).append("$eva_proxy")
                .append(System.identityHashCode(method)).toString();
    }

    // Builds the proxy field for a super invocation or a forward invocation of the given method.
    public static final ConstantValue getFieldMethodProxy(ClassDeclaration classBuilder, TypeReference declaredClz, Method matched, Method method,
            Map<GenericUtil.TypeKey, GenericUtil.TypeValue> mapping, GeneratorConfig generatorBuilder, Class<?> proxyClz) {
        // proxy and target are the two bridge methods handed to the field's constructor. args
        // collects one cast expression per parameter of method, and aivc becomes the receiver of
        // the final call.
        MethodBuilder proxy;
        MethodBuilder target;
        // Generic parameter types are read so that getType can resolve each one against mapping
        // and the declaring class before casting.
        Type[] types = method.getGenericParameterTypes();
        Class<?> declaringClz = method.getDeclaringClass();
        int paraCount = types.length;
        ConstantValue aivc = null;
        Object[] args = new Object[paraCount];
        FieldDeclaration fd;
        // Super branch: the bridges call the superclass implementation of method from within the
        // generated class.
        if (proxyClz == SuperInvocation.class) {
            // An abstract method has no superclass body to call, so no field is built and the NULL
            // constant is returned in its place.
            if (Modifier.isAbstract(method.getModifiers())) {
                return NULL;
            }
            // target differs from proxy in being protected and in taking the loop-prefixed
            // parameter sets chosen in the switch below.
            proxy = new MethodBuilder("invokeSuperImp").setReturnType(OBJECT).setAnnotations(OVERRIDE).setExceptions(new TypeReference[] { EXCEPTION_TYPE });
            target = new MethodBuilder("_invokeSuperImp").setReturnType(OBJECT).setAnnotations(OVERRIDE).setExceptions(new TypeReference[] { EXCEPTION_TYPE })
                    .setModifiers(Modifier.PROTECTED);
            // getAnotherProxy casts its single argument to the class being built and returns that
            // object's field of the same proxy name, so one instance can hand out another
            // instance's proxy.
            MethodBuilder theOther = new MethodBuilder("getAnotherProxy").setReturnType(abstractMethodProxyType).setAnnotations(OVERRIDE)
                    .setParameters(oneParamArgs);
            theOther.addContent(new ReturnStatement().setValue(
                    propertyOfValue(new CastedArguments(classBuilder).setSource(oneParamArgs[0]), getProxyFieldName(method))));
            // The number of parameters picks the shape. Up to three parameters map one to one onto
            // firstParam, firstTwoParams or firstThreeParams, each cast to its resolved type. With
            // four or more, the proxy takes the single paraVar and argument ii is read from it
            // through indexOfValue, e.g. indexes 0 to 3 for four parameters.
            switch (paraCount) {
            case 0:
                proxy.setParameters(emptyParams);
                target.setParameters(loopOnlyParams);
                break;
            case 1:
                args[0] = new CastedArguments(getType(declaringClz, types[0], mapping)).setSource(firstParam[0]);
                proxy.setParameters(firstParam);
                target.setParameters(loopFirstParams);
                break;
            case 2:
                args[0] = new CastedArguments(getType(declaringClz, types[0], mapping)).setSource(firstTwoParams[0]);
                args[1] = new CastedArguments(getType(declaringClz, types[1], mapping)).setSource(firstTwoParams[1]);
                proxy.setParameters(firstTwoParams);
                target.setParameters(loopFirstTwoParams);
                break;
            case 3:
                args[0] = new CastedArguments(getType(declaringClz, types[0], mapping)).setSource(firstThreeParams[0]);
                args[1] = new CastedArguments(getType(declaringClz, types[1], mapping)).setSource(firstThreeParams[1]);
                args[2] = new CastedArguments(getType(declaringClz, types[2], mapping)).setSource(firstThreeParams[2]);
                proxy.setParameters(firstThreeParams);
                target.setParameters(loopFirstThreeParams);
                break;
            default:
                for (int ii = 0; ii < paraCount; ii++) {
                    args[ii] = new CastedArguments(getType(declaringClz, types[ii], mapping)).setSource(indexOfValue(paraVar, ii));
                }
                proxy.setParameters(new ParameterBuilder[] { paraVar });
                target.setParameters(loopAndVarargParams);
                break;
            }
            ConstructorCall cc;
            // A method whose last parameter type is any array, varargs or not, gets the
            // array-aware definition at index paraCount - 1; for m(String, int[]) that is
            // abstractMethodProxyDefs[1]. More parameters than that table has entries are rejected
            // with UnsupportedOperationException.
            if (paraCount >= 1 && method.getParameterTypes()[paraCount - 1].isArray()) {
                if (paraCount > ListenerUtil.abstractMethodProxyDefs.length) {
                    throw new UnsupportedOperationException("[cCIGl1002]too long the parameters containing varied part.");
                }
                cc = new ConstructorCall(ListenerUtil.abstractMethodProxyDefs[paraCount - 1]).setArguments(proxy, target, theOther);
            } else {
                cc = new ConstructorCall(ListenerUtil.abstractMethodProxyDef).setArguments(proxy, target, theOther);
            }
            // The field is typed as abstractMethodProxyType and carries the
            // getProxyFieldName(method) name that getAnotherProxy reads.
            fd = new FieldDeclaration(ListenerUtil.abstractMethodProxyType, getProxyFieldName(method)).setValue(cc);
            // The receiver is SUPER qualified by the generated class name, so the call goes to the
            // inherited implementation.
            aivc = propertyOfValue(generatorBuilder.getClassName(), SUPER);
        } else if (proxyClz == ForwardInvoker.class) {
            // Forward branch: the first bridge parameter is the object to call, cast to
            // declaredClz, and the method's own arguments follow it, shifted by one place.
            // Abstract methods are not skipped here, because the call goes to that object.
            proxy = new MethodBuilder("invokeAnother").setReturnType(OBJECT).setAnnotations(OVERRIDE).setExceptions(new TypeReference[] { EXCEPTION_TYPE });
            target = new MethodBuilder("_invokeAnotherImp").setReturnType(OBJECT).setAnnotations(OVERRIDE).setExceptions(new TypeReference[] { EXCEPTION_TYPE })
                    .setModifiers(Modifier.PROTECTED);
            // Example with two parameters: threeParamArgs[0] becomes the receiver, and
            // threeParamArgs[1] and [2] become the two casts. With four or more,
            // loopAndVarargParams[0] is the receiver and the arguments are taken by index from
            // loopAndVarargParams[1].
            switch (paraCount) {
            case 0:
                aivc = new CastedArguments(declaredClz).setSource(oneParamArgs[0]);
                proxy.setParameters(oneParamArgs);
                target.setParameters(loopFirstSingleParams);
                break;
            case 1:
                aivc = new CastedArguments(declaredClz).setSource(twoParamArgs[0]);
                args[0] = new CastedArguments(getType(declaringClz, types[0], mapping)).setSource(twoParamArgs[1]);
                proxy.setParameters(twoParamArgs);
                target.setParameters(loopFirstTwoAltParams);
                break;
            case 2:
                aivc = new CastedArguments(declaredClz).setSource(threeParamArgs[0]);
                args[0] = new CastedArguments(getType(declaringClz, types[0], mapping)).setSource(threeParamArgs[1]);
                args[1] = new CastedArguments(getType(declaringClz, types[1], mapping)).setSource(threeParamArgs[2]);
                proxy.setParameters(threeParamArgs);
                target.setParameters(loopFirstThreeExtraParams);
                break;
            case 3:
                aivc = new CastedArguments(declaredClz).setSource(fourParamArgs[0]);
                args[0] = new CastedArguments(getType(declaringClz, types[0], mapping)).setSource(fourParamArgs[1]);
                args[1] = new CastedArguments(getType(declaringClz, types[1], mapping)).setSource(fourParamArgs[2]);
                args[2] = new CastedArguments(getType(declaringClz, types[2], mapping)).setSource(fourParamArgs[3]);
                proxy.setParameters(fourParamArgs);
                target.setParameters(loopFirstFourParams);
                break;
            default:
                aivc = new CastedArguments(declaredClz).setSource(loopAndVarargParams[0]);
                for (int ii = 0; ii < paraCount; ii++) {
                    args[ii] = new CastedArguments(getType(declaringClz, types[ii], mapping)).setSource(indexOfValue(loopAndVarargParams[1], ii));
                }
                proxy.setParameters(loopAndVarargParams);
                target.setParameters(loopFirstVarargParams);
                break;
            }
            ConstructorCall cc;
            // Follows the same rule for a last parameter that is an array as the super branch, but
            // draws from abstractDelegationDefs. No getAnotherProxy method is passed in this
            // branch.
            if (paraCount >= 1 && method.getParameterTypes()[paraCount - 1].isArray()) {
                if (paraCount > abstractDelegationDefs.length) {
                    throw new UnsupportedOperationException("[cCIGl1003]too long the parameters containing varied part.");
                }
                cc = new ConstructorCall(ListenerUtil.abstractDelegationDefs[paraCount - 1]).setArguments(proxy, target);
            } else {
                cc = new ConstructorCall(ListenerUtil.abstractDelegationDef).setArguments(proxy, target);
            }
            fd = new FieldDeclaration(delegationType, getProxyFieldName(method)).setValue(cc);
        } else {
            // Any other proxyClz, null included, ends here; only SuperInvocation and
            // ForwardInvoker are handled.
            throw new IllegalStateException("[cCIGl1004]");
        }

        // Rebuilds method itself, with mapping applied, as the public @Override call target that
        // both bridges invoke.
        AbstractMethodBuilder invoked = new AbstractMethodBuilder(method, mapping).setModifiers(Modifier.PUBLIC).setAnnotations(OVERRIDE);
        // The bridges return Object, so a void call is followed by STAT_END and RETURN_NULL;
        // otherwise the call's value is returned directly. The same body object is added to both
        // proxy and target.
        if (method.getReturnType() == void.class) {
            Object[] body = {new MethodCall(aivc, invoked, args), STAT_END, RETURN_NULL};
            proxy.addContent(body);
            target.addContent(body);
        } else {
            ReturnStatement body = new ReturnStatement().setValue(new MethodCall(aivc, invoked, args));
            proxy.addContent(body);
            target.addContent(body);
        }

		// The abstract-method case in the super branch returns the NULL constant instead of a
		// field.
		return fd;
    }

	/**
	 * Null-aware equality. Two nulls give true, and a null para1 with a non-null para2 gives
	 * false. Otherwise para1.equals decides, so safeEquals("a", null) returns the result of
	 * "a".equals(null).
	 */
	@DontObfuscate
	public static final boolean safeEquals(Object para1, Object para2) {
        return para1 == null ? para2 == null : para1.equals(para2);
    }

	/**
	 * Returns 0 for null; otherwise it returns the object's own hashCode.
	 */
	@DontObfuscate
	public static final int safeHashCode(Object para1) {
        return para1 == null ? 0 : para1.hashCode();
    }

	/**
	 * A null para1 compares equal to a null para2 and greater than any non-null para2 (it returns
	 * 1). Otherwise compareTo decides and receives para2 even when para2 is null. The raw
	 * Comparable lets any pair be passed without a type parameter.
	 */
	@DontObfuscate
	public static final int safeCompareTo(Comparable para1, Object para2) {
		return para1 == null ? (para2 == null ? 0 : 1) : para1.compareTo(para2);
	}

	/**
	 * Returns a new TryCatchStatement on each call. Its catch block holds the shared
	 * REFLECTION_RUNTIME_EXCEPTION throw, which rethrows with the caught exception's message and
	 * the exception as cause.
	 */
	public static TryCatchStatement getReflectionTryCatchThrowBlock() {
		TryCatchStatement tryCatch = new TryCatchStatement();
		tryCatch.getCatchBlock().addArguments(REFLECTION_RUNTIME_EXCEPTION);
		return tryCatch;
	}

	/**
	 * Convenience form covering the whole array, from 0 to objs.length; returns block for
	 * chaining.
	 */
	public static ArgumentsBuilder<?> arrange(ArgumentsBuilder<?> block, Object[] objs, ParameterBuilder INDEX_VARAIABLE) {
		arrange(block, objs, INDEX_VARAIABLE, 0, objs.length);
		return block;
	}

	/**
	 * Emits into block a dispatch over objs[start, end) keyed on INDEX_VARAIABLE. Only less-than
	 * tests are generated, so a runtime value below start reaches the first element's branch and
	 * one at or above end reaches the last element's branch.
	 */
	public static ArgumentsBuilder<?> arrange(ArgumentsBuilder<?> block, Object[] objs, ParameterBuilder INDEX_VARAIABLE, int start, int end) {
		arrangeObjects(block, objs, INDEX_VARAIABLE, start, end);
		return block;
	}

	// Splits the range [i, i1) in halves into nested if/else blocks testing the index variable.
	private static void arrangeObjects(ArgumentsBuilder<?> block, Object[] os, ParameterBuilder ct1, int i, int i1) {
		// Example for five objects starting at 0: i2 = 0 + (5 >> 1) = 2, giving if (ct1 < 2) over
		// [0, 2) else over [2, 5). [0, 2) splits at 1, and [2, 5) splits at 3 into os[2] and a
		// further split at 4. Each object ends in its own leaf after at most three tests,
		// ceil(log2 5).
		switch(i1 - i) {
			// An empty range emits the throw statement, so the generated code fails instead of
			// falling through.
			case 0:
				block.addArguments(ILLEGAL_STATE_EXCEPTION);
				return;
			// A single slot emits its object unchanged; a null slot emits the shared
			// ILLEGAL_STATE_EXCEPTION throw instead.
			case 1:
				if (os[i] != null) {
					block.addArguments(os[i]);
				} else {
					block.addArguments(ILLEGAL_STATE_EXCEPTION);
				}
				return;
			// Two slots get one test against i + 1, the same split the default case's midpoint
			// would give.
			case 2:
				IfStatement ifBlock = new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN, ct1, i + 1));
				ElseStatement elseBlock = new ElseStatement();
				arrangeObjects(ifBlock, os, ct1, i, i + 1);
				arrangeObjects(elseBlock, os, ct1, i + 1, i1);
				block.addArguments(ifBlock, elseBlock);
				return;
			default:
				// Adding half the width to i keeps the midpoint from overflowing, since i and i1
				// are never summed. When the width is odd, the lower half gets the smaller share,
				// e.g. 2 of 5.
				int i2 = i + ((i1 - i) >> 1);
				ifBlock = new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN, ct1, i2));
				elseBlock = new ElseStatement();
				arrangeObjects(ifBlock, os, ct1, i, i2);
				arrangeObjects(elseBlock, os, ct1, i2, i1);
				block.addArguments(ifBlock, elseBlock);
				return;
		}
	}

	/**
	 * List counterpart of the array form, covering 0 to objs.size().
	 */
	public static ArgumentsBuilder<?> arrange(ArgumentsBuilder<?> block, ArrayListEx objs, ParameterBuilder INDEX_VARAIABLE) {
		arrange(block, objs, INDEX_VARAIABLE, 0, objs.size());
		return block;
	}

	public static ArgumentsBuilder<?> arrange(ArgumentsBuilder<?> block, ArrayListEx objs, ParameterBuilder INDEX_VARAIABLE, int start, int end) {
		arrangeList(block, objs, INDEX_VARAIABLE, start, end);
		return block;
	}

	/**
	 * Uses the same halving as arrangeObjects but reads elements through get(int); empty ranges
	 * and null elements likewise emit ILLEGAL_STATE_EXCEPTION.
	 */
	private static void arrangeList(ArgumentsBuilder<?> block, ArrayListEx os, ParameterBuilder ct1, int i, int i1) {
		switch(i1 - i) {
			case 0:
				block.addArguments(ILLEGAL_STATE_EXCEPTION);
				return;
			case 1:
				if (os.get(i) != null) {
					block.addArguments(os.get(i));
				} else {
					block.addArguments(ILLEGAL_STATE_EXCEPTION);
				}
				return;
			case 2:
				IfStatement ifBlock = new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN, ct1, i + 1));
				ElseStatement elseBlock = new ElseStatement();
				arrangeList(ifBlock, os, ct1, i, i + 1);
				arrangeList(elseBlock, os, ct1, i + 1, i1);
				block.addArguments(ifBlock, elseBlock);
				return;
			default:
				int i2 = i + ((i1 - i) >> 1);
				ifBlock = new IfStatement(new ConditionExpression(CompareOperator.LESS_THAN, ct1, i2));
				elseBlock = new ElseStatement();
				arrangeList(ifBlock, os, ct1, i, i2);
				arrangeList(elseBlock, os, ct1, i2, i1);
				block.addArguments(ifBlock, elseBlock);
				return;
		}
	}

	/**
	 * Concatenates the arrays, first then second, so lengths 2 and 3 give a new array of 5. When
	 * either side is empty the other array itself is returned, not a copy, so writing into the
	 * result then writes into that input.
	 */
	public static TypeReference[] merge(TypeReference[] first, TypeReference... second) {
        int len = second.length;
        if (len == 0) { return first; }
        int len0;
        if ((len0 = first.length) == 0) { return second; }
        TypeReference[] cks = new TypeReference[len0 + len];
        System.arraycopy(first, 0, cks, 0, len0);
        System.arraycopy(second, 0, cks, len0, len);
        return cks;
    }

	/**
	 * Does the same as the TypeReference merge, for Class arrays.
	 */
	public static Class<?>[] merge(Class<?>[] first, Class<?>... second) {
        int len = second.length;
        if (len == 0) { return first; }
        int len0;
        if ((len0 = first.length) == 0) { return second; }
        Class<?>[] cks = new Class<?>[len0 + len];
        System.arraycopy(first, 0, cks, 0, len0);
        System.arraycopy(second, 0, cks, len0, len);
        return cks;
    }

	/**
	 * Maps each argument to a class, in order. A WithType supplies $getType(); any other argument
	 * supplies its runtime getClass(). A null argument has no class to report and is rejected, and
	 * no arguments give an empty array.
	 */
	public static Class<?>[] getClz(Object... params) {
        int len = params.length;
        Class<?>[] cks = new Class<?>[len];
        int ii = 0;
        for (; ii < len; ii++) {
            Object paraValue = params[ii];
            if (paraValue == null) {
                throw new IllegalArgumentException("[cCIGl1031]cannot accept 'null' as a parameter.");
            }
			if (paraValue instanceof WithType) {
				cks[ii] = ((WithType) paraValue).$getType();
			} else {
				cks[ii] = paraValue.getClass();
			}
        }
        return cks;
    }

    /**
     * True only for a non-null method that is not abstract; null yields false rather than an
     * exception.
     */
    public static boolean isConcrete(Method method) { return method != null && !Modifier.isAbstract(method.getModifiers()); }


	/**
	 * Routes every getInstance overload through protected _getInstance overloads. An overload that
	 * is not overridden forwards to another one with loop + 1, either padding with
	 * EMPTY_OBJECT_ARR or spreading the array, until it reaches one a subclass overrides. Each
	 * overload throws once loop exceeds 1, so a chain started by getInstance makes at most two
	 * forwarding steps.
	 */
	public abstract static class AbstractStaticGenerator<T1> implements StaticGenerator<T1> {

		/**
		 * The cast to Object makes Java pick the fixed one-parameter overload rather than the
		 * varargs one. Trace: getInstance() calls _getInstance(0), then _getInstance(1,
		 * EMPTY_OBJECT_ARR), then _getInstance(2, EMPTY_OBJECT_ARR, EMPTY_OBJECT_ARR), which
		 * throws unless overridden.
		 */
		protected T1 _getInstance(int loop) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1005]Parameter not matched."); }
			return _getInstance(loop + 1, (Object) EMPTY_OBJECT_ARR);
		}

		protected T1 _getInstance(int loop, Object para1) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1006]Parameter not matched."); }
			return _getInstance(loop + 1, para1, EMPTY_OBJECT_ARR);
		}

		protected T1 _getInstance(int loop, Object para1, Object para2) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1007]Parameter not matched."); }
			return _getInstance(loop + 1, para1, para2, EMPTY_OBJECT_ARR);
		}

		/**
		 * With the pad added there are four arguments and no four-parameter overload, so the
		 * varargs overload receives {para1, para2, para3, EMPTY_OBJECT_ARR}.
		 */
		protected T1 _getInstance(int loop, Object para1, Object para2, Object para3) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1008]Parameter not matched."); }
			return _getInstance(loop + 1, para1, para2, para3, EMPTY_OBJECT_ARR);
		}

		/**
		 * Spreads an array of up to three elements onto the fixed overloads; for example, {a, b}
		 * at loop 0 goes to _getInstance(1, a, b). A null array becomes a single null argument,
		 * and a longer array is passed whole as one argument.
		 */
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1009]Parameter not matched."); }
			if (paras == null) { return _getInstance(loop + 1, (Object)null); }
			switch (paras.length) {
				case 0:
					return _getInstance(loop + 1);
				case 1:
					return _getInstance(loop + 1, paras[0]);
				case 2:
					return _getInstance(loop + 1, paras[0], paras[1]);
				case 3:
					return _getInstance(loop + 1, paras[0], paras[1], paras[2]);
			}
			return _getInstance(loop + 1, (Object) paras);
		}

		/**
		 * Each public entry starts the chain at loop 0.
		 */
		@Override
		public T1 getInstance() { return _getInstance(0); }

		@Override
		public T1 getInstance(Object para1) { return _getInstance(0, para1); }

		@Override
		public T1 getInstance(Object para1, Object para2) { return _getInstance(0, para1, para2); }

		@Override
		public T1 getInstance(Object para1, Object para2, Object para3) { return _getInstance(0, para1, para2, para3); }

		@Override
		public T1 getInstance(Object... paras) { return _getInstance(0, paras); }

	}

	/**
	 * The numbered subclasses replace only the varargs step. AbstractStaticGenerator_1 passes the
	 * array whole as one argument, whatever its length, instead of spreading it.
	 */
	public abstract static class AbstractStaticGenerator_1<T1> extends AbstractStaticGenerator<T1> {

		@Override
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1010]Parameter not matched."); }
			return _getInstance(loop + 1, (Object) paras);
		}

	}

	/**
	 * Splits off paras[0] and passes the rest, from ArrayUtils.tailArray(paras, 1), as a second
	 * argument. paras needs at least one element: an empty array makes paras[0] throw
	 * ArrayIndexOutOfBoundsException, and a null one throws NullPointerException.
	 */
	public abstract static class AbstractStaticGenerator_2<T1> extends AbstractStaticGenerator<T1> {

		@Override
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1011]Parameter not matched."); }
			return _getInstance(loop + 1, paras[0], ArrayUtils.tailArray(paras, 1));
		}

	}

	/**
	 * Same as AbstractStaticGenerator_2 with two leading elements, so paras needs at least two.
	 */
	public abstract static class AbstractStaticGenerator_3<T1> extends AbstractStaticGenerator<T1> {

		@Override
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1012]Parameter not matched."); }
			return _getInstance(loop + 1, paras[0], paras[1], ArrayUtils.tailArray(paras, 2));
		}

	}

	/**
	 * From AbstractStaticGenerator_4 on, the array goes through ArrayUtils.packVarArgs with a
	 * count one below the class number, 3 here up to 7 for AbstractStaticGenerator_8. Its result
	 * is passed on with loop + 1.
	 */
	public abstract static class AbstractStaticGenerator_4<T1> extends AbstractStaticGenerator<T1> {

		@Override
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1013]Parameter not matched."); }
			return _getInstance(loop + 1, ArrayUtils.packVarArgs(paras, 3));
		}

	}

	public abstract static class AbstractStaticGenerator_5<T1> extends AbstractStaticGenerator<T1> {

		@Override
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1014]Parameter not matched."); }
			return _getInstance(loop + 1, ArrayUtils.packVarArgs(paras, 4));
		}

	}

	public abstract static class AbstractStaticGenerator_6<T1> extends AbstractStaticGenerator<T1> {

		@Override
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1015]Parameter not matched."); }
			return _getInstance(loop + 1, ArrayUtils.packVarArgs(paras, 5));
		}

	}

	public abstract static class AbstractStaticGenerator_7<T1> extends AbstractStaticGenerator<T1> {

		@Override
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1016]Parameter not matched."); }
			return _getInstance(loop + 1, ArrayUtils.packVarArgs(paras, 6));
		}

	}

	public abstract static class AbstractStaticGenerator_8<T1> extends AbstractStaticGenerator<T1> {

		@Override
		protected T1 _getInstance(int loop, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1017]Parameter not matched."); }
			return _getInstance(loop + 1, ArrayUtils.packVarArgs(paras, 7));
		}

	}

	/**
	 * Routes calls the same way as AbstractStaticGenerator, carrying a T2 listener unchanged as
	 * the first argument after loop through every step. The G_ templates above build the
	 * overriding methods.
	 */
	public abstract static class AbstractGenerator<T1, T2> implements Generator<T1, T2> {

        /**
         * Trace: getInstance(l) calls _getInstance(0, l), then _getInstance(1, l,
         * EMPTY_OBJECT_ARR), then _getInstance(2, l, EMPTY_OBJECT_ARR, EMPTY_OBJECT_ARR), which
         * throws unless overridden.
         */
        protected T1 _getInstance(int loop, T2 listener) {
            if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1018]Parameter not matched."); }
            return _getInstance(loop + 1, listener, (Object) EMPTY_OBJECT_ARR);
        }

		protected T1 _getInstance(int loop, T2 listener, Object para1) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1019]Parameter not matched."); }
			return _getInstance(loop + 1, listener, para1, EMPTY_OBJECT_ARR);
		}

		protected T1 _getInstance(int loop, T2 listener, Object para1, Object para2) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1020]Parameter not matched."); }
			return _getInstance(loop + 1, listener, para1, para2, EMPTY_OBJECT_ARR);
		}

		protected T1 _getInstance(int loop, T2 listener, Object para1, Object para2, Object para3) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1021]Parameter not matched."); }
			return _getInstance(loop + 1, listener, para1, para2, para3, EMPTY_OBJECT_ARR);
		}

		/**
		 * A null paras becomes a single null argument after the listener. Arrays of length 0 to 3
		 * are spread after it, and longer ones are passed whole.
		 */
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1023]Parameter not matched."); }
			if (paras == null) { return _getInstance(loop + 1, listener, (Object)null); }
			switch (paras.length) {
				case 0:
					return _getInstance(loop + 1, listener);
				case 1:
					return _getInstance(loop + 1, listener, paras[0]);
				case 2:
					return _getInstance(loop + 1, listener, paras[0], paras[1]);
				case 3:
					return _getInstance(loop + 1, listener, paras[0], paras[1], paras[2]);
			}
			return _getInstance(loop + 1, listener, (Object) paras);
		}

		@Override
        public T1 getInstance(T2 listener) { return _getInstance(0, listener); }

		@Override
		public T1 getInstance(T2 listener, Object para1) { return _getInstance(0, listener, para1); }

		@Override
		public T1 getInstance(T2 listener, Object para1, Object para2) { return _getInstance(0, listener, para1, para2); }

		@Override
		public T1 getInstance(T2 listener, Object para1, Object para2, Object para3) { return _getInstance(0, listener, para1, para2, para3); }

		@Override
		public T1 getInstance(T2 listener, Object... paras) { return _getInstance(0, listener, paras); }

	}

	/**
	 * Like AbstractStaticGenerator_1, it passes the whole array on as one argument after the
	 * listener.
	 */
	public abstract static class AbstractGenerator_1<T1, T2> extends AbstractGenerator<T1, T2> {

		@Override
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1023]Parameter not matched."); }
			return _getInstance(loop + 1, listener, (Object) paras);
		}

	}

	/**
	 * Like AbstractStaticGenerator_2 with the listener kept first; paras must hold at least one
	 * element.
	 */
	public abstract static class AbstractGenerator_2<T1, T2> extends AbstractGenerator<T1, T2> {

		@Override
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1024]Parameter not matched."); }
			return _getInstance(loop + 1, listener, paras[0], ArrayUtils.tailArray(paras, 1));
		}

	}

	public abstract static class AbstractGenerator_3<T1, T2> extends AbstractGenerator<T1, T2> {

		@Override
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1025]Parameter not matched."); }
			return _getInstance(loop + 1, listener, paras[0], paras[1], ArrayUtils.tailArray(paras, 2));
		}

	}

	/**
	 * From AbstractGenerator_4 to AbstractGenerator_8, the array goes through
	 * ArrayUtils.packVarArgs with counts 3 to 7, and the result follows the listener.
	 */
	public abstract static class AbstractGenerator_4<T1, T2> extends AbstractGenerator<T1, T2> {

		@Override
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1026]Parameter not matched."); }
			return _getInstance(loop + 1, listener, ArrayUtils.packVarArgs(paras, 3));
		}

	}

	public abstract static class AbstractGenerator_5<T1, T2> extends AbstractGenerator<T1, T2> {

		@Override
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1027]Parameter not matched."); }
			return _getInstance(loop + 1, listener, ArrayUtils.packVarArgs(paras, 4));
		}

	}

	public abstract static class AbstractGenerator_6<T1, T2> extends AbstractGenerator<T1, T2> {

		@Override
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1028]Parameter not matched."); }
			return _getInstance(loop + 1, listener, ArrayUtils.packVarArgs(paras, 5));
		}

	}

	public abstract static class AbstractGenerator_7<T1, T2> extends AbstractGenerator<T1, T2> {

		@Override
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1029]Parameter not matched."); }
			return _getInstance(loop + 1, listener, ArrayUtils.packVarArgs(paras, 6));
		}

	}

	public abstract static class AbstractGenerator_8<T1, T2> extends AbstractGenerator<T1, T2> {

		@Override
		protected T1 _getInstance(int loop, T2 listener, Object... paras) {
			if (loop > 1) { throw new UnsupportedOperationException("[cCIGl1030]Parameter not matched."); }
			return _getInstance(loop + 1, listener, ArrayUtils.packVarArgs(paras, 7));
		}

	}

}
