/*
 * Generates a class of public static one-argument methods and compiles it from source. Each method
 * body is either a conversion template from TypeConverters, locked to the parameter, or a direct
 * cast from ConverterChainBuilder. The test then calls each method by reflection and checks the
 * converted values. A second test checks which primitive and wrapper types ConverterMatcher will
 * cast to Boolean or Long.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.asm.BuilderUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;

import org.junit.Test;

public class ConverterChainBuilderTest {

	/**
	 * The in parameter is not read. The method must be public and static so call can invoke it
	 * with a null receiver, and its body returns the value of body.
	 */
	private static MethodBuilder method(String name, Class<?> in, Class<?> out, ConstantValue body, ParameterBuilder p) {
		return new MethodBuilder(name).setReturnType(out).setModifiers(Modifier.PUBLIC | Modifier.STATIC)
				.setParameters(p).addContent(new ReturnStatement().setValue(body));
	}

	/** The inline conversion templates, rendered around a parameter, compile and convert. */
	@Test
	public void inlineConversionsCompileAndConvert() throws Exception {
		ParameterBuilder i = new ParameterBuilder(int.class, "i"), b = new ParameterBuilder(byte[].class, "b");
		ParameterBuilder s = new ParameterBuilder(String.class, "s"), z = new ParameterBuilder(boolean.class, "z");
		ClassDeclaration cd = new ClassDeclaration("GenConv").setPackageName("com.eltabex.eva.gen.t3");
		// Each template is given the same parameter builder that is declared on its method, so the
		// rendered expression reads that method's argument.
		cd.addMembers(
				method("toBytes", int.class, byte[].class, new LockedTemplate(TypeConverters.converterFor(int.class, byte[].class, Annotations.EMPTY), i), i),
				method("toInt", byte[].class, int.class, new LockedTemplate(TypeConverters.converterFor(byte[].class, int.class, Annotations.EMPTY), b), b),
				method("toBig", String.class, BigInteger.class, new LockedTemplate(TypeConverters.converterFor(String.class, BigInteger.class, Annotations.EMPTY), s), s),
				method("toLong", boolean.class, long.class, ConverterChainBuilder.buildDirectCast(false, z, boolean.class, long.class), z));
		// compile returns an array of classes, and the single declaration yields the first entry.
		Class<?> c = new SourceCompiler(new ClassPathLoader()).compile(cd)[0];
		byte[] bytes = (byte[]) call(c, "toBytes", 0x01020304);
		// 0x01020304 comes out as bytes 1, 2, 3, 4, most significant first. toInt reads those
		// bytes back to the same int.
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, bytes);
		assertEquals(0x01020304, call(c, "toInt", (Object) bytes));
		assertEquals(new BigInteger("12345678901234567890"), call(c, "toBig", "12345678901234567890"));
		// A null string converts to null rather than failing.
		assertNull(call(c, "toBig", (Object) null));
		// The direct cast from boolean to long maps true to 1L and false to 0L.
		assertEquals(1L, call(c, "toLong", true));
		assertEquals(0L, call(c, "toLong", false));
	}

	/** Numbers never cast to Boolean, as they never cast to boolean; other boxes still match. */
	@Test
	public void numbersDoNotMatchBoolean() {
		assertNull(ConverterMatcher.matchConverter(true, false, int.class, Boolean.class));
		assertNull(ConverterMatcher.matchConverter(true, false, Integer.class, Boolean.class));
		assertNotNull(ConverterMatcher.matchConverter(true, false, boolean.class, Boolean.class));
		assertNotNull(ConverterMatcher.matchConverter(true, false, Integer.class, Long.class));
	}

	/**
	 * Invokes the first public method with the given name, with a null target as for a static
	 * method. A primitive argument arrives boxed and is unboxed by invoke. If no method has the
	 * name, NoSuchMethodException is thrown.
	 */
	private static Object call(Class<?> c, String name, Object arg) throws Exception {
		for (Method m : c.getMethods())
			if (m.getName().equals(name))
				return m.invoke(null, arg);
		throw new NoSuchMethodException(name);
	}
}
