/*
 * Maps the lineitem table. The column namings store the order and item references only by their
 * ids, in orderid and itemid, and the ints read 0 until set.
 */
package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

/**
 * One line of an order: a quantity of one item. The order's id and the line number together are
 * the key.
 */
@TableNaming(table="lineitem",
		namings={
		@ColumnNaming(column="order.orderId",name="orderid"),
		@ColumnNaming(column="item.itemId",name="itemid")
})
@Entity
public class LineItem {
	// Only the order's id is stored, so this reference forms half of the composite key.
	private Order order;
	private int lineNumber;
	private Item item;
	private int quantity;

	@Id
	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	// Order._initOrder numbers lines from 1 within each order, which keeps the pair of order id
	// and line number unique.
	@Id
	public int getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(int lineNumber) {
		this.lineNumber = lineNumber;
	}

	@Column(nullable=false)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	// Required column; an item added to a cart once with quantity 2 gives 2 here.
	@Column(nullable=false)
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
