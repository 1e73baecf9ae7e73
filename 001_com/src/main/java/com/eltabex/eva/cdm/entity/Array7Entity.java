/*
 * Declares a collection entity with eight int @Id indices, idx0 to idx7, and a non-nullable value
 * of type T; it repeats Array6Entity's members plus idx7.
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
public interface Array7Entity<T> {
	
	/**
	 * Each interface in this series holds its own PROPERTIES, so Array7Entity.PROPERTIES and
	 * Array6Entity.PROPERTIES are separate fields computed from different class arguments.
	 */
	public static final WithKeyProperties<Array7Entity, ? extends WithKeyProperty<?>> PROPERTIES = ORMNodeUtil.getProperties(Array7Entity.class);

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
	
	/**
	 * Added over the previous rank, at comparison position 7.
	 */
	@Id @ComparisonSeq(7) @Column(nullable = false)
	int getIdx7();
	void setIdx7(int val);	
		
	/**
	 * Only non-index property; the value has no ComparisonSeq.
	 */
	@Column(nullable = false)
	T getVal();
	void setVal(T val);

}
