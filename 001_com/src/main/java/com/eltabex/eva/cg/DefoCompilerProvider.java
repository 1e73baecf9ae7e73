/*
 * Singleton CompilerProvider whose getCompiler returns ToolProvider.getSystemJavaCompiler() on
 * each call, which is null when the running Java runtime provides no system compiler.
 */
package com.eltabex.eva.cg;

import com.eltabex.eva.anno.DontObfuscate;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * 默认编译器提供者。
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoCompilerProvider implements CompilerProvider {

    private static final DefoCompilerProvider instance=new DefoCompilerProvider();

    private DefoCompilerProvider() {}

    public static DefoCompilerProvider getInstance() {
        return instance;
    }

    @Override
    public final JavaCompiler getCompiler() {
        return ToolProvider.getSystemJavaCompiler();
    }
}
