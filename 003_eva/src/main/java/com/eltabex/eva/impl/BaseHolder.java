package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.marker.MarkerFactory;

/**
 * A shared marker that records nothing (see EmptyMarkerFactory.EmptyMarker) and stands in for a
 * marker of one width: subclasses only name, through $getFactory, the factory that builds real
 * markers of that width.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class BaseHolder<T> extends EmptyMarkerFactory.EmptyMarker<T> implements HolderSource<T> {

	protected BaseHolder() {
	}

	@Override
	public abstract MarkerFactory<T> $getFactory();
}
