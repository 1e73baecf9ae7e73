/*
 * Describes a list element record: a single int key column idx0 with @ComparisonSeq(0), and a
 * non-null value of type T.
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
public interface ListEntity<T> {

	/**
	 * ListSetEntity and ListSortedSetEntity each declare their own PROPERTIES, which hides this
	 * field when it is accessed through those types.
	 */
	static final WithKeyProperties<ListEntity, ? extends WithKeyProperty<?>> PROPERTIES =
			PropertyChecks.getIdProperties(ListEntity.class);

	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	int getIdx0();

	void setIdx0(int idx0);

	@Column(nullable = false)
	T getVal();

	void setVal(T val);

}
