/*
 * Builds, once at class initialization, the shared pieces that code generation in this package
 * puts into generated classes: type handles, annotations, throw and return statements, and
 * signatures and bodies for getInstance and _getInstance. getFieldMethodProxy joins these pieces
 * into a field whose initializer creates a SuperInvocation or AnotherInvoker object that forwards
 * to one reflected method. arrange turns an array or list of code fragments into nested if/else
 * tests on an index variable. The nested abstract generator classes reshape an argument list from
 * one _getInstance overload to the next, counting hops in a depth argument, until an override of
 * the matching overload answers or the depth check throws UnsupportedOperationException.
 * safeEquals, safeHashCode and safeCompareTo accept null arguments and share their names with the
 * SAFE_ function places declared here.
 */
package com.eltabex.eva.cg.cglib;

import com.eltabex.eva.Generator;
import com.eltabex.eva.StaticGenerator;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.asm.Places;
import com.eltabex.eva.asm.Value;
import com.eltabex.eva.asm.fun.Creation;
import com.eltabex.eva.asm.fun.CtorBuilder;
import com.eltabex.eva.asm.fun.FunctionBuilder;
import com.eltabex.eva.asm.fun.FunctionPlace;
import com.eltabex.eva.asm.fun.Invocation;
import com.eltabex.eva.asm.op.Assign;
import com.eltabex.eva.asm.op.Condition;
import com.eltabex.eva.asm.op.Conditionor;
import com.eltabex.eva.asm.op.ElseThen;
import com.eltabex.eva.asm.op.IfThen;
import com.eltabex.eva.asm.op.Return;
import com.eltabex.eva.asm.op.Throw;
import com.eltabex.eva.asm.stat.AnnotationBuilder;
import com.eltabex.eva.asm.stat.BlockBuilder;
import com.eltabex.eva.asm.stat.TryCatchBuilder;
import com.eltabex.eva.asm.type.Cast;
import com.eltabex.eva.asm.type.ClassBuilder;
import com.eltabex.eva.asm.type.Type;
import com.eltabex.eva.asm.var.FieldBuilder;
import com.eltabex.eva.asm.var.VariablePlace;
import com.eltabex.eva.cg.clz.WithType;
import com.eltabex.eva.cg.listener.ListenerUtil;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.impl.AnotherInvoker;
import com.eltabex.eva.impl.ArrayUtil;
import com.eltabex.eva.impl.ClassSpec;
import com.eltabex.eva.impl.ParamTag;
import com.eltabex.eva.impl.SuperInvocation;
import com.eltabex.eva.util.GenericUtil;
import com.eltabex.eva.reflect.ReflectionRuntimeException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

/**
 * Holds only static members; the private constructor keeps the class from being instantiated.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class GeneratorUtil {
	/**
	 * Type handles for library classes, looked up once through BuilderUtil.getType so that
	 * builders can refer to them.
	 */
	public static final Type COMPARATOR = BuilderUtil.getType(Comparator.class);
	public static final Type COMPARABLE = BuilderUtil.getType(Comparable.class);

	public static final Type SYSTEM = BuilderUtil.getType(System.class);
	
	public static final Type CLASS_ARRAY_TYPE=BuilderUtil.getType(Class[].class);
	public static final Type OBJECT_ARRAY_TYPE=BuilderUtil.getType(Object[].class);
	/**
	 * Used by the constructor call in REFLECTION_RUNTIME_EXCEPTION; field initializers above the
	 * static block run first in textual order, so this is set before the block reads it.
	 */
	public static final Type REFLECTION_RUNTIME_EXCEPTION_TYPE=BuilderUtil.getType(ReflectionRuntimeException.class);
	
	public static final String FIELD_FACTORY_NAME="factory";
	
	/**
	 * Assigned in the static block below; each is one shared instance reused wherever it is
	 * placed, so changing one changes every place it appears.
	 */
	public static final AnnotationBuilder OVERRIDE;
	public static final AnnotationBuilder SUPPRESS_WARNINGS;

	public static final Throw UNSUPPORTED_OPERATION_EXCEPTION;
	public static final Throw ILLEGAL_STATE_EXCEPTION;
	public static final Throw ILLEGAL_ARGUMENT_EXCEPTION;
	
	/**
	 * Parameter declarations shared by the getInstance signatures; FACTORY_PARA is an Object[] yet
	 * carries the name factoryPara1 like FACTORY_PARA1, and the two never appear in the same
	 * parameter list built here.
	 */
	public static final VariablePlace FACTORY_PARA;
	public static final VariablePlace FACTORY_PARA1;
	public static final VariablePlace FACTORY_PARA2;
	public static final VariablePlace FACTORY_PARA3;
	public static final VariablePlace FACTORY_PARA4;
	
	/**
	 * Wrap reflected JDK methods so an Invocation can call them; resolved inside the try block,
	 * where a failed lookup stops class initialization.
	 */
	public static final FunctionPlace ASSIGNABLE;

	public static final FunctionPlace GET_CLASS;
	public static final FunctionPlace EQUALS;
	public static final FunctionPlace TO_STRING;
	public static final FunctionPlace VALUE_OF;
	public static final FunctionPlace SPLIT;
	public static final FunctionPlace GET_MESSAGE;
	public static final FunctionPlace HASHCODE;
	public static final FunctionPlace IDHASHCODE;
	
	public static final Throw REFLECTION_RUNTIME_EXCEPTION;
	
	/**
	 * Zero-length arrays shared so callers need not allocate; with no elements there is nothing to
	 * change, so sharing them is harmless. EMPTY_CLASS_ARR, EMPTY_INT_ARR and EMPTY_OBJECT_ARR
	 * alias the arrays in ArrayUtil.
	 */
	public static final Class<?>[] EMPTY_CLASS_ARR=ArrayUtil.EMPTY_CLASSES;
	public static final Class<?>[] ARRAY_OF_OBJECT_ARR_CLZ=new Class<?>[]{Object[].class};
	
	public static final boolean[] EMPTY_BOOLEAN_ARR=new boolean[0];
	public static final byte[] EMPTY_BYTE_ARR=new byte[0];
	public static final char[] EMPTY_CHAR_ARR=new char[0];
	
	public static final short[] EMPTY_SHORT_ARR=new short[0];
	public static final int[] EMPTY_INT_ARR=ArrayUtil.EMPTY_INTS;
	public static final long[] EMPTY_LONG_ARR=new long[0];
	public static final float[] EMPTY_FLOAT_ARR=new float[0];
	public static final double[] EMPTY_DOUBLE_ARR=new double[0];
	public static final String[] EMPTY_STR_ARR=new String[0];
	
	public static final byte[][] EMPTY_BYTES_ARR=new byte[0][];
	public static final Date[] EMPTY_DATE_ARR=new Date[0];
	
	public static final Object[] EMPTY_OBJECT_ARR=ArrayUtil.EMPTY_OBJECTS;

	/**
	 * JUST_RETURN carries no value, and the others return true, false or null; the cast back to
	 * Return is needed because setContent is declared with a wider result type.
	 */
	public static final Return JUST_RETURN=new Return();
	public static final Return RETURN_TRUE=(Return)new Return().setContent(BuilderUtil.TRUE);
	public static final Return RETURN_FALSE=(Return)new Return().setContent(BuilderUtil.FALSE);
	public static final Return RETURN_NULL=(Return)new Return().setContent(BuilderUtil.NULL);
	
	public static final Type GENERATOR_UTIL=BuilderUtil.getType(GeneratorUtil.class);
	
	/**
	 * Signatures with the same names as the static helpers safeEquals, safeHashCode and
	 * safeCompareTo further down; here they hold only a name, a return type and parameters, with
	 * no body.
	 */
	public static final FunctionPlace SAFE_EQUALS;
	public static final FunctionPlace SAFE_HASHCODE;
	public static final FunctionPlace SAFE_COMPARE_TO;
	
	/**
	 * Base type for static generators; the array holds eight adapter types,
	 * AbstractStaticGenerator_1 at index 0 through AbstractStaticGenerator_8 at index 7, each
	 * overriding the varargs _getInstance to split the arguments differently.
	 */
	public static final Type STATIC_GENERATOR_TEMPLATE=BuilderUtil.getType(AbstractStaticGenerator.class);
	public static final Type[] STATIC_GENERATOR_TEMPLATE_={
		 BuilderUtil.getType(AbstractStaticGenerator_1.class)
		,BuilderUtil.getType(AbstractStaticGenerator_2.class)
		,BuilderUtil.getType(AbstractStaticGenerator_3.class)
		,BuilderUtil.getType(AbstractStaticGenerator_4.class)
		,BuilderUtil.getType(AbstractStaticGenerator_5.class)
		,BuilderUtil.getType(AbstractStaticGenerator_6.class)
		,BuilderUtil.getType(AbstractStaticGenerator_7.class)
		,BuilderUtil.getType(AbstractStaticGenerator_8.class)
	};
	
	public static final FunctionPlace GETINSTANCE0;
	public static final FunctionPlace GETINSTANCE1;
	public static final FunctionPlace GETINSTANCE2;
	public static final FunctionPlace GETINSTANCE3;
	public static final FunctionPlace GETINSTANCE;

	/**
	 * Protected _getInstance methods whose body returns this.getInstance with the same arguments
	 * minus the depth; a class that carries one stops the forwarding chain of
	 * AbstractStaticGenerator at that overload.
	 */
	public static final FunctionBuilder _GETINSTANCE0;
	public static final FunctionBuilder _GETINSTANCE1;
	public static final FunctionBuilder _GETINSTANCE2;
	public static final FunctionBuilder _GETINSTANCE3;
	public static final FunctionBuilder _GETINSTANCE;

	/**
	 * Object-typed leading parameter of the Generator signatures, in the position of the T2
	 * argument of AbstractGenerator.
	 */
	public static final VariablePlace LISTENER;
	
	/**
	 * Base and eight adapter types for Generator implementations, in the same index order as
	 * STATIC_GENERATOR_TEMPLATE_.
	 */
	public static final Type GENERATOR_TEMPLATE=BuilderUtil.getType(AbstractGenerator.class);
	public static final Type[] GENERATOR_TEMPLATE_={
		 BuilderUtil.getType(AbstractGenerator_1.class)
		,BuilderUtil.getType(AbstractGenerator_2.class)
		,BuilderUtil.getType(AbstractGenerator_3.class)
		,BuilderUtil.getType(AbstractGenerator_4.class)
		,BuilderUtil.getType(AbstractGenerator_5.class)
		,BuilderUtil.getType(AbstractGenerator_6.class)
		,BuilderUtil.getType(AbstractGenerator_7.class)
		,BuilderUtil.getType(AbstractGenerator_8.class)
	};
	
	/**
	 * Same shapes as GETINSTANCE0 to GETINSTANCE and their _getInstance bodies, with LISTENER
	 * added as the first value.
	 */
	public static final FunctionPlace G_GETINSTANCE0;
	public static final FunctionPlace G_GETINSTANCE1;
	public static final FunctionPlace G_GETINSTANCE2;
	public static final FunctionPlace G_GETINSTANCE3;
	public static final FunctionPlace G_GETINSTANCE;

	public static final FunctionBuilder _G_GETINSTANCE0;
	public static final FunctionBuilder _G_GETINSTANCE1;
	public static final FunctionBuilder _G_GETINSTANCE2;
	public static final FunctionBuilder _G_GETINSTANCE3;
	public static final FunctionBuilder _G_GETINSTANCE;
	
	static{
		// getMethod throws the checked NoSuchMethodException, so these lookups sit in a try. Order
		// matters: OVERRIDE must be set before the signatures below use it, and GET_MESSAGE before
		// REFLECTION_RUNTIME_EXCEPTION calls it.
		try{
			OVERRIDE=new AnnotationBuilder(Override.class);
			// Holds an element assignment named value whose right side is a block with the strings
			// unchecked and deprecation separated by a comma; endOfSentence(false) keeps the
			// assignment from being closed as a statement inside the annotation.
			SUPPRESS_WARNINGS=(AnnotationBuilder)new AnnotationBuilder(SuppressWarnings.class)
																		.setContent(new Assign(new VariablePlace(Object.class,"value")
																							  ,new Integer[0]
																 )
																	 .endOfSentence(false)
																	 .setContent(new BlockBuilder()
															 	             .setContent(new Object[]{
															 	            		BuilderUtil.toGenerator(new Object[]{
															 	            									 BuilderUtil.getWrappedString("unchecked")
															 	            									,BuilderUtil.COMMA
															 	            									,BuilderUtil.getWrappedString("deprecation")
															 	            								}
															 	            		)
															 	            	})
															 	)
				);

			UNSUPPORTED_OPERATION_EXCEPTION=new Throw(UnsupportedOperationException.class);
			ILLEGAL_STATE_EXCEPTION=new Throw(IllegalStateException.class);
			ILLEGAL_ARGUMENT_EXCEPTION=new Throw(IllegalArgumentException.class);
			
			// The factory parameters must exist before the getInstance signatures built below list
			// them.
			FACTORY_PARA=new VariablePlace(OBJECT_ARRAY_TYPE,"factoryPara1");
			FACTORY_PARA1=new VariablePlace(BuilderUtil.OBJECT,"factoryPara1");
			FACTORY_PARA2=new VariablePlace(BuilderUtil.OBJECT,"factoryPara2");
			FACTORY_PARA3=new VariablePlace(BuilderUtil.OBJECT,"factoryPara3");
			FACTORY_PARA4=new VariablePlace(BuilderUtil.OBJECT,"factoryPara4");
			
			// Each lookup finds a public method by name and parameter types and is wrapped with
			// GenericUtil.EMPTY_MAPPING, so no type-variable bindings are applied.
			ASSIGNABLE=new FunctionPlace(Class.class.getMethod("isAssignableFrom",Class.class),GenericUtil.EMPTY_MAPPING);
			GET_CLASS=new FunctionPlace(Object.class.getMethod("getClass"),GenericUtil.EMPTY_MAPPING);
			EQUALS=new FunctionPlace(Object.class.getMethod("equals",Object.class),GenericUtil.EMPTY_MAPPING);
			TO_STRING=new FunctionPlace(Object.class.getMethod("toString"),GenericUtil.EMPTY_MAPPING);
			VALUE_OF=new FunctionPlace(Integer.class.getMethod("valueOf",String.class),GenericUtil.EMPTY_MAPPING);
			SPLIT=new FunctionPlace(String.class.getMethod("split",String.class),GenericUtil.EMPTY_MAPPING);
			GET_MESSAGE=new FunctionPlace(Exception.class.getMethod("getMessage"),GenericUtil.EMPTY_MAPPING);
			HASHCODE=new FunctionPlace(Object.class.getMethod("hashCode"),GenericUtil.EMPTY_MAPPING);
			IDHASHCODE=new FunctionPlace(System.class.getMethod("identityHashCode",Object.class),GenericUtil.EMPTY_MAPPING);
			
			// Represents throw new ReflectionRuntimeException(e.getMessage(), e), where e is the
			// variable named by TryCatchBuilder.DEFAULT_CATCH_CONDITION. The CtorBuilder
			// parameters give only the constructor's shape, a String and an Exception, and the
			// statement fits only a catch block that declares that variable.
			REFLECTION_RUNTIME_EXCEPTION=new Throw(
					new Creation(
							 new CtorBuilder(REFLECTION_RUNTIME_EXCEPTION_TYPE)
							.setParameters(new VariablePlace[]{
												 new VariablePlace(BuilderUtil.STRING,"msg")
												,new VariablePlace(BuilderUtil.EXCEPTION_TYPE,TryCatchBuilder.DEFAULT_CATCH_CONDITION.getName())
											}
							)
						,new Object[]{new Invocation(TryCatchBuilder.DEFAULT_CATCH_CONDITION,GeneratorUtil.GET_MESSAGE)
									  ,TryCatchBuilder.DEFAULT_CATCH_CONDITION
						  }
					)
			);
		}catch(Exception e){
			// A failed lookup would leave final fields unassigned, so class initialization fails
			// here with the cause kept and a tagged message.
			throw new IllegalStateException("[cCIGl1001]"+e.getMessage(),e);
		}
			
		// Nothing below throws a checked exception, so the remaining fields are built outside the
		// try.
		SAFE_EQUALS=new FunctionPlace("safeEquals")
							.setReturnType(BuilderUtil.BOOLEAN)
							.setParameters(new VariablePlace[]{
											 new VariablePlace(BuilderUtil.OBJECT,"para1")
											,new VariablePlace(BuilderUtil.OBJECT,"para2")
										});
		
		SAFE_HASHCODE=new FunctionPlace("safeHashCode")
							.setReturnType(BuilderUtil.INT)
							.setParameters(new VariablePlace[]{
											 new VariablePlace(BuilderUtil.OBJECT,"para1")
										});
		
		SAFE_COMPARE_TO=new FunctionPlace("safeCompareTo")
							.setReturnType(BuilderUtil.INT)
							.setParameters(new VariablePlace[]{
											 new VariablePlace(BuilderUtil.OBJECT,"para1")
											,new VariablePlace(BuilderUtil.OBJECT,"para2")
										});
		// Declared with an explicit empty parameter array.
		GETINSTANCE0=new FunctionPlace("getInstance")
								.setModifiers(Modifier.PUBLIC)
								.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
								.setReturnType(BuilderUtil.OBJECT)
								.setParameters(new VariablePlace[0])
			;
			GETINSTANCE1=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{FACTORY_PARA1})
			;
			GETINSTANCE2=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{FACTORY_PARA1,FACTORY_PARA2})
			;
			GETINSTANCE3=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{FACTORY_PARA1,FACTORY_PARA2,FACTORY_PARA3})
			;
			GETINSTANCE=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{FACTORY_PARA})
			;
			
			// Example: a class holding this override and getInstance() gets a call getInstance(new
			// Object[0]); the base varargs overload at depth 0 sees length 0 and calls
			// _getInstance(1), and this override answers with this.getInstance().
			_GETINSTANCE0=new FunctionBuilder("_getInstance")
							  .setModifiers(Modifier.PROTECTED)
							  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
							  .setReturnType(BuilderUtil.OBJECT)
							  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA})
							  .setContent(new Object[]{
									  		new Return()
											.setContent(
													new Invocation(BuilderUtil.THIS
																  ,GETINSTANCE0
												  )
									 		)
								  })
			;
			
			_GETINSTANCE1=new FunctionBuilder("_getInstance")
						  .setModifiers(Modifier.PROTECTED)
						  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
						  .setReturnType(BuilderUtil.OBJECT)
						  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,FACTORY_PARA1})
						  .setContent(new Object[]{
								  		new Return()
										.setContent(new Invocation(BuilderUtil.THIS
																  ,GETINSTANCE1
																  ,FACTORY_PARA1
											 	)
										 )
							  })
		;
		
			_GETINSTANCE2=new FunctionBuilder("_getInstance")
					  .setModifiers(Modifier.PROTECTED)
					  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					  .setReturnType(BuilderUtil.OBJECT)
					  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,FACTORY_PARA1,FACTORY_PARA2})
					  .setContent(new Object[]{
							  		new Return()
									.setContent(new Invocation(BuilderUtil.THIS
															  ,GETINSTANCE2
															  ,FACTORY_PARA1,FACTORY_PARA2
										 	)
									 )
						  })
			;
	
			_GETINSTANCE3=new FunctionBuilder("_getInstance")
					  .setModifiers(Modifier.PROTECTED)
					  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					  .setReturnType(BuilderUtil.OBJECT)
					  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,FACTORY_PARA1,FACTORY_PARA2,FACTORY_PARA3})
					  .setContent(new Object[]{
							  		new Return()
							  		   .setContent(new Invocation(BuilderUtil.THIS
							  									  ,GETINSTANCE3
							  									  ,FACTORY_PARA1,FACTORY_PARA2,FACTORY_PARA3
							  		   	)
						  		)
						  })
			;
	
			// Its single parameter is an Object[], which matches the varargs overload. So
			// getInstance(a, b, c) in the base class reaches it: _getInstance(0, a, b, c) forwards
			// _getInstance(1, a, b, c, EMPTY_OBJECT_ARR), which binds as varargs, and this body
			// returns this.getInstance of {a, b, c, EMPTY_OBJECT_ARR}.
			_GETINSTANCE=new FunctionBuilder("_getInstance")
					  .setModifiers(Modifier.PROTECTED)
					  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					  .setReturnType(BuilderUtil.OBJECT)
					  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,FACTORY_PARA})
					  .setContent(new Object[]{
							  			new Return().setContent(
							  						new Invocation(BuilderUtil.THIS
							  									  ,GETINSTANCE
							  									  ,FACTORY_PARA
							  		  			)			
						  		  		)
						  })
			;
	
			LISTENER=new VariablePlace(BuilderUtil.OBJECT,"listener");
	
			G_GETINSTANCE0=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{LISTENER})
			;
			G_GETINSTANCE1=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{LISTENER,FACTORY_PARA1})
			;
			G_GETINSTANCE2=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{LISTENER,FACTORY_PARA1,FACTORY_PARA2})
			;
			G_GETINSTANCE3=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{LISTENER,FACTORY_PARA1,FACTORY_PARA2,FACTORY_PARA3})
			;
			G_GETINSTANCE=new FunctionPlace("getInstance")
					.setModifiers(Modifier.PUBLIC)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setReturnType(BuilderUtil.OBJECT)
					.setParameters(new VariablePlace[]{LISTENER,FACTORY_PARA})
			;
			
			// Generator counterpart of _GETINSTANCE0: LISTENER goes ahead of any factory
			// parameters, matching the AbstractGenerator overloads whose first value is the T2
			// argument.
			_G_GETINSTANCE0=new FunctionBuilder("_getInstance")
							  .setModifiers(Modifier.PROTECTED)
							  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
							  .setReturnType(BuilderUtil.OBJECT)
							  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,LISTENER})
							  .setContent(new Object[]{
									  		new Return()
											.setContent(
													new Invocation(BuilderUtil.THIS
																  ,G_GETINSTANCE0
																  ,LISTENER
												  )
									 		)
								  })
			;
			
			_G_GETINSTANCE1=new FunctionBuilder("_getInstance")
						  .setModifiers(Modifier.PROTECTED)
						  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
						  .setReturnType(BuilderUtil.OBJECT)
						  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,LISTENER,FACTORY_PARA1})
						  .setContent(new Object[]{
								  		new Return()
										.setContent(new Invocation(BuilderUtil.THIS
																  ,G_GETINSTANCE1
																  ,LISTENER,FACTORY_PARA1
											 	)
										 )
							  })
		;
		
			_G_GETINSTANCE2=new FunctionBuilder("_getInstance")
					  .setModifiers(Modifier.PROTECTED)
					  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					  .setReturnType(BuilderUtil.OBJECT)
					  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,LISTENER,FACTORY_PARA1,FACTORY_PARA2})
					  .setContent(new Object[]{
							  		new Return()
									.setContent(new Invocation(BuilderUtil.THIS
															  ,G_GETINSTANCE2
															  ,LISTENER,FACTORY_PARA1,FACTORY_PARA2
										 	)
									 )
						  })
			;
	
			_G_GETINSTANCE3=new FunctionBuilder("_getInstance")
					  .setModifiers(Modifier.PROTECTED)
					  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					  .setReturnType(BuilderUtil.OBJECT)
					  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,LISTENER,FACTORY_PARA1,FACTORY_PARA2,FACTORY_PARA3})
					  .setContent(new Object[]{
							  		new Return()
							  		   .setContent(new Invocation(BuilderUtil.THIS
							  									  ,G_GETINSTANCE3
							  									  ,LISTENER,FACTORY_PARA1,FACTORY_PARA2,FACTORY_PARA3
							  		   	)
						  		)
						  })
			;
	
			_G_GETINSTANCE=new FunctionBuilder("_getInstance")
					  .setModifiers(Modifier.PROTECTED)
					  .setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					  .setReturnType(BuilderUtil.OBJECT)
					  .setParameters(new VariablePlace[]{ListenerUtil.DEPTH_PARA,LISTENER,FACTORY_PARA})
					  .setContent(new Object[]{
							  			new Return().setContent(
							  						new Invocation(BuilderUtil.THIS
							  									  ,G_GETINSTANCE
							  									  ,LISTENER,FACTORY_PARA
							  		  			)			
						  		  		)
						  })
			;
	}
	
	private GeneratorUtil(){}
	
	/**
	 * Returns the type of the first parameter that is annotated with ParamTag and declared exactly
	 * as SuperInvocation or AnotherInvoker; getFieldMethodProxy accepts only these two types.
	 */
	public static final Class<?> isThereAMethodProxyPara(Method method){
		Class<?>[] paras=method.getParameterTypes();
		Annotation[][] anns=method.getParameterAnnotations();
		
		// Parameters are scanned in declaration order and the first match wins; a ParamTag
		// parameter of any other type is skipped.
		for(int i=0,l=paras.length;i<l;i++){
			for(Annotation ann:anns[i]){
				if(
						ParamTag.class==ann.annotationType()
				){
					Class<?> para;
					if((para=paras[i])==SuperInvocation.class){
						return para;
					}else if(para==AnotherInvoker.class){
						return para;
					}
				}
			}
		}
		
		// Null means no qualifying parameter, which is also the result for a method without
		// parameters.
		return null;
	}
	
	/**
	 * Returns the index of every parameter not annotated with ParamTag, in order; three plain
	 * parameters give {0,1,2}, and none gives an empty array.
	 */
	public static final int[] getPrimaryParas(Method method){
		Annotation[][] anns=method.getParameterAnnotations();
		
		// Sized for the case where no parameter is tagged, then trimmed to tail entries below.
		int[] arr=new int[anns.length];
		
		int tail=0;
		
		nextPara:
		for(int i=0,l=anns.length;i<l;i++){
			for(Annotation ann:anns[i]){
				if(ParamTag.class==ann.annotationType()){
					// Moves on to the next parameter so its index is not stored.
					continue nextPara;
				}
			}
			
			arr[tail++]=i;
		}
		
		// Example: four parameters with only the second tagged leave arr as {0,2,3,0} and tail at
		// 3, so {0,2,3} is copied out.
		int[] objArr=new int[tail];
		
		System.arraycopy(arr,0,objArr,0,tail);
		
		return objArr;
	}
	
	/**
	 * Example: a Method named run whose identity hash is 12345 gives run$eva_proxy12345. The
	 * identity hash belongs to the Method object, so getFieldMethodProxy computes the field name
	 * and the getAnotherProxy accessor from the same targetMethod to make them agree.
	 */
	public static final String getProxyFieldName(Method method){
		return new StringBuilder(method.getName()).append("$eva_proxy").append(System.identityHashCode(method)).toString();
	}
	
	/**
	 * Builds a field whose initializer creates an invoker object that calls targetMethod. For
	 * SuperInvocation the call goes to the super implementation; for AnotherInvoker it goes to an
	 * object passed in as the first argument. Each incoming argument is cast to targetMethod's
	 * resolved parameter type before the call. When targetMethod is abstract and a super call is
	 * requested, the result is BuilderUtil.NULL instead of a field.
	 */
	public static final Value getFieldMethodProxy(
			 ClassBuilder builder
			,Type eva_$$Gen_Stub_
			,Method superMethod
			,Method targetMethod
			,Map<GenericUtil.TypeKey,GenericUtil.TypeValue> context
			,ClassSpec superSpec
			,Class<?>proxy
	){
		final Object invocation;
		final Value eva_$$obj;

		FunctionBuilder fob;
		FunctionBuilder _invokeProxyBuilder;
		FieldBuilder fb;
		
		// Generic parameter types are resolved against the declaring class through context, so
		// each cast names the type the target method actually expects.
		final java.lang.reflect.Type[] typeArr=targetMethod.getGenericParameterTypes();
		final Class<?> declClz=targetMethod.getDeclaringClass();

		// One cast per parameter of targetMethod; its length also picks the switch case below.
		final Object[] vArr=new Object[typeArr.length];
		
		if(proxy==SuperInvocation.class){
			// An abstract method has no super implementation to call, so no invoker is built.
			if(Modifier.isAbstract(targetMethod.getModifiers())){
				return BuilderUtil.NULL;
			}
			
			// Two methods, public invokeSuperImp and protected _invokeSuperImp, both declared to
			// throw Exception, receive the same body at the end.
			fob=new FunctionBuilder("invokeSuperImp")
					.setReturnType(BuilderUtil.OBJECT)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setExceptions(new Type[]{BuilderUtil.EXCEPTION_TYPE})
			;

			_invokeProxyBuilder=new FunctionBuilder("_invokeSuperImp")
					.setReturnType(BuilderUtil.OBJECT)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setExceptions(new Type[]{BuilderUtil.EXCEPTION_TYPE})
					.setModifiers(Modifier.PROTECTED)
			;
			
			// getAnotherProxy casts its parameter ANOTHER_PARAS0[0] to the class being built and
			// returns that object's field with the proxy name computed from the same targetMethod.
			FunctionBuilder supports=new FunctionBuilder("getAnotherProxy")
				.setReturnType(ListenerUtil.SUPER_INVOCATION_TYPE)
				.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
				.setParameters(ListenerUtil.ANOTHER_PARAS0)
			;
			
			supports.setContent(new Object[]{new Return().setContent(BuilderUtil.propertyOfValue(
																				new Cast(new Type[]{builder}).setContent(ListenerUtil.ANOTHER_PARAS0[0])
																			   ,getProxyFieldName(targetMethod)
																	  )
															 )
												});
			
			// Cases 0 to 3 use fixed parameter lists from ListenerUtil, so a two-parameter target
			// casts SUPER_PARAS2[0] and SUPER_PARAS2[1]. From four parameters on, the arguments
			// come in the single SUPER_ARGS array, and each cast reads SUPER_ARGS[i].
			switch(typeArr.length){
				case 0:{
					fob.setParameters(ListenerUtil.SUPER_PARAS0);
					_invokeProxyBuilder.setParameters(ListenerUtil.SUPER_IMP_PARAS0);
				}break;
				
				case 1:{
					vArr[0]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[0],context)})
																				.setContent(ListenerUtil.SUPER_PARAS1[0]);
	
					fob.setParameters(ListenerUtil.SUPER_PARAS1);
					_invokeProxyBuilder.setParameters(ListenerUtil.SUPER_IMP_PARAS1);
				}break;
				
				case 2:{
					vArr[0]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[0],context)})
																				.setContent(ListenerUtil.SUPER_PARAS2[0]);
					vArr[1]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[1],context)})
																				.setContent(ListenerUtil.SUPER_PARAS2[1]);
	
					fob.setParameters(ListenerUtil.SUPER_PARAS2);
					_invokeProxyBuilder.setParameters(ListenerUtil.SUPER_IMP_PARAS2);
				}break;
				
				case 3:{
					vArr[0]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[0],context)})
																				.setContent(ListenerUtil.SUPER_PARAS3[0]);
					vArr[1]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[1],context)})
																				.setContent(ListenerUtil.SUPER_PARAS3[1]);
					vArr[2]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[2],context)})
																				.setContent(ListenerUtil.SUPER_PARAS3[2]);
	
					fob.setParameters(ListenerUtil.SUPER_PARAS3);
					_invokeProxyBuilder.setParameters(ListenerUtil.SUPER_IMP_PARAS3);
				}break;
				
				default:{
					for(int i=0,l=typeArr.length;i<l;i++){
						vArr[i]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[i],context)})
								.setContent(BuilderUtil.indexOfValue(ListenerUtil.SUPER_ARGS,new Object[]{i}))
								;
					}
					
					fob.setParameters(new VariablePlace[]{ListenerUtil.SUPER_ARGS});
					_invokeProxyBuilder.setParameters(ListenerUtil.SUPER_IMP_PARAS);
				}break;
			}
			
			// A last parameter of array type selects the varargs implementation at index length-1,
			// so a three-parameter target ending in String[] uses
			// SUPER_INVOCATION_VARARGS_IMPLS[2]. Longer targets are refused before the index could
			// run past the table.
			if(
					typeArr.length>0
				&&targetMethod.getParameterTypes()[typeArr.length-1].isArray()
			){
				if(typeArr.length>ListenerUtil.SUPER_INVOCATION_VARARGS_IMPLS.length){
					throw new UnsupportedOperationException("[cCIGl1002]"+"too long the parameters containing varied part.");
				}
				
				// The created instance carries the two forwarding methods and getAnotherProxy as
				// its content.
				invocation=(new Creation(ListenerUtil.SUPER_INVOCATION_VARARGS_IMPLS[typeArr.length-1],new Object[0])).setContent(new Object[]{fob,_invokeProxyBuilder,supports});
			}else{
				invocation=(new Creation(ListenerUtil.SUPER_INVOCATION_IMPL,new Object[0])).setContent(new Object[]{fob,_invokeProxyBuilder,supports});
			}
			
			fb=(FieldBuilder)new FieldBuilder(ListenerUtil.SUPER_INVOCATION_TYPE
							,getProxyFieldName(targetMethod)
							)
						.setContent(invocation);
			
			// The call target renders as superSpec.getName2() followed by super, a qualified super
			// access. An unqualified super inside the created instance would refer to that
			// instance's own superclass.
			eva_$$obj=BuilderUtil.propertyOfValue(superSpec.getName2()
								,BuilderUtil.SUPER
					);
		}else if(proxy==AnotherInvoker.class){
			// The target object is the first parameter, cast to eva_$$Gen_Stub_; no
			// getAnotherProxy method is added in this branch.
			fob=new FunctionBuilder("invokeAnother")
					.setReturnType(BuilderUtil.OBJECT)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setExceptions(new Type[]{BuilderUtil.EXCEPTION_TYPE})
			;
			
			_invokeProxyBuilder=new FunctionBuilder("_invokeAnotherImp")
					.setReturnType(BuilderUtil.OBJECT)
					.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
					.setExceptions(new Type[]{BuilderUtil.EXCEPTION_TYPE})
					.setModifiers(Modifier.PROTECTED)
			;
			
			// Arguments start one slot after the target object, so a two-parameter target reads
			// ANOTHER_PARAS2[1] and ANOTHER_PARAS2[2]. From four parameters on, ANOTHER_PARAS[1]
			// is an array indexed once per argument.
			switch(typeArr.length){
				case 0:{
					eva_$$obj=(Value)new Cast(new Type[]{eva_$$Gen_Stub_})
										.setContent(ListenerUtil.ANOTHER_PARAS0[0]);
					
					fob.setParameters(ListenerUtil.ANOTHER_PARAS0);
					_invokeProxyBuilder.setParameters(ListenerUtil.ANOTHER_IMP_PARAS0);
				}break;
				
				case 1:{
					eva_$$obj=(Value)new Cast(new Type[]{eva_$$Gen_Stub_})
										.setContent(ListenerUtil.ANOTHER_PARAS1[0]);
					vArr[0]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[0],context)})
																				.setContent(ListenerUtil.ANOTHER_PARAS1[1]);
	
					fob.setParameters(ListenerUtil.ANOTHER_PARAS1);
					_invokeProxyBuilder.setParameters(ListenerUtil.ANOTHER_IMP_PARAS1);
				}break;
				
				case 2:{
					eva_$$obj=(Value)new Cast(new Type[]{eva_$$Gen_Stub_})
										.setContent(ListenerUtil.ANOTHER_PARAS2[0]);
					
					vArr[0]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[0],context)})
																				.setContent(ListenerUtil.ANOTHER_PARAS2[1]);
					vArr[1]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[1],context)})
																				.setContent(ListenerUtil.ANOTHER_PARAS2[2]);
	
					fob.setParameters(ListenerUtil.ANOTHER_PARAS2);
					_invokeProxyBuilder.setParameters(ListenerUtil.ANOTHER_IMP_PARAS2);
				}break;
				
				case 3:{
					eva_$$obj=(Value)new Cast(new Type[]{eva_$$Gen_Stub_})
										.setContent(ListenerUtil.ANOTHER_PARAS3[0]);
					
					vArr[0]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[0],context)})
																				.setContent(ListenerUtil.ANOTHER_PARAS3[1]);
					vArr[1]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[1],context)})
																				.setContent(ListenerUtil.ANOTHER_PARAS3[2]);
					vArr[2]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[2],context)})
																				.setContent(ListenerUtil.ANOTHER_PARAS3[3]);
	
					fob.setParameters(ListenerUtil.ANOTHER_PARAS3);
					_invokeProxyBuilder.setParameters(ListenerUtil.ANOTHER_IMP_PARAS3);
				}break;
				
				default:{
					eva_$$obj=(Value)new Cast(new Type[]{eva_$$Gen_Stub_})
										.setContent(ListenerUtil.ANOTHER_PARAS[0]);
					
					for(int i=0,l=typeArr.length;i<l;i++){
						vArr[i]=new Cast(new Type[]{BuilderUtil.getType(declClz,typeArr[i],context)})
								.setContent(BuilderUtil.indexOfValue(ListenerUtil.ANOTHER_PARAS[1],new Object[]{i}))
								;
					}
					
					fob.setParameters(ListenerUtil.ANOTHER_PARAS);
					_invokeProxyBuilder.setParameters(ListenerUtil.ANOTHER_IMP_PARAS);
				}break;
			}
			
			// Same varargs rule and length limit as the SuperInvocation branch, using
			// ANOTHER_INVOKER_VARARGS_IMPLS.
			if(
					typeArr.length>0
				&&targetMethod.getParameterTypes()[typeArr.length-1].isArray()
			){
				if(typeArr.length>ListenerUtil.ANOTHER_INVOKER_VARARGS_IMPLS.length){
					throw new UnsupportedOperationException("[cCIGl1003]"+"too long the parameters containing varied part.");
				}
				
				invocation=(new Creation(ListenerUtil.ANOTHER_INVOKER_VARARGS_IMPLS[typeArr.length-1],new Object[0])).setContent(new Object[]{fob,_invokeProxyBuilder});
			}else{
				invocation=(new Creation(ListenerUtil.ANOTHER_INVOKER_IMPL,new Object[0])).setContent(new Object[]{fob,_invokeProxyBuilder});
			}
			
			fb=(FieldBuilder)new FieldBuilder(ListenerUtil.ANOTHER_INVOKER_TYPE
							,getProxyFieldName(targetMethod)
							)
						.setContent(invocation);
		}else{
			// Any other proxy type, null included, is refused; isThereAMethodProxyPara returns
			// only the two accepted types or null.
			throw new IllegalStateException("[cCIGl1004]");
		}
		
		// Names targetMethod with generics resolved through context; within this method it serves
		// only as the call target of the forwarding invocation.
		final FunctionPlace fp=new FunctionPlace(targetMethod,context)
										.setModifiers(Modifier.PUBLIC)
										.setAnnotations(new AnnotationBuilder[]{OVERRIDE})
										;
		
		// Both methods declare an Object result, so a void target is called as a statement and
		// null is returned after it.
		if(targetMethod.getReturnType()==void.class){
			Object[] objs=new Object[]{
				new Invocation(eva_$$obj,fp,vArr)
				,BuilderUtil.STAT_END
				,RETURN_NULL
			};
			
			// Both methods get the same content objects, so their bodies are identical.
			fob.setContent(objs);
			_invokeProxyBuilder.setContent(objs);
		}else{
			Return ret=(Return)new Return().setContent(new Invocation(eva_$$obj,fp,vArr));
			
			fob.setContent(new Object[]{ret});
			_invokeProxyBuilder.setContent(new Object[]{ret});
		}
		
		// The invoker object exists only as the initializer of this field, which the caller adds
		// to the class.
		return fb;
	}
	
	/**
	 * Two nulls are equal and null is unequal to any non-null value; otherwise left.equals
	 * decides, so the result follows left's equals.
	 */
	@DontObfuscate
	public static final boolean safeEquals(Object left,Object right){
		if(left==null){
			if(right==null){
				return true;
			}else{
				return false;
			}
		}else{
			return left.equals(right);
		}
	}
	
	@DontObfuscate
	public static final int safeHashCode(Object right){
		// Null hashes to 0, the same value for every null.
		if(right==null){
			return 0;
		}else{
			return right.hashCode();
		}
	}
	
	/**
	 * A null left sorts after any non-null right by returning 1, and two nulls compare as 0. A
	 * non-null left hands right, null or not, to its own compareTo.
	 */
	@DontObfuscate
	public static final int safeCompareTo(Comparable left,Object right){
		if(left==null){
			if(right==null){
				return 0;
			}
			
			return 1;
		}
		
		return left.compareTo(right);
	}

	/**
	 * Returns a new TryCatchBuilder on each call, with only the catch block filled, holding the
	 * shared REFLECTION_RUNTIME_EXCEPTION statement; the try part is left for the caller.
	 */
	public static TryCatchBuilder getReflectionTryCatchThrowBlock(){
		TryCatchBuilder tc=null;
		
		(tc=new TryCatchBuilder())
									.getCatchBlock()
									.setContent(new Object[]{
											 		GeneratorUtil.REFLECTION_RUNTIME_EXCEPTION
											})
									;
		
		return tc;
	}
	
	/**
	 * Covers the whole array; an empty array yields a single IllegalStateException throw.
	 * blockOrElse is returned so calls can be chained.
	 */
	public static Places<?> arrange(final Places<?> blockOrElse,final Object[] content,final VariablePlace paraPos){
		arrange(blockOrElse,content,paraPos,0,content.length);
		
		return blockOrElse;
	}
	
	/**
	 * x is inclusive and y exclusive. Only less-than tests are emitted, so at run time an index
	 * below x reaches content[x] and one at or above y reaches content[y-1].
	 */
	public static Places<?> arrange(final Places<?> blockOrElse,final Object[] content,final VariablePlace paraPos,final int x,final int y){
		arrangeRange(blockOrElse,content,paraPos,x,y);
		
		return blockOrElse;
	}
	
	// binary split of [x,y) into nested if/else branches on paraPos
	private static void arrangeRange(Places<?> blockOrElse,final Object[] content,final VariablePlace paraPos,final int x,final int y){
		// Example for [0,5): z=2 gives if(p<2){if(p<1) c0 else c1} else over [2,5), where z=3
		// gives if(p<3) c2 else {if(p<4) c3 else c4}. Each of the five leaves sits under at most
		// three tests.
		switch(y-x){
			// Two entries need one test at x+1, the same split the default case would make, since
			// there z would be x+1.
			case 2:{
				IfThen no1=new IfThen(new Condition(Conditionor.LESS,paraPos,x+1));
				ElseThen el=new ElseThen();
				
				arrangeRange((Places<?>)no1,content,paraPos,x,x+1);
				arrangeRange((Places<?>)el,content,paraPos,x+1,y);
				
				blockOrElse.addContent(new Object[]{no1,el});
			}return;
			case 1:{
				// A null entry becomes a throw of IllegalStateException, so a gap fails only when
				// that index is taken at run time.
				if(content[x]!=null){
					blockOrElse.addContent(new Object[]{content[x]});
				}else{
					blockOrElse.addContent(new Object[]{GeneratorUtil.ILLEGAL_STATE_EXCEPTION});
					
					return;
				}
				
				return;
			}
			case 0:{
				// Reached only when the first range is empty; splits never produce an empty half,
				// because z lies strictly between x and y once the size is at least three.
				blockOrElse.addContent(new Object[]{GeneratorUtil.ILLEGAL_STATE_EXCEPTION});
				
				return;
			}
			
			default:{
				// Computes the midpoint by shift without forming x+y, so large bounds cannot
				// overflow; for an odd size the lower half gets the smaller share, as 5 splits
				// into 2 and 3.
				int z=x+((y-x)>>1);
				
				IfThen no1=new IfThen(new Condition(Conditionor.LESS,paraPos,z));
				ElseThen el=new ElseThen();
				
				arrangeRange((Places<?>)no1,content,paraPos,x,z);
				arrangeRange((Places<?>)el,content,paraPos,z,y);
				
				// IfThen and ElseThen are added as a pair so they form one if/else.
				blockOrElse.addContent(new Object[]{no1,el});
			}break;
		}
	}
	
	/**
	 * List form of arrange over the list's whole size.
	 */
	public static Places<?> arrange(final Places<?> blockOrElse,final ArrayListEx arrayListEx,final VariablePlace paraPos){
		arrange(blockOrElse,arrayListEx,paraPos,0,arrayListEx.size());
		
		return blockOrElse;
	}
	
	public static Places<?> arrange(final Places<?> blockOrElse,final ArrayListEx arrayListEx,final VariablePlace paraPos,final int x,final int y){
		arrangeRangeList(blockOrElse,arrayListEx,paraPos,x,y);
		
		return blockOrElse;
	}
	
	/**
	 * Same splitting as arrangeRange, reading entries with arrayListEx.get instead of array
	 * indexing.
	 */
	private static void arrangeRangeList(Places<?> blockOrElse,final ArrayListEx arrayListEx,final VariablePlace paraPos,final int x,final int y){
		switch(y-x){
			case 2:{
				IfThen no1=new IfThen(new Condition(Conditionor.LESS,paraPos,x+1));
				ElseThen el=new ElseThen();
				
				arrangeRangeList((Places<?>)no1,arrayListEx,paraPos,x,x+1);
				arrangeRangeList((Places<?>)el,arrayListEx,paraPos,x+1,y);
				
				blockOrElse.addContent(new Object[]{no1,el});
			}return;
			case 1:{
				if(arrayListEx.get(x)!=null){
					blockOrElse.addContent(new Object[]{arrayListEx.get(x)});
				}else{
					blockOrElse.addContent(new Object[]{GeneratorUtil.ILLEGAL_STATE_EXCEPTION});
					
					return;
				}
				
				return;
			}
			case 0:{
				blockOrElse.addContent(new Object[]{GeneratorUtil.ILLEGAL_STATE_EXCEPTION});
				
				return;
			}
			
			default:{
				int z=x+((y-x)>>1);
				
				IfThen no1=new IfThen(new Condition(Conditionor.LESS,paraPos,z));
				ElseThen el=new ElseThen();
				
				arrangeRangeList((Places<?>)no1,arrayListEx,paraPos,x,z);
				arrangeRangeList((Places<?>)el,arrayListEx,paraPos,z,y);
				
				blockOrElse.addContent(new Object[]{no1,el});
			}break;
		}
	}
	
	/**
	 * Concatenates arr1 then arr2, so {A,B} and {C} give {A,B,C}. If either side is empty, the
	 * other array itself is returned without a copy, so the result may share storage with an
	 * argument. Note that l1 holds arr2's length and l2 holds arr1's.
	 */
	public static Type[] merge(Type[] arr1,Type... arr2){
		int l1=arr2.length
			;
		if(l1==0){
			return arr1;
		}
		
		int l2=arr1.length
			;
		if(l2==0){
			return arr2;
		}
		
		Type[] arr3=new Type[l1+l2]
			   ;
		
		System.arraycopy(arr1,0,arr3,0,l2);
		System.arraycopy(arr2,0,arr3,l2,l1);
		
		arr1=arr3;
		
		return arr1;
	}
	
	/**
	 * Same behaviour as the Type version, for Class arrays.
	 */
	public static Class<?>[] merge(Class<?>[] arr1,Class<?>... arr2){
		int l1=arr2.length
			;
		if(l1==0){
			return arr1;
		}
		
		int l2=arr1.length
			;
		if(l2==0){
			return arr2;
		}
		
		Class<?>[] arr3=new Class[l1+l2]
			   ;
		
		System.arraycopy(arr1,0,arr3,0,l2);
		System.arraycopy(arr2,0,arr3,l2,l1);
		
		arr1=arr3;
		
		return arr1;
	}
	
	/**
	 * Maps each argument to a Class: WithType values report $getType() and others their runtime
	 * class, so getClz("a", 1) gives {String.class, Integer.class}. Zero arguments give an empty
	 * array. A null argument has no class to report and is refused.
	 */
	public static Class<?>[] getClz(Object... paras){
		Class<?>[] arr=new Class<?>[paras.length];
		Object temp;
		for(int i=0,l=arr.length;i<l;i++){
			if((temp=paras[i])==null){
				throw new IllegalArgumentException("[cCIGl1031]"+"cannot accept 'null' as a parameter.");
			}
			
			if(temp instanceof WithType){
				arr[i]=((WithType)temp).$getType();
			}else{
				arr[i]=temp.getClass();
			}
		}
		return arr;
	}
	
	/**
	 * False for null or abstract methods and true for every other method, static and native ones
	 * included.
	 */
	public static boolean isConcrete(Method m){
		if(m==null||Modifier.isAbstract(m.getModifiers())){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Each public getInstance enters the matching _getInstance at depth 0. Each _getInstance
	 * rejects a depth above 1 and otherwise forwards to a reshaped overload at depth+1, so at most
	 * two forwards happen before an override must answer. Without overrides, getInstance() goes to
	 * _getInstance(0), then _getInstance(1, EMPTY_OBJECT_ARR as one Object), then _getInstance(2,
	 * EMPTY_OBJECT_ARR, EMPTY_OBJECT_ARR), which throws with the cCIGl1007 message.
	 */
	public static abstract class AbstractStaticGenerator<T> implements StaticGenerator<T>{
		/**
		 * The cast makes the empty array a single argument, so the (int, Object) overload is
		 * chosen rather than the varargs one.
		 */
		protected T _getInstance(int deep){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1005]"+"Parameter not matched.");
			}
			return _getInstance(deep+1,(Object)EMPTY_OBJECT_ARR);
		}
		
		/**
		 * Spreads the array back into the fixed overloads: null goes on as one null argument,
		 * lengths 0 to 3 pick the overload of that arity, and longer arrays go on whole as one
		 * Object.
		 */
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1009]"+"Parameter not matched.");
			}
			if(paras==null){
				return _getInstance(deep+1,(Object)null);
			}
			
			switch (paras.length) {
				case 0:{
					return _getInstance(deep+1);
				}
				case 1:{
					return _getInstance(deep+1,paras[0]);
				}
				case 2:{
					return _getInstance(deep+1,paras[0],paras[1]);
				}
				case 3:{
					return _getInstance(deep+1,paras[0],paras[1],paras[2]);
				}
				// Example: {a,b,c,d,e} reaches the (int, Object) overload as one array.
				default:{
					return _getInstance(deep+1,(Object)paras);
				}
			}
		}
		
		/**
		 * One argument grows to two by appending EMPTY_OBJECT_ARR, which binds to (int, Object,
		 * Object) because a fixed-arity match is chosen before varargs.
		 */
		protected T _getInstance(int deep,Object para){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1006]"+"Parameter not matched.");
			}
			return _getInstance(deep+1,para,EMPTY_OBJECT_ARR);
		}
		
		/**
		 * Two arguments grow to three the same way.
		 */
		protected T _getInstance(int deep,Object para1,Object para2){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1007]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,para2,EMPTY_OBJECT_ARR);
		}
		
		protected T _getInstance(int deep,Object para1,Object para2,Object para3){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1008]"+"Parameter not matched.");
			}
			
			// Five values after the depth match no fixed overload, so this call binds as varargs
			// with {para1, para2, para3, EMPTY_OBJECT_ARR}, and that overload's default case
			// forwards the array as one Object.
			return _getInstance(deep+1,para1,para2,para3,GeneratorUtil.EMPTY_OBJECT_ARR);
		}
		
		/**
		 * Every public entry point starts at depth 0.
		 */
		public T getInstance(){
			return _getInstance(0);
		}
		
		/**
		 * An Object[] argument binds to the varargs overload, since Object[] is more specific than
		 * Object.
		 */
		public T getInstance(Object... paras){
			return _getInstance(0,paras);
		}
		
		public T getInstance(Object para){
			return _getInstance(0,para);
		}
		
		public T getInstance(Object para1,Object para2){
			return _getInstance(0,para1,para2);
		}
		
		public T getInstance(Object para1,Object para2,Object para3){
			return _getInstance(0,para1,para2,para3);
		}
	}
	
	/**
	 * Forwards the whole array as one Object, skipping the spread by arity that the base class
	 * performs.
	 */
	public static abstract class AbstractStaticGenerator_1<T> extends AbstractStaticGenerator<T>{
		@Override
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1010]"+"Parameter not matched.");
			}
			return _getInstance(deep+1,(Object)paras);
		}
	}
	
	/**
	 * Forwards the first element and ArrayUtil.tailOf(paras, 1) as two values; an empty paras
	 * makes paras[0] throw ArrayIndexOutOfBoundsException, and a null paras throws
	 * NullPointerException.
	 */
	public static abstract class AbstractStaticGenerator_2<T> extends AbstractStaticGenerator<T>{
		@Override
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1011]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,paras[0],ArrayUtil.tailOf(paras,1));
		}
	}
	
	/**
	 * Splits off the first two elements, so paras needs at least two.
	 */
	public static abstract class AbstractStaticGenerator_3<T> extends AbstractStaticGenerator<T>{
		@Override
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1012]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,paras[0],paras[1],ArrayUtil.tailOf(paras,2));
		}
	}
	
	/**
	 * The adapters _4 to _8 pass the whole array to ArrayUtil.packVarargs with 3 to 7 respectively
	 * and forward its result at depth+1.
	 */
	public static abstract class AbstractStaticGenerator_4<T> extends AbstractStaticGenerator<T>{
		@Override
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1013]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,ArrayUtil.packVarargs(paras,3));
		}
	}
	
	public static abstract class AbstractStaticGenerator_5<T> extends AbstractStaticGenerator<T>{
		@Override
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1014]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,ArrayUtil.packVarargs(paras,4));
		}
	}
	
	public static abstract class AbstractStaticGenerator_6<T> extends AbstractStaticGenerator<T>{
		@Override
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1015]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,ArrayUtil.packVarargs(paras,5));
		}
	}
	
	public static abstract class AbstractStaticGenerator_7<T> extends AbstractStaticGenerator<T>{
		@Override
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1016]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,ArrayUtil.packVarargs(paras,6));
		}
	}
	
	public static abstract class AbstractStaticGenerator_8<T> extends AbstractStaticGenerator<T>{
		@Override
		protected T _getInstance(int deep,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1017]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,ArrayUtil.packVarargs(paras,7));
		}
	}
	
	/**
	 * Same forwarding scheme as AbstractStaticGenerator with a leading T2 argument that every step
	 * keeps in front. getInstance(x) goes to _getInstance(0, x), then _getInstance(1, x,
	 * EMPTY_OBJECT_ARR as one Object), and unanswered chains end in UnsupportedOperationException
	 * at depth 2.
	 */
	public static abstract class AbstractGenerator<T1,T2> implements Generator<T1,T2>{
		protected T1 _getInstance(int deep,T2 para){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1018]"+"Parameter not matched.");
			}
			// The cast keeps the empty array a single value, selecting (int, T2, Object) rather
			// than the varargs overload.
			return _getInstance(deep+1,para,(Object)EMPTY_OBJECT_ARR);
		}
		
		protected T1 _getInstance(int deep,T2 para1,Object para2){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1019]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,para2,EMPTY_OBJECT_ARR);
		}
		
		protected T1 _getInstance(int deep,T2 para1,Object para2,Object para3){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1020]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,para2,para3,EMPTY_OBJECT_ARR);
		}
		
		/**
		 * Six values after the depth fit no fixed overload, so this binds as varargs with para1
		 * and then {para2, para3, para4, EMPTY_OBJECT_ARR}.
		 */
		protected T1 _getInstance(int deep,T2 para1,Object para2,Object para3,Object para4){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1021]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,para2,para3,para4,EMPTY_OBJECT_ARR);
		}
		
		/**
		 * Spreads paras after para1: null goes on as one null, lengths 0 to 3 go to the fixed
		 * overloads, and longer arrays go on as one Object.
		 */
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1023]"+"Parameter not matched.");
			}
			if(paras==null){
				return _getInstance(deep+1,para1,(Object)null);
			}
			
			switch (paras.length) {
				case 0:{
					return _getInstance(deep+1,para1);
				}
				case 1:{
					return _getInstance(deep+1,para1,paras[0]);
				}
				case 2:{
					return _getInstance(deep+1,para1,paras[0],paras[1]);
				}
				case 3:{
					return _getInstance(deep+1,para1,paras[0],paras[1],paras[2]);
				}
				default:{
					return _getInstance(deep+1,para1,(Object)paras);
				}
			}
		}
		
		public T1 getInstance(T2 para0){
			return _getInstance(0,para0);
		}
		
		public T1 getInstance(T2 para1,Object para2,Object para3,Object para4){
			return _getInstance(0,para1,para2,para3,para4);
		}
		
		public T1 getInstance(T2 para1,Object para2,Object para3){
			return _getInstance(0,para1,para2,para3);
		}
		
		public T1 getInstance(T2 para1,Object para2){
			return _getInstance(0,para1,para2);
		}
		
		/**
		 * parameters binds to the varargs overload because Object[] is more specific than Object.
		 */
		public T1 getInstance(T2 para,Object... parameters){
			return _getInstance(0,para,parameters);
		}
	}
	
	/**
	 * Each Generator adapter keeps para1 in front and reshapes only paras: _1 forwards it whole,
	 * _2 and _3 split off one or two leading elements with ArrayUtil.tailOf, and _4 to _8 use
	 * ArrayUtil.packVarargs with 3 to 7.
	 */
	public static abstract class AbstractGenerator_1<T1,T2> extends AbstractGenerator<T1,T2>{
		@Override
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1023]"+"Parameter not matched.");
			}
			return _getInstance(deep+1,para1,(Object)paras);
		}
	}
	
	public static abstract class AbstractGenerator_2<T1,T2> extends AbstractGenerator<T1,T2>{
		@Override
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1024]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,paras[0],ArrayUtil.tailOf(paras,1));
		}
	}
	
	public static abstract class AbstractGenerator_3<T1,T2> extends AbstractGenerator<T1,T2>{
		@Override
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1025]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,paras[0],paras[1],ArrayUtil.tailOf(paras,2));
		}
	}
	
	public static abstract class AbstractGenerator_4<T1,T2> extends AbstractGenerator<T1,T2>{
		@Override
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1026]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,ArrayUtil.packVarargs(paras,3));
		}
	}
	
	public static abstract class AbstractGenerator_5<T1,T2> extends AbstractGenerator<T1,T2>{
		@Override
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1027]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,ArrayUtil.packVarargs(paras,4));
		}
	}
	
	public static abstract class AbstractGenerator_6<T1,T2> extends AbstractGenerator<T1,T2>{
		@Override
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1028]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,ArrayUtil.packVarargs(paras,5));
		}
	}
	
	public static abstract class AbstractGenerator_7<T1,T2> extends AbstractGenerator<T1,T2>{
		@Override
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1029]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,ArrayUtil.packVarargs(paras,6));
		}
	}

	public static abstract class AbstractGenerator_8<T1,T2> extends AbstractGenerator<T1,T2>{
		@Override
		protected T1 _getInstance(int deep,T2 para1,Object... paras){
			if(deep>1){
				throw new UnsupportedOperationException("[cCIGl1030]"+"Parameter not matched.");
			}
			
			return _getInstance(deep+1,para1,ArrayUtil.packVarargs(paras,7));
		}
	}
}
