package com.eltabex.eva.odm;
import com.eltabex.eva.impl.*;
import org.junit.Test;
import static org.junit.Assert.*;
public class WODCUtilProbeTest {
	@Test public void registerPackage() {
		WeightedConverterRegistry r = new WeightedConverterRegistry();
		WODCUtil.registerPackage(r, "com.eltabex.eva.odm.odc");
		System.out.println("registered " + r.size());
		assertTrue(r.size() > 100);
		assertNotNull(r.getBestConverter(java.sql.Timestamp.class, String.class));
	}
}
