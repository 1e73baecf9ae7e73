/*
 * Adds debugging statements to generated code. Each helper builds a System.out.println call
 * expression and appends it, followed by a statement terminator, to the given arguments builder.
 * GeneratorFactory5 reads verbose to decide whether to print type descriptors before compiling
 * them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.concurrent.atomic.AtomicInteger;

@Obfuscate(Obfuscate.Reason.IMP)
public final class DebugTracer {
	
	public static boolean verbose = false;
	public static boolean traceEnabled = true;
	
	private static ConstantValue printStream = BuilderUtil.propertyOfValue("System", "out");
	private static AbstractMethodBuilder printlnCall = new AbstractMethodBuilder("println").setParameters(new ParameterBuilder(BuilderUtil.OBJECT, "msg"));
	private static AtomicInteger markCounter = new AtomicInteger();

	private DebugTracer() {	}

	public static void emit(ArgumentsBuilder arguments, MethodCall methodCall) {
		arguments.addArguments(methodCall, BuilderUtil.STAT_END);
	}

	public static void emitMark(ArgumentsBuilder arguments) {
		// Mark numbers start at 0 and rise by one per call, so the first two calls emit "mark:0"
		// and then "mark:1".
		emit(arguments, new MethodCall(printStream, printlnCall,
				BuilderUtil.getWrappedString("mark:" + markCounter.getAndIncrement())));
	}

	public static void emitMessage(ArgumentsBuilder arguments, String message) {
		// The message is used as a parameter name, so it is printed like a variable: var 'message'
		// = followed by that variable's value.
		emitVariable(arguments, new ParameterBuilder(BuilderUtil.OBJECT, message));
	}

	public static void emitVariable(ArgumentsBuilder arguments, ParameterBuilder parameter) {
		// The output is the text var 'name' = joined by ADD to the parenthesized name. The name
		// must therefore be a variable in scope in the generated code.
		emit(arguments, new MethodCall(printStream, printlnCall, new OperatorExpression(BuilderUtil.getWrappedString("var '" + parameter.getName() + "' ="), Operator.ADD, 
				new ParenthesizedExpression().addArguments(parameter.getName()))));
	}

}
