/*
 * Type reference for a generic class used with concrete type arguments: the class frame supplies
 * the raw names and the declared parameters, and the argument list is appended to the raw name.
 * Both setters must be called before any name is requested.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public class ParameterizedClassReference implements TypeReference {
	protected ClassFrame classFrame;
	protected TypeArgumentList typeArguments;

	public ParameterizedClassReference setClassFrame(final ClassFrame classFrame) {
		this.classFrame = classFrame;
		return this;
	}

	public ParameterizedClassReference setTypeArguments(final TypeArgumentList typeArguments) {
		this.typeArguments = typeArguments;
		return this;
	}

	@Override
	public String getName() {
		// The argument count must match the declared parameter count, so a frame with two
		// parameters given one argument throws IllegalStateException; raw name "p.Map" with
		// arguments A, B gives "p.Map<A, B>".
		if (typeArguments.getLength() != this.classFrame.getTypeParameters().getLength()) {
			throw new IllegalStateException("[tAMCe1001]");
		}

		StringBuilder sb = new StringBuilder(classFrame.getRawName());
		typeArguments.appendTo(sb, 0);
		return sb.toString();
	}

	@Override
	public String getSimpleName() {
		if (typeArguments.getLength() != this.classFrame.getTypeParameters().getLength()) {
			throw new IllegalStateException("[tAMCe1002]");
		}

		StringBuilder sb = new StringBuilder(classFrame.getRawSimpleName());
		typeArguments.appendTo(sb, 0);
		return sb.toString();
	}

	@Override
	public String getPackageName() {
		return classFrame.getPackageName();
	}

	@Override
	public TypeReference getType() {
		return BuilderUtil.CLASS_TYPE;
	}

	@Override
	public String value() {
		return getName();
	}
}
