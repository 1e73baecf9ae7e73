/*
 * Ties one property slot, and the event trigger stored in it, to a marker: calling triger forwards
 * the change to that marker with both indexes.
 */
package com.eltabex.eva.bean.marker;

import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

public class EventListener implements EventRegister{
	
	protected final int propertyIndex;
	protected final int subIndex;
	protected final DeepEventListener listener;
	protected final EventTrigger obj;
	
	public EventListener(int propertyIndex, int subIndex, EventTrigger obj, DeepEventListener listener){
		this.propertyIndex = propertyIndex;
		this.subIndex = subIndex;
		this.listener = listener;
		this.obj = obj;
	}

	@Override
	public boolean triger(){
		return listener.$contentModify(propertyIndex, subIndex, obj);
	}
	
}
