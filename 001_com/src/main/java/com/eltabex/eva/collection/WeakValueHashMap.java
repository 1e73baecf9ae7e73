package com.eltabex.eva.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * HashMap where values are referenced by WeakReferences.
 *
 * keys are definitely strongly referenced while a value remains in the
 * map. Values are only weakly referenced so if no references exist
 * to a value and the GC runs, then that entry is removed. It's the developers
 * responsibility to do any cleanup on the keys.
 */
public class WeakValueHashMap extends HashMap
{
	private static final long serialVersionUID = 1L;
	/**
	 * Only WeakValues made by wrapWithKey register here. Each carries its key so the entry can be
	 * removed after the value is collected.
	 */
	private ReferenceQueue referenceQueue = new ReferenceQueue();
	/**
	 * The superclass entry set, captured on the first entrySet() call. EntrySet iterates it
	 * directly to reach the stored WeakValues.
	 */
	private Set hashEntries = null;
	private Set entrySetView = null;
	private transient Collection valuesView = null;

	/**
	 * @see java.util.Map#size()
	 */
	@Override
	public int size()
	{
		// Counted by walking the entry view, so each call costs one full pass. It includes entries
		// whose values were cleared but not yet queued.
		return this.entrySet().size();
	}

	/**
	 * @see java.util.Map#isEmpty()
	 */
	@Override
	public boolean isEmpty()
	{
		if (this.size() == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * @see java.util.Map#containsKey(java.lang.Object)
	 */
	@Override
	public boolean containsKey(Object key)
	{
		this.expungeStaleEntries();
		return super.containsKey(key);
	}

	/**
	 * @see java.util.Map#containsValue(java.lang.Object)
	 */
	@Override
	public boolean containsValue(Object value)
	{
		// wrap makes an unqueued probe. WeakValue.equals compares referents, so any stored value
		// equal to the argument matches. A null argument matches entries stored with a null value.
		return super.containsValue(WeakValue.wrap(value));
	}

	/**
	 * @see java.util.Map#get(java.lang.Object)
	 */
	@Override
	public Object get(Object key)
	{
		// Stale entries are not expunged here, so a collected value reads as null.
		return dereference((WeakReference)super.get(key));
	}

	/**
	 * @see java.util.Map#getOrDefault(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object getOrDefault(Object key, Object defaultValue)
	{
		return this.containsKey(key) ? this.get(key) : defaultValue;
	}

	/**
	 * @see java.util.Map#put(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object put(Object key, Object newValue)
	{
		this.expungeStaleEntries();
		// wrapWithKey returns null for a null value, so the key is stored with a null value and
		// containsKey still reports it.
		WeakValue previous = (WeakValue)super.put(key, WeakValue.wrapWithKey(key, newValue, referenceQueue));
		return dereference(previous);
	}

	/**
	 * @see java.util.Map#putAll(java.util.Map)
	 */
	@Override
	public void putAll(Map m)
	{
		for (Iterator i = m.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry)i.next();
			this.put(e.getKey(), e.getValue());
		}
	}

	/**
	 * @see java.util.Map#putIfAbsent(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object putIfAbsent(Object key, Object value)
	{
		Object current = this.get(key);
		if (current == null)
		{
			this.put(key, value);
		}
		return current;
	}

	/**
	 * @see java.util.Map#replace(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object replace(Object key, Object value)
	{
		return this.containsKey(key) ? this.put(key, value) : null;
	}

	/**
	 * @see java.util.Map#replace(java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean replace(Object key, Object oldValue, Object newValue)
	{
		if (this.containsKey(key) && Objects.equals(this.get(key), oldValue))
		{
			this.put(key, newValue);
			return true;
		}
		return false;
	}

	/**
	 * @see java.util.Map#replaceAll(java.util.function.BiFunction)
	 */
	@Override
	public void replaceAll(BiFunction function)
	{
		for (Iterator i = this.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry)i.next();
			e.setValue(function.apply(e.getKey(), e.getValue()));
		}
	}

	/**
	 * @see java.util.Map#forEach(java.util.function.BiConsumer)
	 */
	@Override
	public void forEach(BiConsumer action)
	{
		for (Iterator i = this.entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry e = (Map.Entry)i.next();
			action.accept(e.getKey(), e.getValue());
		}
	}

	/**
	 * @see java.util.Map#computeIfAbsent(java.lang.Object, java.util.function.Function)
	 */
	@Override
	public Object computeIfAbsent(Object key, Function function)
	{
		Object current = this.get(key);
		if (current == null && (current = function.apply(key)) != null)
		{
			this.put(key, current);
		}
		return current;
	}

	/**
	 * @see java.util.Map#computeIfPresent(java.lang.Object, java.util.function.BiFunction)
	 */
	@Override
	public Object computeIfPresent(Object key, BiFunction function)
	{
		return (this.get(key) == null) ? null : this.compute(key, function);
	}

	/**
	 * @see java.util.Map#compute(java.lang.Object, java.util.function.BiFunction)
	 */
	@Override
	public Object compute(Object key, BiFunction function)
	{
		Object value = function.apply(key, this.get(key));
		if (value == null)
		{
			this.remove(key);
		}
		else
		{
			this.put(key, value);
		}
		return value;
	}

	/**
	 * @see java.util.Map#merge(java.lang.Object, java.lang.Object, java.util.function.BiFunction)
	 */
	@Override
	public Object merge(Object key, Object value, BiFunction function)
	{
		return this.compute(key, (k, current) -> (current == null) ? value : function.apply(current, value));
	}

	/**
	 * @see java.util.Map#remove(java.lang.Object)
	 */
	@Override
	public Object remove(Object key)
	{
		return dereference((WeakReference)super.remove(key));
	}

	/**
	 * @see java.util.Map#remove(java.lang.Object, java.lang.Object)
	 */
	@Override
	public boolean remove(Object key, Object value)
	{
		if (this.containsKey(key) && Objects.equals(this.get(key), value))
		{
			this.remove(key);
			return true;
		}
		return false;
	}

	/**
	 * Returns a new map with the same keys and values, the values weakly referenced again.
	 * @see java.util.HashMap#clone()
	 */
	@Override
	public Object clone()
	{
		WeakValueHashMap result = new WeakValueHashMap();
		result.putAll(this);
		return result;
	}

	/**
	 * Get the value out of a weak reference.
	 */
	private static final Object dereference(WeakReference reference)
	{
		if (reference == null)
		{
			return null;
		}
		return reference.get();
	}

	/**
	 * Remove garbage collected entries from the attached referenceQueue
	 */
	private void expungeStaleEntries()
	{
		WeakValue value = null;
		Object key = null;
		while ((value = (WeakValue)referenceQueue.poll()) != null)
		{
			if (super.get(value.key) == value)
			{
				super.remove(value.key);
			}
		}
	}

	/**
	 * Returns a set view of the entries contained in this map, backed by the underlying HashMap.
	 * @see java.util.Map#entrySet()
	 */
	@Override
	public Set entrySet()
	{
		if (entrySetView == null)
		{
			hashEntries = super.entrySet();
			entrySetView = new EntrySet();
		}
		return entrySetView;
	}

	/**
	 * Returns a collection view of the values contained in this map, backed by the entry set view.
	 * @see java.util.Map#values()
	 */
	@Override
	public Collection values()
	{
		if (valuesView == null)
		{
			valuesView =  new AbstractCollection()
			{
				@Override
				public Iterator iterator()
				{
				  return new Iterator()
					{
					  private Iterator entryIterator = entrySet().iterator();
						public boolean hasNext()
						{
							return entryIterator.hasNext();
						}
						public Object next()
						{
							return ((Entry)entryIterator.next()).getValue();
						}
						public void remove()
						{
							entryIterator.remove();
						}
					};
				}
				@Override
				public int size()
				{
					return WeakValueHashMap.this.size();
				}
				@Override
				public boolean contains(Object o)
				{
					return containsValue(o);
				}
			};
		}
		return valuesView;
	}

	/**
	 * EntrySet implementation to return an iterator.  The iterator remains connected to the underlying map
	 * to permit removing elements from the iterator and having them removed from the HashMap.  The iterators
	 * iterator method returns an Entry object which follows the same principal.  As values are read
	 * they are dereferenced, values which have been cleared are returned as null.
	 */
	class EntrySet extends AbstractSet
	{
		/**
		 * @see java.util.Collection#iterator()
		 */
		@Override
		public Iterator iterator()
		{
			// Expunging first drops entries already queued. Values cleared but not yet queued
			// still appear, with a null value.
			expungeStaleEntries();
			return new Iterator()
			{
				Iterator hashIterator = hashEntries.iterator();
				Entry next = null;

				public boolean hasNext()
				{
					// hasNext prefetches one entry into next, so repeated calls do not advance the
					// underlying iterator.
					if (next != null)
					{
						return true;
					}
					if (hashIterator.hasNext())
					{
						Map.Entry entry = (Map.Entry)hashIterator.next();
						WeakValue value = (WeakValue)entry.getValue();
						// A null WeakValue comes from putting a null value.
						Object referent = (value == null ? null : value.get());
						next = new Entry(entry, referent);
						return true;
					}
					return false;
				}

				public Object next()
				{
					if (next != null || this.hasNext())
					{
						Object result = next;
						next = null;
						return result;
					}
					throw new NoSuchElementException("[cUlWp1001]");
				}

				public void remove()
				{
					hashIterator.remove();
				}
			};
		}

		@Override
		public boolean isEmpty()
		{
			Iterator iterator = this.iterator();
			if (!iterator.hasNext())
			{
				return true;
			}
			return false;
		}

		@Override
		public int size()
		{
			Iterator iterator = iterator();
			int i=0;
			while (iterator.hasNext())
			{
				i++;
				iterator.next();
			}
			return i;
		}

		@Override
		public boolean remove(Object o)
		{
			if (!(o instanceof Map.Entry))
			{
				return false;
			}
			Map.Entry entry = (Map.Entry)o;
			Object key = entry.getKey();
			Object value = entry.getValue();
			// A null current value matches a null entry value only when the key is present. This
			// covers both stored nulls and cleared references.
			Object current = WeakValueHashMap.this.get(key);
			if (current == null)
			{
				if (value == null)
				{
					if (WeakValueHashMap.this.containsKey(key))
					{
						WeakValueHashMap.this.remove(key);
						return true;
					}
				}
				return false;
			}
			else if (current.equals(value))
			{
				WeakValueHashMap.this.remove(key);
				return true;
			}
			return false;
		}

		@Override
		public int hashCode()
		{
			// Sums key hash XOR referent hash. Entries stored with null are skipped, and a cleared
			// reference adds key hash ^ 0.
			Iterator i = hashEntries.iterator();
			int h = 0;
			Map.Entry entry;
			while (i.hasNext())
			{
				entry = (Map.Entry)i.next();
				WeakValue value = (WeakValue)entry.getValue();
				if (value != null)
				{
					h += (entry.getKey() == null ? 0 : entry.getKey().hashCode()) ^
						 value.hashCode();
				}
			}
			return h;
		}
	}

	/**
	 * Implementation of Map.Entry interface which wraps the Map.Entry
	 * returned from the underlying hashMapo entrySet iterator, but returns
	 * the value in a dereferenced state.
	 */
	class Entry implements Map.Entry
	{
		private Map.Entry entry = null;
		private Object value;

		Entry(Map.Entry entry, Object value)
		{
			this.entry = entry;
			this.value = value;
		}

		/**
		 * @see java.util.Map.Entry#getKey()
		 */
		public Object getKey()
		{
			return entry.getKey();
		}

		/**
		 * @see java.util.Map.Entry#getValue()
		 */
		public Object getValue()
		{
			return value;
		}

		/**
		 * Set the value of this entry.
		 */
		public Object setValue(Object newValue)
		{
			Object previous = value;
			this.value = newValue;
			// The new value is wrapped with the queue again, so its collection will still expunge
			// this key.
			this.entry.setValue(WeakValue.wrapWithKey(this.getKey(), newValue, referenceQueue));
			return previous;
		}

		/**
		 * Null-safe equality; two nulls are equal.
		 */
		private static boolean equalObjects(Object o1, Object o2)
		{
			if (o1 == null)
			{
				if (o2 == null)
				{
					return true;
				}
				return false;
			}
			return o1.equals(o2);
		}

		/**
		 * @see java.util.Map.Entry#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object o)
		{
			if (!(o instanceof Map.Entry)) return false;
			Map.Entry e = (Map.Entry)o;
			if (equalObjects(this.entry.getKey(), e.getKey()) &&
				equalObjects(value, e.getValue()))
			{
				return true;
			}
			return false;
		}

		/**
		 * @see java.util.Map.Entry#hashCode()
		 */
		@Override
		public int hashCode()
		{
			return (this.entry.getKey() == null ? 0 : entry.getKey().hashCode()) ^
				 (value == null ? 0 : value.hashCode());
		}
	}

	/**
	 * A subclass of WeakReference which implements hashCode and equals
	 * based on it's referent.
	 */
	static class WeakValue extends WeakReference
	{
		/**
		 * Set only by wrapWithKey. The probes built by wrap leave it null.
		 */
		private Object key;

		private WeakValue(Object value)
		{
			super(value);
		}

		private static WeakValue wrap(Object value)
		{
			if (value == null)
			{
				return null;
			}
			return new WeakValue(value);
		}

		private WeakValue(Object key, Object value, ReferenceQueue queue)
		{
			super(value, queue);
			this.key = key;
		}

		private static WeakValue wrapWithKey(Object key, Object value, ReferenceQueue queue)
		{
			if (value == null)
			{
				return null;
			}
			return new WeakValue(key, value, queue);
		}

		/**
		 * @see java.lang.ref.Reference#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (!(obj instanceof WeakValue))
			{
				return false;
			}
			// Both referents cleared means null == null, so the two references are equal.
			Object myReferent = get();
			Object theirReferent = ((WeakValue)obj).get();
			if (myReferent == theirReferent)
			{
				return true;
			}
			if (myReferent == null ||
				theirReferent == null)
			{
				return false;
			}
			return myReferent.equals(theirReferent);
		}

		/**
		 * @see java.lang.ref.Reference#hashCode()
		 */
		@Override
		public int hashCode()
		{
			Object myReferent = get();
			if (myReferent == null)
			{
				return 0;
			}
			return myReferent.hashCode();
		}
	}
}
