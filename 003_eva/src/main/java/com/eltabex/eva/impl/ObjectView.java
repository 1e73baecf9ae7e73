package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cg.clz.WithType;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.struct.WithBuffer;
import com.eltabex.eva.struct.WithStore;
import com.eltabex.eva.util.Copyable;

/**
 * Basic property container interface, combining type, event trigger, buffer, store and copy support.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ObjectView<T> extends WithType<T>, EventTrigger, WithBuffer, WithStore<T>, Copyable<T> {
	
}
