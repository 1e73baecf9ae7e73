/*
 * Extends ListEntity without adding members. It repeats idx0 and val with the same annotations
 * under its own @Entity declaration and its own PROPERTIES.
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
public interface ListSetEntity<T> extends ListEntity<T> {

	/**
	 * Hides ListEntity.PROPERTIES. It is computed from ListSetEntity.class instead.
	 */
	static final WithKeyProperties<ListSetEntity, ? extends WithKeyProperty<?>> PROPERTIES =
			PropertyChecks.getIdProperties(ListSetEntity.class);

	@Override
	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	int getIdx0();

	@Override
	void setIdx0(int idx);

	@Override
	@Column(nullable = false)
	T getVal();

	@Override
	void setVal(T val);

}
