package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * 针对 {@link BitStructStore}的过滤器
 **/
@Obfuscate(Obfuscate.Reason.IMP)
public interface StoreFilter extends FilterPredicate<BitStructStore, Object> {

}
