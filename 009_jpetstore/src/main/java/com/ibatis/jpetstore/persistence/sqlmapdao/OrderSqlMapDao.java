/*
 * Stores and reads orders through the shared mappers, running each method between an open and a
 * close of the mapper session. Orders are reached through their status record, and their line
 * items are loaded and saved separately from the order itself.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import com.ibatis.jpetstore.domain.LineItem;
import com.ibatis.jpetstore.domain.OrderStatus;
import com.ibatis.jpetstore.persistence.ORMapperFactory;
import com.ibatis.jpetstore.persistence.iface.OrderDao;
import com.eltabex.eva.collection.PaginatedList;
import com.eltabex.eva.collection.PaginatedListImp;
import com.eltabex.eva.orm.EagerToGet;

import java.util.List;

public class OrderSqlMapDao extends BaseSqlMapDao implements OrderDao {

	@Override
    public PaginatedList<OrderStatus> getOrdersByUsername(String username){
		try{
			ORMapperFactory.mappers().open();
			List<OrderStatus> list = ORMapperFactory.OrderStatusMapper.select(EagerToGet.ENTITY, " order.account.profile.userid = ? ", new Object[]{username},10);
			return new PaginatedListImp<OrderStatus>(10, true, list);
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

	@Override
    public OrderStatus getOrder(int orderId) {
		try{
			ORMapperFactory.mappers().open();
			OrderStatus orderStatus = ORMapperFactory.OrderStatusMapper.selectOne(EagerToGet.ENTITY, " order.orderId = ? ", new Object[]{orderId});
			List<LineItem> list =ORMapperFactory.LineItemMapper.select(EagerToGet.ENTITY,  " order.orderId = ? ", new Object[]{orderId});
			orderStatus.getOrder().setLineItems(list);
			return orderStatus;
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

	@Override
    public void insertOrder(OrderStatus orderStatus){
		try{
			ORMapperFactory.mappers().open();
			ORMapperFactory.ProfileMapper.insert(orderStatus.getOrder().getAccount().getProfile());
			ORMapperFactory.AccountMapper.insert(orderStatus.getOrder().getAccount());
			ORMapperFactory.OrderMapper.insert(orderStatus.getOrder());
			ORMapperFactory.OrderStatusMapper.insert(orderStatus);
			
			for(LineItem lineItem : orderStatus.getOrder().getLineItems()){
				lineItem.setOrder(orderStatus.getOrder());
			}
			ORMapperFactory.LineItemMapper.insert(orderStatus.getOrder().getLineItems());
			ORMapperFactory.mappers().commit();
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

}
