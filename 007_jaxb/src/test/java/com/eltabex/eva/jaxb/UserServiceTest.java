/*
 * Start builds the shared state once for the class: it sets JAXBConfig.ORMAPPERS, creates the User
 * table, publishes the service and builds the proxy. The single test then registers a user, logs
 * in with the right and a wrong password, and lists users. Stop undoes the server and the table.
 */
package com.eltabex.eva.jaxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.orm.defo.DefaultTableCreator;
import com.eltabex.eva.orm.defo.DefoORMappers;
import com.eltabex.eva.orm.defo.conn.HSQLDB_1_8ConnectionProvider;
import com.eltabex.eva.orm.imp.BoneCPConnectionProviderImpFactory;

import java.net.ServerSocket;
import java.util.Date;
import java.util.List;

import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user web service as Main runs it: UserServiceImp published with CXF on localhost (on a free
 * port) over an in-memory HSQLDB, and called through a CXF client proxy.
 */
public class UserServiceTest {

	private static Server server;
	private static UserService client;

	@BeforeClass
	public static void start() throws Exception {
		// ORMAPPERS is assigned first because DefaultTableCreator takes it to create the table on
		// the next line.
		JAXBConfig.ORMAPPERS = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:usertest;username=sa"));
		DefaultTableCreator.create(JAXBConfig.ORMAPPERS, User.class);

		int port;
		// Port 0 asks the OS for a free port; the socket is closed at once so that CXF can bind
		// the same port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String address = "http://localhost:" + port + "/UserS";
		JaxWsServerFactoryBean serverBean = new JaxWsServerFactoryBean();
		serverBean.setServiceClass(UserService.class);
		serverBean.setAddress(address);
		serverBean.setServiceBean(new UserServiceImp());
		server = serverBean.create();
		server.start();

		JaxWsProxyFactoryBean clientBean = new JaxWsProxyFactoryBean();
		clientBean.setServiceClass(UserService.class);
		clientBean.setAddress(address);
		// The proxy shares the service interface and address, so each client call travels over
		// HTTP to the published UserServiceImp.
		client = (UserService) clientBean.create();
	}

	@AfterClass
	public static void stop() throws Exception {
		// server is still null if start failed before create, so the check keeps stop from
		// throwing a second error.
		if (server != null) {
			server.stop();
			server.destroy();
		}
		DefaultTableCreator.drop(JAXBConfig.ORMAPPERS, User.class);
	}

	@Test
	public void registerLoginAndList() {
		User u = JAXBConfig.ORMAPPERS.newObject(User.class);
		u.setId("Alice");
		u.setPassword("demo.example");
		u.setName("Alice A.");
		// 86400000 ms is one day after the epoch; the returned birthday is compared with a new
		// Date of the same value to check that it survives the round trip.
		u.setBirthday(new Date(86400000L));
		assertTrue(client.register(u));

		User in = client.login("Alice", "demo.example");
		assertNotNull(in);
		assertEquals("Alice", in.getId());
		assertEquals("Alice A.", in.getName());
		assertEquals(new Date(86400000L), in.getBirthday());

		// A wrong password gives null rather than a fault.
		assertNull(client.login("Alice", "wrong"));

		List<User> all = client.getAllUsers();
		// Exactly one user is expected, because this is the only test method in the class that
		// registers one.
		assertEquals(1, all.size());
		assertEquals("Alice", all.get(0).getId());
	}
}
