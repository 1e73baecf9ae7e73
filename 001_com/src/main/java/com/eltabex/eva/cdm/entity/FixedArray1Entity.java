/*
 * Declares a collection entity with two int @Id indices, idx0 and idx1, and a non-nullable value
 * of type T, with the same members as Array1Entity.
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
public interface FixedArray1Entity<T> {
	
	/**
	 * Raw-typed metadata field, built via ORMNodeUtil when the interface is first initialized.
	 */
	public static final WithKeyProperties<FixedArray1Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(FixedArray1Entity.class);

	@Id @ComparisonSeq(0) @Column(nullable = false)
	int getIdx0();
	void setIdx0(int val);
	
	/**
	 * Second index, ComparisonSeq 1.
	 */
	@Id @ComparisonSeq(1) @Column(nullable = false)
	int getIdx1();
	void setIdx1(int val);	
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
