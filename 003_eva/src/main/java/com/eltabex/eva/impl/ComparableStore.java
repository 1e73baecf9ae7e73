/*
 * Store-backed bean whose equality, ordering and copies all go through its ArrayInf store.
 * isEqualTo and compareTo accept either another ComparableStore or a PropertyBean, whose store is
 * taken out with $glimpseStore, and then defer to the store's own equals and compareTo. The copy
 * methods build a new ComparableStore around a copied store and hand it to the descriptor's
 * generator, which produces the outward bean.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

/**
 * Bean backed by an {@link ArrayInf} store, supporting
 * shallowCopy/deepCopy of bean, equality check and
 * comparison of two beans.
 * 
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public class ComparableStore<T> extends StoreBackedBean<T> implements StoreComparable<T>,StoreApi<T> {
	
	public ComparableStore(GeneratedResult<T> pair) {
		super(pair);
	}
	
	public ComparableStore(GeneratedResult<T> descriptor,ArrayInf<T> store) {
		super(descriptor,store);
	}

	@Override
    public boolean isEqualTo(Object o) {
		ComparableStore comparable;
		// A PropertyBean is unwrapped to its store first; if that store is not a ComparableStore,
		// the cast throws ClassCastException.
		if(o instanceof PropertyBean){
			comparable = (ComparableStore)((PropertyBean)o).$glimpseStore();
		}
		else if (o instanceof ComparableStore<?>) {
			comparable = (ComparableStore)o;
		} 
		else {
			return false;
        }
		// Equality depends on the stores alone; the descriptor is not compared, so two beans with
		// equal stores are equal.
		return store.equals(comparable.store);
    }

	@Override
    public int compareTo(Object o) {
		ComparableStore comparable;
		if(o instanceof PropertyBean){
			comparable = (ComparableStore)((PropertyBean)o).$glimpseStore();
		}
		else if (o instanceof ComparableStore<?>) {
			comparable = (ComparableStore)o;
		} 
		else{
            // Unlike isEqualTo, an unsupported argument, including null, is an error here rather
            // than a false result.
            throw new IllegalArgumentException("[wCGBs1001]Compare two objects with different class.");
        }
		return store.compareTo(comparable.store);
    }

	
    
    @Override 
    public T $shallowCopy(){
        GeneratedResult<T> descriptor = this.mixin;
        ArrayInf<T> store = this.store.$shallowCopy();
        // The copied store is wrapped and the generated instance built first; only after that is
        // the copy passed to the source store's $shallowCopy(store) overload.
        T result = ((InstanceGenerator<T>) descriptor.generator()).getInstance(new ComparableStore<T>(descriptor,store));
        this.store.$shallowCopy(store);
        return result;
    }

    @Override 
    public T $deepCopy(){
        GeneratedResult<T> descriptor = this.mixin;
        ArrayInf<T> store = this.store.$deepCopy();
        T result = ((InstanceGenerator<T>) descriptor.generator()).getInstance(new ComparableStore<T>(descriptor,store));
        this.store.$deepCopy(store);
        return result;
    }
}
