/*
 * Tests that scanning a demo jar finds entity classes and that registering them yields a mapping
 * with twelve class items. Scanned classes go from EntityScanner into
 * NodeItemMappingFactory.registerAll with a fresh ORMNodeFactory and a stub generator, and the
 * count is then read back through NodeItemMappingFactory.getInstance().
 */
package com.eltabex.eva.clz2ddl;

import com.javafx.preview.control.TreeItem;
import com.eltabex.eva.clz2ddl.setting.TreeItemGenerator;
import com.eltabex.eva.clz2ddl.tree.NodeItemMapping;
import com.eltabex.eva.clz2ddl.tree.NodeItemMappingFactory;
import com.eltabex.eva.orm.relation.ORMNode;
import com.eltabex.eva.orm.relation.ORMNodeFactory;
import com.eltabex.eva.impl.EntityScanner;

import junit.framework.Assert;

import org.junit.Test;

public class FindEntityTest2 {
	
	/**
	 * Stub generator that ignores the ORM node and returns a bare TreeItem whose $data holds the
	 * given text, so registration builds no real UI tree.
	 */
	private static final TreeItemGenerator MOCK_TREEITEM_GENERATOR = new TreeItemGenerator()
	{
		public TreeItem getInstance(ORMNode ormnode, String text) {
			TreeItem bobj = new com.javafx.preview.control.TreeItem();
			bobj.$data = text;
			return bobj;
		}
	};

	@org.junit.Test
	public void testFindEntity3() throws Exception {

		String currentdir = System.getProperty("user.dir");
		// The jar is found relative to user.dir, so the test must run with the directory holding
		// src/test/resources as its working directory.
		String path =
			"file:/"+currentdir+"/src/test/resources/Eva_ORMDemo-0.1.06.jar";

		EntityScanner finder = new EntityScanner();
		finder.scan(path);
		Assert.assertTrue(finder.getClasses().size()>0);

		ORMNodeFactory nfactory = new ORMNodeFactory();
		NodeItemMappingFactory.registerAll(MOCK_TREEITEM_GENERATOR, 
				nfactory, 
			finder.getClasses());
		NodeItemMapping manager = NodeItemMappingFactory.getInstance(); 
		Assert.assertEquals(manager.getClzItems().size(), 12);
	}
}
