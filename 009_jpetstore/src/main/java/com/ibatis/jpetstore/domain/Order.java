package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

import com.ibatis.jpetstore.persistence.ORMapperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * An order of an account; the account's user id is stored as userid. Its line items are stored
 * in their own table and are read and written through the line item mapper.
 */
@TableNaming(table="orders",
		namings={
		@ColumnNaming(column="account.profile.userid",name="userid")
})
@Entity
public class Order {
	private int orderId;
	private Account account;
	private List<LineItem> lineItems = new ArrayList<LineItem>();

	@Id
	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	@Column(nullable=false)
	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public List<LineItem> getLineItems() {
		return lineItems;
	}

	public void setLineItems(List<LineItem> lineItems) {
		this.lineItems = lineItems;
	}

	// The order becomes the account's, with one line item per cart line, numbered from 1. Goes
	// through the setters and mappers().newObject, as an entity read or made by eva keeps its
	// values in its store, not in these fields.
	public void _initOrder(Account account,Cart cart){
		setAccount(account);
		List<LineItem> lineItems = new ArrayList<LineItem>();
		for(LineItem cartLine : cart.getLineItems()){
			LineItem lineItem = ORMapperFactory.mappers().newObject(LineItem.class);
			lineItem.setOrder(this);
			lineItem.setLineNumber(lineItems.size() + 1);
			lineItem.setItem(cartLine.getItem());
			lineItem.setQuantity(cartLine.getQuantity());
			lineItems.add(lineItem);
		}
		setLineItems(lineItems);
	}
}
