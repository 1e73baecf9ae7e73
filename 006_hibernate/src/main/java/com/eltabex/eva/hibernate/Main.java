/*
 * Benchmarks Hibernate stateless sessions on a freshly recreated schema: it inserts 10000
 * EntityTest rows, runs one criteria query 100 times, renames every row, then deletes them all,
 * printing elapsed milliseconds per phase. Each phase opens its own stateless session and
 * transaction. The array of inserted entities carries them into the update and delete phases, so
 * the phases must run in this order.
 */
package com.eltabex.eva.hibernate;

import com.eltabex.eva.hibernate.entity.EntityTest;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;
import org.hibernate.cfg.Configuration;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.service.ServiceRegistryBuilder;
import org.hibernate.tool.hbm2ddl.SchemaExport;

public final class Main {

	/**
	 * Hide the constructor.
	 */
	private Main() {
	}

	public static void main(String... args) throws Exception {
		Configuration config = new Configuration();
		config.configure("hibernate.cfg.xml");
		config.addAnnotatedClass(EntityTest.class);

		SchemaExport schemaExport = new SchemaExport(config);
		// Prints the DDL and runs it against the database, dropping and recreating the tables so
		// the fixed ids 0 to 9999 cannot clash with rows left by an earlier run.
		schemaExport.create(true, true);

		// Built from the properties loaded from hibernate.cfg.xml, so sessions reach the same
		// database the schema was just exported to.
		ServiceRegistry serviceRegistry = new ServiceRegistryBuilder()
				.applySettings(config.getProperties()).buildServiceRegistry();
		SessionFactory sessionFactory = config
				.buildSessionFactory(serviceRegistry);

		final int ENTITIES = 10000;
		final int LOOP = 100;
		EntityTest[] ENTITY_ARR = new EntityTest[ENTITIES];

		long start, end;
		StatelessSession session;
		Criteria query;
		EntityTest entity;
		int i;

		start = System.currentTimeMillis();
		session = sessionFactory.openStatelessSession();
		session.beginTransaction();
		for (i = 0; i < ENTITIES; ++i) {
			entity = new EntityTest();
			entity.setId(i);
			entity.setName("ABC");
			entity.setAge(10);

			// Kept so the update and delete phases can reuse these objects without reloading them.
			ENTITY_ARR[i] = entity;

			session.insert(entity);
		}
		session.getTransaction().commit();
		session.close();
		end = System.currentTimeMillis();

		System.out.println("The insertion of " + ENTITIES
				+ " entities spent " + (end - start) + " milliseconds.");

		start = System.currentTimeMillis();
		session = sessionFactory.openStatelessSession();
		session.beginTransaction();
		query = session.createCriteria(EntityTest.class);
		for (i = 0; i < LOOP; ++i) {
			// A stateless session has no cache, so each call queries the database again; the
			// results are discarded and only the time counts.
			query.list();
		}
		session.getTransaction().commit();
		session.close();
		end = System.currentTimeMillis();

		System.out.println("The " + LOOP + " times selection of the "
				+ ENTITIES + " entities spent " + (end - start)
				+ " milliseconds.");

		start = System.currentTimeMillis();
		session = sessionFactory.openStatelessSession();
		session.beginTransaction();
		for (i = 0; i < ENTITIES; ++i) {
			entity = ENTITY_ARR[i];

			entity.setName("DEF");

			session.update(entity);
		}
		session.getTransaction().commit();
		session.close();
		end = System.currentTimeMillis();

		System.out.println("The update of " + ENTITIES + " entities spent "
				+ (end - start) + " milliseconds.");

		start = System.currentTimeMillis();
		session = sessionFactory.openStatelessSession();
		session.beginTransaction();
		for (i = 0; i < ENTITIES; ++i) {
			entity = ENTITY_ARR[i];
			session.delete(entity);
		}
		session.getTransaction().commit();
		session.close();
		end = System.currentTimeMillis();

		System.out.println("The deletion of " + ENTITIES + " entities spent "
				+ (end - start) + " milliseconds.");

		System.out.println("Press any key to exist.");
		// Blocks until a byte of input arrives, keeping the process open.
		System.in.read();
	}

}
