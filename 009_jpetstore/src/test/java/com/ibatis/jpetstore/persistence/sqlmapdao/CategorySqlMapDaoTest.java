/*
 * On the database ClasspathSetup builds, checks that the category DAO lists exactly FISH, DOGS and
 * CATS and loads one category by id with its name and description.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import static org.junit.Assert.assertEquals;

import com.ibatis.jpetstore.domain.Category;
import com.ibatis.jpetstore.persistence.ClasspathSetup;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class CategorySqlMapDaoTest {

	private final CategorySqlMapDao dao = new CategorySqlMapDao();

	@BeforeClass
	public static void buildDatabase() {
		new ClasspathSetup().contextInitialized(null);
	}

	@Test
	public void listsAllCategoriesAndGetsOneById() {
		// Ids are compared as sets, so the order of the list does not matter, but a missing or
		// extra category does.
		assertEquals(Set.of("FISH", "DOGS", "CATS"),
				dao.getCategoryList().stream().map(Category::getCategoryId).collect(Collectors.toSet()));
		Category dogs = dao.getCategory("DOGS");
		assertEquals("Dogs", dogs.getName());
		assertEquals("Dogs of many breeds", dogs.getDescription());
	}
}
