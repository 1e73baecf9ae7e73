/*
 * Joins the keyed-property view of T, whose property values are KeyedFieldProperty, to
 * KeyAnnotated, and declares no members of its own.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;

@Obfuscate(Obfuscate.Reason.IMP)
public interface KeyedRecord<T> extends WithKeyProperties<T, KeyedFieldProperty<?>>, KeyAnnotated {}
