/*
 * Test holder for the setting manager; its nested entity interfaces describe a type whose id is a
 * BigInteger.
 */
package com.eltabex.eva.clz2ddl.setting;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;

import java.math.BigInteger;
import java.util.Map;

import org.junit.Test;

public class SettingManagerTest {

	@Test
	public void testSettingManager() throws Exception {
	}

	@Entity
	public interface BasicTypes3 {
		@Id
		public BigInteger get_BigInteger();

		public void set_BigInteger(BigInteger bi);
	}

	/**
	 * Uses a property mixing two-dimensional arrays of maps, entity keys and nested Integer arrays
	 * in one signature.
	 */
	@Entity
	public interface ComplexType {
		public Map<BasicTypes3, Integer[][]>[][] getMofSIArrArr();

		public void setMofSIArrArr(Map<BasicTypes3, Integer[][]>[][] mofSIArrArr);
	}
}
