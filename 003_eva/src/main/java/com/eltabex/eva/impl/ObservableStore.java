package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Store bean observed by a marker: bean getters plus the observable and store APIs.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ObservableStore<T> extends BeanGetter, ObservableApi<T> {}
