/*
 * Builds an order for the j2ee account through the same steps as the example app, stores it with
 * insertOrder, and reads it back by id. It checks the status, the merged line items and that it is
 * listed under the user name.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibatis.jpetstore.domain.Cart;
import com.ibatis.jpetstore.domain.Item;
import com.ibatis.jpetstore.domain.LineItem;
import com.ibatis.jpetstore.domain.Order;
import com.ibatis.jpetstore.domain.OrderStatus;
import com.ibatis.jpetstore.persistence.ClasspathSetup;
import com.ibatis.jpetstore.persistence.ORMapperFactory;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class OrderSqlMapDaoTest {

	private final OrderSqlMapDao dao = new OrderSqlMapDao();

	@BeforeClass
	public static void buildDatabase() {
		new ClasspathSetup().contextInitialized(null);
	}

	/**
	 * Only the id is set, since a line item stores just the item's id.
	 */
	private static Item item(String itemId) {
		Item item = ORMapperFactory.ItemMapper.newObject();
		item.setItemId(itemId);
		return item;
	}

	@Test
	public void orderOfASignedOnUserComesBackWithStatusAndLineItems() {
		Cart cart = new Cart();
		cart.addItem(item("EST-4"), 2);
		cart.addItem(item("EST-14"), 1);
		// EST-4 is already in the cart, so its line rises to 2+1=3 and the cart keeps two lines:
		// EST-4 first, then EST-14.
		cart.addItem(item("EST-4"), 1);
		Order order = ORMapperFactory.OrderMapper.newObject();
		// A fixed id, taken without the ordernum sequence, is what the checks below look the order
		// up by.
		order.setOrderId(5001);
		OrderStatus status = ORMapperFactory.OrderStatusMapper.newObject();
		status.setOrder(order);
		status.initOrderStatus(new AccountSqlMapDao().getAccount("j2ee").getAccount(), cart);
		dao.insertOrder(status);

		OrderStatus stored = dao.getOrder(5001);
		// P is the status a new order gets from initOrderStatus, as this check requires.
		assertEquals("P", stored.getStatus());
		List<LineItem> lines = stored.getOrder().getLineItems().stream()
				.sorted(Comparator.comparingInt(LineItem::getLineNumber)).collect(Collectors.toList());
		assertEquals(2, lines.size());
		assertEquals("EST-4", lines.get(0).getItem().getItemId());
		assertEquals(3, lines.get(0).getQuantity());
		assertEquals("EST-14", lines.get(1).getItem().getItemId());
		assertTrue(dao.getOrdersByUsername("j2ee").stream().anyMatch(s -> s.getOrder().getOrderId() == 5001));
	}
}
