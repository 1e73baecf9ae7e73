/*
 * Reads just enough of a Java source text to describe the type it declares: the first package
 * declaration, the first class, interface, enum or @interface keyword followed by a name, and the
 * kind that keyword gives. The text itself is kept unchanged as the code, and parseRenamed lets a
 * caller give the type a new simple name.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A type given as Java source text: the package and the first top-level type declared in it.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SourceClass implements TypeDescriptor {
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
	private static final Pattern TYPE = Pattern.compile("(@interface|\\bclass|\\binterface|\\benum)\\s+([A-Za-z_$][\\w$]*)");

	private final String packageName;
	private final String simpleName;
	private final Kind kind;
	private final String code;

	private SourceClass(String packageName, String simpleName, Kind kind, String code) {
		this.packageName = packageName;
		this.simpleName = simpleName;
		this.kind = kind;
		this.code = code;
	}

	/**
	 * Returns null when the source declares no type.
	 */
	public static SourceClass parse(String source) {
		final Matcher t = TYPE.matcher(source);
		if (!t.find()) {
			return null;
		}
		final Matcher p = PACKAGE.matcher(source);
		final String kindText = t.group(1);
		// For "public final class Foo {", group 1 is "class", which matches none of the three
		// tests, so the kind is CLASS.
		final Kind kind = kindText.equals("interface") ? Kind.INTERFACE : kindText.equals("enum") ? Kind.ENUM
				: kindText.equals("@interface") ? Kind.ANNOTATION : Kind.CLASS;
		return new SourceClass(p.find() ? p.group(1) : "", t.group(2), kind, source);
	}

	/**
	 * Parses the source with every whole-word use of its type name replaced by newSimpleName.
	 */
	public static SourceClass parseRenamed(String source, String newSimpleName) {
		final SourceClass sc = parse(source);
		if (sc == null) {
			return null;
		}
		// Renaming Foo to Bar changes "Foo x = new Foo()" but leaves "FooList" alone, since \b
		// needs a word boundary on both sides.
		return parse(source.replaceAll("\\b" + Pattern.quote(sc.simpleName) + "\\b", Matcher.quoteReplacement(newSimpleName)));
	}

	@Override
	public String getSimpleName() {
		return simpleName;
	}

	@Override
	public String getName() {
		return packageName.length() == 0 ? simpleName : packageName + "." + simpleName;
	}

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public Kind getKind() {
		return kind;
	}
}
