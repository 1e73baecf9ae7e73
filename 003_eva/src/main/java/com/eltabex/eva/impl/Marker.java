package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Empty tag interface, implemented by ListBeanLink, ListSetBeanLink and ListSortedSetBeanLink.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Marker {}
