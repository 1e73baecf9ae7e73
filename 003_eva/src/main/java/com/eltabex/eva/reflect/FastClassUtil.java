/*
 * Provides the shared pieces for generating fast accessor classes for constructors, methods and
 * fields. These are type references, constructor declarations and method builders that a code
 * generator places into generated subclasses, plus the abstract template classes those subclasses
 * extend. The AbstractFastMethod family sends every invoke overload through loop-counted _invoke
 * overloads. A generated subclass therefore only needs to override the overload for its own
 * argument count, and other counts are converted and retried. Each of Object's nine public methods
 * gets a hand-written FastMethod constant, and a static map from each such Method to constant
 * expressions naming these fields lets generators point at them instead of generating a class.
 * Java's textual order of static initialization matters here: the private Method fields are set in
 * the first static block before the FASTMETHOD_ constants that use them.
 */
package com.eltabex.eva.reflect;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.cg.listener.ListenerUtil;
import com.eltabex.eva.impl.AbstractMethodBuilder;
import com.eltabex.eva.impl.ArrayUtils;
import com.eltabex.eva.impl.ConstantValue;
import com.eltabex.eva.impl.ConstructorDeclaration;
import com.eltabex.eva.impl.ReflectedExecutable;
import com.eltabex.eva.impl.FastMethodInvoker;
import com.eltabex.eva.impl.MethodBuilder;
import com.eltabex.eva.impl.MethodCall;
import com.eltabex.eva.impl.ParameterBuilder;
import com.eltabex.eva.impl.ReturnStatement;
import com.eltabex.eva.impl.TypeReference;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class FastClassUtil {

	/**
	 * Holds only static members and nested templates, so it is never instantiated.
	 */
	private FastClassUtil() {
	}
	
	/**
	 * Type reference to this class itself; the second static block uses it to build constant
	 * expressions that point at this class's own public static fields, such as METHOD_TOSTRING.
	 */
	public static final TypeReference FAST_CLASS_UTIL = BuilderUtil.getType(FastClassUtil.class);
	
    /**
     * Interface types implemented by generated fast classes, for constructors, methods and fields
     * respectively.
     */
    public static final TypeReference FAST_CONSTRUCTOR_TYPE = BuilderUtil.getType(FastConstructor.class);
	public static final TypeReference FAST_METHOD_TYPE = BuilderUtil.getType(FastMethod.class);
	public static final TypeReference FAST_FIELD_TYPE = BuilderUtil.getType(FastField.class);
	
	/**
	 * Builds a field name for a fast constructor from three parts: the executable's name with each
	 * '.' turned into '_' so it stays a legal identifier, a fixed marker, and the decimal identity
	 * hash of the unwrapped object. For example, name "a.b.C" with identity hash 4711 gives
	 * "a_b_C$eva_fastCtor4711".
	 */
	public static final String getFastCtorFieldName(ReflectedExecutable<?> ctor) {
		return new StringBuilder(ctor.name().replace('.', '_')).append("$eva_fastCtor").append(System.identityHashCode(ctor.unwrap())).toString();
	}
	
	/**
	 * Unlike the constructor form, the name is kept as it is and the hash is taken from the
	 * ReflectedExecutable wrapper itself. Two wrappers of one method can therefore yield different names.
	 */
	public static final String getFastMethodFieldName(ReflectedExecutable<?> method) {
		return new StringBuilder(method.name()).append("$eva_fastMethod").append(System.identityHashCode(method)).toString();
	}
	
	/**
	 * Same scheme for fields: the field's simple name, a marker, then the identity hash of this
	 * Field instance. The suffix depends on object identity, not on Field.equals, so two distinct
	 * Field objects for one field normally give different names.
	 */
	public static final String getFastFieldFieldName(Field field) {
		return new StringBuilder(field.getName()).append("$eva_fastField").append(System.identityHashCode(field)).toString();
	}
    
    /**
     * Unnumbered templates for constructors and methods; the numbered arrays below hold the
     * variants _1 to _8.
     */
    public final static TypeReference FAST_CONSTRUCTOR_TEMPLATE = BuilderUtil.getType(AbstractFastConstructor.class);
	public final static TypeReference FAST_METHOD_TEMPLATE = BuilderUtil.getType(AbstractFastMethod.class);
    /**
     * Index i holds AbstractFastConstructor_(i+1), so a caller picking variant n must read index n
     * - 1; the eight entries line up one to one with CTOR_TEMPLATE_CTOR_.
     */
    public final static TypeReference[] FAST_CONSTRUCTOR_TEMPLATE_ = {
BuilderUtil.getType(AbstractFastConstructor_1.class), BuilderUtil.getType(AbstractFastConstructor_2.class), BuilderUtil.getType(AbstractFastConstructor_3.class), BuilderUtil.getType(AbstractFastConstructor_4.class), BuilderUtil.getType(AbstractFastConstructor_5.class), BuilderUtil.getType(AbstractFastConstructor_6.class), BuilderUtil.getType(AbstractFastConstructor_7.class), BuilderUtil.getType(AbstractFastConstructor_8.class)
};
	/**
	 * Index i holds AbstractFastMethod_(i+1), lined up one to one with METHOD_TEMPLATE_CTOR_.
	 */
	public final static TypeReference[] FAST_METHOD_TEMPLATE_ = {
BuilderUtil.getType(AbstractFastMethod_1.class), BuilderUtil.getType(AbstractFastMethod_2.class), BuilderUtil.getType(AbstractFastMethod_3.class), BuilderUtil.getType(AbstractFastMethod_4.class), BuilderUtil.getType(AbstractFastMethod_5.class), BuilderUtil.getType(AbstractFastMethod_6.class), BuilderUtil.getType(AbstractFastMethod_7.class), BuilderUtil.getType(AbstractFastMethod_8.class)
};
	/**
	 * Templates for writable and read-only field accessors.
	 */
	public final static TypeReference FAST_FIELD_TEMPLATE = BuilderUtil.getType(AbstractFastField.class);
	public final static TypeReference FAST_READONLY_FIELD_TEMPLATE = BuilderUtil.getType(AbstractReadonlyFastField.class);

    /**
     * Super-constructor declarations for the templates; each takes the single parameter
     * GeneratorUtil.FACTORY_PARA1, matching the one-argument constructors through which the
     * templates receive their Constructor, Method or Field.
     */
    public final static ConstructorDeclaration CTOR_TEMPLATE_CTOR = new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1});
	public final static ConstructorDeclaration METHOD_TEMPLATE_CTOR = new ConstructorDeclaration(FAST_METHOD_TEMPLATE).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1});
    /**
     * Parallel to FAST_CONSTRUCTOR_TEMPLATE_: entry i declares the constructor of template i, so
     * both arrays must keep the same order and length.
     */
    public static final ConstructorDeclaration[] CTOR_TEMPLATE_CTOR_ = {
new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE_[0]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE_[1]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE_[2]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE_[3]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE_[4]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE_[5]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE_[6]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_CONSTRUCTOR_TEMPLATE_[7]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1})
};
    /**
     * Parallel to FAST_METHOD_TEMPLATE_ in the same way, entry i for template i.
     */
    public final static ConstructorDeclaration[] METHOD_TEMPLATE_CTOR_ = {
new ConstructorDeclaration(FAST_METHOD_TEMPLATE_[0]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_METHOD_TEMPLATE_[1]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_METHOD_TEMPLATE_[2]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_METHOD_TEMPLATE_[3]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_METHOD_TEMPLATE_[4]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_METHOD_TEMPLATE_[5]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_METHOD_TEMPLATE_[6]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1}),
new ConstructorDeclaration(FAST_METHOD_TEMPLATE_[7]).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1})
};
    /**
     * Constructor declarations for the two field templates, each with the one FACTORY_PARA1
     * parameter.
     */
    public final static ConstructorDeclaration FIELD_TEMPLATE_CTOR = new ConstructorDeclaration(FAST_FIELD_TEMPLATE).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1});
	public final static ConstructorDeclaration READONLY_FIELD_TEMPLATE_CTOR = new ConstructorDeclaration(FAST_READONLY_FIELD_TEMPLATE).setParameters(new ParameterBuilder[]{GeneratorUtil.FACTORY_PARA1});
    
    /**
     * First parameter of every generated invoke and _invoke; it is typed Object so the generated
     * signature matches the erased T of the template methods it overrides.
     */
    public final static ParameterBuilder TARGET = new ParameterBuilder(BuilderUtil.OBJECT, "target");
	
    /**
     * Signatures of the public invoke overloads with zero to three fixed arguments after the
     * target. setModifiers(1) is the public flag of java.lang.reflect.Modifier, the same
     * visibility as AbstractFastMethod's invoke methods.
     */
    public final static AbstractMethodBuilder INVOKE0 = new AbstractMethodBuilder("invoke").setModifiers(1).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(TARGET);
    public final static AbstractMethodBuilder INVOKE1 = new AbstractMethodBuilder("invoke").setModifiers(1).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(TARGET, GeneratorUtil.FACTORY_PARA1);
	public final static AbstractMethodBuilder INVOKE2 = new AbstractMethodBuilder("invoke").setModifiers(1).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(TARGET, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2);
	public final static AbstractMethodBuilder INVOKE3 = new AbstractMethodBuilder("invoke").setModifiers(1).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(TARGET, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3);
    /**
     * Array form, taking FACTORY_PARA after the target; it pairs with the invoke(T, Object...)
     * overload.
     */
    public final static AbstractMethodBuilder INVOKE = new AbstractMethodBuilder("invoke").setModifiers(1).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(TARGET, GeneratorUtil.FACTORY_PARA);
    
    // generated _invoke(loop, ...) overrides that forward to the matching generated invoke(...)
    public final static MethodBuilder _INVOKE0 = new MethodBuilder("_invoke").setModifiers(4).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(new ParameterBuilder[]{ListenerUtil.loopVar, TARGET})
            .addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, INVOKE0, TARGET)));
	/**
	 * setModifiers(4) is the protected flag, the same visibility as AbstractFastMethod's _invoke
	 * methods. ListenerUtil.loopVar fills the loop-counter position, which the generated body
	 * never reads because it calls invoke directly.
	 */
	public final static MethodBuilder _INVOKE1 = new MethodBuilder("_invoke").setModifiers(4).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(new ParameterBuilder[]{ListenerUtil.loopVar, TARGET, GeneratorUtil.FACTORY_PARA1})
            .addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, INVOKE1, TARGET, GeneratorUtil.FACTORY_PARA1)));
    public final static MethodBuilder _INVOKE2 = new MethodBuilder("_invoke").setModifiers(4).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(new ParameterBuilder[]{ListenerUtil.loopVar, TARGET, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2})
			.addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, INVOKE2, TARGET, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2)));
    public final static MethodBuilder _INVOKE3 = new MethodBuilder("_invoke").setModifiers(4).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(new ParameterBuilder[]{ListenerUtil.loopVar, TARGET, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3})
			.addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, INVOKE3, TARGET, GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3)));
    /**
     * The array form passes FACTORY_PARA straight through to the INVOKE signature.
     */
    public final static MethodBuilder _INVOKE = new MethodBuilder("_invoke").setModifiers(4).setAnnotations(GeneratorUtil.OVERRIDE).setReturnType(BuilderUtil.OBJECT).setParameters(new ParameterBuilder[]{ListenerUtil.loopVar, TARGET, GeneratorUtil.FACTORY_PARA})
            .addContent(new ReturnStatement().setValue(new MethodCall(BuilderUtil.THIS, INVOKE, TARGET, GeneratorUtil.FACTORY_PARA)));
    
    /**
     * Prepends extPara to paras in a new array of length paras.length + 1. For example, extPara
     * "x" with paras {1, 2} gives {"x", 1, 2}. An empty paras gives {extPara}, and a null paras
     * fails when its length is read.
     */
    public static Object[] getParasWithExtraPara(Object extPara, Object... paras) {
		final int length = paras.length;
		Object[] os = new Object[length + 1];
		os[0] = extPara;
		System.arraycopy(paras, 0, os, 1, length);
		return os;
	}
    
	/**
	 * Base template for generated constructor accessors; it only stores the reflected Constructor
	 * for constructor(), and all other behaviour comes from GeneratorUtil.AbstractStaticGenerator
	 * and the generated subclass.
	 */
	public static abstract class AbstractFastConstructor<T>
			extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator<T> implements FastConstructor<T> {

		protected final Constructor<T> constructor;

		public AbstractFastConstructor(Constructor<T> constructor) {
			this.constructor = constructor;
		}

		@Override
		public Constructor<T> constructor() {
			return constructor;
		}

	}
    
    /**
     * Same shape as AbstractFastConstructor but over AbstractStaticGenerator_1; the variants _1 to
     * _8 differ only in which numbered generator base they extend.
     */
    public static abstract class AbstractFastConstructor_1<T> extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator_1<T> implements FastConstructor<T> {
		protected final Constructor<T> constructor;
		public AbstractFastConstructor_1(Constructor<T> constructor) {
			this.constructor = constructor;
		}
		@Override
		public Constructor<T> constructor() {
			return constructor;
		}
	}
	public static abstract class AbstractFastConstructor_2<T> extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator_2<T> implements FastConstructor<T> {
		protected final Constructor<T> constructor;
		public AbstractFastConstructor_2(Constructor<T> constructor) {
			this.constructor = constructor;
		}
		@Override
		public Constructor<T> constructor() {
			return constructor;
		}
	}
	public static abstract class AbstractFastConstructor_3<T> extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator_3<T> implements FastConstructor<T> {
		protected final Constructor<T> constructor;
		public AbstractFastConstructor_3(Constructor<T> constructor) {
			this.constructor = constructor;
		}
		@Override
		public Constructor<T> constructor() {
			return constructor;
		}
	}
	public static abstract class AbstractFastConstructor_4<T> extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator_4<T> implements FastConstructor<T> {
		protected final Constructor<T> constructor;
		public AbstractFastConstructor_4(Constructor<T> constructor) {
			this.constructor = constructor;
		}
		@Override
		public Constructor<T> constructor() {
			return constructor;
		}
	}
	public static abstract class AbstractFastConstructor_5<T> extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator_5<T> implements FastConstructor<T> {
		protected final Constructor<T> constructor;
		public AbstractFastConstructor_5(Constructor<T> constructor) {
			this.constructor = constructor;
		}
		@Override
		public Constructor<T> constructor() {
			return constructor;
		}
	}
	
	public static abstract class AbstractFastConstructor_6<T> extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator_6<T> implements FastConstructor<T> {
		protected final Constructor<T> constructor;
		public AbstractFastConstructor_6(Constructor<T> constructor) {
			this.constructor = constructor;
		}
		@Override
		public Constructor<T> constructor() {
			return constructor;
		}
	}

	public static abstract class AbstractFastConstructor_7<T> extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator_7<T> implements FastConstructor<T> {
		protected final Constructor<T> constructor;
		public AbstractFastConstructor_7(Constructor<T> constructor) {
			this.constructor = constructor;
		}
		@Override
		public Constructor<T> constructor() {
			return constructor;
		}
	}


	/**
	 * Last numbered constructor template, found at index 7 of FAST_CONSTRUCTOR_TEMPLATE_.
	 */
	public static abstract class AbstractFastConstructor_8<T> extends com.eltabex.eva.cg.cglib.GeneratorUtil.AbstractStaticGenerator_8<T> implements FastConstructor<T> {
		protected final Constructor<T> constructor;
		public AbstractFastConstructor_8(Constructor<T> constructor) {
			this.constructor = constructor;
		}
		@Override
		public Constructor<T> constructor() {
			return constructor;
		}
	}

	
	/**
	 * Method accessor template in which every public invoke enters the _invoke chain at loop 0. A
	 * fallback overload that is not overridden converts its arguments to another count and retries
	 * with loop + 1. A call therefore makes at most two hops before an overload reached at loop 2
	 * throws UnsupportedOperationException.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
    public static class AbstractFastMethod<T> implements FastMethodInvoker<T> {

        protected final Method method;

        public AbstractFastMethod(Method method) {
            this.method = method;
        }

        @Override
        public Method method() {
            return method;
        }
        
        // the _invoke overloads re-dispatch to each other; loop limits the recursion when no overload is implemented
        protected Object _invoke(int loop, T target) {
			// Zero arguments retry as one argument holding the empty array, cast to Object so the
			// one-argument overload is chosen over the varargs one. Trace: invoke(t) gives
			// _invoke(0, t), then _invoke(1, t, EMPTY), then the two-argument overload at loop 2,
			// which throws unless a subclass overrides one of these.
			if(loop>=2)throw new UnsupportedOperationException("[rCGFl1001]Parameter not matched.");
			return _invoke(loop+1, target, (Object)GeneratorUtil.EMPTY_OBJECT_ARR);
		}
		/**
		 * One argument retries as two, with the empty array appended; with four arguments only the
		 * fixed two-argument overload fits, so the call does not reach the varargs form.
		 */
		protected Object _invoke(int loop, T target, Object para1) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1002]Parameter not matched.");
			return _invoke(loop+1, target, para1, GeneratorUtil.EMPTY_OBJECT_ARR);
		}
		/**
		 * Two arguments retry as three, again with the empty array appended.
		 */
		protected Object _invoke(int loop, T target, Object para1, Object para2) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1003]Parameter not matched.");
			return _invoke(loop+1, target, para1, para2, GeneratorUtil.EMPTY_OBJECT_ARR);
		}
		/**
		 * Three arguments plus the empty array make six, which only the varargs overload accepts,
		 * so it gets the four-element array {para1, para2, para3, EMPTY}. At loop 1 that length
		 * matches no case there, so the array goes whole to the one-argument overload at loop 2,
		 * which throws.
		 */
		protected Object _invoke(int loop, T target, Object para1, Object para2, Object para3) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1004]Parameter not matched.");
			return _invoke(loop+1, target, para1, para2, para3, GeneratorUtil.EMPTY_OBJECT_ARR);
		}	
		/**
		 * Spreads the array onto the fixed overloads. Null becomes one null argument, lengths 0 to
		 * 3 go to the overload of that count, and longer arrays go whole to the one-argument
		 * overload. For example, invoke(t, new Object[]{a, b}) reaches _invoke(1, t, a, b).
		 */
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1005]Parameter not matched.");
			if(paras==null)return _invoke(loop+1, target, (Object)null);
			switch(paras.length) {
				case 0: return _invoke(loop+1, target);
				case 1: return _invoke(loop+1, target, paras[0]);
				case 2: return _invoke(loop+1, target, paras[0], paras[1]);
				case 3: return _invoke(loop+1, target, paras[0], paras[1], paras[2]);
			}
			return _invoke(loop+1, target, (Object)paras);
		}
		
		/**
		 * Puts extPara in front of paras. With up to two entries in paras, the call goes straight
		 * to the one- to three-argument overloads at loop 1, which leaves only one fallback hop.
		 * Longer lists are merged by getParasWithExtraPara and restart through invoke at loop 0. A
		 * null paras fails on its length.
		 */
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			switch(paras.length) {
				case 0: return _invoke(1, target, extPara);
				case 1: return _invoke(1, target, extPara, paras[0]);
				case 2: return _invoke(1, target, extPara, paras[0], paras[1]);
			}
			return invoke(target, getParasWithExtraPara(extPara, paras));
		}
		
		/**
		 * Each public overload starts the chain at loop 0; the array form binds to the varargs
		 * _invoke because Object[] is more specific than Object.
		 */
		@Override
		public Object invoke(T target) {
			return _invoke(0, target);
		}
		@Override
		public Object invoke(T target, Object para1) {
			return _invoke(0, target, para1);
		}
		@Override
		public Object invoke(T target, Object para1, Object para2) {
			return _invoke(0, target, para1, para2);
		}
		@Override
		public Object invoke(T target, Object para1, Object para2, Object para3) {
			return _invoke(0, target, para1, para2, para3);
		}
		@Override
		public Object invoke(T target, Object... paras) {
			return _invoke(0, target, paras);
		}
	}
	
	/**
	 * Variants _1 to _8 override only the varargs fallback and $invoke; each is found in
	 * FAST_METHOD_TEMPLATE_ at its number minus one.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static class AbstractFastMethod_1<T> extends AbstractFastMethod<T> {
		public AbstractFastMethod_1(Method method) {
			super(method);
		}
		
		/**
		 * The whole array becomes the single argument of the one-argument overload. $invoke below
		 * forwards only extPara, and its paras are not passed on.
		 */
		@Override
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1006]Parameter not matched.");
			return _invoke(loop+1, target, (Object)paras);
		}
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			return _invoke(1, target, extPara);
		}	
	}
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static class AbstractFastMethod_2<T> extends AbstractFastMethod<T> {
		public AbstractFastMethod_2(Method method) {
			super(method);
		}
		
		/**
		 * At loop + 1 the first element becomes para1 and the rest, from tailArray(paras, 1),
		 * becomes para2; paras needs at least one element or paras[0] throws.
		 */
		@Override
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1007]Parameter not matched.");
			return _invoke(loop+1, target, paras[0], (ArrayUtils.tailArray(paras, 1)));
		}
		/**
		 * The call has four arguments, so the fixed two-argument overload is chosen, with extPara
		 * as para1 and the paras array itself as para2.
		 */
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			return _invoke(1, target, extPara, paras);
		}	
	}
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static class AbstractFastMethod_3<T> extends AbstractFastMethod<T> {
		public AbstractFastMethod_3(Method method) {
			super(method);
		}
		
		/**
		 * The first two elements become para1 and para2 and the tail from index 2 becomes para3,
		 * so paras needs at least two elements.
		 */
		@Override
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1008]Parameter not matched.");
			return _invoke(loop+1, target, paras[0], paras[1], (ArrayUtils.tailArray(paras, 2)));
		}
		/**
		 * Shifted by one compared with the fallback: extPara, then paras[0], then the tail of
		 * paras from index 1. An empty paras throws on paras[0].
		 */
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			return _invoke(1, target, extPara, paras[0], (ArrayUtils.tailArray(paras,1)));
		}	
	}
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static class AbstractFastMethod_4<T> extends AbstractFastMethod<T> {
		public AbstractFastMethod_4(Method method) {
			super(method);
		}
		
		/**
		 * Hands the result of ArrayUtils.packVarArgs(paras, 3) to whichever overload its type
		 * selects, at loop + 1; variants _5 to _8 repeat this with counts 4 to 7.
		 */
		@Override
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1009]Parameter not matched.");
			return _invoke(loop+1, target, ArrayUtils.packVarArgs(paras, 3));
		}
		/**
		 * Replaces paras with the result of shiftVarArgs(paras, 3), writes extPara into its index
		 * 0, and passes extPara and that array to the two-argument overload.
		 */
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			paras = ArrayUtils.shiftVarArgs(paras, 3);
			paras[0] = extPara;
			return _invoke(1, target, extPara, paras);
		}	
	}
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static class AbstractFastMethod_5<T> extends AbstractFastMethod<T> {
		public AbstractFastMethod_5(Method method) {
			super(method);
		}
		
		@Override
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1010]Parameter not matched.");
			return _invoke(loop+1, target, ArrayUtils.packVarArgs(paras, 4));
		}
		/**
		 * Same steps as in _4, with count 4.
		 */
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			paras = ArrayUtils.shiftVarArgs(paras, 4);
			paras[0] = extPara;
			return _invoke(1, target, extPara, paras);
		}	
	}
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static class AbstractFastMethod_6<T> extends AbstractFastMethod<T> {
		public AbstractFastMethod_6(Method method) {
			super(method);
		}
		
		@Override
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1011]Parameter not matched.");
			return _invoke(loop+1, target, ArrayUtils.packVarArgs(paras, 5));
		}
		/**
		 * Same steps as in _4, with count 5.
		 */
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			paras = ArrayUtils.shiftVarArgs(paras, 5);
			paras[0] = extPara;
			return _invoke(1, target, extPara, paras);
		}	
	}
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static class AbstractFastMethod_7<T> extends AbstractFastMethod<T> {
		public AbstractFastMethod_7(Method method) {
			super(method);
		}
		
		@Override
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1012]Parameter not matched.");
			return _invoke(loop+1, target, ArrayUtils.packVarArgs(paras, 6));
		}
		/**
		 * Same steps as in _4, with count 6.
		 */
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			paras = ArrayUtils.shiftVarArgs(paras, 6);
			paras[0] = extPara;
			return _invoke(1, target, extPara, paras);
		}	
	}

	/**
	 * Unlike _1 to _7 this variant is abstract, so it is only usable through a subclass.
	 */
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static abstract class AbstractFastMethod_8<T> extends AbstractFastMethod<T> {
		public AbstractFastMethod_8(Method method) {
			super(method);
		}
		
		@Override
		protected Object _invoke(int loop, T target, Object... paras) {
			if(loop>1)throw new UnsupportedOperationException("[rCGFl1013]Parameter not matched.");
			return _invoke(loop+1, target, ArrayUtils.packVarArgs(paras, 7));
		}
		@Override
		public Object $invoke(T target, Object extPara, Object... paras) {
			// Same steps as in _4, with count 7.
			paras = ArrayUtils.shiftVarArgs(paras, 7);
			paras[0] = extPara;
			return _invoke(1, target, extPara, paras);
		}	
	}

    /**
     * Writable field template: isReadonly() is false, and both getValue and setValue throw
     * UnsupportedOperationException until a generated subclass overrides them.
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static class AbstractFastField<T, V> implements FastField<T, V> {
		
        protected final Field field;
        
        public AbstractFastField(Field field) {
			super();
			this.field = field;
		}

		@Override
		public Field field() {
			return field;
		}
		
        @Override
		public V getValue(T target) {
			throw new UnsupportedOperationException("[rCGFl1022]The field is writeonly");
		}

		@Override
		public boolean isReadonly() {
			return false;
		}

		@Override
		public void setValue(T target, V obj) {
			throw new UnsupportedOperationException("[rCGFl1023]The field is readonly");
		}
	}
	
	/**
	 * Read-only field template: isReadonly() reports true, and getValue and setValue throw until a
	 * subclass overrides them.
	 */
	public static class AbstractReadonlyFastField<T, V> implements FastField<T, V> {
        protected final Field field;
        
        public AbstractReadonlyFastField(Field field) {
			super();
			this.field = field;
		}

		@Override
		public Field field() {
			return field;
		}
		
        @Override
		public V getValue(T target) {
			throw new UnsupportedOperationException("[rCGFl1024]The field is writeonly");
		}

		@Override
		public boolean isReadonly() {
			return true;
		}

		@Override
		public void setValue(T target, V obj) {
			throw new UnsupportedOperationException("[rCGFl1025]The field is readonly");
		}
	}
	
	/**
	 * Object's public methods, looked up once for the FASTMETHOD_ constants below; Java's textual
	 * order of static initialization assigns them in the next static block before those constants
	 * are built.
	 */
	private final static Method toStringMethod;
	private final static Method waitMethod;
	private final static Method hashCodeMethod;
	private final static Method notifyAllMethod;
	private final static Method getClassMethod;
	private final static Method notifyMethod;
	private final static Method timedWaitMethod;
	private final static Method equalsMethod;
	private final static Method nanoWaitMethod;
	
	static {
		// The fields are final, so both checked exceptions are turned into IllegalStateException
		// here; during static initialization that surfaces as ExceptionInInitializerError and
		// leaves the class unusable.
		try {
			toStringMethod = Object.class.getMethod("toString");
			waitMethod = Object.class.getMethod("wait");
			hashCodeMethod = Object.class.getMethod("hashCode");
			notifyAllMethod = Object.class.getMethod("notifyAll");
			getClassMethod = Object.class.getMethod("getClass");
			notifyMethod = Object.class.getMethod("notify");
			timedWaitMethod = Object.class.getMethod("wait", long.class);
			equalsMethod = Object.class.getMethod("equals", Object.class);
			nanoWaitMethod = Object.class.getMethod("wait", long.class, int.class);
		} catch (SecurityException e) {
			throw new IllegalStateException(e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * Each Object-method constant overrides both invoke and the _invoke overload of its own count,
	 * so a direct call skips the chain and a call arriving by fallback still lands. For example,
	 * FASTMETHOD_TOSTRING.invoke(t, new Object[0]) goes through the varargs _invoke at loop 0 to
	 * _invoke(1, t) and returns t.toString(). A null target throws NullPointerException.
	 */
	public static final FastMethod<?> FASTMETHOD_TOSTRING = new AbstractFastMethod<Object>(toStringMethod) {
		@Override
		protected Object _invoke(int loop, Object target) {
			return target.toString();
		}

		@Override
		public Object invoke(Object target) {
			return target.toString();
		}
	};
	/**
	 * Any Exception from wait() is wrapped in ReflectionRuntimeException, including
	 * InterruptedException and the IllegalMonitorStateException thrown when the caller does not
	 * hold the target's monitor.
	 */
	public static final FastMethod<?> FASTMETHOD_WAIT = new AbstractFastMethod<Object>(waitMethod) {
		@Override
		protected Object _invoke(int loop, Object target) {
			try {
				target.wait();
				return null;
			} catch (Exception e) {
				throw new ReflectionRuntimeException("[rCGFl1014]" + e.getMessage(), e);
			}
		}

		@Override
		public Object invoke(Object target) {
			try {
				target.wait();
				return null;
			} catch (Exception e) {
				throw new ReflectionRuntimeException("[rCGFl1015]" + e.getMessage(), e);
			}
		}
	};
	/**
	 * The int from hashCode is autoboxed to Integer.
	 */
	public static final FastMethod<?> FASTMETHOD_HASHCODE = new AbstractFastMethod<Object>(hashCodeMethod) {
		@Override
		protected Object _invoke(int loop, Object target) {
			return target.hashCode();
		}

		@Override
		public Object invoke(Object target) {
			return target.hashCode();
		}
	};
	/**
	 * Returns null because notifyAll is void; like wait, it needs the caller to hold the target's
	 * monitor, and IllegalMonitorStateException propagates unwrapped.
	 */
	public static final FastMethod<?> FASTMETHOD_NOTIFYALL = new AbstractFastMethod<Object>(notifyAllMethod) {
		@Override
		protected Object _invoke(int loop, Object target) {
			target.notifyAll();
			return null;
		}

		@Override
		public Object invoke(Object target) {
			target.notifyAll();
			return null;
		}
	};
	public static final FastMethod<?> FASTMETHOD_GETCLASS = new AbstractFastMethod<Object>(getClassMethod) {
		@Override
		protected Object _invoke(int loop, Object target) {
			return target.getClass();
		}

		@Override
		public Object invoke(Object target) {
			return target.getClass();
		}
	};
	/**
	 * Returns null for the void notify, with the same monitor rule as notifyAll.
	 */
	public static final FastMethod<?> FASTMETHOD_NOTIFY = new AbstractFastMethod<Object>(notifyMethod) {
		@Override
		protected Object _invoke(int loop, Object target) {
			target.notify();
			return null;
		}

		@Override
		public Object invoke(Object target) {
			target.notify();
			return null;
		}
	};
	/**
	 * The cast to long unboxes a Long, so an Integer or other boxed type throws
	 * ClassCastException. Only InterruptedException is wrapped, so IllegalMonitorStateException,
	 * and IllegalArgumentException for a negative timeout, propagate as they are.
	 */
	public static final FastMethod<?> FASTMETHOD_WAIT2 = new AbstractFastMethod<Object>(timedWaitMethod) {
		@Override
		protected Object _invoke(int loop, Object target, Object factoryPara1) {
			try {
				target.wait((long)factoryPara1);
				return null;
			} catch (InterruptedException e) {
				throw new ReflectionRuntimeException("[rCGFl1016]" + e.getMessage(), e);
			}
		}

		@Override
		public Object invoke(Object target, Object factoryPara1) {
			try {
				target.wait((long)factoryPara1);
				return null;
			} catch (InterruptedException e) {
				throw new ReflectionRuntimeException("[rCGFl1017]" + e.getMessage(), e);
			}
		}
	};
	/**
	 * The boolean result is autoboxed to Boolean; a null argument is passed through to
	 * target.equals.
	 */
	public static final FastMethod<?> FASTMETHOD_EQUALS = new AbstractFastMethod<Object>(equalsMethod) {
		@Override
		protected Object _invoke(int loop, Object target, Object factoryPara1) {
			return target.equals(factoryPara1);
		}

		@Override
		public Object invoke(Object target, Object factoryPara1) {
			return target.equals(factoryPara1);
		}
	};

	/**
	 * The arguments must be a Long and an Integer; wait(long, int) itself throws
	 * IllegalArgumentException for nanos outside 0 to 999999 or a negative timeout.
	 */
	public static final FastMethod<?> FASTMETHOD_WAIT3 = new AbstractFastMethod<Object>(nanoWaitMethod) {
		@Override
		protected Object _invoke(int loop, Object target, Object factoryPara1, Object factoryPara2) {
			try {
				target.wait((long)factoryPara1, (int)factoryPara2);
				return null;
			} catch (InterruptedException e) {
				throw new ReflectionRuntimeException("[rCGFl1018]" + e.getMessage(), e);
			}
		}

		@Override
		public Object invoke(Object target, Object factoryPara1, Object factoryPara2) {
			try {
				target.wait((long)factoryPara1, (int)factoryPara2);
				return null;
			} catch (InterruptedException e) {
				throw new ReflectionRuntimeException("[rCGFl1019]" + e.getMessage(), e);
			}
		}
	};

	/**
	 * Public fields holding the same Object methods, assigned in the static block below. That
	 * block names these fields and the FASTMETHOD_ constants as strings, so renaming any of them
	 * breaks the expression mapped to it.
	 */
	public static final Method METHOD_TOSTRING;
	public static final Method METHOD_WAIT;
	public static final Method METHOD_HASHCODE;
	public static final Method METHOD_NOTIFYALL;
	public static final Method METHOD_GETCLASS;
	public static final Method METHOD_NOTIFY;
	public static final Method METHOD_WAIT2;
	public static final Method METHOD_EQUALS;
	public static final Method METHOD_WAIT3;

	// Object methods mapped to the static fields holding the Method and its prebuilt FastMethod
	private static final Map<Method, Tuple2<ConstantValue, ConstantValue>> fastMethodCache = new HashMap<Method, Tuple2<ConstantValue, ConstantValue>>();

	static {
		try {
			// Each entry maps a Method to two constant expressions naming this class's public
			// static fields: the Method itself and its FastMethod. These Method objects come from
			// separate getMethod calls, so lookups depend on Method.equals, which compares
			// declaring class, name, parameter and return types rather than identity.
			METHOD_TOSTRING = Object.class.getMethod("toString");
			fastMethodCache.put(METHOD_TOSTRING, new Tuple2<ConstantValue, ConstantValue>(
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_TOSTRING"),
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_TOSTRING")));
			METHOD_WAIT = Object.class.getMethod("wait");
			fastMethodCache.put(METHOD_WAIT, new Tuple2<ConstantValue, ConstantValue>(
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_WAIT"),
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_WAIT")));
			METHOD_HASHCODE = Object.class.getMethod("hashCode");
			fastMethodCache.put(METHOD_HASHCODE, new Tuple2<ConstantValue, ConstantValue>(
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_HASHCODE"),
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_HASHCODE")));
			METHOD_NOTIFYALL = Object.class.getMethod("notifyAll");
			fastMethodCache.put(METHOD_NOTIFYALL, new Tuple2<ConstantValue, ConstantValue>(
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_NOTIFYALL"),
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_NOTIFYALL")));
			METHOD_GETCLASS = Object.class.getMethod("getClass");
			fastMethodCache.put(METHOD_GETCLASS, new Tuple2<ConstantValue, ConstantValue>(
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_GETCLASS"),
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_GETCLASS")));
			METHOD_NOTIFY = Object.class.getMethod("notify");
			fastMethodCache.put(METHOD_NOTIFY, new Tuple2<ConstantValue, ConstantValue>(
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_NOTIFY"),
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_NOTIFY")));
			METHOD_WAIT2 = Object.class.getMethod("wait", long.class);
			fastMethodCache.put(METHOD_WAIT2, new Tuple2<ConstantValue, ConstantValue>(
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_WAIT2"),
					BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_WAIT2")));
			METHOD_EQUALS = Object.class.getMethod("equals", Object.class);
			fastMethodCache.put(METHOD_EQUALS, new Tuple2<ConstantValue, ConstantValue>(BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_EQUALS"), BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_EQUALS")));
			
			METHOD_WAIT3 = Object.class.getMethod("wait", long.class, int.class);
			fastMethodCache.put(METHOD_WAIT3, new Tuple2<ConstantValue, ConstantValue>(BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "METHOD_WAIT3"), BuilderUtil.propertyOfValue(FAST_CLASS_UTIL, "FASTMETHOD_WAIT3")));
		} catch (SecurityException e) {
			// Same conversion as the first static block, with distinct message codes per exception
			// type.
			throw new IllegalStateException("[rCGFl1020]" + e.getMessage(), e);
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("[rCGFl1021]" + e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the pair of constant expressions for one of Object's nine public methods, or null
	 * for any other Method. Because keys are compared with Method.equals,
	 * String.class.getMethod("getClass") finds an entry, since its declaring class is Object.
	 * String.class.getMethod("toString") finds none, because String overrides it and the declaring
	 * class differs.
	 */
	public static Tuple2<ConstantValue, ConstantValue> tryGetFastMethod(Method m) {
		return fastMethodCache.get(m);
	}
}
