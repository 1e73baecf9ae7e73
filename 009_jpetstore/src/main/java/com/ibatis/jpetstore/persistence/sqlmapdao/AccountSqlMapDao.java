package com.ibatis.jpetstore.persistence.sqlmapdao;

import com.ibatis.jpetstore.domain.Signon;
import com.ibatis.jpetstore.persistence.ORMapperFactory;
import com.ibatis.jpetstore.persistence.iface.AccountDao;
import com.eltabex.eva.orm.EagerToGet;

public class AccountSqlMapDao extends BaseSqlMapDao implements AccountDao {
	

	/**
	 * Each method opens the shared mappers and closes them in finally, so close runs even when the
	 * query throws.
	 */
	@Override
    public Signon getAccount(String username) {
		try{
			ORMapperFactory.mappers().open();
			// The user name is matched through the account's nested profile.
			return ORMapperFactory.SignonMapper.selectOne(EagerToGet.ENTITY, " account.profile.userid = ? ", new Object[]{username});
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

	@Override
    public Signon getAccount(String username, String password) {
		try{
			ORMapperFactory.mappers().open();
			return ORMapperFactory.SignonMapper.selectOne(EagerToGet.ENTITY, " account.profile.userid = ? AND password = ? ", new Object[]{username,password});
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

	@Override
    public void insertAccount(Signon account) {
		// Inserts follow the references: profile, then account, then sign-on, committed together.
		try{
			ORMapperFactory.mappers().open();
			ORMapperFactory.ProfileMapper.insert(account.getAccount().getProfile());
			ORMapperFactory.AccountMapper.insert(account.getAccount());
			ORMapperFactory.SignonMapper.insert(account);
			ORMapperFactory.mappers().commit();
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

	@Override
    public void updateAccount(Signon account) {
		try{
			ORMapperFactory.mappers().open();
			ORMapperFactory.ProfileMapper.update(true,
					account.getAccount().getProfile());
			ORMapperFactory.AccountMapper.update(true,
					account.getAccount());
			ORMapperFactory.SignonMapper.update(true, account);
			ORMapperFactory.mappers().commit();
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

}
