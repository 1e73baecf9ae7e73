/*
 * Immutable holder for the original contents, the current contents and a maybe-modified flag,
 * which MarkerFactoryWrapper hands to each CompositeMarker.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

@Obfuscate(Obfuscate.Reason.IMP)
final class ContentPair<T> {
    public final boolean maybeModified;
    public final ArrayInf<T> originalContent;
    public final ArrayInf<T> nowContent;

    public ContentPair(ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
        // The two-argument form sets the flag to false.
        this(false, originalContent, nowContent);
    }

    public ContentPair(boolean maybeModified, ArrayInf<T> originalContent, ArrayInf<T> nowContent) {
        this.maybeModified = maybeModified;
        this.originalContent = originalContent;
        this.nowContent = nowContent;
    }
}
