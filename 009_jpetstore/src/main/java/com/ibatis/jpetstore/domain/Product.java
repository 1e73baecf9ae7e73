/*
 * An eva entity for the product table. Its required category reference is stored as the category's
 * id, and a loaded product can reach the category's other fields, as the product test reads its
 * name.
 */
package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

/**
 * A product of one category; the category's id is stored in the category column.
 */
@TableNaming(table="product",
		namings={
		@ColumnNaming(column="category.categoryId",name="category")
})
@Entity
public class Product {
	private String productId;
	private Category category;
	private String name;
	private String description;

	@Id
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	// Every product must name a category, and the column holding its id is category, not
	// categoryid.
	@Column(nullable=false)
	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
