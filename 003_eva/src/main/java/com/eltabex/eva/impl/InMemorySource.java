package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.net.URI;

import javax.tools.SimpleJavaFileObject;

/**
 * Java source text held in memory, named after its class, e.g. "a.b.Foo" is "/a/b/Foo.java".
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class InMemorySource extends SimpleJavaFileObject {
	private final String code;

	public InMemorySource(String className, String code) {
		super(URI.create("string:///" + className.replace('.', '/') + Kind.SOURCE.extension), Kind.SOURCE);
		this.code = code;
	}

	@Override
	public CharSequence getCharContent(boolean ignoreEncodingErrors) {
		return code;
	}
}
