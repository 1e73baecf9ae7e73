/*
 * Runs a self-contained SOAP demo: it builds the mapper set over an in-memory HSQLDB, creates the
 * User table, publishes UserServiceImp with CXF, and then calls it through a client proxy over
 * HTTP. The mapper set lives in the static JAXBConfig.ORMAPPERS, which the service reads on every
 * request, so it must be set first. The finally block waits for a key, then stops the server and
 * the bus and drops the table.
 */
package com.eltabex.eva.jaxb;

import com.eltabex.eva.orm.DBConnectionProvider;
import com.eltabex.eva.orm.defo.DefaultTableCreator;
import com.eltabex.eva.orm.defo.DefoORMappers;
import com.eltabex.eva.orm.defo.conn.HSQLDB_1_8ConnectionProvider;
import com.eltabex.eva.orm.imp.BoneCPConnectionProviderImpFactory;

import java.util.Calendar;

import org.apache.cxf.BusFactory;
import org.apache.cxf.endpoint.Server;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;

public final class Main {
	private Main() {
	}

	public static void main(String... args) throws Exception {
		DBConnectionProvider provider = new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:test;username=sa");
		// Must be assigned before any request reaches UserServiceImp.
		JAXBConfig.ORMAPPERS = DefoORMappers.getInstance(provider);
		DefaultTableCreator.create(JAXBConfig.ORMAPPERS, User.class);

		JaxWsServerFactoryBean serverBean = new JaxWsServerFactoryBean();
		serverBean.setServiceClass(UserService.class);
		serverBean.setAddress("http://localhost:9900/UserS");
		serverBean.setServiceBean(new UserServiceImp());
		Server server = serverBean.create();

		try {
			server.start();
			// give the endpoint time to come up before the client connects
			Thread.sleep(1000);

			JaxWsProxyFactoryBean clientBean = new JaxWsProxyFactoryBean();
			clientBean.setServiceClass(UserService.class);
			clientBean.setAddress("http://localhost:9900/UserS");

			UserService userS = (UserService) clientBean.create();

			// User is an interface, so the mapper set supplies the instance.
			User u = JAXBConfig.ORMAPPERS.newObject(User.class);
			u.setId("Alice");
			u.setPassword("demo.example");
			u.setBirthday(Calendar.getInstance().getTime());
			userS.register(u);

			// Only the local object changes here; login below uses the credentials registered
			// above.
			u.setId("Guest");
			u.setPassword("demo.example");
			userS.login("Alice", "demo.example");
			userS.getAllUsers();
		} finally {
			System.out.println("Press any key to exist.");
			// Blocks until input arrives, keeping the endpoint open for outside clients.
			System.in.read();
			server.stop();
			// the Jetty engine of the bus keeps running (and the JVM alive) until the bus shuts down
			BusFactory.getDefaultBus().shutdown(true);
			DefaultTableCreator.drop(JAXBConfig.ORMAPPERS, User.class);
		}
	}
}
