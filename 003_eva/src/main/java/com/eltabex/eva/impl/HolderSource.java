/*
 * Has no members of its own beyond EventMarker; it is the type of the shared per-size holders.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.EventMarker;

@Obfuscate(Obfuscate.Reason.IMP)
public interface HolderSource<T> extends EventMarker<T> {
}
