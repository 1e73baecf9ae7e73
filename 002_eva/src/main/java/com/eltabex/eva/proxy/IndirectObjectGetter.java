package com.eltabex.eva.proxy;

import com.eltabex.eva.anno.DontObfuscate;

// ObjectGetter 的扩展，可额外设置一份信息
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface IndirectObjectGetter<T1, T2> extends ObjectGetter<T1> {
    // 设置额外信息
    void setInfo(T2 info);
}
