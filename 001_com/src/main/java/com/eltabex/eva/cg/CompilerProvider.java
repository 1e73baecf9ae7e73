package com.eltabex.eva.cg;

import com.eltabex.eva.anno.DontObfuscate;

import javax.tools.JavaCompiler;

/**
 * 编译器提供者。
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface CompilerProvider{

    /**
     * 获取编译器。
     * @return 编译器
     */
     JavaCompiler getCompiler();
}
