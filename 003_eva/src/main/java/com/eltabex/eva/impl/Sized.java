/*
 * Reports how many items a store holds now and its maximum capacity.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public interface Sized {
    /**
     * 当前有多少个数据
     */
    public int size2();

    /**
     * 最大允许存储多少个数据
     */
    public int capacity();
}
