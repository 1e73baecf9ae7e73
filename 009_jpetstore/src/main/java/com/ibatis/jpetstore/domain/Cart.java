package com.ibatis.jpetstore.domain;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The items a customer chose, with their quantities; not stored. One line per item, in the order
 * the items were first added.
 */
public class Cart {
	private final Map<String, LineItem> lines = new LinkedHashMap<String, LineItem>();

	// Adding an item already in the cart raises the quantity of its line.
	public void addItem(Item item, int quantity){
		LineItem line = lines.get(item.getItemId());
		if(line == null){
			line = new LineItem();
			line.setItem(item);
			lines.put(item.getItemId(), line);
		}
		line.setQuantity(line.getQuantity() + quantity);
	}

	public List<LineItem> getLineItems() {
		return new ArrayList<LineItem>(lines.values());
	}
}
