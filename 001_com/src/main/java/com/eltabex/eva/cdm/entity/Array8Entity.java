/*
 * Declares a collection entity with nine int @Id indices, idx0 to idx8, and one non-nullable value
 * of type T, so each row has ten properties in all.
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
public interface Array8Entity<T> {
	
	/**
	 * Initialized together with the interface, which happens on first access to this field because
	 * it is not a compile-time constant.
	 */
	public static final WithKeyProperties<Array8Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(Array8Entity.class);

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
	
	@Id @ComparisonSeq(4) @Column(nullable = false)
	int getIdx4();
	void setIdx4(int val);
	
	@Id @ComparisonSeq(5) @Column(nullable = false)
	int getIdx5();
	void setIdx5(int val);
	
	@Id @ComparisonSeq(6) @Column(nullable = false)
	int getIdx6();
	void setIdx6(int val);
	
	@Id @ComparisonSeq(7) @Column(nullable = false)
	int getIdx7();
	void setIdx7(int val);
	
	/**
	 * Ninth index, ComparisonSeq 8; the sequence numbers stay contiguous from 0 with no gaps.
	 */
	@Id @ComparisonSeq(8) @Column(nullable = false)
	int getIdx8();
	void setIdx8(int val);		
		
	/**
	 * Typed by the interface parameter T, unlike the int indices.
	 */
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
