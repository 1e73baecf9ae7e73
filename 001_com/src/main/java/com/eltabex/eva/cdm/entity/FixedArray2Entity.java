/*
 * Declares a collection entity with three int @Id indices, idx0 to idx2, and a non-nullable value
 * of type T; structurally it matches Array2Entity.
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
public interface FixedArray2Entity<T> {
	
	/**
	 * Separate from Array2Entity.PROPERTIES, since each interface passes its own class to
	 * ORMNodeUtil.
	 */
	public static final WithKeyProperties<FixedArray2Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(FixedArray2Entity.class);

	@Id @ComparisonSeq(0) @Column(nullable = false)
	int getIdx0();
	void setIdx0(int val);
	
	@Id @ComparisonSeq(1) @Column(nullable = false)
	int getIdx1();
	void setIdx1(int val);	
	
	/**
	 * Highest index for this rank, at comparison position 2.
	 */
	@Id @ComparisonSeq(2) @Column(nullable = false)
	int getIdx2();
	void setIdx2(int val);	
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
