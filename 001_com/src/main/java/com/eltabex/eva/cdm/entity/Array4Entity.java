/*
 * Declares a collection entity with five int @Id indices, idx0 to idx4, and a non-nullable value
 * of type T; the number in the name is the highest index suffix rather than the index count.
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
public interface Array4Entity<T> {
	
	public static final WithKeyProperties<Array4Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(Array4Entity.class);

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
	 * Last index, at comparison position 4; the suffixes run from 0, so this type has five index
	 * columns.
	 */
	@Id @ComparisonSeq(4) @Column(nullable = false)
	int getIdx4();
	void setIdx4(int val);	
		
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
