/*
 * Describes a set element record where the non-null element val is the sole key column and carries
 * @ComparisonSeq(0).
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
public interface SortedSetEntity<T> {

	static final WithKeyProperties<SortedSetEntity, ? extends WithKeyProperty<?>> PROPERTIES =
			PropertyChecks.getIdProperties(SortedSetEntity.class);

	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	T getVal();

	void setVal(T val);

}
