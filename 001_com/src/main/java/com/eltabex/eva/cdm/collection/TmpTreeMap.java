/*
 * A sorted map that also holds a predecessor object and a routing key, and passes eager loading
 * and the nested-collection check on to its keys and values. Keys and values are judged apart: the
 * first non-null key in comparator order decides for all keys, and the first non-null value
 * decides for all values. Eager loading runs at most once per instance.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * <b>规            则：</b>[混淆]保护 [替代源] public class A extends TreeMap implements CollectionImpInf
 * <p>
 * 同时实现{@link EagerToGetCollection} {@link EntityProvider} {@link WithAnotherKey}{@link CollectionChain }
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class TmpTreeMap<K, V> extends TreeMap<K, V> implements CollectionImpInf {
	private static final long serialVersionUID = 1L;
	private Object perviousValue;
	private Object anotherKeyValue;
	/**
	 * Set in finally, so a thrown exception still marks loading as done, and later calls return at
	 * once.
	 */
	private boolean eagerDone = false;

	public TmpTreeMap() {
	}

	public TmpTreeMap(Comparator<? super K> comparator) {
		super(comparator);
	}

	@Override
	public Object pervious() {
		return this.perviousValue;
	}

	@Override
	public void pervious(Object pervious) {
		this.perviousValue = pervious;
	}

	@Override
	public Object anotherKey() {
		return this.anotherKeyValue;
	}

	@Override
	public void anotherKey(Object anotherKey) {
		this.anotherKeyValue = anotherKey;
	}

	@Override
	public Object entity(Object src) {
		return src;
	}

	@Override
	public void eagerToGetCollection() {
		if (this.eagerDone) {
			return;
		}
		try {
			// 首个非空的 key / value 决定其余 key / value 是否按集合处理
			boolean checkedKey = false;
			boolean checkedValue = false;
			boolean keyIsCollection = false;
			boolean valueIsCollection = false;
			K tmpCollectionKey = null;
			V tmpCollectionValue = null;
			for (Map.Entry<K, V> element : this.entrySet()) {
				// The propagation branches come before the first-check branches, so the entry that
				// sets a flag is loaded only once.
				if (keyIsCollection && (tmpCollectionKey = element.getKey()) != null)
					((EagerToGetCollection) tmpCollectionKey).eagerToGetCollection();
				if (valueIsCollection && (tmpCollectionValue = element.getValue()) != null)
					((EagerToGetCollection) tmpCollectionValue).eagerToGetCollection();
				// Example in key order: entries (a→null, b→v) with v eager-loadable. On entry a,
				// the key is checked and the null value is skipped. On entry b, the branch above
				// is skipped because valueIsCollection is still false. Then v is loaded and the
				// flag is set, so each later non-null value is loaded above.
				if (checkedKey == false && (tmpCollectionKey = element.getKey()) != null) {
					if (tmpCollectionKey instanceof EagerToGetCollection) {
						keyIsCollection = true;
						((EagerToGetCollection) tmpCollectionKey).eagerToGetCollection();
					}
					checkedKey = true;
				}
				if (checkedValue == false && (tmpCollectionValue = element.getValue()) != null) {
					if (tmpCollectionValue instanceof EagerToGetCollection) {
						valueIsCollection = true;
						((EagerToGetCollection) tmpCollectionValue).eagerToGetCollection();
					}
					checkedValue = true;
				}
			}
		} finally {
			this.eagerDone = true;
		}
	}

	@Override
	public boolean hasCollectionElement() {
		Object element;
		boolean checkedKey = false;
		boolean checkedValue = false;
		// At most the first non-null key and the first non-null value in key order are examined.
		// The result is true only if one is eager-loadable and reports nested elements. It is
		// false once both have been seen or the entries run out.
		for (Map.Entry<K, V> entry : this.entrySet()) {
			if (checkedKey == false && (element = entry.getKey()) != null) {
				checkedKey = true;
				if (element instanceof EagerToGetCollection && ((EagerToGetCollection) element).hasCollectionElement())
					return true;
			}
			if (checkedValue == false && (element = entry.getValue()) != null) {
				checkedValue = true;
				if (element instanceof EagerToGetCollection && ((EagerToGetCollection) element).hasCollectionElement())
					return true;
			}
			if (checkedKey && checkedValue)
				return false;
		}
		return false;
	}

}
