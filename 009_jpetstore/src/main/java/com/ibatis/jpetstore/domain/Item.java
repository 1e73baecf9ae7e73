package com.ibatis.jpetstore.domain;

import com.eltabex.eva.anno.orm.Column;
import com.eltabex.eva.anno.orm.ColumnNaming;
import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.anno.orm.TableNaming;

/**
 * An item for sale, one variant of a product; the product's id is stored as productid.
 */
@TableNaming(table="item",
		namings={
		@ColumnNaming(column="product.productId",name="productid")
})
@Entity
public class Item {
	private String itemId;
	private Product product;

	@Id
	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Column(nullable=false)
	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
