/*
 * Declares paged product listing by category, lookup of a single product and paged keyword search.
 */
package com.ibatis.jpetstore.persistence.iface;

import com.ibatis.jpetstore.domain.Product;
import com.eltabex.eva.collection.PaginatedList;

public interface ProductDao {

    public PaginatedList<Product> getProductListByCategory(String categoryId) ;

    public Product getProduct(String productId);

    public PaginatedList<Product> searchProductList(String keywords);

}
