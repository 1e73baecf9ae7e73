/*
 * Declares a collection entity with three int @Id indices, idx0 to idx2, plus a non-nullable value
 * of type T; the ComparisonSeq numbers 0, 1 and 2 match the index suffixes.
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
public interface Array2Entity<T> {
	
	/**
	 * Computed from Array2Entity.class through ORMNodeUtil, so it is a separate field from those
	 * of the other Array interfaces.
	 */
	public static final WithKeyProperties<Array2Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(Array2Entity.class);

	@Id @ComparisonSeq(0) @Column(nullable = false)
	int getIdx0();
	void setIdx0(int val);
	
	@Id @ComparisonSeq(1) @Column(nullable = false)
	int getIdx1();
	void setIdx1(int val);	
	
	@Id @ComparisonSeq(2) @Column(nullable = false)
	int getIdx2();
	void setIdx2(int val);	
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
