/*
 * Event register that ties one slot index and its EventTrigger to a DeepEventListener. Its triger
 * method forwards both to the listener's $contentModify and returns that boolean result.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.marker.DeepEventListener;

@Obfuscate(Obfuscate.Reason.IMP)
final public class ModifyTrigger implements EventRegister {

	private int index;
	private DeepEventListener listener;
	private EventTrigger trigger;

	public ModifyTrigger(int index, EventTrigger trigger, DeepEventListener listener) {
		this.index = index;
		this.listener = listener;
		this.trigger = trigger;
	}

	@Override
	public final boolean triger() {
		return listener.$contentModify(index, trigger);
	}

}
