/*
 * The order path chains several units. nextOrderId draws an id from the ordernum row in its own
 * open, commit and close. The status is then given the account and cart, insertOrder stores it,
 * and updateAllQuantitiesFromOrder lowers the stock. shop uses the database that the web app's
 * startup built, so it must run after server.start.
 */
package com.ibatis.jpetstore;

import com.eltabex.eva.orm.EagerToGet;
import com.ibatis.jpetstore.domain.Cart;
import com.ibatis.jpetstore.domain.Category;
import com.ibatis.jpetstore.domain.Inventory;
import com.ibatis.jpetstore.domain.LineItem;
import com.ibatis.jpetstore.domain.Order;
import com.ibatis.jpetstore.domain.OrderStatus;
import com.ibatis.jpetstore.domain.Product;
import com.ibatis.jpetstore.domain.Profile;
import com.ibatis.jpetstore.domain.Sequence;
import com.ibatis.jpetstore.domain.Signon;
import com.ibatis.jpetstore.persistence.ORMapperFactory;
import com.ibatis.jpetstore.persistence.iface.AccountDao;
import com.ibatis.jpetstore.persistence.iface.CategoryDao;
import com.ibatis.jpetstore.persistence.iface.ItemDao;
import com.ibatis.jpetstore.persistence.iface.OrderDao;
import com.ibatis.jpetstore.persistence.iface.ProductDao;
import com.ibatis.jpetstore.persistence.sqlmapdao.AccountSqlMapDao;
import com.ibatis.jpetstore.persistence.sqlmapdao.CategorySqlMapDao;
import com.ibatis.jpetstore.persistence.sqlmapdao.ItemSqlMapDao;
import com.ibatis.jpetstore.persistence.sqlmapdao.OrderSqlMapDao;
import com.ibatis.jpetstore.persistence.sqlmapdao.ProductSqlMapDao;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Hosts the web app (args[0], default 009_jpetstore/src/main/webapp) in an embedded Jetty on port
 * args[1] (default 8080): the container reads WEB-INF/web.xml and calls ClasspathSetup, which builds
 * the database from the scripts. Then it calls the DAOs as the web layer would (sign on, browse,
 * search, order) and prints what they return; Enter (or end of input) stops the container.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// A non-numeric port argument makes Integer.parseInt throw before anything starts.
		Server server = new Server(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		WebAppContext webapp = new WebAppContext(args.length > 0 ? args[0] : "009_jpetstore/src/main/webapp", "/jpetstore");
		// the listener and the DAOs are the same classes, so they share one ORMapperFactory
		webapp.setParentLoaderPriority(true);
		// Makes a failure in the web app's startup, such as building the database, surface from
		// server.start, instead of leaving a running server whose app is unavailable.
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		// The finally stops Jetty whether shop returns or throws.
		try {
			System.out.println("JPetStore started at " + server.getURI());
			shop();
			System.out.println("Press Enter to stop.");
			// read blocks until a byte arrives, or returns -1 at end of input, so piping in
			// nothing also stops the server.
			System.in.read();
		} finally {
			server.stop();
		}
	}

	static void shop() {
		AccountDao accountDao = new AccountSqlMapDao();
		CategoryDao categoryDao = new CategorySqlMapDao();
		ProductDao productDao = new ProductSqlMapDao();
		ItemDao itemDao = new ItemSqlMapDao();
		OrderDao orderDao = new OrderSqlMapDao();

		// The j2ee account must exist with password j2ee; with a wrong password getAccount returns
		// null, as the DAO tests show, and the next line would then throw.
		Signon signon = accountDao.getAccount("j2ee", "j2ee");
		Profile profile = signon.getAccount().getProfile();
		// Banner data may be absent, in which case the favourite category prints as null.
		System.out.println("Account: " + profile.getUserid() + ", language " + profile.getLanguagePreference()
				+ ", favourite category " + (profile.getBannerdata() == null ? null : profile.getBannerdata().getFavouriteCategoryId()));

		System.out.println("Categories:");
		for (Category category : categoryDao.getCategoryList())
			System.out.println("  " + category.getCategoryId() + " " + category.getName());

		System.out.println("Search \"fish\":");
		for (Product product : productDao.searchProductList("fish"))
			System.out.println("  " + product.getProductId() + " " + product.getName() + ": " + product.getDescription());

		Inventory stock = itemDao.getItem("EST-1");
		System.out.println("Stock of EST-1 before the order: " + stock.getQuantity());
		Cart cart = new Cart();
		// One line of quantity 2 in an empty cart; adding EST-1 again would raise that line
		// instead of adding a second one.
		cart.addItem(stock.getItem(), 2);
		// Order and status come from the mappers, not new, for the reason given on
		// Order._initOrder.
		Order order = ORMapperFactory.OrderMapper.newObject();
		order.setOrderId(nextOrderId());
		OrderStatus status = ORMapperFactory.OrderStatusMapper.newObject();
		status.setOrder(order);
		status.initOrderStatus(signon.getAccount(), cart);
		orderDao.insertOrder(status);
		// Runs after the insert, and lowers the stock by each line's quantity; for example a stock
		// of 10 before prints as 8 after.
		itemDao.updateAllQuantitiesFromOrder(order);
		System.out.println("Order " + order.getOrderId() + " of 2 x EST-1 inserted; stock after: " + itemDao.getItem("EST-1").getQuantity());

		System.out.println("Orders of j2ee:");
		for (OrderStatus s : orderDao.getOrdersByUsername("j2ee")) {
			// Each order is reloaded by id through getOrder, which returns it with its line items;
			// the listing is used only for the ids.
			OrderStatus full = orderDao.getOrder(s.getOrder().getOrderId());
			System.out.println("  order " + full.getOrder().getOrderId() + ", status " + full.getStatus());
			for (LineItem line : full.getOrder().getLineItems())
				System.out.println("    line " + line.getLineNumber() + ": " + line.getQuantity() + " x " + line.getItem().getItemId());
		}
	}

	// the service layer takes order ids from the "ordernum" sequence
	private static int nextOrderId() {
		// open must come before the select and update; the finally closes the unit even when the
		// select, update or commit throws.
		try {
			ORMapperFactory.mappers().open();
			Sequence sequence = ORMapperFactory.SequenceMapper.selectOne(EagerToGet.ENTITY, " name = ? ", "ordernum");
			// The current value is the id handed out, and the row moves one ahead; for example a
			// nextId of 1001 returns 1001 and stores 1002.
			int id = sequence.getNextId();
			sequence.setNextId(id + 1);
			ORMapperFactory.SequenceMapper.update(true, sequence);
			ORMapperFactory.mappers().commit();
			return id;
		} finally {
			// Closing without commit on a failure path ends the unit without the increment having
			// been committed.
			ORMapperFactory.mappers().close();
		}
	}
}
