/*
 * Reads products through the shared mappers: listing them by category, fetching one by id and
 * searching by keywords. A search builds one OR-joined condition with three LIKE placeholders per
 * keyword and binds a parameter array of matching length.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import com.ibatis.jpetstore.domain.Product;
import com.ibatis.jpetstore.persistence.ORMapperFactory;
import com.ibatis.jpetstore.persistence.iface.ProductDao;
import com.eltabex.eva.collection.PaginatedList;
import com.eltabex.eva.collection.PaginatedListImp;
import com.eltabex.eva.orm.EagerToGet;

import java.util.List;

public class ProductSqlMapDao extends BaseSqlMapDao implements ProductDao {
    
	@Override
    public PaginatedList<Product> getProductListByCategory(String categoryId) {
		try{
			ORMapperFactory.mappers().open();
			List<Product> list = ORMapperFactory.ProductMapper.select(EagerToGet.ENTITY, " category.categoryId = ? ", 
					new Object[]{categoryId},ProductSqlMapDao.PAGE_SIZE);
			return new PaginatedListImp<Product>(ProductSqlMapDao.PAGE_SIZE, true, list);
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

	@Override
    public Product getProduct(String productId) {
		try{
			ORMapperFactory.mappers().open();
			return ORMapperFactory.ProductMapper.selectOne(EagerToGet.ENTITY, " productId = ? ",new Object[]{productId});
		}finally{
			ORMapperFactory.mappers().close();
		}
    }
    
	// each keyword fills the three placeholders of its condition group
	private static void setParameter(Object[] paras,int index,String paraValue){    	
		// Wraps the keyword in % so it matches anywhere in the column; the keyword at index 1
		// fills slots 3, 4 and 5.
		paraValue = "%" + paraValue + "%";  
        paras[index*3 + 0] = paraValue;
        paras[index*3 + 1] = paraValue;
        paras[index*3 + 2] = paraValue;
	}

	
	@Override
    public PaginatedList<Product> searchProductList(String keywords) {
    	StringBuilder condition = new StringBuilder(); 
        // Keywords are separated by one or more spaces.
        String [] keywordArr = keywords.trim().split(" +");
        int len = keywordArr.length;
        // Blank input trims to an empty string, which split returns as one empty element, so an
        // empty page list is returned without querying.
        if(keywordArr[0].isEmpty()){
        	return new PaginatedListImp<Product>(ProductSqlMapDao.PAGE_SIZE);
        }
        // Three parameters per keyword: for the input "dog fish", the array holds %dog% in slots 0
        // to 2 and %fish% in slots 3 to 5.
        Object[] conditionArr = new Object[len*3];
        int index = 0;
        for(String keyword:keywordArr){
        	condition.append("(lower(name) like ? OR lower(category.name) like ? OR lower(description) like ? ) OR");
        	setParameter(conditionArr,index++,keyword);
        }
        // Cuts the trailing " OR" left by the last group, so the condition ends with that group's
        // closing parenthesis.
        condition.setLength(condition.length()-3);		
		try{
			ORMapperFactory.mappers().open();
			List<Product> list = ORMapperFactory.ProductMapper.select(EagerToGet.ENTITY, condition.toString(), 
					conditionArr);
			return new PaginatedListImp<Product>(ProductSqlMapDao.PAGE_SIZE, true, list);
		}finally{
			ORMapperFactory.mappers().close();
		}
    }
}
