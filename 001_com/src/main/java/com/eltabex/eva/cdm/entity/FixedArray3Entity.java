/*
 * Declares a collection entity with four int @Id indices, idx0 to idx3, and a non-nullable value
 * of type T; every index getter carries the same three annotations, differing only in the
 * ComparisonSeq number.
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
public interface FixedArray3Entity<T> {
	
	/**
	 * Implicitly public static final as an interface field; set once when the interface
	 * initializes.
	 */
	public static final WithKeyProperties<FixedArray3Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(FixedArray3Entity.class);

	@Id @ComparisonSeq(0) @Column(nullable = false)
	int getIdx0();
	void setIdx0(int val);
	
	@Id @ComparisonSeq(1) @Column(nullable = false)
	int getIdx1();
	void setIdx1(int val);	
	
	@Id @ComparisonSeq(2) @Column(nullable = false)
	int getIdx2();
	void setIdx2(int val);	
	
	/**
	 * Fourth index, ComparisonSeq 3.
	 */
	@Id @ComparisonSeq(3) @Column(nullable = false)
	int getIdx3();
	void setIdx3(int val);	
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
