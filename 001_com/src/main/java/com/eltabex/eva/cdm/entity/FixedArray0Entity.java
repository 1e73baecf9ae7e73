/*
 * Declares a collection entity with one int @Id index at comparison position 0 and a non-nullable
 * value of type T; its members and annotations match Array0Entity.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.ORMNodeUtil;

@Entity(
		collection = true,
		name = "{default.collection.name}",
		key = "{default.collection.key}"
)
public interface FixedArray0Entity<T> {
	
	/**
	 * Holds its own metadata, obtained for FixedArray0Entity.class rather than Array0Entity.class.
	 */
	public static final WithKeyProperties<FixedArray0Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(FixedArray0Entity.class);

	@Id @ComparisonSeq(0) @Column(nullable = false)
	int getIdx0();
	void setIdx0(int val);

	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
