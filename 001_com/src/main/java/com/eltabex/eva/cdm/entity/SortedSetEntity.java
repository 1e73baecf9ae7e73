/*
 * Describes one sorted set member: val of type T is both the single @Id key and the
 * ComparisonSeq(0) property, and is declared non-null. PROPERTIES is built once from
 * SortedSetEntity.class when the interface is initialized.
 */
package com.eltabex.eva.cdm.entity;

import com.eltabex.eva.anno.bean.ComparisonSeq;
import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.util.ORMNodeUtil;

@Entity(collection = true, key = "{default.collection.key}", name = "{default.collection.name}")
public interface SortedSetEntity<T> {
	public static final WithKeyProperties<SortedSetEntity, ? extends WithKeyProperty<?>> PROPERTIES
		= ORMNodeUtil.getProperties(SortedSetEntity.class);

	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	public T getVal();

	public void setVal(T val);
}
