/*
 * An eva entity mapped to the category table. Its String id is marked on the getter, and the name
 * and description are plain columns read and written through the accessors.
 */
package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;

/**
 * A category of products, looked up by its id.
 */
@Entity(name ="category")
public class Category {
	private String categoryId;
	private String name;
	private String description;

	@Id
	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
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
