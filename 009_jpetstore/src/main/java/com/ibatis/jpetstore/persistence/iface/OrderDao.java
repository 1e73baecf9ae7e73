/*
 * Declares paged order lookup by username, fetching one order status by id and storing a new
 * order.
 */
package com.ibatis.jpetstore.persistence.iface;

import com.ibatis.jpetstore.domain.OrderStatus;
import com.eltabex.eva.collection.PaginatedList;

public interface OrderDao {

    public PaginatedList<OrderStatus> getOrdersByUsername(String username);

    public OrderStatus getOrder(int orderId);

    public void insertOrder(OrderStatus orderStatus);

}
