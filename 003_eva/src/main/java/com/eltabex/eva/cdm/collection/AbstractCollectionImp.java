/*
 * Base for persistent collection wrappers. Each instance holds an owner object and a key, and its
 * identity comes from its mapper and owner, not from its contents. equals first unwraps one
 * DelegatingObject, then compares two CollectionID nodes by mapper and owner, and for anything
 * else compares the wrapped collection with EqualityUtil.eq. hashCode uses the same mapper and
 * owner pair.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.CollectionUtil;
import com.eltabex.eva.impl.DelegatingObject;
import com.eltabex.eva.util.EqualityUtil;

@DontObfuscate(DontObfuscate.Reason.API)
public abstract class AbstractCollectionImp<C, E> implements CollectionID, CollectionImpInf<C, E> {
	protected Object pervious;
	protected Object key;

	protected AbstractCollectionImp(Object o) {
		if (o == null) {
			throw new IllegalArgumentException("[cOMAp1001]parameter null.");
		}

		// The key starts out as this instance itself, and it is set before the owner is stored.
		anotherKey(this);
		pervious(o);
	}

	@Override
	public final Object pervious() {return pervious;}

	@Override
	public final void pervious(Object o) {pervious = o;}

	@Override
	public final Object anotherKey() {return key;}

	@Override
	public final void anotherKey(Object o) {key = o;}

	@Override
	public final int hashCode() {
		return CollectionUtil.rejectHash(mapper(), pervious);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof DelegatingObject) {
			obj = ((DelegatingObject<?>) obj).getDelegate();
			if (obj instanceof CollectionID) {
				CollectionID node = (CollectionID) obj;
				return CollectionUtil.nodeEquals(mapper(), pervious, node.mapper(), node.pervious());
			}
			return collection().equals(obj);
		}

		if (obj instanceof CollectionID) {
			CollectionID node = (CollectionID) obj;
			return CollectionUtil.nodeEquals(mapper(), pervious, node.mapper(), node.pervious());
		}

		return EqualityUtil.eq(collection(), obj);
	}

	/**
	 * An empty array counts as all true.
	 */
	protected static boolean allTrue(boolean[] result) {
		for (boolean b : result) {
			if (!b) {return false;}
		}
		return true;
	}
}
