/*
 * Maps each entity to one canonical instance and keeps a registry of stores, one per EntityLoader,
 * that all share the same identity map and registry. derive returns this store for its own loader,
 * and otherwise the store already listed for the new loader or a newly listed one. Each map
 * operation calls the map's plain method when threadSafe is true and its direct method otherwise.
 * threadSafe starts false; makeSynchronized sets it, except on RootStore, which uses
 * enableLocking. refill hands this store and the target to the loader.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.mapex.ConcurrentHashMapEx;
import com.eltabex.eva.collection.mapex.HashMapEx;
import com.eltabex.eva.collection.mapex.MapExKeyIdentifier;
import com.eltabex.eva.collection.mapex.PutIfAbsent;

/**
 * Identity store
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class IdentityStore<T> implements Refiller{

    /**
     * Entity to canonical entity; the same map object is passed to every store derived from this
     * one.
     */
    private final PutIfAbsent<T, T> identityMap;

    private final EntityLoader source;
    /**
     * Shared by reference between all derived stores, so a store listed through any of them is
     * found by all.
     */
    private final PutIfAbsent<EntityLoader, IdentityStore> derivedStores;
    /**
     * Each store has its own flag; a derived store starts with false whatever its parent's
     * setting.
     */
    protected boolean threadSafe = false;

    protected IdentityStore(EntityLoader<T> source, PutIfAbsent<T, T> identityMap, PutIfAbsent<EntityLoader, IdentityStore> derived) {
        this.identityMap=identityMap;
        this.source = source;
        derivedStores = derived;
    }

    public static <T> IdentityStore<T> newStore(EntityLoader<T> source){
        return new IdentityStore<T>(source, new HashMapEx<T,T>(MapExKeyIdentifier.DEFAULT_IDENTIFIER), new HashMapEx<EntityLoader, IdentityStore>(MapExKeyIdentifier.DEFAULT_IDENTIFIER));
    }

    public static <T> IdentityStore<T> newConcurrentStore(EntityLoader<T> source){
        return new IdentityStore<T>(source, new ConcurrentHashMapEx<T,T>(MapExKeyIdentifier.DEFAULT_IDENTIFIER), new ConcurrentHashMapEx<EntityLoader, IdentityStore>(MapExKeyIdentifier.DEFAULT_IDENTIFIER));
    }

    static public class RootStore<T> extends IdentityStore<T>{

        protected RootStore(EntityLoader<T> source, PutIfAbsent<T, T> map, PutIfAbsent<EntityLoader, IdentityStore> derived) {
            super(source, map, derived);
        }

        /**
         * Empty on purpose in effect: for a root store, the locking mode changes only through
         * enableLocking.
         */
        @Override
        public void makeSynchronized() {

        }

        public void enableLocking(){
            this.threadSafe = true;
        }

    }

    public static <T> RootStore<T> newConcurrentRootStore(EntityLoader<T> source){
        return new RootStore<T>(source, new ConcurrentHashMapEx<T,T>(MapExKeyIdentifier.DEFAULT_IDENTIFIER), new ConcurrentHashMapEx<EntityLoader, IdentityStore>(MapExKeyIdentifier.DEFAULT_IDENTIFIER));
    }

    public IdentityStore<T> derive(EntityLoader<T> newSource){
        // Compared by reference, so only the very same loader object returns this store.
        if(source == newSource) return this;
        IdentityStore<T> ret =
        (threadSafe ?
            (IdentityStore<T>)derivedStores.get(newSource):
            (IdentityStore<T>)derivedStores.directlyGet(newSource));
        if(ret != null) return ret;
        // The new store reuses this store's identity map and registry rather than getting fresh
        // ones.
        ret = new IdentityStore<T>(newSource, identityMap, derivedStores);
        IdentityStore<T> listed =
        (threadSafe?
            (IdentityStore<T>)derivedStores.putIfAbsent(newSource, ret):
            (IdentityStore<T>)derivedStores.directlyPutIfAbsent(newSource, ret));
        // If another store was listed first for this loader, that one is returned and ret is
        // dropped, so each loader keeps one store.
        return listed == null ? ret : listed;
    }

    /**
     * Returns the map's putIfAbsent result unchanged; derive treats a null result as meaning
     * nothing was listed, so a caller gets back the earlier canonical instance or null.
     */
    public T intern(T entity){
        T ret =
        (threadSafe ?
            identityMap.putIfAbsent(entity, entity) :
            identityMap.directlyPutIfAbsent(entity, entity));
        return ret;
    }

    /**
     * Unlike intern, this replaces any existing canonical instance with the given entity.
     */
    public T store(T entity){
        T ret =
        (threadSafe ?
            identityMap.put(entity, entity) :
            identityMap.directlyPut(entity, entity));
        return ret;
    }

    public T get(T entity){
        T ret =
        (threadSafe ?
            identityMap.get(entity) :
            identityMap.directlyGet(entity));
        return ret;
    }

    public T remove(T entity){
        T ret =
        (threadSafe?
            identityMap.remove(entity) :
            identityMap.directlyRemove(entity));
        return ret;
    }

    public void clear(){
        // Clears the shared map, so every store derived from the same root loses its entries, and
        // it takes the same path whatever threadSafe is.
        identityMap.clear();
    }

    public void makeSynchronized(){
        threadSafe = true;
    }

    @Override
    public <T> void refill(ArrayInf<T> store) {
        // The loader gets this store, so it can look up or intern entities while filling the
        // target.
        source.refill(this, store);
    }

}
