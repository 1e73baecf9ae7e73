/*
 * Describes a method with a body and renders it as a full declaration: annotations, modifiers, an
 * optional synchronized keyword, return type, name, parameters, a throws clause and a braced body.
 * Body content is held in the inherited CodeBlock arguments. The inherited setArguments and
 * addArguments are overridden to go through the content methods, so every change is checked
 * against the frozen flag. writeBody sets that flag, and both appendTo and ConstructorBody call
 * it, so once the body has been rendered its content can no longer change.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

/**
 * This class is used to represent a method or a constructor.
 *
 */
@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodBuilder extends CodeBlock implements Executable {
	private final String name;
	/**
	 * Defaults to public with a void return and no parameters, exceptions or annotations.
	 */
	private int modifiers = Modifier.PUBLIC;
	private TypeReference returnType = BuilderUtil.VOID;
	/**
	 * Kept apart from modifiers and written as its own keyword right after them.
	 */
	private boolean synchronised;
	private ParameterBuilder[] parameters = new ParameterBuilder[0];
	private String[] exceptions = new String[0];
	private AnnotationDeclaration[] annotations = new AnnotationDeclaration[0];
	/**
	 * Set by the first writeBody call and never cleared; after that, every content method throws
	 * IllegalStateException.
	 */
	private boolean frozen = false;

	/**
	 * Construct a MethodBuilder with a method name.
	 * 
	 * @param name
	 *            The method name.
	 * 
	 */
	public MethodBuilder(String name) {
		if (name == null) {
			throw new IllegalArgumentException("[fAMFr1001]parameter null.");
		}
		this.name = name;
	}

	/**
	 * Create a MethodBuilder from a reflected method.
	 */
	public MethodBuilder(Method method, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> unknowns) {
		this.name = method.getName();
		// Reflected modifiers replace the public default, and the generic return, parameter and
		// exception types are resolved against the declaring class using unknowns.
		setModifiers(method.getModifiers());
		Class<?> rt = GenericUtil.resolveClass(
				method.getDeclaringClass(),
				method.getGenericReturnType(), unknowns);
		setReturnType(rt);
		setParameters(BuilderUtil.arrangeFunctionParameters(method.getDeclaringClass(),
				method.getGenericParameterTypes(), unknowns));
		setExceptions(GenericUtil.resolveClasses(method.getDeclaringClass(),
				method.getGenericExceptionTypes(), unknowns));
	}

	/**
	 * Set whether the method is declared {@code synchronized}.
	 */
	public MethodBuilder setSynchronised(boolean synchronise) {
		this.synchronised = synchronise;
		return this;
	}

	/**
	 * Set modifiers for the method, as defined in {@link Modifier}.
	 */
	public MethodBuilder setModifiers(int modifiers) {
		this.modifiers = modifiers;
		return this;
	}

	/**
	 * Set the return type.
	 */
	public MethodBuilder setReturnType(TypeReference returnType) {
		this.returnType = returnType;
		return this;
	}

	/**
	 * Set the return type by a class.
	 */
	public MethodBuilder setReturnType(Class<?> returnType) {
		return setReturnType(BuilderUtil.getType(returnType));
	}

	/**
	 * Set the method parameters.
	 */
	public MethodBuilder setParameters(ParameterBuilder... parameters) {
		// Null is rejected, while an empty array means no parameters.
		if (parameters == null) {
			throw new IllegalArgumentException("[fAMFr1002]parameter null.");
		}
		this.parameters = parameters;
		return this;
	}

	/**
	 * Set the method's exceptions.
	 */
	public MethodBuilder setExceptions(TypeReference... exceptions) {
		// A null array fails with NullPointerException; each entry is reduced to its name string.
		int len = exceptions.length;
		this.exceptions = new String[exceptions.length];
		for (int i = 0; i < len; i++) {
			this.exceptions[i] = exceptions[i].getName();
		}
		return this;
	}

	/**
	 * Set the method's exceptions.
	 */
	public MethodBuilder setExceptions(Class<?>... exceptions) {
		int len = exceptions.length;
		this.exceptions = new String[exceptions.length];
		for (int i = 0; i < len; i++) {
			this.exceptions[i] = BuilderUtil.getType(exceptions[i]).getName();
		}
		return this;
	}

	/**
	 * Set annotations for the method.
	 */
	public MethodBuilder setAnnotations(AnnotationDeclaration... annotations) {
		this.annotations = annotations;
		return this;
	}

	/**
	 * Add method's body's content.
	 */
	public MethodBuilder addContent(Object... contents) {
		if (frozen) {
			throw new IllegalStateException(
					"[fAMFr1003]The function content too late to be modified.");
		}
		// Calls CodeBlock's own setArguments through super. Calling the override below would loop
		// back into this method and recurse without end.
		super.setArguments(contents);
		return this;
	}

	/**
	 * Add method's body's content.
	 */
	public MethodBuilder addContentList(List<?> contents) {
		if (frozen) {
			throw new IllegalStateException(
					"[fAMFr1004]The function content too late to be modified.");
		}
		super.setArguments(contents);
		return this;
	}

	/**
	 * Add contents to the end of the body.
	 */
	public MethodBuilder addTrailingContent(Object... contents) {
		if (frozen) {
			throw new IllegalStateException(
					"[fAMFr1005]The function content too late to be modified.");
		}
		// Uses the inherited addArguments through super, because the override routes back here and
		// calling it would recurse.
		super.addArguments(contents);
		return this;
	}

	/**
	 * Add contents to the end of the body.
	 */
	public MethodBuilder addTrailingContentList(List<?> contents) {
		if (frozen) {
			throw new IllegalStateException(
					"[fAMFr1006]The function content too late to be modified.");
		}
		super.addArguments(contents);
		return this;
	}

	public void writeBody(StringBuilder builder, int level) {
		// The flag is set before anything is written, so even a render that fails part way leaves
		// the builder frozen.
		frozen = true;
		BuilderUtil.nextLine(builder, level);
		// The body starts on a fresh line at the given level and is written by BuilderUtil's
		// generator over the stored arguments.
		BuilderUtil.toGenerator(arguments).appendTo(builder, level);
	}

	@Override
	public void appendTo(StringBuilder builder, int level) {
		BuilderUtil.appendAnnotations(builder, level, true, annotations);
		BuilderUtil.appendModifier(modifiers, builder);
		if (synchronised) {
			builder.append("synchronized ");
		}
		builder.append(returnType.getName()).append(" ").append(name)
				.append("(");
		BuilderUtil.appendArgs(builder, ", ", parameters);
		builder.append(")");
		if (exceptions.length > 0) {
			builder.append(" throws ");
			BuilderUtil.appendArgs(builder, ", ", exceptions);
		}
		// openBrace gets the current level, the body gets the next level, and closeBrace gets the
		// original level again. For example, at level 1 the braces sit at 1 and the body at 2.
		BlockBuilder.openBrace(builder, level++);
		writeBody(builder, level);
		BlockBuilder.closeBrace(builder, --level);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String[] getExceptionNames() {
		// Returns the internal array rather than a copy.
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

	@Override
	public CodeBlock addArguments(List arguments) {
		// Maps the inherited add entry points to trailing content and the set entry points to
		// content, so each one passes the frozen check.
		return addTrailingContentList(arguments);
	}

	@Override
	public CodeBlock addArguments(Object[] arguments) {
		return addTrailingContent(arguments);
	}

	@Override
	public CodeBlock setArguments(List arguments) {
		return addContentList(arguments);
	}

	@Override
	public CodeBlock setArguments(Object[] arguments) {
		return addContent(arguments);
	}
}
