package com.eltabex.eva.cg.clz;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * 一个类型载体。
 *
 */
public interface WithType<T> {

    /**
     * 获取类型。
     * @return 类型
     */
    @DontObfuscate(DontObfuscate.Reason.CGIMP)
    Class<T> $getType();
}
