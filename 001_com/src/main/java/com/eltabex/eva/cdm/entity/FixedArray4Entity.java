/*
 * Declares a collection entity with five int @Id indices, idx0 to idx4, and a non-nullable value
 * of type T; it mirrors Array4Entity's members and annotations.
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
public interface FixedArray4Entity<T> {
	
	/**
	 * Metadata for FixedArray4Entity.class, obtained via ORMNodeUtil when the interface
	 * initializes.
	 */
	public static final WithKeyProperties<FixedArray4Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(FixedArray4Entity.class);

	@Id @ComparisonSeq(0) @Column(nullable = false)
	int getIdx0();
	void setIdx0(int val);
	
	@Id @ComparisonSeq(1) @Column(nullable = false)
	int getIdx1();
	void setIdx1(int val);	
	
	@Id @ComparisonSeq(2) @Column(nullable = false)
	int getIdx2();
	void setIdx2(int val);	
	
	@Id @ComparisonSeq(3) @Column(nullable = false)
	int getIdx3();
	void setIdx3(int val);	
	
	/**
	 * Fifth and last index, ComparisonSeq 4; the number in the interface name equals this highest
	 * suffix.
	 */
	@Id @ComparisonSeq(4) @Column(nullable = false)
	int getIdx4();
	void setIdx4(int val);	
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
