package com.eltabex.eva.clz2ddl.tree;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.clz2ddl.GLOBAL;
import com.eltabex.eva.clz2ddl.gui.cmpt.CollectionTreeItem;
import com.eltabex.eva.orm.relation.ContainerNode;
import com.eltabex.eva.orm.relation.EntityNode;
import com.eltabex.eva.orm.relation.ORMNodeFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TreeItemMappingTest {

	@Entity
	public interface Shop {
		@Id
		String getName();

		void setName(String name);

		Collection<Item> getItems();

		void setItems(Collection<Item> items);

		List<Integer> getTags();

		void setTags(List<Integer> tags);
	}

	@Entity
	public interface Item {
		@Id
		int getNo();

		void setNo(int no);

		String[] getColors();

		void setColors(String[] colors);
	}

	@Entity
	public interface Holder<T> {
		@Id
		int getNo();

		void setNo(int no);

		T getVal();

		void setVal(T val);
	}

	@Entity
	public interface Palette extends Holder<String[]> {
	}

	private static List<String> data(Iterable<? extends CollectionTreeItem> items) {
		final List<String> rtn = new ArrayList<String>();
		for (CollectionTreeItem item : items) {
			rtn.add(String.valueOf(item.get$data()));
		}
		return rtn;
	}

	/**
	 * Every entity reached from the registered class is a class item, named after the class;
	 * every container an entity's properties lead to is a medium item, named owner_property;
	 * both lists are in name order, and each item leads back to its node.
	 */
	@Test
	public void treeHasAClassItemPerEntityAndAMediumItemPerContainer() {
		final ORMNodeFactory factory = new ORMNodeFactory();
		final EntityNode shop = factory.getInstance(Shop.class);
		GLOBAL.set$FACTORY(factory);
		final TreeItemMapping mapping = new TreeItemMapping();

		final String s = Shop.class.getName(), i = Item.class.getName();
		Assert.assertEquals(List.of(i, s), data(mapping.getClzItems()));
		Assert.assertEquals(List.of(i + "_colors", s + "_items", s + "_tags"), data(mapping.getMediumItems()));

		Assert.assertSame(shop, mapping.getTreeItem(shop).get$node());
		for (ContainerNode node : mapping.getMediumNodes()) {
			Assert.assertSame(node, mapping.getTreeItem(node).get$node());
		}
		// a plain value (the String name) has no item
		Assert.assertNull(mapping.getTreeItem(shop.getOutGoingLinksOrderByName().get(1).getTarget()));
	}

	/**
	 * A property typed by a type variable that the entity binds to an array class leads to an
	 * array container, which gets its medium item like any other.
	 */
	@Test
	public void typeVariableBoundToAnArrayGetsAMediumItem() {
		final ORMNodeFactory factory = new ORMNodeFactory();
		factory.getInstance(Palette.class);
		GLOBAL.set$FACTORY(factory);
		final TreeItemMapping mapping = new TreeItemMapping();

		Assert.assertEquals(List.of(Palette.class.getName() + "_val"), data(mapping.getMediumItems()));
	}
}
