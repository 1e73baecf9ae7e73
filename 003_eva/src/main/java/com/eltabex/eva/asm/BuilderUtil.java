package com.eltabex.eva.asm;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.impl.AbstractTypeReference;
import com.eltabex.eva.impl.AnnotationDeclaration;
import com.eltabex.eva.impl.CodeBuilder;
import com.eltabex.eva.impl.ConstantValue;
import com.eltabex.eva.impl.NamedValue;
import com.eltabex.eva.impl.ParameterBuilder;
import com.eltabex.eva.impl.ParameterRef;
import com.eltabex.eva.impl.TypeReference;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Static helpers of the source-text code model: type and value constants, the line and statement
 * endings, and the writers of argument lists, modifiers and annotations.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BuilderUtil {
	private BuilderUtil() {
	}

	/**
	 * Turns an element of an argument list into source text.
	 */
	public interface Stringer {
		String toText(Object o);
	}

	/**
	 * Values are written as their constant text: builders render themselves, strings stay as they
	 * are, other objects go through {@link #getConstantValue(Object)}.
	 */
	public static final Stringer VALUE_STRINGER = new Stringer() {
		@Override
		public String toText(Object o) {
			if (o instanceof String)
				return (String) o;
			return getConstantValue(o).value();
		}
	};

	/**
	 * Type of a Java class; nested classes are named with dots, arrays with "[]".
	 */
	private static final class ClassType extends AbstractTypeReference {
		private final Class<?> clz;

		ClassType(Class<?> clz) {
			this.clz = clz;
		}

		@Override
		public String getSimpleName() {
			if (clz.isArray())
				return new ClassType(clz.getComponentType()).getSimpleName() + "[]";
			Class<?> outer = clz.getEnclosingClass();
			if (outer != null && !clz.isAnonymousClass())
				return new ClassType(outer).getSimpleName() + "." + clz.getSimpleName();
			return clz.getSimpleName();
		}

		@Override
		public String getPackageName() {
			Class<?> c = clz;
			while (c.isArray())
				c = c.getComponentType();
			if (c.isPrimitive())
				return "";
			String n = c.getName();
			int dot = n.lastIndexOf('.');
			return dot < 0 ? "" : n.substring(0, dot);
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof ClassType && ((ClassType) obj).clz == clz;
		}

		@Override
		public int hashCode() {
			return clz.hashCode();
		}
	}

	/**
	 * Type known only by its name, e.g. "int[][]".
	 */
	private static final class NamedType extends AbstractTypeReference {
		private final String packageName;
		private final String simpleName;

		NamedType(String name) {
			int bracket = name.indexOf('[');
			int dot = name.lastIndexOf('.', bracket < 0 ? name.length() : bracket);
			this.packageName = dot < 0 ? "" : name.substring(0, dot);
			this.simpleName = name.substring(dot + 1);
		}

		@Override
		public String getSimpleName() {
			return simpleName;
		}

		@Override
		public String getPackageName() {
			return packageName;
		}
	}

	/**
	 * Constant text with an optional type.
	 */
	private static final class Literal extends CodeBuilder implements ConstantValue {
		private final String text;
		private final TypeReference type;

		Literal(String text, TypeReference type) {
			this.text = text;
			this.type = type;
		}

		@Override
		public void appendTo(StringBuilder sb, int indent) {
			sb.append(text);
		}

		@Override
		public TypeReference getType() {
			return type;
		}

		@Override
		public String value() {
			return text;
		}
	}

	/**
	 * A builder taken as a value: it renders itself at the current indentation.
	 */
	private static final class BuilderValue extends CodeBuilder implements ConstantValue {
		private final CodeBuilder builder;

		BuilderValue(CodeBuilder builder) {
			this.builder = builder;
		}

		@Override
		public void appendTo(StringBuilder sb, int indent) {
			builder.appendTo(sb, indent);
		}

		@Override
		public TypeReference getType() {
			return null;
		}

		@Override
		public String value() {
			return builder.toString();
		}
	}

	/**
	 * A member or element of a value, e.g. "this.field", "arr.length" or "arr[i]"; it can be
	 * assigned to.
	 */
	private static final class MemberValue extends NamedValue {
		private final String name;
		private final TypeReference type;

		MemberValue(String name, TypeReference type) {
			this.name = name;
			this.type = type;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public TypeReference getType() {
			return type;
		}
	}

	/**
	 * A list of parts rendered one after another.
	 */
	private static final class Sequence extends CodeBuilder {
		private final Object[] parts;

		Sequence(Object[] parts) {
			this.parts = parts;
		}

		@Override
		public void appendTo(StringBuilder sb, int indent) {
			for (Object part : parts) {
				if (part == null)
					continue;
				if (part instanceof CodeBuilder)
					((CodeBuilder) part).appendTo(sb, indent);
				else if (part instanceof ConstantValue)
					sb.append(((ConstantValue) part).value());
				else
					sb.append(part);
			}
		}
	}

	public static final TypeReference BOOLEAN = getType(boolean.class);
	public static final TypeReference BYTE = getType(byte.class);
	public static final TypeReference CHAR = getType(char.class);
	public static final TypeReference SHORT = getType(short.class);
	public static final TypeReference INT = getType(int.class);
	public static final TypeReference LONG = getType(long.class);
	public static final TypeReference FLOAT = getType(float.class);
	public static final TypeReference DOUBLE = getType(double.class);
	public static final TypeReference VOID = getType(void.class);
	public static final TypeReference OBJECT = getType(Object.class);
	public static final TypeReference STRING = getType(String.class);
	public static final TypeReference DATE = getType(Date.class);
	public static final TypeReference BYTES = getType(byte[].class);
	public static final TypeReference CLASS_TYPE = getType(Class.class);
	public static final TypeReference EXCEPTION_TYPE = getType(Exception.class);

	public static final ConstantValue NULL = new Literal("null", OBJECT);
	public static final ConstantValue THIS = new Literal("this", OBJECT);
	public static final ConstantValue SUPER = new Literal("super", OBJECT);
	/**
	 * Qualified superclass constructor call of an inner class, e.g. "Outer.this.super".
	 */
	public static final ConstantValue THIS_SUPER = new Literal("this.super", OBJECT);
	public static final ConstantValue TRUE = new Literal("true", BOOLEAN);
	public static final ConstantValue FALSE = new Literal("false", BOOLEAN);
	public static final ConstantValue ZERO = new Literal("0", INT);
	public static final ConstantValue ONE = new Literal("1", INT);
	public static final ConstantValue THIRTY_ONE = new Literal("31", INT);
	public static final ConstantValue COMMA = new Literal(", ", null);

	/**
	 * Ends a statement: ";" and a new line at the current indentation.
	 */
	public static final CodeBuilder STAT_END = new CodeBuilder() {
		@Override
		public void appendTo(StringBuilder sb, int indent) {
			sb.append(";");
			nextLine(sb, indent);
		}
	};

	/**
	 * A new line at the current indentation.
	 */
	public static final CodeBuilder NEXT_LINE = new CodeBuilder() {
		@Override
		public void appendTo(StringBuilder sb, int indent) {
			nextLine(sb, indent);
		}
	};

	public static TypeReference getType(Class<?> clz) {
		if (clz == null)
			throw new IllegalArgumentException("[aBUUl1002]parameter null.");
		return new ClassType(clz);
	}

	/**
	 * Type of a generic type as seen from a declaring class, with its type variables resolved
	 * through the mapping.
	 */
	public static TypeReference getType(Class<?> declaringClass, Type type,
	        Map<GenericUtil.TypeKey, GenericUtil.TypeValue> mapping) {
		return getType(GenericUtil.resolveClass(declaringClass, type, mapping));
	}

	private static final String[][] WRAPPERS = { { "boolean", "java.lang.Boolean" }, { "byte", "java.lang.Byte" },
	        { "char", "java.lang.Character" }, { "short", "java.lang.Short" }, { "int", "java.lang.Integer" },
	        { "long", "java.lang.Long" }, { "float", "java.lang.Float" }, { "double", "java.lang.Double" },
	        { "void", "java.lang.Void" } };

	public static boolean isPrimeType(TypeReference type) {
		String name = type.getName();
		for (String[] w : WRAPPERS)
			if (w[0].equals(name))
				return true;
		return false;
	}

	/**
	 * The wrapper of a primitive type; other types are returned as they are.
	 */
	public static TypeReference getWrapperType(TypeReference type) {
		String name = type.getName();
		for (String[] w : WRAPPERS)
			if (w[0].equals(name))
				return new NamedType(w[1]);
		return type;
	}

	/**
	 * The primitive type of a wrapper; other types are returned as they are.
	 */
	public static TypeReference getTrueType(TypeReference type) {
		String name = type.getName();
		for (String[] w : WRAPPERS)
			if (w[1].equals(name))
				return new NamedType(w[0]);
		return type;
	}

	public static TypeReference getArrayType(int dimensions, TypeReference elementType) {
		StringBuilder sb = new StringBuilder(elementType.getName());
		for (int i = 0; i < dimensions; i++)
			sb.append("[]");
		return new NamedType(sb.toString());
	}

	/**
	 * "new T[length]" followed by extraDimensions empty brackets.
	 */
	public static String createArray(int extraDimensions, int length, TypeReference elementType) {
		StringBuilder sb = new StringBuilder("new ").append(elementType.getName()).append("[").append(length)
		        .append("]");
		for (int i = 0; i < extraDimensions; i++)
			sb.append("[]");
		return sb.toString();
	}

	/** An array of the given array type (as TypedArrayValue holds it), e.g. (8, byte[]) gives "new byte[8]". */
	public static String createArray(int length, TypeReference arrayType) {
		String n = arrayType.getName();
		return "new " + n.substring(0, n.indexOf('[')) + "[" + length + "]" + n.substring(n.indexOf('[') + 2);
	}

	public static String createArray(TypeReference arrayType, Object[] values) {
		StringBuilder sb = new StringBuilder("new ").append(arrayType.getName()).append("{");
		appendArgs(sb, ", ", VALUE_STRINGER, values);
		return sb.append("}").toString();
	}

	/**
	 * The class literal of a type, e.g. "int.class".
	 */
	public static ConstantValue getTypeValue(TypeReference type) {
		return new Literal(type.getName() + ".class", CLASS_TYPE);
	}

	/**
	 * Source text of a Java string literal.
	 */
	public static String getWrappedString(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
		for (int i = 0, len = s.length(); i < len; i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20 || c > 0x7e)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * A value as code: a ConstantValue is returned as is, a builder renders itself, null is
	 * "null", numbers, booleans and chars become literals, a Class its class literal, and a
	 * string is taken as source text (wrap it with getWrappedString for a string literal, which
	 * is typed as String).
	 */
	public static ConstantValue getConstantValue(Object o) {
		if (o == null)
			return NULL;
		if (o instanceof ConstantValue)
			return (ConstantValue) o;
		if (o instanceof CodeBuilder)
			return new BuilderValue((CodeBuilder) o);
		if (o instanceof Integer)
			return new Literal(o.toString(), INT);
		if (o instanceof Long)
			return new Literal(o + "L", LONG);
		if (o instanceof Boolean)
			return new Literal(o.toString(), BOOLEAN);
		if (o instanceof Short)
			return new Literal("(short)" + o, SHORT);
		if (o instanceof Byte)
			return new Literal("(byte)" + o, BYTE);
		if (o instanceof Float)
			return new Literal(o + "F", FLOAT);
		if (o instanceof Double)
			return new Literal(o + "D", DOUBLE);
		if (o instanceof Character) {
			char c = (Character) o;
			String quoted = getWrappedString(String.valueOf(c));
			String inner = c == '\'' ? "\\'" : c == '"' ? "\"" : quoted.substring(1, quoted.length() - 1);
			return new Literal("'" + inner + "'", CHAR);
		}
		if (o instanceof Class)
			return getTypeValue(getType((Class<?>) o));
		if (o instanceof String && ((String) o).matches("\"([^\"\\\\]|\\\\.)*\""))
			return new Literal((String) o, STRING);
		return new Literal(o.toString(), null);
	}

	private static String textOf(Object o) {
		return o instanceof String ? (String) o : getConstantValue(o).value();
	}

	private static TypeReference typeOf(Object o) {
		return o instanceof ConstantValue ? ((ConstantValue) o).getType() : null;
	}

	/**
	 * The member of a value, e.g. (this, field) gives "this.field" typed as the field.
	 */
	public static NamedValue VariableOfValue(Object owner, Object member) {
		return new MemberValue(textOf(owner) + "." + textOf(member), typeOf(member));
	}

	/**
	 * A property of a value or type, e.g. (arr, "length") gives "arr.length".
	 */
	public static NamedValue propertyOfValue(Object owner, Object property) {
		return new MemberValue(textOf(owner) + "." + textOf(property), typeOf(property));
	}

	private static TypeReference elementTypeOf(Object array) {
		TypeReference t = typeOf(array);
		if (t == null || !t.getName().endsWith("[]"))
			return null;
		String n = t.getName();
		return new NamedType(n.substring(0, n.length() - 2));
	}

	/**
	 * The element of an array at an index, e.g. "arr[i]".
	 */
	public static NamedValue indexOfVariable(Object array, Object index) {
		return new MemberValue(textOf(array) + "[" + textOf(index) + "]", elementTypeOf(array));
	}

	public static NamedValue indexOfValue(Object array, Object index) {
		return indexOfVariable(array, index);
	}

	/**
	 * A new line followed by one tab per indentation level.
	 */
	public static void nextLine(StringBuilder sb, int indent) {
		sb.append('\n');
		for (int i = 0; i < indent; i++)
			sb.append('\t');
	}

	/**
	 * Elements joined by the separator; builders render themselves (a parameter as its
	 * declaration), other elements as their text.
	 */
	public static void appendArgs(StringBuilder sb, String separator, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				sb.append(separator);
			if (args[i] instanceof CodeBuilder)
				((CodeBuilder) args[i]).appendTo(sb, 0);
			else
				sb.append(args[i]);
		}
	}

	public static void appendArgs(StringBuilder sb, String separator, Stringer stringer, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				sb.append(separator);
			sb.append(stringer.toText(args[i]));
		}
	}

	public static void appendModifier(int modifiers, StringBuilder sb) {
		String text = Modifier.toString(modifiers);
		if (text.length() > 0)
			sb.append(text).append(' ');
	}

	/**
	 * Each annotation is followed by a new line, or by a space when newLine is false.
	 */
	public static void appendAnnotations(StringBuilder sb, int indent, boolean newLine,
	        AnnotationDeclaration[] annotations) {
		for (AnnotationDeclaration a : annotations) {
			a.appendTo(sb, indent);
			if (newLine)
				nextLine(sb, indent);
			else
				sb.append(' ');
		}
	}

	public static CodeBuilder toGenerator(List<?> parts) {
		return new Sequence(parts.toArray());
	}

	public static CodeBuilder toGenerator(Object... parts) {
		return new Sequence(parts);
	}

	/**
	 * Names of the parameters that {@link #arrangeFunctionParameters} gives: p0, p1, ...
	 */
	public static String[] getDefaultParaNameList(int count) {
		String[] names = new String[count];
		for (int i = 0; i < count; i++)
			names[i] = "p" + i;
		return names;
	}

	/**
	 * Parameters p0, p1, ... of the given generic types resolved against the declaring class.
	 */
	public static ParameterRef[] arrangeFunctionParameters(Class<?> declaringClass, Type[] types,
	        Map<GenericUtil.TypeKey, GenericUtil.TypeValue> unknowns) {
		ParameterRef[] params = new ParameterRef[types.length];
		String[] names = getDefaultParaNameList(types.length);
		for (int i = 0; i < types.length; i++)
			params[i] = new ParameterRef(GenericUtil.resolveClass(declaringClass, types[i], unknowns), names[i]);
		return params;
	}

	/**
	 * Whether the arguments fit the parameters: one argument per parameter.
	 */
	public static boolean checkParameter(ParameterBuilder[] parameters, Object[] arguments) {
		return (arguments == null ? 0 : arguments.length) == parameters.length;
	}
}
