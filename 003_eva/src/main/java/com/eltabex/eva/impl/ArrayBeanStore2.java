/*
 * Keeps bean property values in an ArrayInf store and copies a bean by copying that store. The
 * copy is wrapped in a new ArrayBeanStore2 that shares this store's GeneratedResult, and that
 * result's generator then produces the new bean over it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * 使用数组存储属性值的存储仓
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class ArrayBeanStore2<T> extends ComparableStore<T> {
	
	public ArrayBeanStore2(GeneratedResult<T> gen) {
		super(gen);
	}
	
	/**
	 * 以已有的数组存储创建
	 */
	public ArrayBeanStore2(GeneratedResult<T> gen, ArrayInf<T> inf) {
		super(gen, inf);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public T $shallowCopy() {
		final ArrayInf<T> _pb = this.store;
		
		final GeneratedResult<T> _pa = this.mixin;
		final ArrayInf<T> nbd = _pb.$shallowCopy();
		final ArrayBeanStore2<T> inst = new ArrayBeanStore2<>(_pa, nbd);
		
		// The new bean is created over the copied store before the source store's one-argument
		// $shallowCopy is called with that copy; $deepCopy keeps the same order.
		final T o = ((InstanceGenerator<T>) _pa.generator()).getInstance(inst);
		_pb.$shallowCopy(nbd);
		return o;
	}
	@SuppressWarnings("unchecked")
	@Override
	public T $deepCopy() {
		final ArrayInf<T> _pb = this.store;
		final GeneratedResult<T> _pa = this.mixin;
		final ArrayInf<T> nbd = _pb.$deepCopy();
		final ArrayBeanStore2<T> inst = new ArrayBeanStore2<>(_pa, nbd);
		
		final T o = ((InstanceGenerator<T>) _pa.generator()).getInstance(inst);
		_pb.$deepCopy(nbd);
		return o;
	}

}
