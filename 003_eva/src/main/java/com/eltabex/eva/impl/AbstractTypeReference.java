/*
 * Base for type references whose qualified name is built from getPackageName and getSimpleName;
 * getName and value both return that name, and the reference's type is BuilderUtil.CLASS_TYPE.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractTypeReference extends CodeBuilder implements TypeReference {
	@Override
	public String getName() {
		StringBuilder sb = new StringBuilder();
		appendTo(sb, 0);
		return sb.toString();
	}

	@Override
	public void appendTo(final StringBuilder sb, int currentIndent) {
		final String packageName = getPackageName();
		// An empty package gives the bare simple name with no leading dot, while package "a.b"
		// with simple name "C" gives "a.b.C".
		if (packageName.length() > 0) {
			sb.append(packageName).append(".");
		}
		sb.append(getSimpleName());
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
