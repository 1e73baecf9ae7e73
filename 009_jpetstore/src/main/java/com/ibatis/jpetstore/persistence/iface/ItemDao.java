/*
 * Declares inventory access: subtracting an order's quantities from stock, checking whether an
 * item is in stock, listing a product's items in pages and fetching one inventory record.
 */
package com.ibatis.jpetstore.persistence.iface;

import com.ibatis.jpetstore.domain.Inventory;
import com.ibatis.jpetstore.domain.Item;
import com.ibatis.jpetstore.domain.Order;
import com.eltabex.eva.collection.PaginatedList;

public interface ItemDao {

    public void updateAllQuantitiesFromOrder(Order order);

    public boolean isItemInStock(String itemId);

    public PaginatedList<Item> getItemListByProduct(String productId);

    public Inventory getItem(String itemId);

}
