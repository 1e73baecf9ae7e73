/*
 * Tests the product DAO: the products of one category, one product by id with its category's name,
 * and the keyword search.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibatis.jpetstore.domain.Product;
import com.ibatis.jpetstore.persistence.ClasspathSetup;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProductSqlMapDaoTest {

	private final ProductSqlMapDao dao = new ProductSqlMapDao();

	@BeforeClass
	public static void buildDatabase() {
		new ClasspathSetup().contextInitialized(null);
	}

	/**
	 * Products are compared by their id sets, so neither order nor duplicates in the returned list
	 * change the outcome.
	 */
	private static Set<String> ids(List<Product> products) {
		return products.stream().map(Product::getProductId).collect(Collectors.toSet());
	}

	@Test
	public void getsTheProductsOfACategoryAndOneById() {
		assertEquals(Set.of("K9-BD-01", "K9-PO-02"), ids(dao.getProductListByCategory("DOGS")));
		Product koi = dao.getProduct("FI-FW-01");
		assertEquals("Koi", koi.getName());
		// The category's name is read through the product's category reference, which is stored
		// only as its id.
		assertEquals("Fish", koi.getCategory().getName());
	}

	@Test
	public void searchMatchesAnyKeywordInNameCategoryNameOrDescription() {
		// "bulldog" is a name, "cats" a category name, "france" a word of a description
		assertEquals(Set.of("K9-BD-01", "FL-DSH-01", "K9-PO-02"), ids(dao.searchProductList("bulldog cats france")));
		// A keyword that matches nothing gives an empty list, not null.
		assertTrue(dao.searchProductList("zebra").isEmpty());
		// runs of spaces separate keywords, and blank text has none
		assertEquals(Set.of("K9-BD-01", "FL-DSH-01"), ids(dao.searchProductList(" bulldog  cats ")));
		assertTrue(dao.searchProductList("  ").isEmpty());
	}
}
