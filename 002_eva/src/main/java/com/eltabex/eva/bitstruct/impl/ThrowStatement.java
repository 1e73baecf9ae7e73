/*
 * Renders a throw statement for an exception expression, followed by BuilderUtil's statement
 * terminator. The expression is either given directly or built as a constructor call on a class,
 * using that class's type parameters from ClassTypes.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;

import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class ThrowStatement extends Node implements ArgumentsHolder {
    private final Expression exception;

    public ThrowStatement(final Expression exception) {
        if (exception == null) {
            throw new IllegalArgumentException("[oAMTw1001]paramter null.");
        }
        this.exception = exception;
    }

    /**
     * Uses the class's public no-argument constructor. A missing one surfaces as
     * IllegalStateException rather than NoSuchMethodException.
     */
    public ThrowStatement(final Class<?> exception) {
        try {
            final Map typeParams = ClassTypes.getTypeParams(exception);
            this.exception = new ConstructorRef(typeParams, exception.getConstructor());
        } catch (SecurityException e) {
            throw new IllegalStateException("[oAMTw1002]" + e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("[oAMTw1003]" + e.getMessage(), e);
        }
    }

    public ThrowStatement(final Class<?> exception, final String message) {
        if (message == null) {
            throw new IllegalArgumentException("[oAMTw1004]paramter null.");
        }
        try {
            final Map typeParams = ClassTypes.getTypeParams(exception);
            // Requires a public constructor taking one String. The message is passed through
            // BuilderUtil.getWrappedString and becomes the constructor argument.
            this.exception = new ConstructorRef(typeParams, exception.getConstructor(String.class), BuilderUtil.getWrappedString(message));
        } catch (SecurityException e) {
            throw new IllegalStateException("[oAMTw1005]" + e.getMessage(), e);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("[oAMTw1006]" + e.getMessage(), e);
        }
    }

    @Override
    public void write(final StringBuilder code, final int indent) {
        code.append("throw ").append(exception.value());
        // STAT_END writes the terminator directly after the exception text.
        BuilderUtil.STAT_END.write(code, indent);
    }

    @Override
    public String[] getArgumentValues() {
        // The rendered exception expression is reported as the only argument value.
        return new String[] {exception.value()};
    }
}
