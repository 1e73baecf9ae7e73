package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * @see Filter
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ArrayInfFilter extends FilterPredicate<ArrayInf,Object>{
}
