/*
 * Describes one stored cell keyed by nine int indexes, idx0 through idx8, all @Id and non-null,
 * with a non-null value of type T attached. The ComparisonSeq numbers 0 to 8 follow the index
 * suffixes. The key columns therefore keep the same order as in the smaller FixedArray entities,
 * with idx8 added last.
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
public interface FixedArray8Entity<T> {
	/**
	 * Computed once from FixedArray8Entity.class by ORMNodeUtil when the interface is initialized,
	 * and shared as a static constant.
	 */
	public static final WithKeyProperties<FixedArray8Entity, ? extends WithKeyProperty<?>> PROPERTIES
		= ORMNodeUtil.getProperties(FixedArray8Entity.class);

	@Id
	@ComparisonSeq(0)
	@Column(nullable = false)
	public int getIdx0();

	public void setIdx0(int idx0);

	@Id
	@ComparisonSeq(1)
	@Column(nullable = false)
	public int getIdx1();

	public void setIdx1(int idx1);

	@Id
	@ComparisonSeq(2)
	@Column(nullable = false)
	public int getIdx2();

	public void setIdx2(int idx2);

	@Id
	@ComparisonSeq(3)
	@Column(nullable = false)
	public int getIdx3();

	public void setIdx3(int idx3);

	@Id
	@ComparisonSeq(4)
	@Column(nullable = false)
	public int getIdx4();

	public void setIdx4(int idx4);

	@Id
	@ComparisonSeq(5)
	@Column(nullable = false)
	public int getIdx5();

	public void setIdx5(int idx5);

	@Id
	@ComparisonSeq(6)
	@Column(nullable = false)
	public int getIdx6();

	public void setIdx6(int idx6);

	@Id
	@ComparisonSeq(7)
	@Column(nullable = false)
	public int getIdx7();

	public void setIdx7(int idx7);

	/**
	 * The extra index compared with FixedArray7Entity; it takes the next ComparisonSeq after idx7.
	 */
	@Id
	@ComparisonSeq(8)
	@Column(nullable = false)
	public int getIdx8();

	public void setIdx8(int idx8);

	@Column(nullable = false)
	public T getVal();

	public void setVal(T val);
}
