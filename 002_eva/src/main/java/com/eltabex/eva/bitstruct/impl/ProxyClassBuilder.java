package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 
 * <p>
 * Return sub class of original class.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ProxyClassBuilder
{
	/**
	 * Prevent creating a instance of ProxyClassBuilder.
	 */
	private ProxyClassBuilder()
	{
		// can not create a instance of ProxyClassBuilder.
	}

	/**
	 * Name shared by the generated field and the generated method returning it. It matches
	 * ProxyTarget.precedency.
	 */
	final private static String precedencyName = "precedency";

	/**
	 * @param <T> type to delegate.
	 * @param base class to extend.
	 * @param flag whether constructors with parameters are copied.
	 * @return target, which has been modified, for the original super class.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <T extends ProxyTarget <T>> Tuple2 <SqlStatement, ConstructorBuilder> buildProxyTuple(final Class <T> base, Class<? extends T> superClass, Expression target, final boolean flag)
	{
		// Check super class validity.
		if (superClass.isInterface() || Modifier.isFinal(superClass.getModifiers()))
		{
			throw new IllegalArgumentException(new StringBuilder(
					"[tCGCr1001]Parameter 'superClass', the calss ").append(superClass.getName()).append(" cannot be final or a interface.")
					.toString());
		}
		
		// Field build.
		final FieldBuilder field = new FieldBuilder(base, precedencyName).setModifiers(18);

		// Method build.
		final ParameterizedMethod precedencyMethodBuilder = new ParameterizedMethod(precedencyName)
			.addAnnotation(GeneratorUtil.OVERRIDE)
			.setReturnType(base)
			.setModifiers(17)
			.setBody(new ReturnStatement().returnField(precedencyName));

		// Sub class.
		final SqlStatement includingTypeBuilder = new SqlStatement(ClassNameGenerator.INSTANCE.generateName(superClass))
				.addAnnotation(GeneratorUtil.SUPPRESS_WARNINGS);
		
		includingTypeBuilder.setPackage(ProxyClassBuilder.class.getPackage().getName()).setSuperClass(BuilderUtil.getType(superClass));

		// The field is private final (Modifier bits 2|16 = 18) and the precedency method public
		// final (1|16 = 17). Every generated override delegates to that method's result.
		includingTypeBuilder.addMembers(field, precedencyMethodBuilder);

		// getMethods lists public methods, inherited ones included. The signature set makes a
		// method reached through several supertypes get only one override.
		final Set<MethodSignature> methodSet = new HashSet<MethodSignature>();
		final Map bindingMap = ClassTypes.getTypeBindings(superClass);

		// Find out all abstract methods.
		for (Method superMethodToOverride : superClass.getMethods())
		{
			// Has been overrided ?
			if (methodSet.add(new MethodSignature(superMethodToOverride.getName(), superMethodToOverride.getReturnType(),
					superMethodToOverride.getParameterTypes())))
			{
				// Underlived methods should only considered if they are abstract.
				if (Modifier.isAbstract(superMethodToOverride.getModifiers()))
				{
					// A no-argument precedency() is already supplied by the generated method, so
					// it gets no forwarding override.
					if (superMethodToOverride.getName().equals(precedencyName)
							&& superMethodToOverride.getGenericParameterTypes().length == 0)
					{
						if (Modifier.isFinal(superMethodToOverride.getModifiers()))
						{
							throw new IllegalArgumentException("[tCGCr1004]");
						}
					}
					else
					{
						// Every other abstract public method becomes a public override that passes
						// its arguments to the same method on precedency().
						final ParameterizedMethod methodBuilder = new ParameterizedMethod(superMethodToOverride, bindingMap).setModifiers(1).addAnnotation(
								GeneratorUtil.OVERRIDE);
						
						// Return statement.
						final MethodCallExpr mce = new MethodCallExpr(new MethodCallExpr(BuilderUtil.THIS, precedencyMethodBuilder), methodBuilder,
								BuilderUtil.getDefaultParaNameList(superMethodToOverride.getGenericParameterTypes().length));
						
						// Void methods get a plain call statement. Others return the forwarded
						// result.
						if (superMethodToOverride.getReturnType() != void.class)
						{
							methodBuilder.appendBody(new ReturnStatement().returnExpression(mce));
						}
						else
						{
							methodBuilder.appendBody(mce, BuilderUtil.STAT_END);
						}

						includingTypeBuilder.addMembers(methodBuilder);
					}
				}
			}
		}
		
		// Assign target to the field.
		AssignStatement assignStatement = new AssignStatement(BuilderUtil.VariableOfValue(BuilderUtil.THIS, field)).setValue(target);
		
		// Find out all constructors.
		final Constructor<?>[] constructors = superClass.getConstructors();

		// getConstructors lists only public constructors. With none, a single constructor that
		// only assigns target is generated and returned.
		int length = constructors.length;
		// There is no constructor?
		if (length == 0)
		{
			// Yes, there is no constructor.
			// Create default constructor.
			
			ConstructorBuilder constructorBuilder = new ConstructorBuilder(includingTypeBuilder).addStatements(assignStatement);

			includingTypeBuilder.addMembers(constructorBuilder);
			
			return new Tuple2 <SqlStatement, ConstructorBuilder>(includingTypeBuilder, constructorBuilder);
		}

		// Without flag, the super class needs exactly one public constructor taking no arguments.
		// The returned constructor becomes the next class's target in createProxyClass.
		if (flag == false)
		{
			// There is only a default constructor?
			if (length > 1)
			{
				// No, there is more than one constructor,
				throw new IllegalArgumentException("[tCGCr1005]only can user accessed class have a parametered constructor.");
			}

			// Find out if there is default constructor?
			final Constructor<?> constructor = constructors[0];

			// length is 1 here, so this is the only public constructor.
			if (constructor.getParameterTypes().length > 0)
			{
				// No, the constructor is not default constructor?
				throw new IllegalArgumentException("[tCGCr1005]only can user accessed class have a parametered constructor.");
			}

			// The constructor isn't public?
			if (!Modifier.isPublic(constructor.getModifiers()))
			{
				// Yes, the constructor isn't public?
				throw new IllegalArgumentException("[tCGCr1005]should have a public constructor.");
			}
			
			ConstructorBuilder constructorBuilder = new ConstructorBuilder(includingTypeBuilder).addStatements(assignStatement);

			includingTypeBuilder.addMembers(constructorBuilder);
			
			return new Tuple2 <SqlStatement, ConstructorBuilder>(includingTypeBuilder, constructorBuilder);
		}

		// Copy all constructors.
		for (int i = 0; i < length; i++)
		{
			Param[] consParamNames;

			final Constructor<?> superConstructorToCopy;

			// The constructor.
			superConstructorToCopy = constructors[i];

			// With flag set, each constructor is copied. A no-argument one only assigns target.
			if (superConstructorToCopy.getParameterTypes().length == 0)
			{
				ConstructorBuilder constructorBuilder = new ConstructorBuilder(includingTypeBuilder).addStatements(assignStatement);
				
				includingTypeBuilder.addMembers(constructorBuilder);
			}
			else
			{
				// only can user accessed class have a parametered constructor.
				if (flag == false)
				{
					throw new IllegalArgumentException("[tCGCr1005]only can user accessed class have a parametered constructor.");
				}

				if (!Modifier.isPrivate(superConstructorToCopy.getModifiers()))
				{
					// Create super call builder.
					MethodRef superClassBuilder;

					// The class is a member of other class ?
					if (superClass.isMemberClass() && !Modifier.isStatic(superClass.getModifiers()))
					{
						// Yes, it is a member class and not static.
						final Class<?>[] params = new Class<?>[superConstructorToCopy.getParameterTypes().length - 1];
						// For a non-static member class the first parameter is the enclosing
						// instance. It is dropped and the super call is qualified by the enclosing
						// class, e.g. Inner(Outer, int) gives a constructor taking (int).
						System.arraycopy(superConstructorToCopy.getParameterTypes(), 1, params, 0, params.length);
						consParamNames = BuilderUtil.arrangeFunctionParameters(superClass, params, bindingMap);
						superClassBuilder = new MethodRef(BuilderUtil.propertyOfValue(BuilderUtil.getType(superClass.getEnclosingClass()).getName(), BuilderUtil.THIS_SUPER).value())
								.setParameters(consParamNames);
					}
					else
					{
						consParamNames = BuilderUtil.arrangeFunctionParameters(superClass, superConstructorToCopy.getParameterTypes(), bindingMap);
						// Other classes forward all parameters unchanged to super.
						superClassBuilder = new MethodRef(BuilderUtil.SUPER.value()).setParameters(consParamNames);
					}

					// Create constructor with parameters.
					final ConstructorBuilder constructorBuilder = new ConstructorBuilder(includingTypeBuilder)
						.setModifiers(superConstructorToCopy.getModifiers())
						.setExceptions(superConstructorToCopy.getExceptionTypes())
						.setParameters(consParamNames);

					// Call super first.
					constructorBuilder.addStatements(new MethodCallExpr(BuilderUtil.THIS, superClassBuilder, BuilderUtil.getDefaultParaNameList(consParamNames.length)), BuilderUtil.STAT_END);
					
					// A Java constructor must call super first, so the target assignment follows
					// it.
					constructorBuilder.addStatement(assignStatement);

					// Add constructor to class.
					includingTypeBuilder.addMembers(constructorBuilder);
				}
			}

		}

		// No single constructor is returned after copying. For the last class createProxyClass
		// uses only the class source.
		return new Tuple2 <SqlStatement, ConstructorBuilder>(includingTypeBuilder, null);
	}

	/**
	 * Create proxy class.
	 *
	 * @param <T> class type the instance represents.
	 * @param base class to extend.
	 * @return class with the design.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final static <T extends ProxyTarget <T>> Class<? extends T> createProxyClass(final Class <T> base, Class<? extends T>... classes)
	{
		try
		{
			// At least one class is required. The last one becomes the outermost proxy and is
			// returned.
			int len = classes.length;
			if (len == 0)
			{
				throw new IllegalArgumentException("[tCGCr1008]The number of parameter t should be more than zero.");
			}

			final SqlStatement[] stbs = new SqlStatement[len];
			
			// target
			Expression target = BuilderUtil.NULL;
			
			// Classes are chained in order: each generated subclass gets a new instance of the
			// previous one as target, and the first gets null. For A, B, C: proxyA holds null,
			// proxyB holds a new proxyA, proxyC holds a new proxyB.
			for (int i = 0, l = len - 1; i < l; i++)
			{
				final Class <? extends T> superClass = classes[i];
				
				// Is the class valid?
				if (superClass.isInterface() || Modifier.isFinal(superClass.getModifiers()))
				{
					throw new IllegalStateException(new StringBuilder(
							"[tCGCr1009]").append("the class ").append(superClass.getName()).append(" should not be final or a interface.").toString());
				}
				
				// The super class should has default constructor.
				Constructor <?> dc = superClass.getConstructor();
				// Every class but the last needs a public no-argument constructor. getConstructor
				// throws NoSuchMethodException otherwise, reported as [tCGCr1014].
				if (dc == null || dc.getParameterTypes().length != 0 || !Modifier.isPublic(dc.getModifiers()))
				{
					throw new IllegalStateException("[tCGCr10010]Only can the last class have constructor been with parameters.");
				}
				
				Tuple2 <SqlStatement, ConstructorBuilder> t2 = buildProxyTuple(base, superClass, target, false);
				// build sub class.
				target = new ConstructorRef(t2.t2);
				stbs[i] = t2.t1;
			}
			
			{
				final Class <? extends T> superClass = classes[len - 1];
				
				// Is the class valid?
				if (superClass.isInterface() || Modifier.isFinal(superClass.getModifiers()))
				{
					throw new IllegalStateException(new StringBuilder(
							"[tCGCr1011]").append("the class ").append(superClass.getName()).append(" should not be final or a interface.").toString());
				}
				
				// Only the last class may keep constructors with parameters, so flag is true here.
				Tuple2 <SqlStatement, ConstructorBuilder> t2 = buildProxyTuple(base, superClass, target, true);

				// build sub class.
				stbs[len - 1] = t2.t1;
			}

			// All sources are compiled together because each after the first refers to the
			// previous generated class. Index len - 1 is taken as the last class's proxy.
			final Class<? extends T>[] proxyClasses = (Class<? extends T>[])ConstructorFinder.compileAll(stbs);
			
			return proxyClasses[len - 1];
		}
		catch (final SecurityException e)
		{
			// Reflection failures are rethrown unchecked with the cause kept.
			throw new IllegalStateException(new StringBuilder("[tCGCr1013]").append(e.getMessage()).toString(), e);
		}
		catch (final NoSuchMethodException e)
		{
			throw new IllegalStateException(new StringBuilder("[tCGCr1014]").append(e.getMessage()).toString(), e);
		}
		
	}
}
