package com.eltabex.eva.cdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.eltabex.eva.cdm.cdc.Array2EntityListConverter;
import com.eltabex.eva.cdm.cdc.ListEntityListConverter;
import com.eltabex.eva.cdm.cdc.MapEntityListConverter;
import com.eltabex.eva.cdm.entity.Array2Entity;
import com.eltabex.eva.cdm.entity.ListEntity;
import com.eltabex.eva.cdm.entity.ListSetEntity;
import com.eltabex.eva.cdm.entity.MapEntity;

import org.junit.Test;

/**
 * The collection mappers find their converter by row entity type in the manager that
 * CDCUtil.registerPackage fills from a package scan (ConverterSetting scans cdm.cdc).
 */
public class CDCUtilTest {

	@Test
	public void packageScanRegistersOneConverterPerRowEntityType() {
		CollectionConverterManager manager = new CollectionConverterManager();
		CDCUtil.registerPackage(manager, "com.eltabex.eva.cdm.cdc");

		assertEquals(ListEntityListConverter.class, manager.fromEntityType(ListEntity.class).getClass());
		assertEquals(MapEntityListConverter.class, manager.fromEntityType(MapEntity.class).getClass());
		assertEquals(Array2EntityListConverter.class, manager.fromEntityType(Array2Entity.class).getClass());
		// exact type only: a sub-interface has its own converter or none
		assertEquals(manager.fromEntityType(ListSetEntity.class).entityType(), ListSetEntity.class);
		assertNull(manager.fromEntityType(Object.class));
		// the first registration of a type wins
		assertFalse(manager.register(new ListEntityListConverter()));
	}
}
