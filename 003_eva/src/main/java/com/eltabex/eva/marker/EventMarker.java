/*
 * Declares a contract that is both an event trigger and a deep event listener, adding $-prefixed
 * calls over indexed content. These calls ask whether or where entries changed, with changed
 * indexes returned as an IntStack, and record a new value at an index. Others cover from another
 * marker, and reset or shallow-duplicate the marker, optionally with replacement content.
 */
package com.eltabex.eva.marker;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.IntStack;
import com.eltabex.eva.event.EventTrigger;
import com.eltabex.eva.impl.EventMarkerFactory;

public interface EventMarker extends EventTrigger, DeepEventListener {
	
	@DontObfuscate
	public boolean $maybeModified();
	
	@DontObfuscate
	public boolean $modified(int index);
	
	@DontObfuscate
	public int $modifications();
	
	@DontObfuscate
	public IntStack $modified();
	
	@DontObfuscate
	public boolean $modify(int index, Object modified);
	
	@DontObfuscate
	public boolean $cover(EventMarker src);
	
	@DontObfuscate
	public IntStack $covered(EventMarker src);
	
	@DontObfuscate
	public Object[] $originalContent();
	
	@DontObfuscate
	public void $reset(boolean deep);
	
	@DontObfuscate
	public void $reset(boolean deep, Object[] newContent);
	
	@DontObfuscate
	public EventMarker $shallowDuplicate();
	
	@DontObfuscate
	public EventMarker $shallowDuplicate(boolean deep, Object[] content);
	
	@DontObfuscate
	public EventMarkerFactory $getFactory();
}
