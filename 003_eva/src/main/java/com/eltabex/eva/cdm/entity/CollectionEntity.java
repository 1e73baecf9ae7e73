/*
 * Describes a collection entity holding only a non-null value of type T, with no @Id index, so
 * PROPERTIES is built from a type that declares no key getter at all.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.impl.PropertyChecks;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface CollectionEntity<T> {
  static final WithKeyProperties<CollectionEntity, ? extends WithKeyProperty<?>> PROPERTIES = PropertyChecks
      .getIdProperties(CollectionEntity.class);

  @Column(nullable = false)
  T getVal();

  void setVal(T x);
}
