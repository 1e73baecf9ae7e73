/*
 * Describes a method signature without a body and renders it as a Java declaration ending in a
 * semicolon. Its state comes either from chained setters or from a reflected Method, whose generic
 * types are resolved against the declaring class through the unknowns map. appendTo writes
 * annotations, modifiers, return type, name, the parameter list and an optional throws clause, in
 * that order. The getters expose the same state to callers such as MethodCall, which uses it to
 * check arguments and to report the return type and exceptions.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Method generator to generate a method without body.
 * 
 * <pre>
 * &lt;Modifier&gt; &lt;ReturnType&gt; &lt;Name&gt;();
 * </pre>
 * 
 * @see java.lang.reflect.Modifier
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class AbstractMethodBuilder extends CodeBuilder implements Executable {
	private final String name;
	/**
	 * Defaults to public abstract with a void return, and no parameters, exceptions or
	 * annotations.
	 */
	private int modifiers = Modifier.PUBLIC | Modifier.ABSTRACT;
	private TypeReference returnType = BuilderUtil.VOID;
	private ParameterBuilder[] parameters = new ParameterBuilder[0];
	/**
	 * Holds resolved type names rather than classes, and both setExceptions overloads convert
	 * their input into this form.
	 */
	private String[] exceptions = new String[0];
	private AnnotationDeclaration[] annotations = new AnnotationDeclaration[0];

	/**
	 * Construct a method with method's name.
	 * 
	 * @param name
	 *            method's name
	 */
	public AbstractMethodBuilder(String name) {
		this.name = name;
	}

	/**
	 * Create a method using reflection.
	 */
	public AbstractMethodBuilder(Method method,
			Map<GenericUtil.TypeKey, GenericUtil.TypeValue> unknowns) {
		this.name = method.getName();
		// Reflected modifiers replace the public abstract default, so a concrete method keeps its
		// own flags.
		setModifiers(method.getModifiers());
		// Type variables in the return type are resolved through unknowns to a concrete class
		// before being converted to a type reference.
		Class<?> rt = GenericUtil.resolveClass(
				method.getDeclaringClass(),
				method.getGenericReturnType(), unknowns);
		setReturnType(rt);
		setParameters(BuilderUtil.arrangeFunctionParameters(method.getDeclaringClass(),
				method.getGenericParameterTypes(), unknowns));
		setExceptions(GenericUtil.resolveClasses(method.getDeclaringClass(),
				method.getExceptionTypes(), unknowns));
	}

	/**
	 * Set method's modifiers.
	 */
	public AbstractMethodBuilder setModifiers(int modifiers) {
		this.modifiers = modifiers;
		return this;
	}

	/**
	 * Set return type.
	 */
	public AbstractMethodBuilder setReturnType(TypeReference returnType) {
		this.returnType = returnType;
		return this;
	}

	/**
	 * Set return type by class reference.
	 */
	public AbstractMethodBuilder setReturnType(Class<?> returnType) {
		this.returnType = BuilderUtil.getType(returnType);
		return this;
	}

	/**
	 * Set method's parameters.
	 */
	public AbstractMethodBuilder setParameters(ParameterBuilder... parameters) {
		// Null is rejected, but an empty array is allowed and means no parameters.
		if(parameters==null){
			throw new IllegalArgumentException("[fAMFe1001]paramter null.");
		}
		this.parameters = parameters;
		return this;
	}

	/**
	 * Set method's exceptions.
	 */
	public AbstractMethodBuilder setExceptions(ClassDeclaration... exceptions) {
		// A null array fails here with NullPointerException. Each declaration is reduced to its
		// name string, so a later change to that declaration does not reach this builder.
		int len = exceptions.length;
		this.exceptions = new String[exceptions.length];
		for (int i = 0; i < len; i++) {
			this.exceptions[i] = exceptions[i].getName();
		}
		return this;
	}

	/**
	 * Set exceptions by class references.
	 */
	public AbstractMethodBuilder setExceptions(Class<?>... exceptions) {
		int len = exceptions.length;
		this.exceptions = new String[exceptions.length];
		for (int i = 0; i < len; i++) {
			this.exceptions[i] = BuilderUtil.getType(exceptions[i]).getName();
		}
		return this;
	}

	/**
	 * Set method's annotations.
	 */
	public AbstractMethodBuilder setAnnotations(
			AnnotationDeclaration... annotations) {
		this.annotations = annotations;
		return this;
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		BuilderUtil.appendAnnotations(builder, level, true, annotations);
		BuilderUtil.appendModifier(modifiers, builder);
		builder.append(returnType.getName()).append(" ").append(name)
				.append("(");
		BuilderUtil.appendArgs(builder, ", ", parameters);
		builder.append(")");
		// The throws clause is written only when at least one exception is set; for example, two
		// names A and B are joined with ", " after " throws ".
		if (exceptions.length > 0) {
			builder.append(" throws ");
			BuilderUtil.appendArgs(builder, ", ", exceptions);
		}
		// A semicolon takes the place of a body, which is what sets this apart from
		// MethodBuilder's braced output.
		builder.append(";");
		BuilderUtil.nextLine(builder, level);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String[] getExceptionNames() {
		// Returns the internal array itself, so a caller that modifies it changes what appendTo
		// writes.
		return exceptions;
	}

	@Override
	public ParameterBuilder[] getParameters() {
		return parameters;
	}

	@Override
	public TypeReference getReturnType() {
		return returnType;
	}
}
