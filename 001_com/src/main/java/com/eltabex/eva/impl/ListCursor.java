/*
 * Wraps a caller-supplied list as an MVControl with a pointer that holds an element, not an index.
 * Only ptrFirst, ptrLast and ptrV move the pointer, and removeV clears it. first, last and the
 * pointer moves read the list directly, so they throw on an empty list or an index out of range.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.mv.MVControl;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ListCursor<T> implements MVControl<T> {

  private List<T> values;

  private T pointer;

  private ListCursor(List<T> actualValues) {
    // Null is rejected here so that no later method needs its own check; the list reference is
    // kept as passed in.
    if (actualValues == null)
      throw new IllegalArgumentException("[mUlAl1001]parameter null.");

    this.values = actualValues;
  }

  @Override
  public final T ptr() {
    return this.pointer;
  }

  @Override
  public final T first() {
    return this.values.get(0);
  }

  @Override
  public final T last() {
    return this.values.get(this.values.size() - 1);
  }

  @Override
  public final List<T> allV() {
    return this.values;
  }

  @Override
  public final void ptrFirst() {
    this.pointer = this.values.get(0);
  }

  @Override
  public final void ptrLast() {
    this.pointer = this.values.get(this.values.size() - 1);
  }

  @Override
  public final void ptrV(final int index) {
    this.pointer = this.values.get(index);
  }

  @Override
  public final void removeV(final int index) {
    this.values.remove(index);
    // Cleared because the held element may be the one removed.
    this.pointer = null;
  }

  @Override
  public final int vSize() {
    return this.values.size();
  }

  @Override
  public int hashCode() {
    int r = 0;
    for (int i = 0, size = this.values.size() - 1; i < size; i++) {
      r = r + this.values.get(i).hashCode();
    }

    return r;
  }

  @Override
  public boolean equals(Object o) {
    // Against another MVControl this is list equality. Any other object is compared with the
    // current pointer, which gives false while the pointer is null.
    if (o instanceof MVControl) {
      List<T> v = ((MVControl<T>) o).allV();
      return this.values.equals(v);
    } else return this.pointer != null && this.pointer.equals(o);
  }
}
