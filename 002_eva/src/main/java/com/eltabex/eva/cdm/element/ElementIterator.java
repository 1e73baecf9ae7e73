/*
 * Iterators that are their own Iterable; iterator() rewinds through reset() and returns this
 * single shared cursor.
 */
package com.eltabex.eva.cdm.element;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.msstyle.IDisposable;

import java.util.Iterator;

@DontObfuscate(DontObfuscate.Reason.API)
public abstract class ElementIterator<T> implements IDisposable,Iterable<T>,Iterator<T> {

    protected abstract void reset();

    @Override
    public Iterator<T> iterator(){
	reset();
	return this;
    }

    /**
     * Releases nothing by default.
     */
    @Override
    public void dispose(){}

}
