/*
 * Tests the item DAO: the items of one product, and in-stock checks for an item with stock, one
 * with quantity 0 and one with no inventory row. It also checks that an order lowers the stock of
 * each of its items.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibatis.jpetstore.domain.Cart;
import com.ibatis.jpetstore.domain.Item;
import com.ibatis.jpetstore.domain.Order;
import com.ibatis.jpetstore.persistence.ClasspathSetup;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class ItemSqlMapDaoTest {

	private final ItemSqlMapDao dao = new ItemSqlMapDao();

	@BeforeClass
	public static void buildDatabase() {
		new ClasspathSetup().contextInitialized(null);
	}

	@Test
	public void listsTheItemsOfAProductAndTellsWhichAreInStock() {
		assertEquals(Set.of("EST-1", "EST-2"),
				dao.getItemListByProduct("FI-SW-01").stream().map(Item::getItemId).collect(Collectors.toSet()));
		assertTrue(dao.isItemInStock("EST-1"));
		assertFalse(dao.isItemInStock("EST-2")); // quantity 0
		assertFalse(dao.isItemInStock("EST-99")); // no inventory row
	}

	@Test
	public void anOrderLowersTheStockOfEachOfItsItems() {
		// The quantities are read before the change, so the test holds whatever stock the database
		// had at that moment.
		int bulldogs = dao.getItem("EST-6").getQuantity();
		int poodles = dao.getItem("EST-8").getQuantity();
		Cart cart = new Cart();
		cart.addItem(dao.getItem("EST-6").getItem(), 3);
		cart.addItem(dao.getItem("EST-8").getItem(), 1);
		Order order = new Order();
		order._initOrder(null, cart);
		dao.updateAllQuantitiesFromOrder(order);
		assertEquals(bulldogs - 3, dao.getItem("EST-6").getQuantity());
		assertEquals(poodles - 1, dao.getItem("EST-8").getQuantity());
	}
}
