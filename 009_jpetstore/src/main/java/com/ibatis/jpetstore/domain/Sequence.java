package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;

/**
 * A named counter that hands out the next id, e.g. "ordernum" for order ids.
 */
@Entity(name ="sequence")
public class Sequence {
	private String name;
	private int nextId;

	@Id
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(nullable=false)
	public int getNextId() {
		return nextId;
	}

	public void setNextId(int nextId) {
		this.nextId = nextId;
	}
}
