/*
 * Maps an inventory row whose key is an Item reference. The column naming stores only the item's
 * id, in itemid, and quantity is a required column that, as an int, reads 0 until set.
 */
package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

/**
 * The stock of one item, keyed by the item it counts.
 */
@TableNaming(table="inventory",
		namings={
		@ColumnNaming(column="item.itemId",name="itemid")
})
@Entity
public class Inventory {
	private Item item;
	private int quantity;

	@Id
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@Column(nullable=false)
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
