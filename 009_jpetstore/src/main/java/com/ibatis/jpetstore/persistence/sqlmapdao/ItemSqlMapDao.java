/*
 * Reads and updates inventory and item records through the shared mappers; every method opens the
 * mapper session first and closes it in finally. The item listing passes the page size of four to
 * the query and wraps the result in a paginated list. Only the stock update writes SQL by hand,
 * batched on the session's current connection.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import com.ibatis.jpetstore.domain.Inventory;
import com.ibatis.jpetstore.domain.Item;
import com.ibatis.jpetstore.domain.LineItem;
import com.ibatis.jpetstore.domain.Order;
import com.ibatis.jpetstore.persistence.ORMapperFactory;
import com.ibatis.jpetstore.persistence.iface.ItemDao;
import com.eltabex.eva.collection.PaginatedList;
import com.eltabex.eva.collection.PaginatedListImp;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sort.UnknownPropertyException;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class ItemSqlMapDao extends BaseSqlMapDao implements ItemDao {

	@Override
    public void updateAllQuantitiesFromOrder(Order order){
		try{
			ORMapperFactory.mappers().open();
			// The statement is written with the property path item.itemId and goes through the
			// inventory mapper's translate before it is prepared on the session's connection.
			String updateStmt = ORMapperFactory.InventoryMapper.translate(false,
					"UPDATE INVENTORY SET quantity = quantity - ? WHERE item.itemId = ?");
			PreparedStatement pstmt = ORMapperFactory.mappers().currentConnection().prepareStatement(updateStmt);
			for (int i = 0; i < order.getLineItems().size(); i++) {
				LineItem lineItem = order.getLineItems().get(i);
				
				String itemId = lineItem.getItem().getItemId();
				Integer increment = new Integer(lineItem.getQuantity());

				// Each value passes through fieldValue for its property before binding: the first
				// placeholder takes the amount to subtract and the second takes the item id.
				pstmt.setInt(1,(Integer)ORMapperFactory.InventoryMapper.fieldValue("quantity", increment));
				pstmt.setString(2,(String)ORMapperFactory.InventoryMapper.fieldValue("item.itemId", itemId));
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			pstmt.close();
			ORMapperFactory.mappers().commit();
		}catch (UnknownPropertyException e) {
			throw new IllegalStateException(e.getMessage(),e);
		}catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(),e);
		}finally{
			ORMapperFactory.mappers().close();
		}
    }
    
	@Override
    public boolean isItemInStock(String itemId){
		try{
			ORMapperFactory.mappers().open();
			Inventory inventory = ORMapperFactory.InventoryMapper.selectOne(EagerToGet.ENTITY, " item.itemId = ? ", new Object[]{itemId});
			// False when no inventory row matches, and also when the quantity is zero or less.
			return (inventory != null && inventory.getQuantity() > 0);
		}finally{
			ORMapperFactory.mappers().close();
		}
    }
    
	@Override
    public PaginatedList<Item> getItemListByProduct(String productId){
    	try{
    		ORMapperFactory.mappers().open();
    		List<Item> list = ORMapperFactory.ItemMapper.select(EagerToGet.ENTITY, " product.productId = ? ", 
    				new Object[]{productId}, ItemSqlMapDao.PAGE_SIZE);
    		return new PaginatedListImp<Item>(ItemSqlMapDao.PAGE_SIZE, true, list);
    	}finally{
    		ORMapperFactory.mappers().close();
    	}
    }
    
	@Override
    public Inventory getItem(String itemId) {
		try{
			ORMapperFactory.mappers().open();
			return ORMapperFactory.InventoryMapper.selectOne(EagerToGet.ENTITY, " item.itemId = ?", new Object[]{itemId});
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

}
