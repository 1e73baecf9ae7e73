/*
 * Scans Java source text token by token to find the package name, the kind and the simple name of
 * its type, and can rename that type wherever its name appears as a token. The parsed code is cut
 * at its last closing brace, and getCode prints members added later before re-adding that brace.
 * parseRenamed returns null for text it does not recognise, while the constructor throws when a
 * part is missing.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;

import java.util.ArrayList;
import java.util.List;

import static com.eltabex.eva.asm.BuilderUtil.nextLine;
import static com.eltabex.eva.util.EqualityUtil.eq;

/**
 * Class source-code parser that finds the package, kind and name of the
 * declared type and can rename it.
 * @see SourceTokenizer
 */
@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
public final class SourceParser implements ClassSpec
{

	/**
	 * Budget of header tokens allowed before the type keyword. Import, @ and comma each restore
	 * one, so import lines and annotations do not use it up.
	 */
	private static final int MAX_HEADER_TOKENS = 16;
	private final String simpleName;
	private final String packageName;
	private final String fullName;
	private final String bodyHead;
	private final ClassDeclaration.Kind kind;
	private final List<Object> members = new ArrayList<Object>();

	public static SourceParser parse(String code)
	{
		return parseRenamed(code, null);
	}

	public static SourceParser parseRenamed(String code, String newName)
	{
		String packageName = null;
		String simpleName = null;
		ClassDeclaration.Kind kind = null;
		TextSpan token = SourceTokenizer.findToken(0, code);
		if (token == null) { return null; }
		{
			String s = token.text;
			// The first token must start a package, import, modifier, annotation or type
			// declaration; anything else returns null.
			if (eq(s, "package") || eq(s, "import") || eq(s, "public") || eq(s, "final")
						|| eq(s, "class") || eq(s, "interface") || eq(s, "@interface") || eq(s, "enum")
						|| eq(s, "@"))
			{
				// OK
			} else
			{
				return null;
			}
		}
		int limit = MAX_HEADER_TOKENS;
		String tokenText = token.text;
		while (simpleName == null)
		{
			if (eq(tokenText, "class"))
			{
				kind = ClassDeclaration.Kind.CLASS;
				token = SourceTokenizer.findToken(token.end, code);
				if (token == null) { return null; }
				simpleName = token.text;
			} else if (eq(tokenText, "interface"))
			{
				kind = ClassDeclaration.Kind.INTERFACE;
				token = SourceTokenizer.findToken(token.end, code);
				if (token == null) { return null; }
				simpleName = token.text;
			} else if (eq(tokenText, "@interface"))
			{
				kind = ClassDeclaration.Kind.ANNOTATION;
				token = SourceTokenizer.findToken(token.end, code);
				if (token == null) { return null; }
				simpleName = token.text;
			} else if (eq(tokenText, "enum"))
			{
				kind = ClassDeclaration.Kind.ENUM;
				token = SourceTokenizer.findToken(token.end, code);
				if (token == null) { return null; }
				simpleName = token.text;
			} else
			{
				if (eq(tokenText, "package"))
				{
					TextSpan packageToken = SourceTokenizer.findToken(token.end, code);
					if (packageToken != null)
					{
						// The text is taken as found; ';' and line breaks are stripped from it
						// further down.
						packageName = packageToken.text;
					}
				}
				if (!(eq(tokenText, "import") || eq(tokenText, "@") || eq(tokenText, ",")))
				{
					--limit;
					// Too many tokens before a type keyword means this is not a recognised type
					// header, so null is returned.
					if (limit < 0) { return null; }
				} else
				{
					++limit;
				}
				token = SourceTokenizer.findToken(token.end, code);
				if (token == null) { return null; }
				tokenText = token.text;
			}
		}
		// Sources without a package are placed in com.eltabex.eva.ioc by prefixing a package line.
		if (packageName == null)
		{
			packageName = "com.eltabex.eva.ioc";
			final String packageLine = "package com.eltabex.eva.ioc;\r\n";
			code = packageLine + code;
			// keep the name token's offsets valid in the prefixed code
			token = new TextSpan(token.start + packageLine.length(), token.end + packageLine.length(), token.text);
		} else
		{
			packageName = StringUtil.trim(packageName);
			packageName = StringUtil.removeChar(packageName, ';');
			packageName = StringUtil.removeChar(packageName, '\r');
			packageName = StringUtil.removeChar(packageName, '\n');
		}
		if (newName != null)
		{
			// Rebuilds the code token by token. Text between tokens is copied as is, and every
			// token equal to the old name, not only the declaration, becomes newName.
			StringBuilder b = new StringBuilder((int) (code.length() * 1.2));
			b.append(code.substring(0, token.start));
			b.append(newName);
			TextSpan lastToken = token;
			final String searchText = token.text;
			TextSpan next = SourceTokenizer.findToken(token.end, code);
			while (next != null)
			{
				b.append(code.substring(lastToken.end, next.start));
				if (!searchText.equals(next.text))
				{
					b.append(next.text);
				} else
				{
					b.append(newName);
				}
				lastToken = next;
				next = SourceTokenizer.findToken(next.end, code);
			}
			b.append(code.substring(lastToken.end));
			code = b.toString();
			// The name span is reset to the new name, so the constructor gets newName as the
			// simple name.
			token = new TextSpan(token.start, token.start + newName.length(), newName);
		}
		return new SourceParser(kind, packageName, token.text, code);
	}

	public SourceParser(ClassDeclaration.Kind kind, String packageName, String simpleName, String code)
	{
		if (kind == null || packageName == null || simpleName == null)
		{
			throw new IllegalArgumentException("[iICOe1001]paramter null.");
		}
		this.kind = kind;
		this.packageName = packageName;
		this.simpleName = simpleName;
		this.fullName = new StringBuilder(packageName).append(".").append(simpleName)
				.toString();
		// Everything before the last '}' is kept, and getCode re-adds that brace after the
		// members. For example, "class A { int x; }" keeps "class A { int x; ".
		int index = code.lastIndexOf("}");
		if (index < 0) { throw new IllegalStateException(
				"[iICOe1002]Wrong source code format"); }
		this.bodyHead = code.substring(0, index);
	}

	@Override
	public String getSimpleName()
	{
		return this.simpleName;
	}

	@Override
	public String getName()
	{
		return this.fullName;
	}

	@Override
	public String getPackageName()
	{
		return this.packageName;
	}

	@Override
	public String getCode()
	{
		// Members are printed in the order they were added: CodeBuilder members through appendTo
		// at indent level 1, others through toString.
		StringBuilder s = new StringBuilder(this.bodyHead);
		nextLine(s, 1);
		for (Object m : this.members)
		{
			if(m instanceof CodeBuilder)
			{
				((CodeBuilder)m).appendTo(s, 1);
			}else{
				s.append(m.toString());
			}
		}
		nextLine(s, 0);
		s.append("}");
		return s.toString();
	}

	@Override
	public String toString()
	{
		return getCode();
	}

	@Override
	public ClassDeclaration.Kind getKind()
	{
		return this.kind;
	}


	@Override
	public ClassSpec addMembers(Object... members)
	{
		// Added objects are only stored; nothing is checked until getCode renders them.
		for (Object m : members)
		{
			this.members.add(m);
		}
		return this;
	}


	@Override
	public ClassSpec addMembers(List<?> members)
	{
		for (Object m : members)
		{
			this.members.add(m);
		}
		return this;
	}

}
