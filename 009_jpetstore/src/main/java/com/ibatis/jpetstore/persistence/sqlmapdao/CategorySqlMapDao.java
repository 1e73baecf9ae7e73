/*
 * Reads categories through the shared category mapper, wrapping each call in an open and a close
 * of the mapper session.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import com.ibatis.jpetstore.domain.Category;
import com.ibatis.jpetstore.persistence.ORMapperFactory;
import com.ibatis.jpetstore.persistence.iface.CategoryDao;
import com.eltabex.eva.orm.EagerToGet;

import java.util.List;

public class CategorySqlMapDao extends BaseSqlMapDao implements CategoryDao {

	@Override
    public List<Category> getCategoryList(){
		try{
			ORMapperFactory.mappers().open();
			return ORMapperFactory.CategoryMapper.selectAll(EagerToGet.ENTITY);
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

	@Override
	public Category getCategory(String categoryId) {
		try{
			ORMapperFactory.mappers().open();
			Category category = ORMapperFactory.CategoryMapper.newObject();
			category.setCategoryId(categoryId);
			return ORMapperFactory.CategoryMapper.selectThis(true,EagerToGet.ENTITY, category);
		}finally{
			ORMapperFactory.mappers().close();
		}
	}
}
