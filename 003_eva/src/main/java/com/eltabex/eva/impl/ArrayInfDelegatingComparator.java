/*
 * Adapts a comparator over ArrayInf records into one over arbitrary objects of type T. Each
 * compare and each typed getter casts its argument to WithArrayInf, takes the record from
 * $glimpseArrayInf(), and passes that record to the delegate, returning the delegate's result
 * unchanged. A null argument is passed on as a null record instead of being unwrapped.
 * getRetriever hands out the delegate itself, so both views share one object's retrieval logic.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
class ArrayInfDelegatingComparator<T> implements RetrievingComparator<T>, TypedRetrieverProvider<ArrayInf<T>>
{
  /**
   * Receives every unwrapped record; all ordering and value extraction happens in this object,
   * never in the adapter.
   */
  protected final RetrievingComparator<ArrayInf<?>> delegate;

  public ArrayInfDelegatingComparator(RetrievingComparator<ArrayInf<?>> delegate)
  {
    this.delegate = delegate;
  }

  @Override
  public TypedRetriever<ArrayInf<T>> getRetriever()
  {
    // The detour through TypedRetriever<?> is needed because the delegate's generic type differs
    // from the declared return type. The outer cast is unchecked, so the caller gets the delegate
    // object itself, which reads ArrayInf records rather than T values.
    return (TypedRetriever<ArrayInf<T>>) (TypedRetriever<?>) delegate;
  }

  @Override
  public final int compare(T o1, T o2)
  {
    ArrayInf<?> inf1 = (o1 == null) ? null : ((WithArrayInf) o1).$glimpseArrayInf();
    ArrayInf<?> inf2 = (o2 == null) ? null : ((WithArrayInf) o2).$glimpseArrayInf();
    return delegate.compare(inf1, inf2);
  }

  @Override
  public final Object getObject(T t)
  {
    // Same unwrap-then-delegate step as compare, repeated in every getter below. A null t reaches
    // the delegate as a null record.
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getObject(inf);
  }

  @Override
  public boolean getBoolean(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getBoolean(inf);
  }

  @Override
  public byte getByte(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getByte(inf);
  }

  @Override
  public byte[] getBytes(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getBytes(inf);
  }

  @Override
  public char getChar(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getChar(inf);
  }

  @Override
  public Date getDate(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getDate(inf);
  }

  @Override
  public double getDouble(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getDouble(inf);
  }

  @Override
  public float getFloat(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getFloat(inf);
  }

  @Override
  public int getInt(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getInt(inf);
  }

  @Override
  public long getLong(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getLong(inf);
  }

  @Override
  public short getShort(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getShort(inf);
  }

  @Override
  public String getString(T t)
  {
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getString(inf);
  }

  @Override
  public Object getMember(T t)
  {
    // Unlike the typed getters, the delegate decides the result's runtime type here.
    ArrayInf<?> inf = (t == null) ? null : ((WithArrayInf) t).$glimpseArrayInf();
    return delegate.getMember(inf);
  }
}
