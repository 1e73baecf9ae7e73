package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.event.EventRegister;
import com.eltabex.eva.event.EventTrigger;

/**
 * Methods that allows us to interact with the marker 
 * that checks content modification or sends data events.
 * 
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public interface ObservableApi<T> extends StoreApi<T> {
    /**
     * Whether this bean is able to listen on data events.
     */
    @Lookup(pattern = "\\$readyToListen",priority = 10)boolean $readyToListen();

    /**
     * Handles a content modification of the property at the given index and sub index.
     */
    @Lookup(pattern = "\\$contentModify",priority = 10) boolean $contentModify(int index,int subIndex, EventTrigger handler);

    /**
     * Register an EventListener that is listening on property events of this bean.
     * 
     * @param listener The listener.
     */
    @Lookup(pattern = "\\$registerListener",priority = 10) void $registerListener(EventRegister listener);

    /**
     * Each pattern is a regular expression, so the leading $ is escaped to match literally.
     */
    @Lookup(pattern = "\\$getMarker",priority = 10) EventMarker<T> $getMarker();

    /**
     * Replaces the marker; later modifications are checked by the new one.
     */
    @Lookup(pattern = "\\$setMarker",priority = 10) void $setMarker(EventMarker<T> m);

    /**
     * Tears down the marker of this bean.
     */
    @Lookup(pattern = "\\$destroy",priority = 10) void $destroy();

    /**
     * Hash code computed from the given source object.
     */
    @Lookup(pattern = "\\$getHashCode",priority = 10) int $getHashCode(Object hashCodeSource);
}
