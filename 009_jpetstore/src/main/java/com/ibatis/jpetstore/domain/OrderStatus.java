/*
 * Holds the status record of one order, mapped to the orderstatus table with the Order itself as
 * the key, whose orderId is stored in the orderid column.
 */
package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

import java.util.Calendar;

@TableNaming(table="orderstatus",
		namings={
		@ColumnNaming(column="order.orderId",name="orderid")
})
@Entity
public class OrderStatus {
	private Order order;
	
	@Id
	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}


	// Defaults to the moment the object is built, so a new status carries its creation time unless
	// the setter replaces it.
	private java.util.Calendar timestamp = Calendar.getInstance();
	private String status;

	public Calendar getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Calendar timestamp) {
		this.timestamp = timestamp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// An Order must be set first or this throws NullPointerException; it marks the status P and
	// lets the order fill itself from the account and cart.
	public void initOrderStatus(Account account,Cart cart){
		setStatus("P");
		getOrder()._initOrder(account, cart);
	}
}
