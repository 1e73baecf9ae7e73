package com.eltabex.eva.jaxb.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.jaxb.CommonAdaptor;
import com.eltabex.eva.jaxb.CommonAdaptorTest;
import com.eltabex.eva.jaxb.JAXBConfig;
import com.eltabex.eva.jaxb.common.XDate;
import com.eltabex.eva.orm.defo.DefaultTableCreator;
import com.eltabex.eva.orm.defo.DefoORMappers;
import com.eltabex.eva.orm.defo.conn.HSQLDB_1_8ConnectionProvider;
import com.eltabex.eva.orm.imp.BoneCPConnectionProviderImpFactory;

import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An eva entity bean sent through JAXB with {@link CommonAdaptor}, as a web service parameter is:
 * EntityAdaptor writes its properties into an XEntity and builds a new bean from it through the
 * mapper of {@link JAXBConfig#ORMAPPERS}.
 */
public class EntityAdaptorTest {

	@Entity
	public interface Person {
		@Id
		String getId();
		void setId(String id);
		String getName();
		void setName(String name);
		int getAge();
		void setAge(int age);
		Date getBorn();
		void setBorn(Date born);
	}

	@BeforeClass
	public static void mappers() throws Exception {
		JAXBConfig.ORMAPPERS = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:jaxbentity;username=sa"));
		// the mapper reads its columns from the table
		DefaultTableCreator.create(JAXBConfig.ORMAPPERS, Person.class);
	}

	@AfterClass
	public static void drop() throws Exception {
		DefaultTableCreator.drop(JAXBConfig.ORMAPPERS, Person.class);
	}

	@Test
	public void beanRoundTripsThroughJaxb() throws Exception {
		Person p = JAXBConfig.ORMAPPERS.newObject(Person.class);
		p.setId("p1");
		p.setName("Alice");
		p.setAge(30);
		p.setBorn(new Date(86400000L));

		Object back = CommonAdaptorTest.roundTrip(p, XEntity.class, XDate.class);

		assertTrue(back instanceof Person);
		assertNotSame(p, back);
		Person q = (Person) back;
		assertEquals("p1", q.getId());
		assertEquals("Alice", q.getName());
		assertEquals(30, q.getAge());
		assertEquals(new Date(86400000L), q.getBorn());
	}
}
