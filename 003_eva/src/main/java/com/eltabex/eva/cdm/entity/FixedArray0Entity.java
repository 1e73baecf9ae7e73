/*
 * Declares the same members and annotations as Array0Entity under another type name: one int
 * index, idx0, as the sole @Id, and one non-null value of type T.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.PropertyChecks;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface FixedArray0Entity<T> {
  /**
   * Built once from its own raw class literal, not Array0Entity's.
   */
  static final WithKeyProperties<FixedArray0Entity, ? extends WithKeyProperty<?>> PROPERTIES = PropertyChecks
      .getIdProperties(FixedArray0Entity.class);

  @Id
  @ComparisonSeq(0)
  @Column(nullable = false)
  int getIdx0();

  void setIdx0(int x);

  @Column(nullable = false)
  T getVal();

  void setVal(T x);
}
