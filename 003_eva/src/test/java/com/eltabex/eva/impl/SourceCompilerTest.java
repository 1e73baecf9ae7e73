package com.eltabex.eva.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltabex.eva.asm.BuilderUtil;

import java.lang.reflect.Modifier;

import org.junit.Test;

public class SourceCompilerTest {

	/**
	 * A class implementing a project interface, with a loop, a branch, a field and a string
	 * constant, written through the code model, compiled in memory and called.
	 */
	@Test
	public void buildsCompilesAndCallsAGeneratedClass() throws Exception {
		ClassDeclaration cd = new ClassDeclaration("GenSized").setPackageName("com.eltabex.eva.gen.t1")
				.setInterfaces(BuilderUtil.getType(Sized.class));
		FieldDeclaration limit = new FieldDeclaration(BuilderUtil.INT, "limit").setConstant(4);

		// size2(): sum of i for i in [0, limit) except 2, i.e. 0+1+3 = 4
		LocalVariable sum = new LocalVariable(BuilderUtil.INT, "sum").setValue(BuilderUtil.ZERO);
		LocalVariable i = new LocalVariable(BuilderUtil.INT, "i").setValue(BuilderUtil.ZERO);
		ForStatement loop = new ForStatement(i, new ConditionExpression(CompareOperator.LESS_THAN, i, limit),
				new OperatorExpression(i, Operator.INCREMENT));
		loop.addStatement(new IfStatement(new ConditionExpression(CompareOperator.EQUALS, i, 2))
				.then(new ContinueStatement()));
		loop.addStatement(new OperatorExpression(sum, Operator.ADD_ASSIGN, i), BuilderUtil.STAT_END);
		MethodBuilder size2 = new MethodBuilder("size2").setReturnType(int.class)
				.setAnnotations(new AnnotationDeclaration(Override.class));
		size2.addStatement(sum, BuilderUtil.NEXT_LINE, loop, new ReturnStatement().setValue(sum));

		// capacity(): the length of a string literal with a quote and a newline in it
		MethodBuilder capacity = new MethodBuilder("capacity").setReturnType(int.class).setModifiers(Modifier.PUBLIC);
		capacity.addStatement(new ReturnStatement().setValue(new MethodCall(
				BuilderUtil.getConstantValue(BuilderUtil.getWrappedString("a\"b\n")), new AbstractMethodBuilder("length"))));

		cd.addMembers(limit, size2, capacity);

		Class<?>[] classes = new SourceCompiler(new ClassPathLoader()).compile(cd);
		assertEquals("com.eltabex.eva.gen.t1.GenSized", classes[0].getName());
		Sized sized = (Sized) classes[0].getDeclaredConstructor().newInstance();
		assertEquals(4, sized.size2());
		assertEquals(4, sized.capacity());
	}

	/**
	 * The same class compiled again on the same thread, through a new loader, is loaded from the
	 * new class bytes alone.
	 */
	@Test
	public void recompilesTheSameClassWithANewLoader() throws Exception {
		for (int n = 1; n <= 2; n++) {
			ClassDeclaration cd = new ClassDeclaration("GenAgain").setPackageName("com.eltabex.eva.gen.t3")
					.setInterfaces(BuilderUtil.getType(Sized.class));
			cd.addMembers(new MethodBuilder("size2").setReturnType(int.class).setModifiers(Modifier.PUBLIC)
					.addContent(new ReturnStatement().setConstant(n)),
					new MethodBuilder("capacity").setReturnType(int.class).setModifiers(Modifier.PUBLIC)
							.addContent(new ReturnStatement().setConstant(n)));
			Class<?>[] classes = new SourceCompiler(new ClassPathLoader()).compile(cd);
			assertEquals(n, ((Sized) classes[0].getDeclaredConstructor().newInstance()).size2());
		}
	}

	/** Source that javac rejects is reported as the compiler's failure code. */
	@Test
	public void rejectsSourceThatDoesNotCompile() throws Exception {
		ClassDeclaration cd = new ClassDeclaration("GenBroken").setPackageName("com.eltabex.eva.gen.t2");
		cd.addMembers(new MethodBuilder("broken").setReturnType(int.class)
				.addContent(new ReturnStatement().setString("not an int")));
		try {
			new SourceCompiler(new ClassPathLoader()).compile(cd);
			fail("compiled a method returning a String as int");
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[cCGDr1003]"));
		}
	}
}
