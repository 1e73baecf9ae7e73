/*
 * Describes a collection entity keyed by nine int indices, idx0 to idx8, and holding one non-null
 * value of type T. Every index getter has @Id, @Column(nullable = false) and a ComparisonSeq equal
 * to its number, 0 to 8.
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
public interface Array8Entity<T> {
  /**
   * Interface field, so implicitly public, static and final; computed once from the raw class
   * literal.
   */
  static final WithKeyProperties<Array8Entity, ? extends WithKeyProperty<?>> PROPERTIES = PropertyChecks
      .getIdProperties(Array8Entity.class);

  @Id
  @ComparisonSeq(0)
  @Column(nullable = false)
  int getIdx0();

  void setIdx0(int x);

  @Id
  @ComparisonSeq(1)
  @Column(nullable = false)
  int getIdx1();

  void setIdx1(int x);

  @Id
  @ComparisonSeq(2)
  @Column(nullable = false)
  int getIdx2();

  void setIdx2(int x);

  @Id
  @ComparisonSeq(3)
  @Column(nullable = false)
  int getIdx3();

  void setIdx3(int x);

  @Id
  @ComparisonSeq(4)
  @Column(nullable = false)
  int getIdx4();

  void setIdx4(int x);

  @Id
  @ComparisonSeq(5)
  @Column(nullable = false)
  int getIdx5();

  void setIdx5(int x);

  @Id
  @ComparisonSeq(6)
  @Column(nullable = false)
  int getIdx6();

  void setIdx6(int x);

  @Id
  @ComparisonSeq(7)
  @Column(nullable = false)
  int getIdx7();

  void setIdx7(int x);

  @Id
  @ComparisonSeq(8)
  @Column(nullable = false)
  int getIdx8();

  void setIdx8(int x);

  /**
   * A T value, unlike the primitive indices, can be null, so this nullable = false is the only one
   * a null could break.
   */
  @Column(nullable = false)
  T getVal();

  void setVal(T x);
}
