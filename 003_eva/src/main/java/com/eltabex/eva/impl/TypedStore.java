/*
 * Single interface gathering WithStore, WithType, EventTrigger, WithBuffer and Copyable;
 * PropertyGeneratorFactory adds it to every generated class.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bitstruct.WithStore;
import com.eltabex.eva.cg.clz.WithType;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.struct.WithBuffer;
import com.eltabex.eva.util.Copyable;

@Obfuscate(Obfuscate.Reason.CGAPI)
public interface TypedStore<T> extends WithStore<T>, WithType<T>, EventTrigger, WithBuffer, Copyable<T> {}
