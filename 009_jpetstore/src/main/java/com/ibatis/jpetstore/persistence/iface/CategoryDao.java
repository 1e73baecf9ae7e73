/*
 * Declares reading every category and reading one category by its id.
 */
package com.ibatis.jpetstore.persistence.iface;

import com.ibatis.jpetstore.domain.Category;

import java.util.List;

public interface CategoryDao {

    public List<Category> getCategoryList();

    public Category getCategory(String categoryId);

}
