/*
 * Wraps any Iterable and maps each of its elements through toEntity while iterating; every
 * iterator() call takes a fresh underlying iterator.
 */
package com.eltabex.eva.cdm.element;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Iterator;

@DontObfuscate(DontObfuscate.Reason.API)
public abstract class EntityIterator<T,E> extends ElementIterator<E>{
    protected final Iterable<? extends T>iterable;
    /**
     * Null until reset() runs, so hasNext, next and remove need iterator() or reset() first.
     */
    protected Iterator<? extends T>iterator;

    protected abstract E toEntity(final T t);
    
    public EntityIterator(final Iterable<? extends T>iterable){
	if(iterable==null)
	    throw new IllegalArgumentException("[eOMEr1001]");
	
	this.iterable=iterable;
    }

    @Override
    public void reset(){
	this.iterator=this.iterable.iterator();
    }

    @Override
    public boolean hasNext(){
	return this.iterator.hasNext();
    }

    @Override
    public E next(){
	return toEntity(this.iterator.next());
    }

    @Override
    public void remove(){
	// Removes the source element last mapped by next(), if the wrapped iterator supports removal.
	this.iterator.remove();
    }
}
