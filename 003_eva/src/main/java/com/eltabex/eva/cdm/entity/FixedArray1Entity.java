/*
 * Mirrors Array1Entity member for member: two int indices, idx0 and idx1, marked @Id with
 * ComparisonSeq 0 and 1, plus one non-null value of type T.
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
public interface FixedArray1Entity<T> {
  static final WithKeyProperties<FixedArray1Entity, ? extends WithKeyProperty<?>> PROPERTIES = PropertyChecks
      .getIdProperties(FixedArray1Entity.class);

  @Id
  @ComparisonSeq(0)
  @Column(nullable = false)
  int getIdx0();

  void setIdx0(int x);

  /**
   * Second key part, placed after idx0 by its ComparisonSeq of 1.
   */
  @Id
  @ComparisonSeq(1)
  @Column(nullable = false)
  int getIdx1();

  void setIdx1(int x);

  @Column(nullable = false)
  T getVal();

  void setVal(T x);
}
