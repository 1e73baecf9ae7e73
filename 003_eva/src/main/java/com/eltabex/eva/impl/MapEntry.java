package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Map;

/**
 * An implementation of java.util.Map.Entry.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class MapEntry<K, V> implements Map.Entry<K, V> {

   /**
    * The key.
    */
   public final K key;

   /**
    * The value of a map entry.
    */
   public V value;

   /**
    * Creates an instance of {@code MapEntry} using the supplied key and value.
    *
    * @param key   The {@code key}.
    * @param value The {@code value}.
    */
   public MapEntry(K key, V value) {
      // Null keys are rejected because equals and hashCode both dereference the key.
      if (key == null) {
         throw new IllegalArgumentException("[tUlMy1001]parameter null.");
      }
      this.key = key;
      this.value = value;
   }

   /**
    * @{inheritDoc}
    */
   @Override
   public boolean equals(Object obj) {
      if (!(obj instanceof Map.Entry)) {
         return false;
      }

      Map.Entry<K, V> other = (Map.Entry<K, V>) obj;

      // Only keys are compared: two entries with the same key but different values are equal.
      return key.equals(other.getKey());
   }

   /**
    * @{inheritDoc}
    */
   @Override
   public int hashCode() {
      // Like equals, this depends on the key alone, so setValue never changes the hash.
      return key.hashCode();
   }

   /**
    * @{inheritDoc}
    */
   @Override
   public K getKey() {
      return key;
   }

   /**
    * @{inheritDoc}
    */
   @Override
   public V getValue() {
      return value;
   }

   /**
    * @{inheritDoc}
    */
   @Override
   public V setValue(V value) {
      V old = this.value;
      this.value = value;
      return old;
   }
}
