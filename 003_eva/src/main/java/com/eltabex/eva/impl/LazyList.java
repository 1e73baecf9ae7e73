/*
 * Stands in for a mapped list and loads it on first use. getDelegate collects elements from the
 * iterator that createIterator supplies into a ListImp, and later calls are routed to that list.
 * Until the load, the pervious value and the key live in this object and are handed over when the
 * list is built; after it, reads and writes of them go to the loaded list. hashCode and equals
 * detect calls made by the loading thread itself, so such calls do not start loading again.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.ListImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.ListEntity;
import com.eltabex.eva.collection.ArrayListEy;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.List;

public abstract class LazyList<E> extends DelegatingList implements CollectionImpInf<List<E>, ListEntity<E>> {
    protected final CollectionMapper mapper;
    protected Object key;
    protected Object pervious;
    /**
     * Written once under the monitor and declared volatile, so the unlocked null check in
     * getDelegate sees a fully built list.
     */
    volatile ListImp<E> list;
    /**
     * Identity hash of the thread that is currently loading, or 0 when no load is running.
     */
    private int initThreadHash;

    public LazyList(CollectionMapper mapper, Object pervious) {
        if (pervious == null || mapper == null) {
            throw new IllegalArgumentException("[cOMLy1001]parameter null.");
        }
        this.mapper = mapper;
        pervious(pervious);
        // The key starts as this list itself; getDelegate passes a key on only if it has been
        // replaced.
        anotherKey(this);
    }

    protected abstract ElementIterator createIterator();

    @Override
    public Object getDelegate() {
        if (this.list == null) {
            synchronized (this) {
                if (this.list == null) {
                    try {
                        // remembers the loading thread so hashCode/equals can detect re-entrance
                        this.initThreadHash = System.identityHashCode(Thread.currentThread());
                        ListImp<E> loaded = collect(this.mapper, this.pervious, createIterator());
                        if (this.key != this) {
                            loaded.anotherKey(this.key);
                        }
                        // Published only after the key is applied, so other threads never see the
                        // list without it.
                        this.list = loaded;
                    } finally {
                        this.initThreadHash = 0;
                    }
                }
            }
        }
        return this.list;
    }

    @Override
    public Object pervious() {
        // Reads without locking and falls back to the local value while nothing is loaded.
        return this.list == null ? this.pervious : this.list.pervious();
    }

    @Override
    public synchronized void pervious(Object pervious) {
        if (this.list == null) {
            this.pervious = pervious;
        } else {
            this.list.pervious(pervious);
        }
    }

    @Override
    public Object anotherKey() {
        return this.list == null ? this.key : this.list.anotherKey();
    }

    @Override
    public synchronized void anotherKey(Object key) {
        if (this.list == null) {
            this.key = key;
        } else {
            this.list.anotherKey(key);
        }
    }

    @Override
    public ListEntity<E> entity(Object object) {
        // Loads first, because the loaded list answers this call.
        getDelegate();
        return this.list.entity(object);
    }

    @Override
    public void eagerToGetCollection() {
        getDelegate();
        this.list.eagerToGetCollection();
    }

    @Override
    public boolean hasCollectionElement() {
        // Answers from the mapper alone, without loading.
        return AbstractCollectionConverter.withCollectionValue(this.mapper);
    }

    @Override
    public int hashCode() {
        // On the loading thread the hash cannot be computed yet, so this throws; other threads
        // load, or wait for the monitor in getDelegate.
        if (this.initThreadHash == 0 || this.initThreadHash != System.identityHashCode(Thread.currentThread())) {
            return getDelegate().hashCode();
        }
        throw new IllegalStateException("[cOMLy1002]cannot get hashcode when initializing.");
    }

    @Override
    public boolean equals(Object object) {
        if (this.initThreadHash == 0 || this.initThreadHash != System.identityHashCode(Thread.currentThread())) {
            return object == this || getDelegate().equals(object);
        }
        // During its own load, the list equals only itself.
        return object == this;
    }

    /**
     * Places each value at the index its entity carries, not in arrival order, and disposes of the
     * iterator even when iteration fails.
     */
    public static <E> ListImp<E> collect(CollectionMapper<ListEntity> mapper, Object pervious, ElementIterator<ListEntity<E>> iter) {
        ArrayListEy<E> array = new ArrayListEy<>();
        try {
            for (ListEntity<E> entity : iter) {
                array.set(entity.getIdx0(), entity.getVal());
            }
        } finally {
            iter.dispose();
        }
        return new ListImp<>(mapper, pervious, array);
    }
}
