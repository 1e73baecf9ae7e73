/*
 * Builds the shared ORMappers for the store's domain once, on first use, and exposes one typed
 * mapper per entity as static constants. Because those constants call mappers() in their
 * initialisers, loading the class runs the whole setup: create the mappers through
 * ORMapperFactoryImp, run the schema and data scripts on a connection that is then closed, and
 * load the domain package. DAO classes take a mapper constant and bracket each operation with
 * mappers().open() and close(). A setup failure surfaces as IllegalStateException, or as an
 * initialiser error when it happens during class loading.
 */
package com.ibatis.jpetstore.persistence;

import com.ibatis.jpetstore.domain.Account;
import com.ibatis.jpetstore.domain.BannerData;
import com.ibatis.jpetstore.domain.Category;
import com.ibatis.jpetstore.domain.Inventory;
import com.ibatis.jpetstore.domain.Item;
import com.ibatis.jpetstore.domain.LineItem;
import com.ibatis.jpetstore.domain.Order;
import com.ibatis.jpetstore.domain.OrderStatus;
import com.ibatis.jpetstore.domain.Product;
import com.ibatis.jpetstore.domain.Profile;
import com.ibatis.jpetstore.domain.Sequence;
import com.ibatis.jpetstore.domain.Signon;
import com.eltabex.eva.CompilerConfig;
import com.eltabex.eva.anno.ioc.Creation;
import com.eltabex.eva.impl.GlobalSwitch;
import com.eltabex.eva.ioc.DefoObjectFactory;
import com.eltabex.eva.orm.EntityUtil;
import com.eltabex.eva.orm.ORMapper;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.defo.ScriptRunner;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.struts.beanaction.ActionContext;

@Creation(Creation.Strategy.SINGLETON)
public final class ORMapperFactory {
	/**
	 * Assigned inside mappers() right after creation, before the scripts run.
	 */
	private static ORMappers mappers;

	private ORMapperFactory(){}
	/**
	 * Tries the thread's context class loader first, then the system class loader, and returns
	 * null if neither finds the path. A null stream makes the InputStreamReader constructor below
	 * throw, which the catch in mappers() turns into IllegalStateException.
	 */
	private static InputStream getResource(String path) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		
		InputStream in = loader.getResourceAsStream(path);
		if (in == null) {
			in = ClassLoader.getSystemResourceAsStream(path);
		}
		return in;
	}
	public static ORMappers mappers(){
		// Checked without the lock first so later calls skip synchronisation, then again under the
		// class lock so that only one thread performs the creation.
		if(mappers ==null){
			synchronized(ORMapperFactory.class){
				if(mappers == null){
					Connection conn = null;					
					try{
						// When a Struts bean action is running, the class path of its request is
						// added as well.
						ActionContext context = ActionContext.getActionContext();
						if(context!= null)
							CompilerConfig.addWebClassPath(context.getRequest());
						mappers   = (ORMappers) DefoObjectFactory.getInstance().getInstance(Object.class, ORMapperFactoryImp.class);		
						// One connection serves both scripts; the finally block closes it whether
						// they succeed or fail and ignores any error from the close.
						conn = mappers.open();
						// create the in-memory schema and load the sample data
						ScriptRunner runner = new ScriptRunner(conn);
						runner.setErrorLogWriter(null);
						runner.setLogWriter(null);
						// The schema script runs before the data script on the same runner and
						// connection.
						InputStreamReader reader = new InputStreamReader(getResource("ddl/hsql/jpetstore-hsqldb-schema.sql"));
						runner.runScript(reader);
						reader.close();
						reader = new InputStreamReader(getResource("ddl/hsql/jpetstore-hsqldb-dataload.sql"));
						runner.runScript(reader);
						reader.close();				
					}catch(Exception e){
						// Any failure here, including a missing script resource, is rethrown
						// unchecked with the original exception as its cause.
						throw new IllegalStateException(e.getMessage(),e);
					}finally{
						if(conn!=null){
							try {
								conn.close();
							} catch (SQLException e) {
							}
						}
							
					}
					// Runs once, after the scripts, while the class lock is still held. Columns map in
					// property-name order (getMethods() order differs between runs).
					GlobalSwitch.setEnabled(true);
					// This runs before mappers() returns, so each getMapper call in the constants
					// below sees the domain package already loaded.
					EntityUtil.loadPackage(mappers, "com.ibatis.jpetstore.domain");
				}
			}
		}
		return mappers;
	}
	/**
	 * Static initialisers run in textual order when the class loads; the first one triggers the
	 * full setup in mappers(), and the ones after it reuse the instance it built.
	 */
	public static final ORMapper<Signon> SignonMapper = 
		mappers().getMapper(Signon.class);
	
	public static final ORMapper<Account> AccountMapper = 
		mappers().getMapper(Account.class);
	
	public static final ORMapper<Profile> ProfileMapper = 
		mappers().getMapper(Profile.class);
	
	public static final ORMapper<Category> CategoryMapper = 
		mappers().getMapper(Category.class);
	
	public static final ORMapper<Inventory> InventoryMapper = 
		mappers().getMapper(Inventory.class);
	
	public static final ORMapper<Item> ItemMapper = 
		mappers().getMapper(Item.class);
	
	public static final ORMapper<OrderStatus> OrderStatusMapper = 
		mappers().getMapper(OrderStatus.class);
	
	public static final ORMapper<LineItem> LineItemMapper = 
		mappers().getMapper(LineItem.class);
	
	public static final ORMapper<Order> OrderMapper = 
		mappers().getMapper(Order.class);
	
	public static final ORMapper<Product> ProductMapper = 
		mappers().getMapper(Product.class);
	
	public static final ORMapper<Sequence> SequenceMapper = 
		mappers().getMapper(Sequence.class);
	
	public static final ORMapper<BannerData> BannerDataMapper = 
		mappers().getMapper(BannerData.class);
}
