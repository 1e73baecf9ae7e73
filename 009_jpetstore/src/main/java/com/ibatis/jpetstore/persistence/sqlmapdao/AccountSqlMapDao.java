/*
 * Stores and reads sign-on accounts through the shared mappers, opening the mapper session before
 * each operation and closing it in a finally block. Writes cover the profile, the account and the
 * signon, and commit once after all three are written.
 */
package com.ibatis.jpetstore.persistence.sqlmapdao;

import com.ibatis.jpetstore.domain.Signon;
import com.ibatis.jpetstore.persistence.ORMapperFactory;
import com.ibatis.jpetstore.persistence.iface.AccountDao;
import com.eltabex.eva.orm.EagerToGet;

public class AccountSqlMapDao extends BaseSqlMapDao implements AccountDao {
	

	/**
	 * Finds the signon by following the property path account.profile.userid, so no password is
	 * checked here.
	 */
	@Override
    public Signon getAccount(String username) {
		try{
			ORMapperFactory.mappers().open();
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
    public void insertAccount(Signon signon) {
		try{
			ORMapperFactory.mappers().open();
			ORMapperFactory.ProfileMapper.insert(signon.getAccount().getProfile());
			ORMapperFactory.AccountMapper.insert(signon.getAccount());
			ORMapperFactory.SignonMapper.insert(signon);
			ORMapperFactory.mappers().commit();
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

	@Override
    public void updateAccount(Signon signon) {
		try{
			ORMapperFactory.mappers().open();
			ORMapperFactory.ProfileMapper.update(true,
					signon.getAccount().getProfile());
			ORMapperFactory.AccountMapper.update(true,
					signon.getAccount());
			ORMapperFactory.SignonMapper.update(true, signon);
			ORMapperFactory.mappers().commit();
		}finally{
			ORMapperFactory.mappers().close();
		}
    }

}
