package com.eltabex.eva.orm;

import com.eltabex.eva.orm.imp.DBConnectionProviderImp;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.orm.imp.DefoConnectionProviderImpFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * <p>建立Concrete {@link DBConnectionProvider}的抽象類別。 </p>
 * <p>底層連線由{@link AbstractConnectionProvider#imp}管理。你也可以注入{@link DBConnectionProviderImpFactory}
 * 指定所使用的{@link DBConnectionProviderImp}。</p>
 * <p>子類別需實作{@link #connectionStrPrifix()}、{@link #connectionStrPostfix()}、
 * {@link #driverClassName()}，
 * 及較重要的{@link DBConnectionProvider#getDialect()}。</p>
 */
public abstract class AbstractConnectionProvider
                  extends          AbstractManagedDBCProvider
                  implements       DBConnectionProvider
{
	/**
	 * 資料庫連線的前置詞
	 * @return 資料庫連線的前置詞
	 */
	public abstract String connectionStrPrifix();
	
	/**
	 * 資料庫連線的後置詞
	 * @return 資料庫連線的後置詞
	 */
	public abstract String connectionStrPostfix();
	
	/**
	 * Driver的class name
	 * @return Driver的class name
	 */
	public abstract String driverClassName();
	
	/**
	 * 底層連線管理
	 */
	protected final DBConnectionProviderImp imp;
	
	/**
	 * 以預設的{@link DBConnectionProviderImpFactory}建立Connection provider
	 * @param database 資料庫路徑
	 * @param user 使用者
	 * @param password 密碼
	 * @throws SQLException 建立連線時Driver拋出的Exception
	 */
	public AbstractConnectionProvider(String database,String user,String password)	throws SQLException{
		// Subclass static blocks run before this constructor, so the driver class is already
		// loaded when the default factory builds imp.
		this(
			DefoConnectionProviderImpFactory.getInstance(),
			database,user,
			password
		);
	}
	
	/**
	 * 以預設的{@link DBConnectionProviderImpFactory}建立Connection provider
	 * @param database 資料庫路徑
	 * @throws SQLException 建立連線時Driver拋出的Exception
	 */
	public AbstractConnectionProvider(String database) throws SQLException{
		this(DefoConnectionProviderImpFactory.getInstance(),database);
	}

	/**
	 * 以注入的{@link DBConnectionProviderImpFactory}建立Connection provider
	 * @param factory {@link DBConnectionProviderImpFactory}
	 * @param database 資料庫路徑
	 * @param user 使用者
	 * @param password 密碼
	 * @throws SQLException 建立連線時Driver拋出的Exception
	 */
	public AbstractConnectionProvider(DBConnectionProviderImpFactory factory,String database,String user,String password)	throws SQLException{
		// The provider is handed to the factory before the subclass constructor body runs, so
		// overrides the factory reaches through it (prefix, postfix, driver name) must return
		// constants and not read subclass fields.
		imp = factory.getInstance(this, database,user,password);
	}

	/**
	 * 以注入的{@link DBConnectionProviderImpFactory}建立Connection provider
	 * @param factory {@link DBConnectionProviderImpFactory}
	 * @param database 資料庫路徑
	 * @throws SQLException 建立連線時Driver拋出的Exception
	 */
	public AbstractConnectionProvider(DBConnectionProviderImpFactory factory,String database) throws SQLException{
		// Same early hand-off of the provider as the four-argument constructor.
		imp = factory.getInstance(this,database);
	}

	/**
	 * 取得資料庫連線，並關閉auto commit
	 * @return {@link Connection}
	 * @throws SQLException 取得連線時Driver拋出的Exception
	 */
	@Override
	public Connection getConnection() throws SQLException {
		// Auto-commit is turned off on every connection imp returns, so nothing persists until
		// commit(conn) is called.
		Connection conn = imp.getConnection();
		conn.setAutoCommit(false);
		return conn;
	}
	
	/**
	 * 提交所做的動作
	 * @param conn 要提交動作的資料庫連線
	 * @return 若執行成功回傳true否則false
	 * @throws SQLException 提交動作時拋出的Exception
	 */
	@Override
	public boolean commit(Connection conn) throws SQLException {
		// The result is imp's result, passed back unchanged.
		return imp.commit(conn);
	}

	/**
	 * 回復所有動作
	 * @param conn 要回復動作的資料庫連線
	 * @return 若執行成功回傳true否則false
	 * @throws SQLException 回復動作時拋出的Exception
	 */
	@Override
	public boolean rollback(Connection conn) throws SQLException {
		return imp.rollback(conn);
	}

	/**
	 * 回復savepoint之前的動作
	 * @param conn 要回復動作的資料庫連線
	 * @param ser 要回復至savepoint之前的動作的{@link Savepoint}
	 * @return 若執行成功回傳true否則false
	 * @throws SQLException 回復動作時拋出的Exception
	 */
	@Override
	public boolean rollback(Connection conn, Savepoint ser) throws SQLException {
		return imp.rollback(conn,ser);
	}
	
	/**
	 * 釋放資料庫連線
	 * @param conn 要釋放動作的資料庫連線
	 * @return 若執行成功回傳true否則false
	 * @throws SQLException 嘗試釋放資料庫連線時由底層的Driver回傳的Exception
	 */
	@Override
	public boolean releaseConnection(Connection conn) throws SQLException {
		return imp.releaseConnection(conn);
	}
	
	/**
	 * 清理底層連線管理的資源。
	 */
	@Override
	public void dispose() {
		// Only imp holds the underlying resources, so disposing it is the whole cleanup.
		imp.dispose();
	}
}
