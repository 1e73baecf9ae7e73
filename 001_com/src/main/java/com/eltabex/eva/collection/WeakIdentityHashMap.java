/*
 * Maps keys by object identity while holding them only weakly, so an entry goes away once its key
 * is garbage collected. Each key is wrapped in an IdentityWeakReference tied to one shared
 * ReferenceQueue, and the wrappers are stored in a plain HashMap. Every public read or write first
 * drains that queue through expungeStaleEntries. Lookups build a temporary wrapper around the
 * argument, which matches a stored one when both point to the same object. keySet and entrySet
 * return unmodifiable snapshots, while values returns the live view of the backing map.
 */
package com.eltabex.eva.collection;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Weak Identity Hash Map.
 * Implementating WeakHashMap using System.identityHashCode( Object x ).
 * Although System.identityHashCode is used, its strategy will vary on the JVM.
 * When the JVM respects the comparison by memory address, the comparative behavior will be same.
 */
public class WeakIdentityHashMap
    <K , V > implements Map<K,V> {



    /**
     * The garbage collector enqueues each IdentityWeakReference here after clearing its key;
     * expungeStaleEntries polls it.
     */
    private final ReferenceQueue< K > referenceQueue  = new ReferenceQueue< K >();

    private Map< IdentityWeakReference, V > entries = new HashMap< IdentityWeakReference, V >();

    @Override
	public void clear() {

	entries.clear();
	// Draining after the clear discards references queued for keys that were just dropped, so
	// later calls do not process them again.
	expungeStaleEntries();
    }

    @Override
	public boolean containsKey(Object keyObject ) {

	expungeStaleEntries();
	// Matching is by identity, so two distinct but equal() keys, such as two new String("a")
	// objects, are separate entries.
	return entries.containsKey( new IdentityWeakReference( keyObject ) );
    }

    @Override
	public boolean containsValue( Object valueObject ) {

	expungeStaleEntries();
	return entries.containsValue(valueObject);
    }


    @Override
	public Set<Entry<K, V>> entrySet() {

	expungeStaleEntries();
	Set< Entry<K, V > > resultSet = new HashSet<Entry<K, V>> ();

	for ( Entry< IdentityWeakReference, V > entry : entries.entrySet() ) {
	    // The key is null if it has been collected since the expunge above.
	    final K key =  entry.getKey().get();
	    final V value = entry.getValue();
	    resultSet.add( new Entry<K,V>(){

		@Override
		public K getKey() {
		    return key;
		}

		@Override
		public V getValue() {
		    return value;
		}

		@Override
		public V setValue( V newValue ) {
		    throw new UnsupportedOperationException( "[cUlWp1001]" );
		}

	    });
	}

	// The copy is taken now, so later puts or removals are not reflected in it.
	return Collections.<Entry<K,V>>unmodifiableSet( resultSet );
    }

    @Override
	public Set<K> keySet() {

	expungeStaleEntries();
	Set<K> resultSet = new HashSet< K >();

	for ( IdentityWeakReference key : entries.keySet() ) {
	    resultSet.add( key.get() );
	}

	return Collections.unmodifiableSet( resultSet );
    }

    @Override
	public boolean equals(Object object ) {

	if ( ! (object instanceof WeakIdentityHashMap ) ) {
	    return false;
	}

	@SuppressWarnings("unchecked")
	WeakIdentityHashMap< K, V > comparable = (WeakIdentityHashMap<K, V>) object;

	// Compares the backing maps, so keys match only by identity of their referents.
	return entries.equals( comparable.entries );
    }

    @Override
	public V get(Object keyObject ) {

	expungeStaleEntries();
	return entries.get( new IdentityWeakReference( keyObject ) );
    }

    @Override
	public V put(K keyObject, V valueObject ) {

	expungeStaleEntries();
	return entries.put( new IdentityWeakReference( keyObject ), valueObject );
    }

    @Override
	public int hashCode() {

	expungeStaleEntries();
	return entries.hashCode();
    }

    @Override
	public boolean isEmpty() {

	expungeStaleEntries();
	return entries.isEmpty();
    }

    @Override
	public void putAll( Map<? extends K, ? extends V> map ) {

	throw new UnsupportedOperationException( "[cUlWp1002]" );
    }

    @Override
	public V remove(Object keyObject ) {

	expungeStaleEntries();
	return entries.remove( new IdentityWeakReference( keyObject ) );
    }

    @Override
	public int size() {

	expungeStaleEntries();
	return entries.size();
    }

    @Override
	public Collection<V> values() {

	expungeStaleEntries();
	// Unlike keySet and entrySet, this returns the backing map's own view rather than a copy.
	return entries.values();
    }

    @SuppressWarnings("unchecked")
	private synchronized void expungeStaleEntries() {

	// A cleared reference still equals itself and keeps its cached hash, so remove finds it even
	// though get() now returns null.
	for( Reference reference = referenceQueue.poll(); reference != null ; reference = referenceQueue.poll() ) {
	    entries.remove( reference );
	}

	return;
    }

    /**
     * Elements of this collection
     */
    class IdentityWeakReference extends WeakReference< K > {

	/**
	 * Cached at construction because once the referent is cleared, System.identityHashCode can no
	 * longer be computed from get().
	 */
	int hash;

	@SuppressWarnings("unchecked")
    IdentityWeakReference( Object referer ) {

	    super( (K)referer, referenceQueue );

	    // Hashing by identity ignores any hashCode override on the key.
	    hash = System.identityHashCode( referer );

	    return;
	}

	public int hashCode() {
	    return hash;
	}

	public boolean equals( Object object ) {
	    if ( this == object ) {
		return true;
	    }

	    if ( object instanceof WeakReference ) {
        @SuppressWarnings("unchecked")
		WeakReference< K > reference = (WeakReference< K >)object;
		// Referents are compared with == rather than equals, which keeps the map identity-based.
		if ( this.get() == reference.get() ) return true;
	    }

	    return false;
	}
    }


}
