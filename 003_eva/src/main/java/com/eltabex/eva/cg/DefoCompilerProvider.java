/*
 * Hands out one shared, eagerly created instance; getCompiler asks ToolProvider for the platform's
 * system Java compiler on each call and gets null on a runtime that ships none.
 */
package com.eltabex.eva.cg;

import com.eltabex.eva.anno.DontObfuscate;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoCompilerProvider implements CompilerProvider {

    private static final DefoCompilerProvider instance = new DefoCompilerProvider();

    private DefoCompilerProvider() {
    }

    public static DefoCompilerProvider getInstance() {
        return instance;
    }

    @Override
    public JavaCompiler getCompiler() {
        return ToolProvider.getSystemJavaCompiler();
    }

}
